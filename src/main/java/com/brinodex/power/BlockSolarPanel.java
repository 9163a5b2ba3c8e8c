/*
 * Defines a solar panel block whose footprint spans a 2×3 area centred on its own cell, with a
 * tilt step kept in the block state and metadata. Placement is refused unless that whole area is
 * free of collision boxes. Entities collide with a thin raised plate and a narrow central stand
 * rather than the full box. Right-clicking opens a server-side interface, and breaking the block
 * first spills the tile entity's inventory.
 */
package com.brinodex.power;

import com.brinodex.Main;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

public class BlockSolarPanel extends BlockContainer implements IWireConnectable {

    // Tilt step, 0..4.
    public static final PropertyInteger TILT = PropertyInteger.func_177719_a("tilt", 0, 4);

    /**
     * Extends half a block past the cell on x and a full block on z, giving a 2×3 footprint that
     * is used both as the selection box and as the placement clearance check.
     */
    private static final AxisAlignedBB PANEL_AABB = new AxisAlignedBB(-0.5, 0.0, -1.0, 1.5, 1.0, 2.0);
    /**
     * A horizontal slab between heights 0.72 and 0.84 over the whole footprint; its bottom meets
     * the top of the stand box.
     */
    private static final AxisAlignedBB PLATE_COLLISION_AABB = new AxisAlignedBB(-0.5, 0.72, -1.0, 1.5, 0.84, 2.0);
    private static final AxisAlignedBB STAND_COLLISION_AABB = new AxisAlignedBB(0.375, 0.0, 0.375, 0.625, 0.72, 0.625);

    public BlockSolarPanel() {
        super(Material.field_151573_f);
        func_149663_c("solar_panel");
        RegistryNameCompat.setRegistryName(this, "solar_panel");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(1.5f);
        func_149752_b(8.0f);
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(TILT, 2));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{TILT});
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Out-of-range metadata is clamped into the property's range instead of failing, so for
        // example 7 becomes tilt 4.
        int clamped = Math.max(0, Math.min(4, meta));
        return func_176223_P().func_177226_a(TILT, clamped);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(TILT);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntitySolarPanel();
    }

    @Override
    public boolean func_176196_c(World worldIn, BlockPos pos) {
        if (!super.func_176196_c(worldIn, pos)) {
            return false;
        }

        // The box is shifted to the target position, and placement passes only if no collision box
        // in the world intersects it.
        AxisAlignedBB placementBox = PANEL_AABB.func_186670_a(pos);
        return worldIn.func_184144_a(null, placementBox).isEmpty();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        return PANEL_AABB;
    }

    @Override
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        return PLATE_COLLISION_AABB;
    }

    @Override
    public void func_185477_a(IBlockState state, World worldIn, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes,
            @Nullable Entity entityIn, boolean isActualState) {
        // The plate and the stand are added as two separate boxes, so entities can move beneath
        // the plate around the central post.
        func_185492_a(pos, entityBox, collidingBoxes, PLATE_COLLISION_AABB);
        func_185492_a(pos, entityBox, collidingBoxes, STAND_COLLISION_AABB);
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
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn,
            EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Off-hand clicks are reported as handled without doing anything, so each click only opens
        // the interface once.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }
        if (!worldIn.field_72995_K) {
            FMLNetworkHandler.openGui(
                    playerIn, Main.INSTANCE, 2, worldIn, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        return true;
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        TileEntity tile = worldIn.func_175625_s(pos);
        if (tile instanceof TileEntitySolarPanel) {
            // Contents are dropped before the parent call, which removes the tile entity.
            InventoryHelper.func_180175_a(
                    worldIn, pos, (TileEntitySolarPanel) tile);
        }
        super.func_180663_b(worldIn, pos, state);
    }

    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide, WireType wireType) {
        // Wires may attach on any side and of any wire type.
        return true;
    }
}
