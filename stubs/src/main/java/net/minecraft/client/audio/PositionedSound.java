// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class PositionedSound implements ISound {
    protected ResourceLocation field_147664_a;  // positionedSoundLocation
    protected SoundCategory field_184368_b;     // category
    protected float field_147662_b = 1.0F;      // volume
    protected float field_147663_c = 1.0F;      // pitch
    protected float field_147660_d, field_147661_e, field_147658_f; // x, y, z
    protected boolean field_147659_g;           // repeat
    protected int field_147665_h;               // repeatDelay

    protected PositionedSound(SoundEvent sound, SoundCategory category) { this(sound.func_187503_a(), category); }

    protected PositionedSound(ResourceLocation location, SoundCategory category) {
        this.field_147664_a = location;
        this.field_184368_b = category;
    }

    @Override public ResourceLocation func_147650_b() { return field_147664_a; }
    @Override public SoundCategory func_184365_d() { return field_184368_b; }
    @Override public boolean func_147657_c() { return field_147659_g; }
    @Override public int func_147652_d() { return field_147665_h; }
    @Override public float func_147653_e() { return field_147662_b; }
    @Override public float func_147655_f() { return field_147663_c; }
    @Override public float func_147649_g() { return field_147660_d; }
    @Override public float func_147654_h() { return field_147661_e; }
    @Override public float func_147651_i() { return field_147658_f; }
}
