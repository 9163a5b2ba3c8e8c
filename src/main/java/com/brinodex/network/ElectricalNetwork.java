/*
 * Tracks a set of wires and a map of voltages keyed by Vec3d node positions, and each update call
 * sums the wires' getEnergyLoss values into a cached total. Adding or removing a wire also sets
 * the wire's own connected flag, and clear resets wires, voltages and the total together.
 */
package com.brinodex.network;

import com.brinodex.wire.Wire;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ElectricalNetwork {

    private final World world;
    private final Set<Wire> wires = new HashSet<>();
    private final Map<Vec3d, Double> nodeVoltages = new HashMap<>();
    
    private double totalPowerLoss = 0.0;

    public ElectricalNetwork(World world) {
        this.world = world;
    }

    public void addWire(Wire wire) {
        wires.add(wire);
        wire.setConnected(true);
    }

    public void removeWire(Wire wire) {
        wires.remove(wire);
        wire.setConnected(false);
    }

    public Set<Wire> getWires() {
        return Collections.unmodifiableSet(wires);
    }

    /**
     * Matches a wire in either direction, so (a, b) and (b, a) find the same wire; if several
     * match, which one comes first depends on HashSet iteration order.
     */
    public Optional<Wire> getWireBetween(Vec3d pos1, Vec3d pos2) {
        return wires.stream()
            .filter(w -> 
                (w.getStartPos().equals(pos1) && w.getEndPos().equals(pos2)) ||
                (w.getStartPos().equals(pos2) && w.getEndPos().equals(pos1))
            )
            .findFirst();
    }

    public void setNodeVoltage(Vec3d node, double voltage) {
        nodeVoltages.put(node, voltage);
    }

    public double getNodeVoltage(Vec3d node) {
        // Nodes never set read as 0.0.
        return nodeVoltages.getOrDefault(node, 0.0);
    }

    public void update() {
        // The total is rebuilt from zero on each call, so wires losing 0.5 and 1.5 give 2.0
        // instead of adding to the previous total.
        totalPowerLoss = 0.0;
        for (Wire wire : wires) {
            totalPowerLoss += wire.getEnergyLoss();
        }
    }

    public double getTotalPowerLoss() {
        return totalPowerLoss;
    }

    public int getSize() {
        return wires.size();
    }

    public void clear() {
        wires.clear();
        nodeVoltages.clear();
        totalPowerLoss = 0.0;
    }
}
