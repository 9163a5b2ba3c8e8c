// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundType {
    public static final SoundType field_185851_d = named(1.0F, 1.0F, "stone"); // STONE
    public static final SoundType field_185848_a = named(1.0F, 1.0F, "wood"); // WOOD
    public static final SoundType field_185852_e = new SoundType(1.0F, 1.5F, event("block.metal.break"), event("block.metal.step"), // METAL
            event("block.metal.place"), event("block.metal.hit"), event("block.metal.fall"));

    private final float volume, pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    private static SoundEvent event(String name) { return new SoundEvent(new ResourceLocation(name)); }

    private static SoundType named(float volume, float pitch, String kind) {
        return new SoundType(volume, pitch, event("block." + kind + ".break"), event("block." + kind + ".step"),
                event("block." + kind + ".place"), event("block." + kind + ".hit"), event("block." + kind + ".fall"));
    }

    public float func_185843_a() { return volume; } // getVolume
    public float func_185847_b() { return pitch; } // getPitch
    public SoundEvent func_185845_c() { return breakSound; } // getBreakSound
    public SoundEvent func_185844_d() { return stepSound; } // getStepSound
    public SoundEvent func_185841_e() { return placeSound; } // getPlaceSound
    public SoundEvent func_185846_f() { return hitSound; } // getHitSound
    public SoundEvent func_185842_g() { return fallSound; } // getFallSound
}
