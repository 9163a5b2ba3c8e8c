package com.brinodex.wire;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

/**
 * Which wire faces touch which, and which neighbouring cells a wire links
 * to. All members are static and read the world only through
 * {@link WireWorld}.
 */
public final class WireConnections
{
	// Connection directions per facing: the four directions lying in the
	// plane of the wire.
	private static final EnumFacing[] FLAT_DIRECTIONS = {
			EnumFacing.NORTH, EnumFacing.EAST, EnumFacing.SOUTH, EnumFacing.WEST
	};

	/**
	 * Order matters: resolveDirection keeps the first of equally near candidates, and neighbors
	 * collects targets in this order.
	 */
	private static final EnumFacing[] NORTH_SOUTH_DIRECTIONS = {
			EnumFacing.EAST, EnumFacing.WEST, EnumFacing.UP, EnumFacing.DOWN
	};

	private static final EnumFacing[] EAST_WEST_DIRECTIONS = {
			EnumFacing.NORTH, EnumFacing.SOUTH, EnumFacing.UP, EnumFacing.DOWN
	};

	// ─── Slot ↔ absolute direction maps ───────────────────────────
	// Each face's four slots map to an absolute direction that differs
	// per face.
	private static final EnumFacing[] FLAT_SLOTS = {
			EnumFacing.NORTH, EnumFacing.EAST, EnumFacing.SOUTH, EnumFacing.WEST
	};
	/**
	 * Slot order runs around the tile, so opposite directions always sit two slots apart. For
	 * example, DOWN is at slot 0 and UP at slot 2.
	 */
	private static final EnumFacing[] NORTH_SOUTH_SLOTS = {
			EnumFacing.DOWN, EnumFacing.EAST, EnumFacing.UP, EnumFacing.WEST
	};
	private static final EnumFacing[] EAST_WEST_SLOTS = {
			EnumFacing.NORTH, EnumFacing.DOWN, EnumFacing.SOUTH, EnumFacing.UP
	};

	private WireConnections()
	{
	}

	// ───── Per-facing direction order ─────────────────────────────────

	/** Ordered connection directions on a cell of this facing. */
	public static EnumFacing[] getConnectionDirections(EnumFacing face)
	{
		// UP and DOWN fall to the default, so floor and ceiling wires use the four horizontal
		// directions.
		switch (face)
		{
		case NORTH:
		case SOUTH:
			return NORTH_SOUTH_DIRECTIONS;
		case EAST:
		case WEST:
			return EAST_WEST_DIRECTIONS;
		default:
			return FLAT_DIRECTIONS;
		}
	}

	/** The absolute direction of each slot on this face's tile, in slot
	 *  order. */
	public static EnumFacing[] getSlotDirections(EnumFacing face)
	{
		switch (face)
		{
		case NORTH:
		case SOUTH:
			return NORTH_SOUTH_SLOTS;
		case EAST:
		case WEST:
			return EAST_WEST_SLOTS;
		default:
			return FLAT_SLOTS;
		}
	}

	/** Does a wire on {@code wireFace} reach towards {@code direction} —
	 *  either its own face or one of its connection directions? */
	public static boolean touches(EnumFacing wireFace, EnumFacing direction)
	{
		if (wireFace == direction)
			return true;

		for (EnumFacing d : getConnectionDirections(wireFace))
		{
			if (d == direction)
				return true;
		}

		// The face opposite the wire's own face is the only direction that reaches this line.
		return false;
	}

	/** Does any wire in the mask reach towards {@code direction}? */
	public static boolean maskTouches(int faceMask, EnumFacing direction)
	{
		for (EnumFacing face : EnumFacing.values())
		{
			if ((faceMask & WireCell.bit(face)) != 0 && touches(face, direction))
				return true;
		}

		return false;
	}

	/** May a wire of {@code type} be added on {@code face} of an existing
	 *  cell? Same type only, the face must be free, the cell must already
	 *  hold a wire on a different axis, and the face needs support. */
	public static boolean canAddFace(WireWorld world, BlockPos pos, WireCell existing, EnumFacing face,
			WireType type)
	{
		// A different type or an occupied face is rejected outright. Support is checked only after
		// a wire on another axis is found.
		if (existing.type == type && !existing.has(face))
		{
			boolean adjacent = false;

			for (EnumFacing other : EnumFacing.values())
			{
				// A wire only on the opposite face, which shares this axis, does not make the face
				// addable.
				if (existing.has(other) && other.func_176740_k() != face.func_176740_k())
				{
					adjacent = true;
					break;
				}
			}

			return adjacent && world.isSupport(pos.func_177972_a(face), face.func_176734_d());
		}

		return false;
	}

	/** The directly adjacent cell in {@code dir}, if its wires reach back. */
	@Nullable
	public static BlockPos directTarget(WireWorld world, BlockPos pos, WireSpec self, EnumFacing dir)
	{
		if (!touches(self.face, dir))
			return null;

		final BlockPos neighborPos = pos.func_177972_a(dir);
		final WireCell other = world.getWire(neighborPos);

		// Compatibility is asked from this wire's side only. The neighbour qualifies if any of its
		// wires reaches back.
		if (other != null && self.type.isCompatibleWith(other.type))
			return maskTouches(other.faceMask, dir.func_176734_d()) ? neighborPos : null;

		return null;
	}

	/** The cell around the edge of the supporting block (one step towards
	 *  the wire's face, then towards {@code dir}), if it carries a wire on
	 *  the face opposite to {@code dir}. */
	@Nullable
	public static BlockPos edgeTarget(WireWorld world, BlockPos pos, WireSpec self, EnumFacing dir)
	{
		// Directions on the wire's own axis cannot wrap an edge.
		if (touches(self.face, dir) && dir.func_176740_k() != self.face.func_176740_k())
		{
			// The diagonal cell: one step toward the supporting block, then one sideways.
			final BlockPos neighborPos = pos.func_177972_a(self.face).func_177972_a(dir);
			final WireCell other = world.getWire(neighborPos);

			if (other != null && self.type.isCompatibleWith(other.type))
				return other.has(dir.func_176734_d()) ? neighborPos : null;

			return null;
		}

		return null;
	}

	/** For floor and ceiling wires only: the cell one step sideways in
	 *  {@code dir} and one step up or down by {@code verticalOffset}, if it
	 *  carries a wire on the same face and the cut-off block is not a solid
	 *  obstacle. */
	@Nullable
	public static BlockPos stepTarget(WireWorld world, BlockPos pos, WireSpec self, EnumFacing dir,
			EnumFacing verticalOffset)
	{
		// Only floor and ceiling wires stepping sideways qualify. A non-vertical offset gives
		// null.
		if (self.face.func_176740_k() == EnumFacing.Axis.Y && dir.func_176740_k() != EnumFacing.Axis.Y)
		{
			if (verticalOffset.func_176740_k() != EnumFacing.Axis.Y)
				return null;

			final BlockPos direct = pos.func_177972_a(dir);
			// The block the step cuts past. Stepping toward the wire's face passes the block
			// beside it in dir. Stepping away passes the block on the wire's open side.
			final BlockPos cutPos = verticalOffset == self.face ? direct : pos.func_177972_a(self.face.func_176734_d());

			if (world.isSolidObstacle(cutPos))
				return null;

			final BlockPos steppedPos = direct.func_177972_a(verticalOffset);
			final WireCell other = world.getWire(steppedPos);

			if (other != null && self.type.isCompatibleWith(other.type))
				return other.has(self.face) ? steppedPos : null;

			return null;
		}

		return null;
	}

	/** The cell on the far side of the wire's face, if it carries a wire on
	 *  {@code dir} and that wire has support beside this cell. */
	@Nullable
	public static BlockPos riseTarget(WireWorld world, BlockPos pos, WireSpec self, EnumFacing dir)
	{
		if (dir.func_176740_k() == self.face.func_176740_k())
			return null;

		// The cell on the wire's open side, away from its support.
		final BlockPos upperPos = pos.func_177972_a(self.face.func_176734_d());
		final WireCell upper = world.getWire(upperPos);

		if (upper != null && self.type.isCompatibleWith(upper.type) && upper.has(dir))
		{
			// The climbing wire must rest on the block beside this cell, on that block's side
			// facing back toward this cell.
			if (!world.isSupport(pos.func_177972_a(dir), dir.func_176734_d()))
				return null;

			return upperPos;
		}

		return null;
	}

	/** The reverse of {@link #riseTarget}: the neighbour in {@code dir}
	 *  whose wire on {@code dir} rises back to this cell. */
	@Nullable
	public static BlockPos landingTarget(WireWorld world, BlockPos pos, WireSpec self, EnumFacing dir)
	{
		if (dir.func_176740_k() == self.face.func_176740_k())
			return null;

		final BlockPos lowerPos = pos.func_177972_a(dir);
		final WireCell lower = world.getWire(lowerPos);

		// No type check here. riseTarget below checks compatibility with the neighbour's type
		// first.
		if (lower != null && lower.has(dir))
		{
			final BlockPos back = riseTarget(world, lowerPos, new WireSpec(dir, lower.type), self.face);
			// Accepted only when the neighbour's rise lands back on this cell.
			return pos.equals(back) ? lowerPos : null;
		}

		return null;
	}

	/** How the wire on {@code self.face} links in {@code dir}. A wire on
	 *  another face of the same cell counts as a rise only from the face
	 *  with the lower index, so the shared corner is drawn once. */
	public static WireLink linkFor(WireWorld world, BlockPos pos, WireSpec self, EnumFacing dir)
	{
		if (!touches(self.face, dir))
			return WireLink.NONE;

		if (dir != self.face)
		{
			final WireCell cell = world.getWire(pos);

			// Two wires in one cell meeting at a corner. Only the face with the lower index
			// reports RISE, and the other reports NONE.
			if (cell != null && cell.has(dir))
				return self.face.func_176745_a() < dir.func_176745_a() ? WireLink.RISE : WireLink.NONE;
		}

		if (riseTarget(world, pos, self, dir) != null)
			return WireLink.RISE;

		// A direct neighbour or an accepting device always gives ARM, even if a step is also
		// possible.
		if (directTarget(world, pos, self, dir) == null
				&& !world.deviceConnects(pos.func_177972_a(dir), dir.func_176734_d(), self.type))
		{
			// Only a step toward the wire's face gives STEP. A step away from it falls through to
			// ARM.
			if (stepTarget(world, pos, self, dir, self.face) != null)
				return WireLink.STEP;

			if (edgeTarget(world, pos, self, dir) == null
					&& stepTarget(world, pos, self, dir, self.face.func_176734_d()) == null
					&& landingTarget(world, pos, self, dir) == null)
				return WireLink.NONE;

			return WireLink.ARM;
		}

		return WireLink.ARM;
	}

	/** All distinct cells any wire of {@code cell} links to, excluding the
	 *  cell itself. */
	public static List<BlockPos> neighbors(WireWorld world, BlockPos pos, WireCell cell)
	{
		// The linked set drops cells reached by several rules and keeps discovery order.
		final Set<BlockPos> result = new LinkedHashSet<>();

		for (EnumFacing face : EnumFacing.values())
		{
			if (!cell.has(face))
				continue;

			final WireSpec self = new WireSpec(face, cell.type);

			for (EnumFacing dir : getConnectionDirections(face))
			{
				addIfPresent(result, directTarget(world, pos, self, dir));
				addIfPresent(result, edgeTarget(world, pos, self, dir));
				addIfPresent(result, stepTarget(world, pos, self, dir, face));
				addIfPresent(result, stepTarget(world, pos, self, dir, face.func_176734_d()));
				addIfPresent(result, riseTarget(world, pos, self, dir));
				addIfPresent(result, landingTarget(world, pos, self, dir));
			}
		}

		result.remove(pos);
		return new ArrayList<>(result);
	}

	private static void addIfPresent(Set<BlockPos> set, @Nullable BlockPos pos)
	{
		if (pos != null)
			set.add(pos);
	}
}
