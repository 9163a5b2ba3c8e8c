/*
 * Chooses a 1x1 or a 2x2 platform by probing neighbours through Extensions with offsets of -1, 0
 * or 1. A 2x2 needs all three cells of one diagonal quadrant next to the origin. The quadrant
 * given by the signs of preferredX and preferredZ is tried first, with zero counting as positive,
 * then (1,1), (1,-1), (-1,1), (-1,-1). offsetX and offsetZ are 0 or -1 and say where the square
 * starts relative to the origin.
 */
package com.brinodex.elevator;

/** Detects a 1x1 or 2x2 platform, preferring the given direction. */
public final class ElevatorPlatformLayout {
    public final int size;
    public final int offsetX;
    public final int offsetZ;

    private ElevatorPlatformLayout(final int size, final int offsetX, final int offsetZ) {
        this.size = size;
        this.offsetX = offsetX;
        this.offsetZ = offsetZ;
    }

    @FunctionalInterface
    public interface Extensions {
        boolean present(int x, int z);
    }

    public static ElevatorPlatformLayout detect(final Extensions extensions, final int preferredX,
                                                final int preferredZ) {
        final int xSign = preferredX < 0 ? -1 : 1;
        final int zSign = preferredZ < 0 ? -1 : 1;
        if (complete(extensions, xSign, zSign)) {
            return new ElevatorPlatformLayout(2, Math.min(0, xSign), Math.min(0, zSign));
        }
        for (int x : new int[]{1, -1}) {
            for (int z : new int[]{1, -1}) {
                if (complete(extensions, x, z)) return new ElevatorPlatformLayout(2, Math.min(0, x), Math.min(0, z));
            }
        }
        return new ElevatorPlatformLayout(1, 0, 0);
    }

    private static boolean complete(final Extensions extensions, final int x, final int z) {
        return extensions.present(x, 0) && extensions.present(0, z) && extensions.present(x, z);
    }
}
