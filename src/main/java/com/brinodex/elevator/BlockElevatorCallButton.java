/*
 * Wall-mounted call button that, on a front-face click from the main hand, asks the controller
 * found by TileEntityElevatorController.findCallController for the landing matching the button's
 * height. The block state holds FACING and PRESSED, and both are packed into metadata. A click
 * sets PRESSED and schedules a tick eight ticks ahead, and the tick handler clears it again.
 * Placement and neighbour changes both need a support block, checked with
 * BlockWire.isSupportBlock, on the side opposite FACING, and the button drops once that support is
 * gone.
 */
package com.brinodex.elevator;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.BlockWire;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** A wall call button. A click calls the cabin of the assigned controller to the landing
 *  the button is mounted at. */
public class BlockElevatorCallButton extends Block {

    /**
     * Front direction; the button rests against the block on the opposite side, and only a click
     * on this face reacts.
     */
    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

    /** Pressed state, only ever set for the eight ticks of the click feedback. */
    public static final PropertyBool PRESSED = PropertyBool.func_177716_a("pressed");

    public BlockElevatorCallButton(String registryName) {
        super(Material.field_151573_f);
        func_149663_c(registryName);
        RegistryNameCompat.setRegistryName(this, registryName);
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(0.8F);
        func_149752_b(4.0F);
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(PRESSED, false));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING, PRESSED);
    }

    /**
     * Metadata packs the horizontal index in bits 0-1 and PRESSED in bit 2: index 2 with PRESSED
     * true is written as 2 | 4 = 6, and 6 decodes back to 6 & 3 = 2 with 6 & 4 != 0.
     */
    @Override
    public IBlockState func_176203_a(int meta) {
        return func_176223_P()
                .func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3))
                .func_177226_a(PRESSED, (meta & 4) != 0);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(FACING).func_176736_b()
                | (state.func_177229_b(PRESSED) ? 4 : 0);
    }

    @Override
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing,
                                     float hitX, float hitY, float hitZ, int meta,
                                     EntityLivingBase placer) {
        // The button faces away from the clicked wall; otherwise it faces the player.
        return func_176223_P().func_177226_a(FACING, facing.func_176740_k().func_176722_c()
                ? facing : placer.func_174811_aO().func_176734_d());
    }

    /**
     * Only horizontal sides are accepted, and the block one step against the clicked side must
     * count as support for that side.
     */
    @Override
    public boolean func_176198_a(World world, BlockPos pos, EnumFacing side) {
        return super.func_176198_a(world, pos, side)
                && side.func_176740_k().func_176722_c()
                && BlockWire.isSupportBlock(world, pos.func_177972_a(side.func_176734_d()), side);
    }

    @Override
    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block block, BlockPos from) {
        EnumFacing front = state.func_177229_b(FACING);
        // Server only; this repeats the placement support test, with the side taken from FACING,
        // to decide whether the button drops.
        if (!world.field_72995_K && !BlockWire.isSupportBlock(world, pos.func_177972_a(front.func_176734_d()), front)) {
            world.func_175655_b(pos, true);
        }
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        // The depth shrinks while the button is pushed in.
        double depth = state.func_177229_b(PRESSED) ? 0.1375 : 0.175;
        // The box is half a block wide and high, centred, and lies against the back wall: for
        // NORTH, the default branch, a pressed button spans z 0.8625 to 1.0.
        switch (state.func_177229_b(FACING)) {
            case SOUTH: return new AxisAlignedBB(0.25, 0.25, 0.0, 0.75, 0.75, depth);
            case EAST:  return new AxisAlignedBB(0.0, 0.25, 0.25, depth, 0.75, 0.75);
            case WEST:  return new AxisAlignedBB(1.0 - depth, 0.25, 0.25, 1.0, 0.75, 0.75);
            default:    return new AxisAlignedBB(0.25, 0.25, 1.0 - depth, 0.75, 0.75, 1.0);
        }
    }

    @Override
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        return field_185506_k;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
                                 EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (hand != EnumHand.MAIN_HAND) {
            return true; // still swallow the off-hand packet
        }
        if (facing != state.func_177229_b(FACING)) {
            return false; // only the front face reacts
        }
        // The client only reports success; the controller lookup, the press and the state change
        // all run on the server.
        if (world.field_72995_K) {
            return true;
        }
        TileEntityElevatorController drive = TileEntityElevatorController.findCallController(world, pos);
        if (drive == null) {
            player.func_146105_b(
                    new TextComponentTranslation("eln3.elevator.call_unassigned"), true);
            return true;
        }
        // Unlike the panel, the call passes 0 as the first argument and the landing number as the
        // second, where the panel passes its own landing and the button number.
        int landing = drive.getFloorForLanding(pos.func_177956_o());
        drive.press(player, 0, landing);
        // Flag 3 notifies neighbours and sends the change to clients, so the pushed-in box is
        // seen; the tick scheduled next undoes it after 8 ticks.
        world.func_180501_a(pos, state.func_177226_a(PRESSED, true), 3);
        world.func_175684_a(pos, this, 8);
        world.func_184133_a(null, pos, SoundEvents.field_187909_gi,
                SoundCategory.BLOCKS, 0.4F, 1.0F);
        return true;
    }

    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random random) {
        // The state is read again instead of using the argument, since the cell may have changed
        // during the delay; the reset only happens if it still holds this block with PRESSED set.
        IBlockState current = world.func_180495_p(pos);
        if (current.func_177230_c() == this && current.func_177229_b(PRESSED)) {
            world.func_180501_a(pos, current.func_177226_a(PRESSED, false), 3);
        }
    }
}
