// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.network;

/** The connection a packet arrived on; the stand-in has one integrated connection with nothing in it. */
public class NetworkManager {
}
