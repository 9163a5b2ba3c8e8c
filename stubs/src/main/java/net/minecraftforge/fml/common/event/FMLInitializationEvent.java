// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.common.event;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLInitializationEvent {
    private final String modId;

    public FMLInitializationEvent(String modId) { this.modId = modId; }

    public Logger getModLog() { return LogManager.getLogger(modId); }
}
