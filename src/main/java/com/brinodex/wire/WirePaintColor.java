/*
 * Four paint colors for wires, each holding a lowercase id, a dye metadata value, and English and
 * Russian display names; WireType constants reference these as their paint.
 */
package com.brinodex.wire;

public enum WirePaintColor {
    BLACK("black", 0, "Black", "Черный"),
    RED("red", 1, "Red", "Красный"),
    BLUE("blue", 4, "Blue", "Синий"),
    YELLOW("yellow", 11, "Yellow", "Желтый");

    public final String id;
    public final int dyeMeta;
    public final String enName;
    public final String ruName;

    WirePaintColor(String id, int dyeMeta, String enName, String ruName) {
        this.id = id;
        this.dyeMeta = dyeMeta;
        this.enName = enName;
        this.ruName = ruName;
    }
}
