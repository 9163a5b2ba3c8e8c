/*
 * Adapts an IBlockAccess to the WireWorld queries used by the wire connection logic. Each query
 * reads the IBlockState at the given position and answers from that block. Support checks and face
 * masks are delegated to BlockWire's static helpers, and device links are delegated to blocks that
 * implement IWireConnectable. The wrapped world is the only state it keeps, so BlockWire creates a
 * new instance for every state computation.
 */
package com.brinodex.wire;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/** {@link WireWorld} over an {@link IBlockAccess}. */
public final class BlockAccessWireWorld implements WireWorld {

    private final IBlockAccess world;

    public BlockAccessWireWorld(IBlockAccess world) {
        this.world = world;
    }

    @Override
    @Nullable
    public WireCell getWire(BlockPos pos) {
        IBlockState state = world.func_180495_p(pos);
        Block block = state.func_177230_c();
        if (block instanceof BlockWire) {
            // Each call builds a new WireCell from the wire type and the full face mask, which is
            // the primary face plus any extras held in the tile entity.
            return new WireCell(((BlockWire) block).getWireType(),
                    BlockWire.getFaceMask(world, pos, state));
        }
        return null;
    }

    @Override
    public boolean isSupport(BlockPos supportPos, EnumFacing side) {
        return BlockWire.isSupportBlock(world, supportPos, side);
    }

    @Override
    public boolean isSolidObstacle(BlockPos pos) {
        IBlockState state = world.func_180495_p(pos);
        return state.func_185917_h() || state.func_185904_a().func_76220_a();
    }

    /**
     * Only the device's block decides whether the link exists; the wire type is passed along so
     * that the device can refuse some types.
     */
    @Override
    public boolean deviceConnects(BlockPos devicePos, EnumFacing deviceSide, WireType wireType) {
        IBlockState state = world.func_180495_p(devicePos);
        // A block that does not implement IWireConnectable never accepts a wire connection.
        if (state.func_177230_c() instanceof IWireConnectable) {
            return ((IWireConnectable) state.func_177230_c()).canConnectWire(
                    world, devicePos, state, deviceSide, wireType);
        }
        return false;
    }

    @Override
    public boolean isReplaceable(BlockPos pos) {
        return world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos);
    }
}
