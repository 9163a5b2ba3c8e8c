/*
 * Keeps one ElectricalNetwork per World, created on the first getNetwork call, updates it at the
 * end of each world tick, and drops it when the world unloads.
 */
package com.brinodex.network;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "eln3")
public class NetworkManager {

    private static final Map<World, ElectricalNetwork> NETWORKS = new WeakHashMap<>();

    public static ElectricalNetwork getNetwork(World world) {
        return NETWORKS.computeIfAbsent(world, ElectricalNetwork::new);
    }

    /**
     * Unlike getNetwork, this creates nothing for a world without a network, and the emptied
     * network stays in the map.
     */
    public static void clearNetwork(World world) {
        ElectricalNetwork network = NETWORKS.get(world);
        if (network != null) {
            network.clear();
        }
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Worlds with field_72995_K set are skipped, and only the END phase gets through, so
        // update runs once per tick.
        if (event.world.field_72995_K || event.phase != TickEvent.Phase.END) {
            return;
        }
        getNetwork(event.world).update();
    }

    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        // The network holds its world, so the weak key alone never lets the entry go.
        NETWORKS.remove(event.getWorld());
    }
}
