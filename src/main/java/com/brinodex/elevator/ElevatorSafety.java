/*
 * Pure decision functions over their arguments alone. A velocity within STOP_EPSILON counts as
 * stopped, and both landing detection and door opening require that. openDoors opens for manual
 * mode, or at a landing when power is missing, the inhibit count exceeds CLOSE_TICKS, something
 * obstructs the doors, or no assignment is active. canDepart needs non-manual mode, doors actually
 * shut with progress at most 0.001, no close countdown left and no obstruction.
 */
package com.brinodex.elevator;

/** Dispatch decisions for thresholds and servo-door safety. */
public final class ElevatorSafety {
    public static final int CLOSE_TICKS = 15;
    public static final double STOP_EPSILON = 1.0e-6d;
    private static final double LANDING_TOLERANCE = 0.03d;
    private static final double BLOCKED_LANDING_TOLERANCE = 0.0625001d;

    private ElevatorSafety() { }

    public static boolean isStationary(final double velocity) {
        return Math.abs(velocity) <= STOP_EPSILON;
    }

    /** A blocked cabin accepts a wider distance to the landing. */
    public static boolean atLanding(final double height, final int landing, final double velocity,
                                    final boolean blocked) {
        return isStationary(velocity)
                && Math.abs(height - landing) <= (blocked
                ? BLOCKED_LANDING_TOLERANCE : LANDING_TOLERANCE);
    }

    public static boolean openDoors(final double velocity, final boolean atLanding,
                                    final boolean hasPower, final boolean manual,
                                    final int inhibitRemaining, final boolean obstructed,
                                    final boolean hasActiveAssignment) {
        return isStationary(velocity)
                && (manual || (atLanding && (!hasPower || inhibitRemaining > CLOSE_TICKS || obstructed
                || !hasActiveAssignment)));
    }

    public static boolean canDepart(final boolean manual, final boolean actualOpen,
                                    final double openProgress, final int closeTicks,
                                    final boolean obstructed) {
        return !manual && !actualOpen && openProgress <= 0.001d && closeTicks <= 0 && !obstructed;
    }

}
