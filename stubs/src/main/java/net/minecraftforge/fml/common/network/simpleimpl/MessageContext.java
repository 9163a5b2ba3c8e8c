// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.entity.player.EntityPlayerMP;

// What a handler learns about a received message: the receiving side and the connection.
public class MessageContext {
    // The connection's handler on the receiving side (ServerHandler or ClientHandler).
    public final Object netHandler;

    public MessageContext(Object netHandler) {
        this.netHandler = netHandler;
    }

    public ServerHandler getServerHandler() { return (ServerHandler) netHandler; }

    // The server end of a player's connection.
    public static class ServerHandler {
        public final EntityPlayerMP field_147369_b;

        public ServerHandler(EntityPlayerMP player) { this.field_147369_b = player; }
    }

    // The client end of the connection.
    public static class ClientHandler {
    }
}
