// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;

/** Watches one world (the host mirrors the server world to the client through this). */
public interface IWorldEventListener {
    /** After setBlockState with flag 2 (send to clients), and when a mod asks for it to resend a tile entity. */
    default void func_184376_a(World world, BlockPos pos, IBlockState oldState, IBlockState newState, int flags) { } // notifyBlockUpdate

    /** After every change of a block state, whatever the flags. */
    default void standinBlockChanged(World world, BlockPos pos, IBlockState oldState, IBlockState newState, int flags) { }

    default void func_147585_a(int x1, int y1, int z1, int x2, int y2, int z2) { } // markBlockRangeForRenderUpdate

    default void func_72703_a(Entity entity) { } // onEntityAdded

    default void func_72709_b(Entity entity) { } // onEntityRemoved

    default void func_180439_a(@Nullable EntityPlayer player, int type, BlockPos pos, int data) { } // playEvent
}
