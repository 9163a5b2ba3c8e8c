// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.common;

import net.minecraft.client.Minecraft;
import net.minecraft.util.IThreadListener;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private String language = "en_us";

    public static FMLCommonHandler instance() { return INSTANCE; }

    public String getCurrentLanguage() { return language; }

    public void setCurrentLanguage(String language) { this.language = language; }

    // The main thread of the side that owns the connection handler: the server world or the client.
    public IThreadListener getWorldThread(Object netHandler) {
        if (netHandler instanceof MessageContext.ServerHandler) {
            return (IThreadListener) ((MessageContext.ServerHandler) netHandler).field_147369_b.func_71121_q();
        }
        return (IThreadListener) (Object) Minecraft.func_71410_x();
    }
}
