// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.resources;

import net.minecraftforge.fml.common.FMLCommonHandler;

// The client's language is the one FMLCommonHandler reports ("en_us" unless set).
public class LanguageManager {
    public Language func_135041_c() { return new Language(FMLCommonHandler.instance().getCurrentLanguage()); } // getCurrentLanguage
}
