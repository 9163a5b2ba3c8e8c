/*
 * Defines each wire variant as a constant that bundles its id, ARGB color, transfer limit,
 * resistance, render height, voltage limit, gauge and paint color. Gauge and paint together drive
 * the behaviour: isCompatibleWith matches on gauge, and recolor looks for the constant with the
 * same gauge and the requested paint. Signal wires carry no paint, so they never repaint and only
 * match themselves.
 */
package com.brinodex.wire;

import net.minecraft.util.IStringSerializable;

public enum WireType implements IStringSerializable {
    // THIN WIRES
    THIN_BLACK("thin_black", 0xFF111111, 16, 7.0, 0.0625, 100, WireGauge.THIN, WirePaintColor.BLACK),
    THIN_RED("thin_red", 0xFFAA1D1D, 16, 7.0, 0.0625, 100, WireGauge.THIN, WirePaintColor.RED),
    THIN_BLUE("thin_blue", 0xFF2E4FBF, 16, 7.0, 0.0625, 100, WireGauge.THIN, WirePaintColor.BLUE),
    THIN_YELLOW("thin_yellow", 0xFFD1B619, 16, 7.0, 0.0625, 100, WireGauge.THIN, WirePaintColor.YELLOW),

    // MEDIUM WIRES
    MEDIUM_BLACK("medium_black", 0xFF111111, 32, 4.0, 0.09375, 230, WireGauge.MEDIUM, WirePaintColor.BLACK),
    MEDIUM_RED("medium_red", 0xFFAA1D1D, 32, 4.0, 0.09375, 230, WireGauge.MEDIUM, WirePaintColor.RED),
    MEDIUM_BLUE("medium_blue", 0xFF2E4FBF, 32, 4.0, 0.09375, 230, WireGauge.MEDIUM, WirePaintColor.BLUE),
    MEDIUM_YELLOW("medium_yellow", 0xFFD1B619, 32, 4.0, 0.09375, 230, WireGauge.MEDIUM, WirePaintColor.YELLOW),

    // THICK WIRES
    THICK_BLACK("thick_black", 0xFF111111, 64, 2.0, 0.125, 1000, WireGauge.THICK, WirePaintColor.BLACK),
    THICK_RED("thick_red", 0xFFAA1D1D, 64, 2.0, 0.125, 1000, WireGauge.THICK, WirePaintColor.RED),
    THICK_BLUE("thick_blue", 0xFF2E4FBF, 64, 2.0, 0.125, 1000, WireGauge.THICK, WirePaintColor.BLUE),
    THICK_YELLOW("thick_yellow", 0xFFD1B619, 64, 2.0, 0.125, 1000, WireGauge.THICK, WirePaintColor.YELLOW),
    
    // SPECIALIZED WIRES
    POWER_RED("power_red", 0xFFAA1D1D, 128, 1.0, 0.125, 2000, WireGauge.POWER, WirePaintColor.RED),
    /**
     * The null paint makes isPaintable false, and Integer.MAX_VALUE means getMaxVoltage returns
     * the int maximum.
     */
    SIGNAL_GREEN("signal_green", 0xFF00AA00, 12, 8.5, 0.0625, Integer.MAX_VALUE, WireGauge.SIGNAL, null);

    private enum WireGauge {
        THIN,
        MEDIUM,
        THICK,
        POWER,
        SIGNAL
    }
    
    public final String name;
    public final int color;
    public final int maxTransfer;
    /**
     * Wire.getResistance scales this by length over 8, so a 4-block thin wire gives 7.0 * 4 / 8 =
     * 3.5 Ohms.
     */
    public final double resistance; // Ohms per 8-block length segments
    public final double renderHeight; // Rendered height
    public final int maxVoltage; // Maximum voltage in Volts (V)
    private final WireGauge gauge;
    private final WirePaintColor paintColor;
    
    WireType(String name, int color, int maxTransfer, double resistance, double renderHeight, int maxVoltage,
        WireGauge gauge, WirePaintColor paintColor) {
        this.name = name;
        this.color = color;
        this.maxTransfer = maxTransfer;
        this.resistance = resistance;
        this.renderHeight = renderHeight;
        this.maxVoltage = maxVoltage;
        this.gauge = gauge;
        this.paintColor = paintColor;
    }
    
    @Override
    public String func_176610_l() {
        return name;
    }
    
    public boolean isSignal() {
        return gauge == WireGauge.SIGNAL;
    }

    public boolean isPaintable() {
        return !isSignal() && paintColor != null;
    }

    public boolean isPrimaryVariant() {
        // This is true for exactly THIN_BLACK, MEDIUM_BLACK, THICK_BLACK, POWER_RED and
        // SIGNAL_GREEN, one constant per gauge.
        return isSignal() || gauge == WireGauge.POWER || paintColor == WirePaintColor.BLACK;
    }

    public WirePaintColor getPaintColor() {
        return paintColor;
    }
    
    public int getMaxVoltage() {
        return maxVoltage;
    }

    public boolean isCompatibleWith(WireType other) {
        if (other == null) {
            return false;
        }

        // A signal wire matches only itself; for other wires, THIN_RED and THIN_BLUE match, while
        // THIN_RED and MEDIUM_RED do not.
        if (isSignal() || other.isSignal()) {
            return this == other;
        }

        return gauge == other.gauge;
    }

    public WireType recolor(WirePaintColor targetColor) {
        if (!isPaintable() || targetColor == null) {
            return this;
        }

        // THICK_BLACK with BLUE finds THICK_BLUE, and asking for the current paint finds this
        // constant itself.
        for (WireType type : values()) {
            if (type.gauge == this.gauge && targetColor == type.paintColor) {
                return type;
            }
        }

        // This is reached when no constant has that gauge and paint, for example POWER_RED asked
        // for BLUE.
        return this;
    }
}
