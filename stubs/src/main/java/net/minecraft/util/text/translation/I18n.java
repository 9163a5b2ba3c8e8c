// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.text.translation;

/** Server-side translation (used for item and block names); same lang tables as the client I18n. */
@Deprecated
public class I18n {
    public static String func_74838_a(String key) { return LanguageMap.translate(key); } // translateToLocal

    public static String func_74837_a(String key, Object... args) { return LanguageMap.format(key, args); } // translateToLocalFormatted

    public static boolean func_94522_b(String key) { return LanguageMap.has(key); } // canTranslate
}
