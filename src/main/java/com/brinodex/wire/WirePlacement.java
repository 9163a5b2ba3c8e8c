package com.brinodex.wire;

import javax.annotation.Nullable;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

/**
 * Where an extra wire goes when an existing wire cell is clicked. Pure (the
 * world is abstracted as WireWorld).
 */
public final class WirePlacement
{
	/** A placement: {@code pos} carries its wire on {@code face}. */
	public static final class Result
	{
		public final BlockPos pos;
		public final EnumFacing face;

		public Result(BlockPos pos, EnumFacing face)
		{
			this.pos = pos;
			this.face = face;
		}

		@Override
		public String toString()
		{
			return "Result{" + pos + ", " + face + "}";
		}
	}

	private WirePlacement()
	{
	}

	/** May a wire of {@code type} be seated on {@code face} of {@code cell}?
	 *  A wire must always rest on a supporting face. */
	public static boolean canAttach(WireWorld world, BlockPos cell, EnumFacing face, WireType type)
	{
		final WireCell existing = world.getWire(cell);

		if (existing != null)
			return WireConnections.canAddFace(world, cell, existing, face, type);

		// An empty cell needs a replaceable space and support from the block on the face's side,
		// on its side facing back.
		return world.isReplaceable(cell) && world.isSupport(cell.func_177972_a(face), face.func_176734_d());
	}

	/**
	 * The wire face a click targets: a plank containing the hit point and
	 * facing the clicked side wins, then the first plank containing the hit
	 * point, then the plank facing the clicked side, then the first present
	 * face.
	 */
	public static EnumFacing pickSurface(WireCell cell, EnumFacing clickedSide, double hitX, double hitY,
			double hitZ)
	{
		EnumFacing firstHit = null;
		EnumFacing firstPresent = null;
		EnumFacing topClicked = null;

		// Plank thickness is the wire's render height, measured inward from each block face.
		final double t = cell.type.renderHeight;

		for (EnumFacing planeFace : EnumFacing.values())
		{
			if (!cell.has(planeFace))
				continue;

			if (firstPresent == null)
				firstPresent = planeFace;

			// Keeps the first wire whose top was clicked, since its face is opposite the clicked
			// side.
			if (clickedSide == planeFace.func_176734_d() && topClicked == null)
				topClicked = planeFace;

			if (plankContains(planeFace, t, hitX, hitY, hitZ))
			{
				// A plank hit on its top wins at once, and later faces are not examined.
				if (clickedSide == planeFace.func_176734_d())
					return planeFace;

				if (firstHit == null)
					firstHit = planeFace;
			}
		}

		return firstHit != null ? firstHit : topClicked != null ? topClicked : firstPresent;
	}

	private static boolean plankContains(EnumFacing plankFace, double t, double hitX, double hitY, double hitZ)
	{
		// Slack so a hit exactly on a plank surface still counts. For example, with t = 0.125 a
		// DOWN plank accepts hitY up to 0.126.
		final double tolerance = 1e-3;

		switch (plankFace)
		{
		case DOWN:
			return hitY <= t + tolerance;
		case UP:
			return hitY >= 1.0 - t - tolerance;
		case NORTH:
			return hitZ <= t + tolerance;
		case SOUTH:
			return hitZ >= 1.0 - t - tolerance;
		case WEST:
			return hitX <= t + tolerance;
		// The default covers EAST, the only face left.
		default:
			return hitX >= 1.0 - t - tolerance;
		}
	}

	/**
	 * Resolve a click on a wire to an extension point, or null when nothing
	 * there can take the wire. The direction comes from
	 * {@link #resolveDirection}; candidates are the neighbouring cell, the
	 * cell beside the wire when the neighbour is a solid block, and the cell
	 * around the edge when the neighbour is empty.
	 */
	@Nullable
	public static Result resolveExtension(WireWorld world, BlockPos clickedPos, EnumFacing surface,
			EnumFacing clickedSide, double hitX, double hitY, double hitZ, WireType type)
	{
		final EnumFacing dir = resolveDirection(surface, clickedSide, hitX, hitY, hitZ);

		if (dir == null)
			return null;

		final BlockPos target = clickedPos.func_177972_a(dir);
		final WireCell targetCell = world.getWire(target);

		// No wire and not replaceable means an occupied neighbour. A neighbour holding a wire
		// skips this branch.
		if (targetCell == null && !world.isReplaceable(target))
		{
			// neighbour is a block: climb it from the cell beside the wire
			if (world.isSupport(target, dir.func_176734_d()))
			{
				// The cell on the wire's open side. The new wire sits on its dir side, against the
				// block above the neighbour; the rise runs up the neighbour's face in this cell
				// (see WireConnections.riseTarget, which checks the same neighbour).
				final BlockPos roof = clickedPos.func_177972_a(surface.func_176734_d());

				if (canAttach(world, roof, dir, type))
					return new Result(roof, dir);
			}

			return null;
		}

		// Same face one cell over. If that cell already holds a wire, the add-face rules decide.
		if (canAttach(world, target, surface, type))
			return new Result(target, surface);

		// neighbour is empty but unsupported: wrap around the edge
		if (targetCell == null)
		{
			// Around the edge: one step past the neighbour toward the support, with the wire
			// facing back toward the clicked cell.
			final BlockPos edgePos = target.func_177972_a(surface);
			final EnumFacing edgeFace = dir.func_176734_d();

			if (canAttach(world, edgePos, edgeFace, type))
				return new Result(edgePos, edgeFace);
		}

		return null;
	}

	/**
	 * Map the click geometry to the targeted direction: a click on the wire's
	 * top picks the nearest edge, a click on a side perpendicular to the wire
	 * picks that side, otherwise null.
	 */
	@Nullable
	static EnumFacing resolveDirection(EnumFacing surface, EnumFacing clickedSide, double hitX, double hitY,
			double hitZ)
	{
		// A click on the wire's exposed top picks the connection direction with the closest edge.
		// Ties keep the earlier direction.
		if (clickedSide == surface.func_176734_d())
		{
			EnumFacing best = null;
			double bestDistance = Double.MAX_VALUE;

			for (EnumFacing candidate : WireConnections.getConnectionDirections(surface))
			{
				final double distance = distanceToEdge(candidate, hitX, hitY, hitZ);

				if (distance < bestDistance)
				{
					bestDistance = distance;
					best = candidate;
				}
			}

			return best;
		}

		// A click on a side sharing the wire's axis, other than its top, gives no direction.
		if (clickedSide.func_176740_k() != surface.func_176740_k())
			return clickedSide;

		return null;
	}

	private static double distanceToEdge(EnumFacing candidate, double hitX, double hitY, double hitZ)
	{
		final double coord;

		switch (candidate.func_176740_k())
		{
		case X:
			coord = hitX;
			break;
		case Y:
			coord = hitY;
			break;
		default:
			coord = hitZ;
		}

		// Distance from the hit to the cube edge on dir's side. For example, hitX 0.8 gives 0.2
		// toward EAST and 0.8 toward WEST.
		final boolean positive = candidate == EnumFacing.EAST || candidate == EnumFacing.UP
				|| candidate == EnumFacing.SOUTH;

		return positive ? 1.0 - coord : coord;
	}
}
