// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ConfigChangedEvent extends Event {
    private final String modID, configID;
    private final boolean isWorldRunning, requiresMcRestart;

    public ConfigChangedEvent(String modID, String configID, boolean isWorldRunning, boolean requiresMcRestart) {
        this.modID = modID; this.configID = configID; this.isWorldRunning = isWorldRunning; this.requiresMcRestart = requiresMcRestart;
    }

    public String getModID() { return modID; }
    public String getConfigID() { return configID; }
    public boolean isWorldRunning() { return isWorldRunning; }
    public boolean isRequiresMcRestart() { return requiresMcRestart; }

    // Fired when a mod's config was changed (e.g. from its config screen); handlers re-read the values.
    public static class OnConfigChangedEvent extends ConfigChangedEvent {
        public OnConfigChangedEvent(String modID, String configID, boolean isWorldRunning, boolean requiresMcRestart) {
            super(modID, configID, isWorldRunning, requiresMcRestart);
        }
    }

    public static class PostConfigChangedEvent extends ConfigChangedEvent {
        public PostConfigChangedEvent(String modID, String configID, boolean isWorldRunning, boolean requiresMcRestart) {
            super(modID, configID, isWorldRunning, requiresMcRestart);
        }
    }
}
