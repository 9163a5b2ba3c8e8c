// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A door item: placed on a top face, it sets the lower and the upper half, facing the way the player looks. */
public class ItemDoor extends Item {
    private final Block block;

    public ItemDoor(Block block) { this.block = block; }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (facing != EnumFacing.UP) return EnumActionResult.FAIL;
        if (!world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)) pos = pos.func_177984_a();
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_190926_b() || !world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)
                || !world.func_180495_p(pos.func_177984_a()).func_177230_c().func_176200_f(world, pos.func_177984_a())) return EnumActionResult.FAIL;
        IBlockState lower = block.func_176223_P().func_177226_a(BlockDoor.field_176520_a, player.func_174811_aO())
                .func_177226_a(BlockDoor.field_176523_O, BlockDoor.EnumDoorHalf.LOWER);
        world.func_180501_a(pos, lower, 2);
        world.func_180501_a(pos.func_177984_a(), lower.func_177226_a(BlockDoor.field_176523_O, BlockDoor.EnumDoorHalf.UPPER), 2);
        world.func_175685_c(pos, block, false);
        world.func_175685_c(pos.func_177984_a(), block, false);
        stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }
}
