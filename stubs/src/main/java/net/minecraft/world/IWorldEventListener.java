// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;

/** Watches one world (the host mirrors the server world to the client through this). */
public interface IWorldEventListener {
    /** After setBlockState with flag 2 (send to clients), and when a mod asks for it to resend a tile entity. */
    default void func_184376_a(World world, BlockPos pos, IBlockState oldState, IBlockState newState, int flags) { } // notifyBlockUpdate
}
