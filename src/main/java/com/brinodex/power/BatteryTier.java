/*
 * Holds fixed battery constants, one set per tier, as public final ints that the constructor takes
 * in the order capacity, output voltage, base charge per tick, discharge per tick, self-discharge
 * interval and percent, discharge per load unit, then maximum extra discharge.
 */
package com.brinodex.power;

public enum BatteryTier {

    /**
     * CAPACIOUS triples CHEAP's capacity and adds 4 to the base charge; POWERFUL raises the
     * voltage to 220 and its discharge figures.
     */
    CHEAP(60000, 70, 18, 25, 2400, 1, 20, 200),
    CAPACIOUS(180000, 70, 22, 25, 2400, 1, 20, 200),
    POWERFUL(90000, 220, 26, 35, 2400, 1, 30, 260);

    public final int capacity;
    public final int outputVoltage;
    public final int chargePerTickBase;
    public final int dischargePerTick;
    public final int selfDischargeIntervalTicks;
    public final int selfDischargePercent;
    public final int dischargePerLoadUnit;
    public final int maxExtraDischarge;

    BatteryTier(int capacity, int outputVoltage, int chargePerTickBase, int dischargePerTick,
                int selfDischargeIntervalTicks, int selfDischargePercent,
                int dischargePerLoadUnit, int maxExtraDischarge) {
        this.capacity = capacity;
        this.outputVoltage = outputVoltage;
        this.chargePerTickBase = chargePerTickBase;
        this.dischargePerTick = dischargePerTick;
        this.selfDischargeIntervalTicks = selfDischargeIntervalTicks;
        this.selfDischargePercent = selfDischargePercent;
        this.dischargePerLoadUnit = dischargePerLoadUnit;
        this.maxExtraDischarge = maxExtraDischarge;
    }
}
