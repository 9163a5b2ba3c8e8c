// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

/** The client's world (isRemote true); the host fills it from the server world. */
public class WorldClient extends World {
    public WorldClient() { super(true); }
}
