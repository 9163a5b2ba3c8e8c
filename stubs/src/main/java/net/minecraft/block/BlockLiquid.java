// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Water. LEVEL 0 is a source, 1..7 flowing water (weaker as it grows), 8 and above falling water.
 * Water spreads on scheduled updates: down first, else sideways one level weaker, and flowing water
 * without a feeder dries up. The still kind (Blocks.WATER) turns into the flowing kind when it has to change.
 */
public class BlockLiquid extends Block {
    public static final PropertyInteger field_176367_b = PropertyInteger.func_177719_a("level", 0, 15); // LEVEL

    protected BlockLiquid(Material material) {
        super(material);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176367_b, 0));
        func_149711_c(100.0F);
        func_149713_g(3);
    }

    @Override protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176367_b); }
    @Override public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176367_b, meta & 15); }
    @Override public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176367_b); }
    @Override public EnumBlockRenderType func_149645_b(IBlockState state) { return EnumBlockRenderType.LIQUID; }
    @Override public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) { return field_185506_k; }
    @Override public boolean func_149662_c(IBlockState state) { return false; }
    @Override public boolean func_149686_d(IBlockState state) { return false; }
    @Override public boolean func_176209_a(IBlockState state, boolean hitIfLiquid) { return hitIfLiquid && state.func_177229_b(field_176367_b) == 0; }
    @Override public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_190931_a; }
    @Override public int func_149745_a(Random random) { return 0; }
    /**
     * This is fixed at 5 for every material here. In the game water uses 5, and lava uses 30, or
     * 10 in the Nether.
     */
    public int func_149738_a(World world) { return 5; } // tickRate
    @Override public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) { return BlockFaceShape.UNDEFINED; }

    @Override
    public void func_176213_c(World world, BlockPos pos, IBlockState state) { world.func_175684_a(pos, this, func_149738_a(world)); }

    @Override
    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block fromBlock, BlockPos fromPos) {
        world.func_175684_a(pos, this, func_149738_a(world));
    }

    private static int levelAt(World world, BlockPos pos) {
        IBlockState s = world.func_180495_p(pos);
        return s.func_177230_c() instanceof BlockLiquid ? s.func_177229_b(field_176367_b) : -1;
    }

    /** Water may flow into air, other non-source water and blocks that do not stop movement (those are washed out). */
    private boolean canFlowInto(World world, BlockPos pos) {
        IBlockState s = world.func_180495_p(pos);
        Block b = s.func_177230_c();
        if (b instanceof BlockLiquid) return s.func_177229_b(field_176367_b) != 0;
        if (b instanceof BlockDoor || b instanceof BlockTrapDoor) return false;
        return !s.func_185904_a().func_76230_c();
    }

    private void flowInto(World world, BlockPos pos, int level) {
        IBlockState s = world.func_180495_p(pos);
        if (s.func_177230_c() instanceof BlockLiquid) {
            int old = s.func_177229_b(field_176367_b);
            // falling water (8+) is replaced only by falling water; flowing water only by a stronger flow
            if (old == level || (level < 8 && old < 8 && old <= level) || (old >= 8 && level < 8)) return;
        } else if (s.func_185904_a() != Material.field_151579_a) {
            s.func_177230_c().func_176226_b(world, pos, s, 0);
        }
        world.func_180501_a(pos, flowingKind().func_176223_P().func_177226_a(field_176367_b, level), 3);
        world.func_175684_a(pos, flowingKind(), func_149738_a(world));
    }

    /**
     * This is always flowing water here, whereas the game picks the flowing block for the
     * material, so lava becomes flowing lava there.
     */
    private Block flowingKind() { return Blocks.field_150358_i; }

    /**
     * This is simpler than the game: two neighbouring sources never form a new source, sideways
     * spread fills every open side rather than preferring the nearest drop, and water and lava
     * never mix into stone or obsidian.
     */
    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random random) {
        int level = state.func_177229_b(field_176367_b);
        if (level != 0) {
            // What should this flowing water be, given its feeders?
            int want;
            if (levelAt(world, pos.func_177984_a()) >= 0) want = 8;
            else {
                int best = 8;
                for (EnumFacing f : EnumFacing.Plane.HORIZONTAL) {
                    int l = levelAt(world, pos.func_177972_a(f));
                    if (l < 0) continue;
                    int eff = l >= 8 ? 0 : l;
                    best = Math.min(best, eff + 1);
                }
                want = best >= 8 ? -1 : best;
            }
            if (want < 0) {
                world.func_175698_g(pos);
                return;
            }
            if (want != level) {
                world.func_180501_a(pos, flowingKind().func_176223_P().func_177226_a(field_176367_b, want), 3);
                world.func_175684_a(pos, flowingKind(), func_149738_a(world));
                level = want;
            }
        }
        BlockPos below = pos.func_177977_b();
        if (below.func_177956_o() >= 0 && canFlowInto(world, below)) {
            flowInto(world, below, 8);
            return;
        }
        int eff = level >= 8 ? 0 : level;
        if (eff >= 7) return;
        for (EnumFacing f : EnumFacing.Plane.HORIZONTAL) {
            BlockPos side = pos.func_177972_a(f);
            if (canFlowInto(world, side)) flowInto(world, side, eff + 1);
        }
    }
}
