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

/** A two-high door: the lower half keeps facing and open, the upper half keeps hinge and powered. */
public class BlockDoor extends Block {
    public static final PropertyDirection field_176520_a = BlockHorizontal.field_185512_D; // FACING
    public static final PropertyBool field_176519_b = PropertyBool.func_177716_a("open"); // OPEN
    public static final PropertyEnum<EnumHingePosition> field_176521_M = PropertyEnum.func_177709_a("hinge", EnumHingePosition.class); // HINGE
    public static final PropertyBool field_176522_N = PropertyBool.func_177716_a("powered"); // POWERED
    public static final PropertyEnum<EnumDoorHalf> field_176523_O = PropertyEnum.func_177709_a("half", EnumDoorHalf.class); // HALF

    private static final double T = 3.0 / 16.0;

    public BlockDoor(Material material) {
        super(material);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176520_a, EnumFacing.NORTH).func_177226_a(field_176519_b, false)
                .func_177226_a(field_176521_M, EnumHingePosition.LEFT).func_177226_a(field_176522_N, false).func_177226_a(field_176523_O, EnumDoorHalf.LOWER));
        func_149711_c(material == Material.field_151573_f ? 5.0F : 3.0F);
    }

    @Override protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, field_176523_O, field_176520_a, field_176519_b, field_176521_M, field_176522_N);
    }

    @Override public boolean func_149662_c(IBlockState state) { return false; }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
    @Override public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) { return BlockFaceShape.UNDEFINED; }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        state = state.func_185899_b(world, pos);
        EnumFacing facing = state.func_177229_b(field_176520_a);
        boolean open = state.func_177229_b(field_176519_b);
        boolean right = state.func_177229_b(field_176521_M) == EnumHingePosition.RIGHT;
        // Closed: a slab on the side the door faces away from; open: turned a quarter round the hinge.
        EnumFacing side = !open ? facing : (right ? facing.func_176735_f() : facing.func_176746_e());
        switch (side) {
            case EAST: return new AxisAlignedBB(0, 0, 0, T, 1, 1);
            case SOUTH: return new AxisAlignedBB(0, 0, 0, 1, 1, T);
            case WEST: return new AxisAlignedBB(1 - T, 0, 0, 1, 1, 1);
            default: return new AxisAlignedBB(0, 0, 1 - T, 1, 1, 1);
        }
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        if (state.func_177229_b(field_176523_O) == EnumDoorHalf.LOWER) {
            IBlockState upper = world.func_180495_p(pos.func_177984_a());
            if (upper.func_177230_c() == this)
                state = state.func_177226_a(field_176521_M, upper.func_177229_b(field_176521_M)).func_177226_a(field_176522_N, upper.func_177229_b(field_176522_N));
        } else {
            IBlockState lower = world.func_180495_p(pos.func_177977_b());
            if (lower.func_177230_c() == this)
                state = state.func_177226_a(field_176520_a, lower.func_177229_b(field_176520_a)).func_177226_a(field_176519_b, lower.func_177229_b(field_176519_b));
        }
        return state;
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        if ((meta & 8) != 0) {
            return func_176223_P().func_177226_a(field_176523_O, EnumDoorHalf.UPPER)
                    .func_177226_a(field_176521_M, (meta & 1) != 0 ? EnumHingePosition.RIGHT : EnumHingePosition.LEFT)
                    .func_177226_a(field_176522_N, (meta & 2) != 0);
        }
        // The game reads the lower half's facing from the low two bits with the opposite quarter
        // turn, so meta 0 is east there but west here. The write below turns the matching other
        // way, so values round-trip within this stub but differ from the game's.
        return func_176223_P().func_177226_a(field_176523_O, EnumDoorHalf.LOWER)
                .func_177226_a(field_176520_a, EnumFacing.func_176731_b(meta & 3).func_176746_e())
                .func_177226_a(field_176519_b, (meta & 4) != 0);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        if (state.func_177229_b(field_176523_O) == EnumDoorHalf.UPPER) {
            return 8 | (state.func_177229_b(field_176521_M) == EnumHingePosition.RIGHT ? 1 : 0) | (state.func_177229_b(field_176522_N) ? 2 : 0);
        }
        return state.func_177229_b(field_176520_a).func_176735_f().func_176736_b() | (state.func_177229_b(field_176519_b) ? 4 : 0);
    }

    /** Opens or closes the door whose either half is at pos. */
    public void func_176512_a(World world, BlockPos pos, boolean open) { // toggleDoor
        IBlockState state = world.func_180495_p(pos);
        if (state.func_177230_c() != this) return;
        BlockPos lowerPos = state.func_177229_b(field_176523_O) == EnumDoorHalf.LOWER ? pos : pos.func_177977_b();
        IBlockState lower = pos == lowerPos ? state : world.func_180495_p(lowerPos);
        if (lower.func_177230_c() == this && lower.func_177229_b(field_176519_b) != open) {
            world.func_180501_a(lowerPos, lower.func_177226_a(field_176519_b, open), 10);
            world.func_175704_b(lowerPos, pos);
            world.func_180498_a(null, open ? soundOpen() : soundClose(), pos, 0);
        }
    }

    private int soundOpen() { return field_149764_J == Material.field_151573_f ? 1005 : 1006; }
    private int soundClose() { return field_149764_J == Material.field_151573_f ? 1011 : 1012; }

    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (field_149764_J == Material.field_151573_f) return false; // iron doors need power
        IBlockState actual = state.func_185899_b(world, pos);
        // The game's click handler plays the sound to everyone except the clicking player. Going
        // through the toggle here plays it with null, so no player is left out.
        func_176512_a(world, pos, !actual.func_177229_b(field_176519_b));
        return true;
    }

    /**
     * In the game the lower half also breaks and drops the door when the block below cannot hold
     * it, and redstone sets powered and open. Here a neighbour change only clears a half whose
     * partner is gone, so redstone never opens a door.
     */
    @Override
    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block fromBlock, BlockPos fromPos) {
        // A half without its other half goes away.
        boolean lower = state.func_177229_b(field_176523_O) == EnumDoorHalf.LOWER;
        BlockPos other = lower ? pos.func_177984_a() : pos.func_177977_b();
        if (world.func_180495_p(other).func_177230_c() != this) world.func_175698_g(pos);
    }

    @Override
    public net.minecraft.item.Item func_180660_a(IBlockState state, java.util.Random rand, int fortune) {
        return state.func_177229_b(field_176523_O) == EnumDoorHalf.UPPER ? net.minecraft.init.Items.field_190931_a : super.func_180660_a(state, rand, fortune);
    }

    public enum EnumDoorHalf implements IStringSerializable {
        UPPER, LOWER;
        @Override public String func_176610_l() { return this == UPPER ? "upper" : "lower"; }
        @Override public String toString() { return func_176610_l(); }
    }

    public enum EnumHingePosition implements IStringSerializable {
        LEFT, RIGHT;
        @Override public String func_176610_l() { return this == LEFT ? "left" : "right"; }
        @Override public String toString() { return func_176610_l(); }
    }
}
