/*
 * Computes summary figures over a network's wires and prints them as a console report. Each getter
 * streams getWires afresh, so results reflect the wires at call time and nothing is cached.
 */
package com.brinodex.util;

import com.brinodex.network.ElectricalNetwork;
import com.brinodex.wire.Wire;

import java.util.DoubleSummaryStatistics;

public class NetworkStatistics {
    
    private final ElectricalNetwork network;
    
    public NetworkStatistics(ElectricalNetwork network) {
        this.network = network;
    }
    
    public double getAverageVoltage() {
        // With no wires, average, max and min fall back to 0.0 rather than failing.
        return network.getWires().stream()
            .mapToDouble(Wire::getVoltage)
            .average()
            .orElse(0.0);
    }
    
    public double getTotalCurrent() {
        return network.getWires().stream()
            .mapToDouble(Wire::getCurrent)
            .sum();
    }
    
    public double getMaxVoltage() {
        return network.getWires().stream()
            .mapToDouble(Wire::getVoltage)
            .max()
            .orElse(0.0);
    }
    
    public double getMinVoltage() {
        return network.getWires().stream()
            .mapToDouble(Wire::getVoltage)
            .min()
            .orElse(0.0);
    }
    
    /**
     * Summed here from each wire's getEnergyLoss, independently of the network's own
     * getTotalPowerLoss.
     */
    public double getTotalPowerLoss() {
        return network.getWires().stream()
            .mapToDouble(Wire::getEnergyLoss)
            .sum();
    }
    
    public DoubleSummaryStatistics getResistanceStats() {
        return network.getWires().stream()
            .mapToDouble(Wire::getResistance)
            .summaryStatistics();
    }
    
    public void printReport() {
        System.out.println("========== Electrical Network Report ==========");
        // The count comes from getSize, not from the streamed wires.
        System.out.println("Wire Count: " + network.getSize());
        // %.2f rounds to two decimals in the default locale, so 3.456 prints as 3.46 V.
        System.out.println("Average Voltage: " + String.format("%.2f V", getAverageVoltage()));
        System.out.println("Total Current: " + String.format("%.2f A", getTotalCurrent()));
        System.out.println("Max Voltage: " + String.format("%.2f V", getMaxVoltage()));
        System.out.println("Min Voltage: " + String.format("%.2f V", getMinVoltage()));
        System.out.println("Total Power Loss: " + String.format("%.2f W", getTotalPowerLoss()));
        
        // On an empty network these statistics have average 0, min positive infinity and max
        // negative infinity, and those values are printed.
        DoubleSummaryStatistics stats = getResistanceStats();
        System.out.println("Resistance - Avg: " + String.format("%.2f Ω", stats.getAverage()) +
                         ", Min: " + String.format("%.2f Ω", stats.getMin()) +
                         ", Max: " + String.format("%.2f Ω", stats.getMax()));
        System.out.println("================================================");
    }
}
