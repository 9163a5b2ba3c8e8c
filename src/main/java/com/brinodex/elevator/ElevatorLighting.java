package com.brinodex.elevator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Pure placement policy for the cabin's temporary light source. */
public final class ElevatorLighting {
    public static final int LIGHT_LEVEL = 13;
    public static final int CLEANUP_TICKS = 20;

    private ElevatorLighting() { }

    /**
     * Returns the preferred temporary light source.  Candidates are scanned
     * from just below the roof downwards, preferring the centre.  A valid
     * previous choice is retained.
     */
    @Nullable
    public static BlockPos sourcePosition(final BlockPos origin, final double cabinY, final int size,
                                          @Nullable final BlockPos previous,
                                          final Predicate<BlockPos> isFree) {
        final List<BlockPos> candidates = new ArrayList<BlockPos>();
        // The top row sits 2.16 above cabinY: cabinY 10.0 scans rows 12, 11, then 10.
        final int top = (int) Math.floor(cabinY + ElevatorGeometry.CABIN_HEIGHT - ElevatorGeometry.DOOR_DEPTH);
        final int bottom = (int) Math.floor(cabinY);
        for (int y = top; y >= bottom; y--) {
            // The centre cell leads each row; the full sweep tests it again, which only repeats a
            // test.
            candidates.add(new BlockPos(origin.func_177958_n() + size / 2, y, origin.func_177952_p() + size / 2));
            for (int dx = 0; dx < size; dx++) {
                for (int dz = 0; dz < size; dz++) {
                    candidates.add(new BlockPos(origin.func_177958_n() + dx, y, origin.func_177952_p() + dz));
                }
            }
        }
        // A previous source is kept while it is still a candidate and free, so the light stays put
        // instead of hopping to an earlier candidate.
        if (previous != null && candidates.contains(previous) && isFree.test(previous)) return previous;
        for (BlockPos candidate : candidates) if (isFree.test(candidate)) return candidate;
        return null;
    }

    /** True when another controller already has its cabin light at the source. */
    public static boolean inUse(final World world, final BlockPos source,
                                @Nullable final TileEntityElevatorController owner) {
        // Compared by identity; a null owner makes every lit controller count.
        for (TileEntityElevatorController other : ElevatorPhysics.controllers(world)) {
            if (other != owner && other.isCabinLightOn() && source.equals(other.getCabinLightPos())) return true;
        }
        return false;
    }
}
