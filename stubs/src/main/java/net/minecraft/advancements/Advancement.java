// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.advancements;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

// One advancement read from assets/<namespace>/advancements/<path>.json.
public class Advancement {
    private final ResourceLocation id;
    /**
     * Criteria are kept as trigger ids only, where the game's getCriteria gives Criterion objects
     * that carry their conditions.
     */
    private final Map<String, String> criteria; // criterion name -> trigger id
    private final String[][] requirements;
    private final ITextComponent title; // null when it has no display
    private final String frame;
    private final boolean announceToChat;

    public Advancement(ResourceLocation id, Map<String, String> criteria, String[][] requirements,
                       @Nullable ITextComponent title, String frame, boolean announceToChat) {
        this.id = id;
        this.criteria = Collections.unmodifiableMap(new LinkedHashMap<String, String>(criteria));
        this.requirements = requirements;
        this.title = title;
        this.frame = frame;
        this.announceToChat = announceToChat;
    }

    public Map<String, String> func_192073_f() { return criteria; } // getCriteria
    public String[][] func_192074_h() { return requirements; } // getRequirements

    public String getFrame() { return frame; }
    public boolean announcesToChat() { return title != null && announceToChat; }

    /**
     * Unlike the game, the bracketed name gets no frame colour and no hover text.
     */
    public ITextComponent func_193123_j() { // getDisplayText: "[title]"
        ITextComponent text = new TextComponentString("[");
        text.func_150257_a(title != null ? title.func_150259_f() : new TextComponentString(id.toString()));
        text.func_150258_a("]");
        return text;
    }

    @Override
    public String toString() { return "Advancement{" + id + "}"; }
}
