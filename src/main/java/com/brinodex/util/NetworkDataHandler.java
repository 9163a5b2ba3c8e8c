/*
 * Saves an electrical network's wires to NBT as a list of per-wire tags next to its total power
 * loss, and rebuilds the wire set from such a tag.
 */
package com.brinodex.util;

import com.brinodex.network.ElectricalNetwork;
import com.brinodex.wire.Wire;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.common.util.INBTSerializable;

public class NetworkDataHandler implements INBTSerializable<NBTTagCompound> {
    
    private final ElectricalNetwork network;
    
    public NetworkDataHandler(ElectricalNetwork network) {
        this.network = network;
    }
    
    @Override
    public NBTTagCompound serializeNBT() {
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagList wiresList = new NBTTagList();
        
        for (Wire wire : network.getWires()) {
            NBTTagCompound wireTag = wire.serializeNBT();
            wiresList.func_74742_a(wireTag);
        }
        
        tag.func_74782_a("wires", wiresList);
        // Stored as a double under its own key beside the list.
        tag.func_74780_a("totalPowerLoss", network.getTotalPowerLoss());
        
        return tag;
    }
    
    @Override
    public void deserializeNBT(NBTTagCompound nbt) {
        // Clearing first makes loading replace the current wires instead of adding to them.
        network.clear();
        
        NBTTagList wiresList = nbt.func_150295_c("wires", 10);
        // Wires are re-added in the order they were written, which is the order getWires iterated
        // in.
        for (int i = 0; i < wiresList.func_74745_c(); i++) {
            NBTTagCompound wireTag = wiresList.func_150305_b(i);
            Wire wire = Wire.deserializeNBT(wireTag);
            network.addWire(wire);
        }
    }
}
