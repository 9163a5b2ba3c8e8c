// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockTrapDoor extends Block {
    public static final PropertyDirection field_176284_a = BlockHorizontal.field_185512_D; // FACING
    public static final PropertyBool field_176283_b = PropertyBool.func_177716_a("open"); // OPEN
    public static final PropertyEnum<DoorHalf> field_176285_M = PropertyEnum.func_177709_a("half", DoorHalf.class); // HALF

    private static final double T = 3.0 / 16.0;

    public BlockTrapDoor(Material material) {
        super(material);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176284_a, EnumFacing.NORTH).func_177226_a(field_176283_b, false)
                .func_177226_a(field_176285_M, DoorHalf.BOTTOM));
        func_149711_c(material == Material.field_151573_f ? 5.0F : 3.0F);
    }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176284_a, field_176283_b, field_176285_M); }
    @Override public boolean func_149662_c(IBlockState state) { return false; }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
    /**
     * Always UNDEFINED in this stub, unlike the game, where a closed trapdoor gives SOLID on its
     * outer face: UP for the top half, DOWN for the bottom half.
     */
    @Override public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) { return BlockFaceShape.UNDEFINED; }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        if (!state.func_177229_b(field_176283_b)) {
            return state.func_177229_b(field_176285_M) == DoorHalf.TOP ? new AxisAlignedBB(0, 1 - T, 0, 1, 1, 1) : new AxisAlignedBB(0, 0, 0, 1, T, 1);
        }
        // Open: a slab standing against the side opposite to the facing.
        switch (state.func_177229_b(field_176284_a)) {
            case SOUTH: return new AxisAlignedBB(0, 0, 0, 1, 1, T);
            case WEST: return new AxisAlignedBB(1 - T, 0, 0, 1, 1, 1);
            case EAST: return new AxisAlignedBB(0, 0, 0, T, 1, 1);
            default: return new AxisAlignedBB(0, 0, 1 - T, 1, 1, 1);
        }
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        EnumFacing facing;
        switch (meta & 3) {
            case 0: facing = EnumFacing.NORTH; break;
            case 1: facing = EnumFacing.SOUTH; break;
            case 2: facing = EnumFacing.WEST; break;
            default: facing = EnumFacing.EAST;
        }
        return func_176223_P().func_177226_a(field_176284_a, facing).func_177226_a(field_176283_b, (meta & 4) != 0)
                .func_177226_a(field_176285_M, (meta & 8) != 0 ? DoorHalf.TOP : DoorHalf.BOTTOM);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        int m;
        switch (state.func_177229_b(field_176284_a)) {
            case SOUTH: m = 1; break;
            case WEST: m = 2; break;
            case EAST: m = 3; break;
            default: m = 0;
        }
        if (state.func_177229_b(field_176283_b)) m |= 4;
        if (state.func_177229_b(field_176285_M) == DoorHalf.TOP) m |= 8;
        return m;
    }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (field_149764_J == Material.field_151573_f) return false; // iron trapdoors need power
        boolean open = !state.func_177229_b(field_176283_b);
        world.func_180501_a(pos, state.func_177226_a(field_176283_b, open), 2);
        world.func_180498_a(player, open ? 1007 : 1013, pos, 0);
        return true;
    }

    public enum DoorHalf implements IStringSerializable {
        TOP, BOTTOM;
        @Override public String func_176610_l() { return this == TOP ? "top" : "bottom"; }
        @Override public String toString() { return func_176610_l(); }
    }
}
