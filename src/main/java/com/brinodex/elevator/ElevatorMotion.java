package com.brinodex.elevator;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.math.AxisAlignedBB;

/** Vertical obstacle resolution for moving parts. */
public final class ElevatorMotion {
    public static final double EPSILON = 1.0e-7d;

    private ElevatorMotion() { }

    public static final class Result {
        public final double displacement;
        public final boolean blocked;

        private Result(final double displacement, final boolean blocked) {
            this.displacement = displacement;
            this.blocked = blocked;
        }
    }

    /** A target is used only when straddled or crossed this frame. */
    public static double nextHeight(final double height, final double velocity, @Nullable final Integer target,
                                    final double floor) {
        double next = Math.max(floor, height + velocity);
        // A stationary cabin snaps to the target only within EPSILON; a moving one takes it once
        // it lies between height and the clamped next height.
        if (target != null && (Math.abs(target - height) <= EPSILON
                || (velocity > 0.0d && target >= height && target <= next)
                || (velocity < 0.0d && target <= height && target >= next))) {
            next = target;
        }
        return next;
    }

    /**
     * Reduces movement so no checked face crosses the leading edge.  An obstacle
     * already overlapping the leading edge blocks every movement into it.
     */
    public static Result resolve(final AxisAlignedBB leading, final List<AxisAlignedBB> obstacles,
                                 final double requested) {
        double value = requested;
        for (AxisAlignedBB obstacle : obstacles) {
            // An obstacle already intersecting the leading box stops all movement; otherwise each
            // obstacle can only shrink the remaining displacement.
            if (obstacle.func_72326_a(leading)) return new Result(0.0d, true);
            value = obstacle.func_72323_b(leading, value);
        }
        // Blocked whenever the obstacles trimmed the request by more than EPSILON.
        return new Result(value, Math.abs(value - requested) > EPSILON);
    }
}
