// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/** The vanilla sound events eln3 names (sounds are recorded by name, never heard). */
public class SoundEvents {
    public static final SoundEvent field_187608_cH = make("block.iron_door.close");
    public static final SoundEvent field_187611_cI = make("block.iron_door.open");
    public static final SoundEvent field_187638_cR = make("entity.item.pickup");
    public static final SoundEvent field_187750_dc = make("block.lever.click");
    public static final SoundEvent field_187778_dq = make("block.note.hat");
    public static final SoundEvent field_187679_dF = make("block.note.bass");
    public static final SoundEvent field_189107_dL = make("block.note.pling");
    public static final SoundEvent field_187909_gi = make("ui.button.click");

    private static SoundEvent make(String name) {
        SoundEvent e = new SoundEvent(new ResourceLocation(name));
        e.setRegistryName(new ResourceLocation(name));
        return e;
    }
}
