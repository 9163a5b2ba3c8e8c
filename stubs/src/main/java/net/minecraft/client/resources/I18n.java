// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.resources;

import net.minecraft.util.text.translation.LanguageMap;

/** Client translation: the current language's lang files (see LanguageMap); a missing key reads as the key. */
public class I18n {
    public static String func_135052_a(String key, Object... args) { return LanguageMap.format(key, args); } // format
}
