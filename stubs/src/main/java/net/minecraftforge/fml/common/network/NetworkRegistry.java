// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.common.network;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
    INSTANCE;

    /**
     * Handlers are keyed by the identity of the object passed in. Forge first resolves that
     * object, a mod instance or a mod id string, to its mod container, so either form finds the
     * same handler.
     */
    private final Map<Object, IGuiHandler> guiHandlers = new IdentityHashMap<>();
    private final Map<String, SimpleNetworkWrapper> channels = new LinkedHashMap<>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        if (channels.containsKey(name)) throw new IllegalStateException("Channel " + name + " already exists");
        SimpleNetworkWrapper wrapper = new SimpleNetworkWrapper(name);
        channels.put(name, wrapper);
        return wrapper;
    }

    public void registerGuiHandler(Object mod, IGuiHandler handler) { guiHandlers.put(mod, handler); }

    public Object getRemoteGuiContainer(Object mod, EntityPlayer player, int id, World world, int x, int y, int z) {
        IGuiHandler h = guiHandlers.get(mod);
        return h == null ? null : h.getServerGuiElement(id, player, world, x, y, z);
    }

    public Object getLocalGuiContainer(Object mod, EntityPlayer player, int id, World world, int x, int y, int z) {
        IGuiHandler h = guiHandlers.get(mod);
        return h == null ? null : h.getClientGuiElement(id, player, world, x, y, z);
    }

    public static class TargetPoint {
        public final double x;
        public final double y;
        public final double z;
        public final double range;
        public final int dimension;

        public TargetPoint(int dimension, double x, double y, double z, double range) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.range = range;
            this.dimension = dimension;
        }
    }
}
