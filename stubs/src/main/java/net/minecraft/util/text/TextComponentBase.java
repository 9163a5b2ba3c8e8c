// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class TextComponentBase implements ITextComponent {
    protected List<ITextComponent> field_150264_a = new ArrayList<ITextComponent>(); // siblings

    /**
     * Unlike the game, no style is handed to the sibling; this stub keeps no styles.
     */
    @Override
    public ITextComponent func_150257_a(ITextComponent sibling) { field_150264_a.add(sibling); return this; }

    @Override
    public ITextComponent func_150258_a(String text) { return func_150257_a(new TextComponentString(text)); }

    @Override
    public String func_150260_c() {
        StringBuilder sb = new StringBuilder(func_150261_e());
        for (ITextComponent s : field_150264_a) sb.append(s.func_150260_c());
        return sb.toString();
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "{" + func_150260_c() + "}"; }
}
