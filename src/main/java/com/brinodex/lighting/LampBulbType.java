/*
 * The fixed set of bulb types, each with an id, a rated voltage, an incandescent flag and a
 * fallback display name.
 */
package com.brinodex.lighting;

public enum LampBulbType {
    INCANDESCENT_50("incandescent_50", 50, true, "Incandescent 50V"),
    INCANDESCENT_200("incandescent_200", 200, true, "Incandescent 200V"),
    MODERN_100("modern_100", 100, false, "Modern 100V"),
    MODERN_200("modern_200", 200, false, "Modern 200V");

    public final String id;
    public final int ratedVoltage;
    /**
     * False marks a modern bulb, which sets MODERN on a powered holder.
     */
    public final boolean incandescent;
    public final String fallbackName;

    LampBulbType(String id, int ratedVoltage, boolean incandescent, String fallbackName) {
        this.id = id;
        this.ratedVoltage = ratedVoltage;
        this.incandescent = incandescent;
        this.fallbackName = fallbackName;
    }
}
