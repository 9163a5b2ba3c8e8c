// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.LanguageMap;

/** Its text is the key's translation in the current language, filled with the arguments (components give their text). */
public class TextComponentTranslation extends TextComponentBase {
    private final String key;
    private final Object[] formatArgs;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.formatArgs = args == null ? new Object[0] : args;
    }

    @Override
    public String func_150261_e() {
        Object[] args = new Object[formatArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = formatArgs[i] instanceof ITextComponent ? ((ITextComponent) formatArgs[i]).func_150260_c() : formatArgs[i];
        }
        return LanguageMap.formatText(LanguageMap.translate(key), args);
    }

    @Override
    public TextComponentTranslation func_150259_f() {
        TextComponentTranslation c = new TextComponentTranslation(key, formatArgs.clone());
        for (ITextComponent s : field_150264_a) c.func_150257_a(s.func_150259_f());
        return c;
    }
}
