// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.resources;

public class Language {
    private final String code;

    public Language(String code) { this.code = code; }

    public String func_135034_a() { return code; } // getLanguageCode
    @Override public String toString() { return code; }
}
