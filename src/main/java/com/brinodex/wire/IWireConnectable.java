/*
 * Lets a block decide whether a wire of the given type may attach to it at a position from a given
 * side.
 */
package com.brinodex.wire;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public interface IWireConnectable {
    
    boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing direction, WireType wireType);
}
