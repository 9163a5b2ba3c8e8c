/*
 * An invisible filler block for a multiblock transformer that hands its behaviour to a master
 * block. Each filler's TileEntityTransformerBound records the master position. Wire checks,
 * clicks, neighbour updates and breaking all look up that position and check that a
 * BlockTransformer is still there before acting. Breaking a filler also destroys the master unless
 * the static flag set through setSuppressMasterBreak is on.
 */
package com.brinodex.power;

import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockTransformerBound extends BlockContainer implements IWireConnectable {

    /**
     * Static, so it is shared by every filler in every world; a caller that sets it must clear it
     * again, or every later filler break leaves its master standing.
     */
    private static boolean suppressMasterBreak = false;
    /**
     * Zero-size box returned by both shape overrides below, so the filler takes up no space in
     * either query.
     */
    private static final AxisAlignedBB EMPTY_AABB = new AxisAlignedBB(0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);

    public BlockTransformerBound() {
        super(Material.field_151573_f);
        this.func_149663_c("transformer_bound");
        RegistryNameCompat.setRegistryName(this, "transformer_bound");
        this.func_149711_c(2.5F);
        this.func_149752_b(12.0F);
    }

    public static void setSuppressMasterBreak(boolean suppress) {
        suppressMasterBreak = suppress;
    }

    /**
     * Returns null when the tile at pos is missing, is not a TileEntityTransformerBound, or has no
     * master recorded.
     */
    @Nullable
    public static BlockPos getMasterPos(World world, BlockPos pos) {
        TileEntity tile = world.func_175625_s(pos);
        if (tile instanceof TileEntityTransformerBound) {
            return ((TileEntityTransformerBound) tile).getMasterPos();
        }
        return null;
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        // Each filler gets its own tile, which holds the master position read by getMasterPos and
        // canConnectWire.
        return new TileEntityTransformerBound();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.INVISIBLE;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        return EMPTY_AABB;
    }

    @Override
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        return EMPTY_AABB;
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
    public BlockFaceShape func_193383_a(IBlockAccess worldIn, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.SOLID;
    }

    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide, WireType wireType) {
        TileEntity tile = world.func_175625_s(pos);
        if (!(tile instanceof TileEntityTransformerBound)) {
            return false;
        }

        BlockPos masterPos = ((TileEntityTransformerBound) tile).getMasterPos();
        if (masterPos == null) {
            return false;
        }

        IBlockState masterState = world.func_180495_p(masterPos);
        if (!(masterState.func_177230_c() instanceof BlockTransformer)) {
            return false;
        }

        return BlockTransformer.isInputPortBlock(masterPos, masterState, pos)
                || BlockTransformer.isOutputPortBlock(masterPos, masterState, pos);
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Off-hand clicks return true without being passed on, so the master receives at most one
        // call per click, from the main hand.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }

        BlockPos masterPos = getMasterPos(worldIn, pos);
        if (masterPos == null) {
            return false;
        }

        IBlockState masterState = worldIn.func_180495_p(masterPos);
        if (!(masterState.func_177230_c() instanceof BlockTransformer)) {
            return false;
        }

        // The master's handler gets the master's position and state but the player's original
        // hand, face and hit coordinates.
        return masterState.func_177230_c().func_180639_a(worldIn, masterPos, masterState, playerIn, hand, facing, hitX, hitY, hitZ);
    }

    @Override
    public void func_189540_a(IBlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos) {
        if (worldIn.field_72995_K) {
            return;
        }

        BlockPos masterPos = getMasterPos(worldIn, pos);
        if (masterPos == null) {
            return;
        }

        // A filler whose master spot no longer holds a BlockTransformer removes itself. A filler
        // with no recorded master is left in place.
        if (!(worldIn.func_180495_p(masterPos).func_177230_c() instanceof BlockTransformer)) {
            worldIn.func_175698_g(pos);
        }
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        if (!worldIn.field_72995_K && !suppressMasterBreak) {
            BlockPos masterPos = getMasterPos(worldIn, pos);
            if (masterPos != null && worldIn.func_180495_p(masterPos).func_177230_c() instanceof BlockTransformer) {
                // Passing true destroys the master with its usual break effects.
                worldIn.func_175655_b(masterPos, true);
            }
        }
        // Reached on every path, whether or not the master was broken.
        super.func_180663_b(worldIn, pos, state);
    }

    @Nullable
    @Override
    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        // The filler drops no item and gives an empty pick-block stack.
        return null;
    }

    @Override
    public ItemStack func_185473_a(World worldIn, BlockPos pos, IBlockState state) {
        return ItemStack.field_190927_a;
    }
}
