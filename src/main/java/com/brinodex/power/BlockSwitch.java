/*
 * Defines a switch block that mounts against a surface, has one input and one output wire side,
 * and toggles enabled on right-click. Horizontal facing and enabled are packed into metadata,
 * while the mount orientation is reattached by MountSupport when the actual state is read.
 * Placement picks the facing through MountSupport before the block exists and finishes mounting
 * after it is placed. Later neighbour changes re-check support. Wire sides and every hit and
 * collision box are derived from the facing through MountSupport, so they follow the mounting.
 */
package com.brinodex.power;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.mount.MountSupport;
import com.brinodex.mount.Orientation;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * A mountable switch with an input and an output wire side and an enable
 * toggle driven by right-click. The input and output sides are derived from
 * the block's facing and mount orientation.
 *
 * Registry name: switch_block.
 */
public class BlockSwitch extends BlockContainer implements IWireConnectable {

    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    public static final PropertyBool ENABLED = PropertyBool.func_177716_a("enabled");

    /**
     * A low plate inset by one sixteenth on each horizontal edge and a quarter block tall, before
     * MountSupport transforms it for the facing.
     */
    private static final AxisAlignedBB SWITCH_AABB =
            new AxisAlignedBB(0.0625, 0.0, 0.0625, 0.9375, 0.25, 0.9375);

    public BlockSwitch() {
        super(Material.field_151573_f);
        func_149663_c("switch_block");
        RegistryNameCompat.setRegistryName(this, "switch_block");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.0f);
        func_149752_b(10.0f);
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(ENABLED, true)
                .func_177226_a(MountSupport.ORIENT, Orientation.DOWN_NORTH));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{FACING, ENABLED, MountSupport.ORIENT});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Bits 0–1 select the horizontal facing and bit 2 holds enabled; orientation is not stored
        // in metadata.
        EnumFacing facing = EnumFacing.func_176731_b(meta & 3);
        boolean enabled = (meta & 4) != 0;
        return func_176223_P().func_177226_a(FACING, facing).func_177226_a(ENABLED, enabled);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // Inverse of the packing above: for example, EAST has horizontal index 3 and enabled sets
        // bit 2, giving 3 | 4 = 7.
        int meta = state.func_177229_b(FACING).func_176736_b();
        if (state.func_177229_b(ENABLED)) {
            meta |= 4;
        }
        return meta;
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // The clicked face and the placer pass through MountSupport to choose the horizontal
        // facing, and new switches always start enabled.
        EnumFacing horizontal = MountSupport.prepareForPlacement(facing, placer);
        return func_176223_P().func_177226_a(FACING, horizontal).func_177226_a(ENABLED, true);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntitySwitch();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        // Selection and collision boxes both go through the same MountSupport transform, so they
        // stay aligned with each other for every mounting.
        return MountSupport.box(source, pos, state, FACING, SWITCH_AABB);
    }

    @Override
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        return MountSupport.box(worldIn, pos, state, FACING, SWITCH_AABB);
    }

    @Override
    public void func_185477_a(IBlockState state, World worldIn, BlockPos pos, AxisAlignedBB entityBox,
            List<AxisAlignedBB> collidingBoxes, @Nullable Entity entityIn,
            boolean isActualState) {
        func_185492_a(pos, entityBox, collidingBoxes,
                MountSupport.box(worldIn, pos, state, FACING, SWITCH_AABB));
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
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide, WireType wireType) {
        // Only the two derived sides accept wires; any other side refuses a connection regardless
        // of the wire type.
        return blockSide == getInputSide(world, pos, state)
                || blockSide == getOutputSide(world, pos, state);
    }

    public static EnumFacing getInputSide(IBlockAccess world, BlockPos pos, IBlockState state) {
        // The input is the local south side, mapped through the facing and mount state by
        // MountSupport.
        return MountSupport.side(world, pos, state, FACING, EnumFacing.SOUTH);
    }

    public static EnumFacing getOutputSide(IBlockAccess world, BlockPos pos, IBlockState state) {
        // The output is the local north side under the same mapping as the input.
        return MountSupport.side(world, pos, state, FACING, EnumFacing.NORTH);
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn,
            EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Off-hand clicks are consumed without toggling, so one click flips the switch only once.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }
        if (!worldIn.field_72995_K) {
            // The toggle runs only on the server, which then syncs the new state to clients.
            boolean enabled = state.func_177229_b(ENABLED);
            IBlockState updated = state.func_177226_a(ENABLED, !enabled);
            // Goes through MountSupport rather than setting the state directly, so the mount
            // orientation survives the state change.
            MountSupport.setStateKeepingOrientation(worldIn, pos, state, updated, FACING);

            // The click sound is pitched slightly higher when turning on (0.6) than when turning
            // off (0.5).
            worldIn.func_184133_a(null, pos, SoundEvents.field_187750_dc, SoundCategory.BLOCKS,
                    0.5f, updated.func_177229_b(ENABLED) ? 0.6f : 0.5f);

            TileEntity tile = worldIn.func_175625_s(pos);
            if (tile instanceof TileEntitySwitch) {
                TileEntitySwitch switchTile = (TileEntitySwitch) tile;
                // The old value was read before the flip, so !enabled is the new setting shown to
                // the player; the voltages are whatever the tile reports at this moment.
                playerIn.func_145747_a(new TextComponentString("Switch: " + (!enabled ? "ON" : "OFF")
                        + ", input: " + switchTile.getLastInputVoltage() + " V, output: "
                        + switchTile.getOutputVoltage() + " V"));
            }
        }
        return true;
    }
    /**
     * The orientation property is not in metadata, so it is restored here each time the actual
     * state is read.
     */
    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) { return MountSupport.withOrientation(state, worldIn, pos, FACING); }

    @Override
    public void func_180633_a(World worldIn, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        // Runs after the state from the placement method has been set, letting MountSupport
        // complete the mounting at the new position.
        MountSupport.applyPlacement(worldIn, pos);
    }

    @Override
    public boolean func_176198_a(World worldIn, BlockPos pos, EnumFacing side) {
        // Requires both the parent's placement rules and a surface that MountSupport accepts on
        // the clicked side.
        return super.func_176198_a(worldIn, pos, side) && MountSupport.canPlaceOn(worldIn, pos, side);
    }

    @Override
    public void func_189540_a(IBlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos) {
        // Any neighbour change re-checks that the mounting surface still supports the switch.
        MountSupport.checkSupport(worldIn, pos, state, FACING);
    }

}
