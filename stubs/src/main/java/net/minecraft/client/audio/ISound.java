// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public interface ISound {
    ResourceLocation func_147650_b(); // getSoundLocation
    SoundCategory func_184365_d();    // getCategory
    boolean func_147657_c();          // canRepeat
    int func_147652_d();              // getRepeatDelay
    float func_147653_e();            // getVolume
    float func_147655_f();            // getPitch
    float func_147649_g();            // getXPosF
    float func_147654_h();            // getYPosF
    float func_147651_i();            // getZPosF
}
