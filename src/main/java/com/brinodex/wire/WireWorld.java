package com.brinodex.wire;

import javax.annotation.Nullable;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

/**
 * Read-only view of the world as seen by the connection topology. The
 * {@link WireConnections} and {@link WirePlacement} rules operate against
 * this interface.
 */
public interface WireWorld
{
	/** Wire cell at {@code pos}, or null if no wire sits there. */
	@Nullable
	WireCell getWire(BlockPos pos);

	/** Whether the block at {@code pos} can carry a wire on its side
	 *  {@code face}. */
	boolean isSupport(BlockPos pos, EnumFacing face);

	/** Whether the block at {@code pos} blocks a wire stepping past it. */
	boolean isSolidObstacle(BlockPos pos);

	/** True iff a device at {@code pos} on the given face accepts a wire of
	 *  {@code type}. */
	boolean deviceConnects(BlockPos pos, EnumFacing face, WireType type);

	/** True iff a wire may be placed into the space at {@code pos}. */
	boolean isReplaceable(BlockPos pos);
}
