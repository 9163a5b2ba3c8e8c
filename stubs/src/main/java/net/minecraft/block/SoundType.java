// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundType {
    public static final SoundType field_185851_d = named(1.0F, 1.0F, "stone"); // STONE
    public static final SoundType field_185848_a = named(1.0F, 1.0F, "wood"); // WOOD

    private final float volume, pitch;
    private final SoundEvent placeSound;

    public SoundType(float volume, float pitch, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.placeSound = placeSound;
    }

    private static SoundType named(float volume, float pitch, String kind) {
        return new SoundType(volume, pitch, new SoundEvent(new ResourceLocation("block." + kind + ".place")));
    }

    public float func_185843_a() { return volume; } // getVolume
    public float func_185847_b() { return pitch; } // getPitch
    public SoundEvent func_185841_e() { return placeSound; } // getPlaceSound
}
