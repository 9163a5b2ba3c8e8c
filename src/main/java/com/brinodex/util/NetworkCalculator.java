/*
 * Stateless helpers that apply Ohm's-law arithmetic to wires: they set voltage and current from
 * each other and report overload, utilization and efficiency.
 */
package com.brinodex.util;

import com.brinodex.network.ElectricalNetwork;
import com.brinodex.wire.Wire;

public class NetworkCalculator {
    
    public static void calculateVoltageDistribution(ElectricalNetwork network, double sourceVoltage) {
        for (Wire wire : network.getWires()) {
            // Each wire's drop is subtracted from the same source voltage, not chained along the
            // wires: 2 A through 3 Ω from 10 V gives 4 V, while from 5 V the result is clamped to
            // 0.
            double voltageDrop = wire.getCurrent() * wire.getResistance();
            double finalVoltage = sourceVoltage - voltageDrop;
            wire.setVoltage(Math.max(finalVoltage, 0));
        }
    }
    
    public static void calculateCurrentFromVoltage(Wire wire, double voltage) {
        // Zero resistance skips the division and takes the cap directly; otherwise 12 V over 4 Ω
        // gives 3 A, limited to maxTransfer.
        if (wire.getType().resistance > 0) {
            double current = voltage / wire.getType().resistance;
            wire.setCurrent(Math.min(current, wire.getType().maxTransfer));
        } else {
            wire.setCurrent(wire.getType().maxTransfer);
        }
    }

    public static boolean isOverloaded(Wire wire) {
        return wire.getCurrent() > wire.getType().maxTransfer;
    }
    
    public static double getUtilizationPercent(Wire wire) {
        if (wire.getType().maxTransfer <= 0) return 0;
        return (wire.getCurrent() / wire.getType().maxTransfer) * 100.0;
    }
    
    public static double getTransmissionEfficiency(Wire wire) {
        // A voltage or current of zero or below carries no power and reports 0.
        if (wire.getVoltage() <= 0 || wire.getCurrent() <= 0) return 0;
        double power = wire.getVoltage() * wire.getCurrent();
        double loss = wire.getEnergyLoss();
        // For example, 10 V and 2 A give 20 W, and a loss of 5 reports 75.
        return ((power - loss) / power) * 100.0;
    }
}
