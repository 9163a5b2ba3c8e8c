// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.registry;

import net.minecraft.util.ResourceLocation;

/** Stand-in helper: the namespace that registry names without a domain get (the host sets it to the mod id). */
public final class RegistryNames {
    public static volatile String activeNamespace = "minecraft";

    private RegistryNames() { }

    public static ResourceLocation prefixed(String name) {
        return name.indexOf(':') >= 0 ? new ResourceLocation(name) : new ResourceLocation(activeNamespace, name);
    }
}
