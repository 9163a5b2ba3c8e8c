/*
 * Defines a two-block water wheel whose state holds a horizontal facing and which half it is.
 * Placement puts the bottom half at the placed position only when the cell above is replaceable,
 * and on the server adds the top half there with the same facing. Breaking either half removes the
 * other, guarded by a static flag so the removal does not bounce back. Only the bottom half drops
 * the item, so breaking either half yields one item. The top half carries the water wheel tile
 * entity and is the only half that accepts wires, while the bottom gets a dummy tile entity.
 */
package com.brinodex.power;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import java.util.Random;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockWaterWheel extends BlockContainer implements IWireConnectable {

    /**
     * These names are the property's saved values; the ordinal also fills meta bits 2-3 and
     * selects the tile entity, with 1 meaning TOP.
     */
    public enum Part implements IStringSerializable {
        BOTTOM("bottom"),
        TOP("top");

        private final String name;

        Part(String name) {
            this.name = name;
        }

        @Override
        public String func_176610_l() {
            return name;
        }
    }

    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    public static final PropertyEnum<Part> PART = PropertyEnum.func_177709_a("part", Part.class);
    // Set while one half removes the other, so that half does not cascade back
    private static boolean suppressCascade = false;

    public BlockWaterWheel() {
        super(Material.field_151575_d);
        func_149663_c("water_wheel");
        RegistryNameCompat.setRegistryName(this, "water_wheel");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.0f);
        func_149752_b(8.0f);
        func_180632_j(this.field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(PART, Part.BOTTOM));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{FACING, PART});
    }

    // Meta layout: bits 0-1 horizontal facing, bits 2-3 part
    @Override
    public IBlockState func_176203_a(int meta) {
        // Part bits 2 or 3 are clamped to 1: meta 9 (0b1001) decodes to horizontal index 1 and
        // TOP, the same as meta 5.
        int part = Math.min(1, (meta >> 2) & 0b11);
        return func_176223_P()
                .func_177226_a(FACING, EnumFacing.func_176731_b(meta & 0b11))
                .func_177226_a(PART, Part.values()[part]);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // The result stays within 0..7 because the ordinal is 0 or 1.
        return state.func_177229_b(FACING).func_176736_b()
                | (state.func_177229_b(PART).ordinal() << 2);
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // Always places the bottom half, facing the opposite of the placer's horizontal facing, or
        // NORTH when there is no placer.
        EnumFacing horizontal = placer == null ? EnumFacing.NORTH : placer.func_174811_aO().func_176734_d();
        return func_176223_P().func_177226_a(FACING, horizontal).func_177226_a(PART, Part.BOTTOM);
    }

    @Override
    public boolean func_176196_c(World worldIn, BlockPos pos) {
        // The cell above must also be replaceable, since the top half goes there.
        return super.func_176196_c(worldIn, pos)
                && worldIn.func_180495_p(pos.func_177984_a()).func_177230_c().func_176200_f(worldIn, pos.func_177984_a());
    }

    @Override
    public void func_180633_a(World worldIn, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        super.func_180633_a(worldIn, pos, state, placer, stack);
        if (!worldIn.field_72995_K) {
            // Server only; flag 3 also sends the new top half to clients.
            worldIn.func_180501_a(pos.func_177984_a(),
                    func_176223_P().func_177226_a(FACING, state.func_177229_b(FACING)).func_177226_a(PART, Part.TOP),
                    3);
        }
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        // While the other half is being removed here, its own break handler sees the flag and
        // skips, so it never tries to destroy this half again.
        if (!worldIn.field_72995_K && !suppressCascade) {
            suppressCascade = true;
            try {
                // Breaking the top destroys the bottom with drops, and breaking the bottom
                // destroys the top without; with the drop rule below, either way yields one water
                // wheel item. The other cell is destroyed only if it still holds this block.
                boolean bottom = state.func_177229_b(PART) == Part.BOTTOM;
                BlockPos other = bottom ? pos.func_177984_a() : pos.func_177977_b();
                if (worldIn.func_180495_p(other).func_177230_c() == this) {
                    worldIn.func_175655_b(other, !bottom);
                }
            } finally {
                suppressCascade = false;
            }
        }
        super.func_180663_b(worldIn, pos, state);
    }

    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        // The top half drops the empty item, so only the bottom half yields a water wheel.
        return state.func_177229_b(PART) == Part.BOTTOM ? Item.func_150898_a(this) : Items.field_190931_a;
    }

    @Override
    public ItemStack func_185473_a(World worldIn, BlockPos pos, IBlockState state) {
        // Picking either half gives the water wheel item.
        return new ItemStack(Item.func_150898_a(this));
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        // Reads the same meta bits as the encoding: 1 (TOP) gets the water wheel tile entity, and
        // every other value gets the dummy.
        int part = (meta >> 2) & 0b11;
        return part == 1 ? new TileEntityWaterWheel() : new TileEntityMultipartDummy();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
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
        // Wires attach only to the top half, which holds the water wheel tile entity.
        return state.func_177229_b(PART) == Part.TOP;
    }
}
