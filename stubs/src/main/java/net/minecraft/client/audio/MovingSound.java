// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

// A sound updated every client tick (func_73660_a) until it reports it is done.
public abstract class MovingSound extends PositionedSound implements ITickableSound {
    protected boolean field_147668_j; // donePlaying

    protected MovingSound(SoundEvent sound, SoundCategory category) { }

    @Override public boolean func_147667_k() { return field_147668_j; }
}
