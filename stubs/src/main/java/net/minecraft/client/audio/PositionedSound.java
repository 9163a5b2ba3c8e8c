// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.audio;

public abstract class PositionedSound implements ISound {
    protected float field_147662_b = 1.0F;      // volume
    protected float field_147663_c = 1.0F;      // pitch
    protected float field_147660_d, field_147661_e, field_147658_f; // x, y, z
    protected boolean field_147659_g;           // repeat
    protected int field_147665_h;               // repeatDelay

    @Override public boolean func_147657_c() { return field_147659_g; }
}
