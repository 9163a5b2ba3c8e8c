package com.brinodex.wire;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.Vec3d;

/**
 * Represents a wire connection between two points in the electrical network.
 * This class stores the wire's state, including voltage, current, and connectivity.
 */
public class Wire {
    /** The wire type defining physical and electrical properties */
    private final WireType type;
    
    /** Start position of the wire */
    private Vec3d startPos;
    
    /** End position of the wire */
    private Vec3d endPos;
    
    /** Current voltage in Volts (V) */
    private double voltage = 0.0;
    
    /** Current flow in Amperes (A) */
    private double current = 0.0;
    
    /** Whether this wire is connected */
    private boolean isConnected = false;
    
    /**
     * Positions must be non-null: getResistance and serializeNBT read them without checks.
     */
    public Wire(WireType type, Vec3d startPos, Vec3d endPos) {
        this.type = type;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public WireType getType() {
        return type;
    }

    public Vec3d getStartPos() {
        return startPos;
    }

    public Vec3d getEndPos() {
        return endPos;
    }

    public double getVoltage() {
        return voltage;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    public double getCurrent() {
        return current;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }
    
    /**
     * Calculate the resistance of this wire segment based on its length and type.
     * @return Resistance in Ohms
     */
    public double getResistance() {
        // Calculate length of the wire
        double length = startPos.func_72438_d(endPos);
        
        // Base resistance per unit length times actual length
        // Normalize to a standard wire length of 8 blocks
        return type.resistance * (length / 8.0);
    }
    
    /**
     * Calculate energy loss due to resistance (heat generation).
     * Uses P = I²R
     * @return Power loss in Watts
     */
    public double getEnergyLoss() {
        // Example: a thin wire 4 blocks long has 7.0 * (4 / 8) = 3.5 ohms, so 2 A loses 2 * 2 *
        // 3.5 = 14 W. The sign of current does not matter because it is squared.
        return current * current * getResistance();
    }
    
    /**
     * Save this wire's state to NBT.
     */
    public NBTTagCompound serializeNBT() {
        // These key names must match the ones deserializeNBT reads back.
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("wireType", type.name);
        tag.func_74780_a("startX", startPos.field_72450_a);
        tag.func_74780_a("startY", startPos.field_72448_b);
        tag.func_74780_a("startZ", startPos.field_72449_c);
        tag.func_74780_a("endX", endPos.field_72450_a);
        tag.func_74780_a("endY", endPos.field_72448_b);
        tag.func_74780_a("endZ", endPos.field_72449_c);
        tag.func_74780_a("voltage", voltage);
        tag.func_74780_a("current", current);
        tag.func_74757_a("connected", isConnected);
        return tag;
    }
    
    /**
     * Load a wire from NBT.
     */
    public static Wire deserializeNBT(NBTTagCompound tag) {
        // A missing, empty or unrecognised type name becomes THIN_BLACK, so loading never fails on
        // the type.
        WireType type = parseWireType(tag.func_74779_i("wireType"));
        Vec3d startPos = new Vec3d(
            tag.func_74769_h("startX"),
            tag.func_74769_h("startY"),
            tag.func_74769_h("startZ")
        );
        Vec3d endPos = new Vec3d(
            tag.func_74769_h("endX"),
            tag.func_74769_h("endY"),
            tag.func_74769_h("endZ")
        );
        
        // Only the type and positions go through the constructor. Voltage, current and connection
        // state are restored afterwards through setters.
        Wire wire = new Wire(type, startPos, endPos);
        wire.setVoltage(tag.func_74769_h("voltage"));
        wire.setCurrent(tag.func_74769_h("current"));
        wire.setConnected(tag.func_74767_n("connected"));
        return wire;
    }

    private static WireType parseWireType(String value) {
        if (value == null || value.isEmpty()) {
            return WireType.THIN_BLACK;
        }

        for (WireType type : WireType.values()) {
            // Accepts either the lowercase id ("thin_red") or the constant name ("THIN_RED"),
            // ignoring case.
            if (type.name.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }

        return WireType.THIN_BLACK;
    }
}
