// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util;

import net.minecraft.util.registry.RegistryNames;

public class SoundEvent {
    private final ResourceLocation field_187506_b; // soundName
    private ResourceLocation registryName;

    public SoundEvent(ResourceLocation soundName) {
        this.field_187506_b = soundName;
    }

    public ResourceLocation func_187503_a() { return field_187506_b; } // getSoundName

    /** A name without a domain takes the namespace of the mod being loaded (RegistryNames). */
    public SoundEvent setRegistryName(String name) {
        if (registryName != null) throw new IllegalStateException("Registry name already set: " + registryName);
        registryName = RegistryNames.prefixed(name);
        return this;
    }

    public SoundEvent setRegistryName(ResourceLocation name) { return setRegistryName(name.toString()); }

    public ResourceLocation getRegistryName() { return registryName; }

    @Override
    public String toString() { return "SoundEvent{" + field_187506_b + "}"; }
}
