// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

// One server player's progress on every advancement.
public class PlayerAdvancements {
    private final EntityPlayerMP player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<Advancement, AdvancementProgress>();

    public PlayerAdvancements(EntityPlayerMP player) {
        this.player = player;
    }

    public AdvancementProgress func_192747_a(Advancement advancement) { // getProgress
        AdvancementProgress p = progress.get(advancement);
        if (p == null) {
            p = new AdvancementProgress();
            p.func_192099_a(advancement.func_192073_f(), advancement.func_192074_h());
            progress.put(advancement, p);
        }
        return p;
    }

    // True when the criterion was newly granted; completing the advancement announces it in chat.
    public boolean func_192750_a(Advancement advancement, String criterion) { // grantCriterion
        AdvancementProgress p = func_192747_a(advancement);
        boolean wasDone = p.func_192105_a();
        if (!p.func_192109_a(criterion)) return false;
        if (!wasDone && p.func_192105_a() && advancement.announcesToChat()) {
            ITextComponent message = new TextComponentTranslation("chat.type.advancement." + advancement.getFrame(),
                    player.func_145748_c_(), advancement.func_193123_j());
            for (EntityPlayer other : player.field_70170_p.field_73010_i) other.func_145747_a(message);
        }
        return true;
    }
}
