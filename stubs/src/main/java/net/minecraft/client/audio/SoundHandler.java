// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

// No audio device: playing sounds are kept in a list. Each client tick (func_73660_a) every playing
// ITickableSound is updated and dropped once done; a sound that does not repeat ends after one tick.
public class SoundHandler {
    public final List<ISound> playing = new ArrayList<ISound>();

    public void func_147682_a(ISound sound) { // playSound
        if (sound == null || playing.contains(sound)) return;
        if (sound instanceof ITickableSound && ((ITickableSound) sound).func_147667_k()) return;
        playing.add(sound);
    }

    public boolean func_147692_c(ISound sound) { return playing.contains(sound); } // isSoundPlaying

    // update: ticks the tickable sounds, drops finished ones.
    public void func_73660_a() {
        for (ISound s : new ArrayList<ISound>(playing)) {
            if (s instanceof ITickableSound) {
                ITickableSound t = (ITickableSound) s;
                if (!t.func_147667_k()) t.func_73660_a();
                if (t.func_147667_k()) playing.remove(s);
            } else if (!s.func_147657_c()) {
                playing.remove(s);
            }
        }
    }
}
