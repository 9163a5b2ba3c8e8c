package com.brinodex.elevator;

import net.minecraft.util.EnumFacing;

/** Pure hit mapping and geometry for the keypad. */
public final class ElevatorPanelLayout {
    public static final double GRID_U0 = 3.0d;
    public static final double GRID_V0 = 5.0d;
    public static final double GRID_CELL = 2.5d;
    private ElevatorPanelLayout() { }

    /** Converts the vanilla face hit into the model's one-pixel panel grid. */
    public static int buttonAtFace(final EnumFacing facing, final double hitX, final double hitY,
                                   final double hitZ) {
        final double u;
        switch (facing) {
            // u is mirrored per facing so columns read in the same order on every wall; up and
            // down faces hit nothing.
            case NORTH: u = 1.0d - hitX; break;
            case SOUTH: u = hitX; break;
            case WEST: u = hitZ; break;
            case EAST: u = 1.0d - hitZ; break;
            default: return 0;
        }
        return buttonAt(u * 16.0d, (1.0d - hitY) * 16.0d);
    }

    /** Maps a one-pixel panel coordinate to 1..16, or 0 outside the keypad. */
    public static int buttonAt(final double u, final double v) {
        if (!Double.isFinite(u) || !Double.isFinite(v)) return 0;
        // The grid spans u 3..13 and v 5..15 in 2.5-pixel cells, row 0 at the top; u 8, v 6 is
        // column 2, row 0, button 3.
        final int column = (int) Math.floor((u - GRID_U0) / GRID_CELL);
        final int row = (int) Math.floor((v - GRID_V0) / GRID_CELL);
        if (column < 0 || column >= 4 || row < 0 || row >= 4) return 0;
        return row * 4 + column + 1;
    }

}
