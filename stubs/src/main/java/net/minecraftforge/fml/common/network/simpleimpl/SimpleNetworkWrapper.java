// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;
import standin.Game;

// One channel. Messages travel as bytes (toBytes, then fromBytes into a new instance) to the
// handler registered for the receiving side; a handler's reply travels back.
public class SimpleNetworkWrapper {
    private final String channelName;
    private final Map<Class<?>, Integer> discriminators = new HashMap<>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<String, IMessageHandler<IMessage, IMessage>> handlers = new HashMap<>();

    public SimpleNetworkWrapper(String channelName) { this.channelName = channelName; }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handlerClass, Class<REQ> type, int discriminator, Side side) {
        registerMessage(instantiate(handlerClass), type, discriminator, side);
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            IMessageHandler<? super REQ, ? extends REPLY> handler, Class<REQ> type, int discriminator, Side side) {
        Integer known = discriminators.get(type);
        if (known != null && known != discriminator) throw new IllegalArgumentException("Message " + type + " already has discriminator " + known);
        Class<?> other = types.get(discriminator);
        if (other != null && other != type) throw new IllegalArgumentException("Discriminator " + discriminator + " already used by " + other);
        if (handlers.containsKey(key(type, side))) throw new IllegalArgumentException("Handler for " + type + " on " + side + " already registered");
        discriminators.put(type, discriminator);
        types.put(discriminator, type);
        handlers.put(key(type, side), (IMessageHandler<IMessage, IMessage>) handler);
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        Game game = Game.current();
        if (game != null && player == game.player) deliver(message, Side.CLIENT, game);
    }

    public void sendToAllAround(IMessage message, NetworkRegistry.TargetPoint point) {
        Game game = Game.current();
        if (game == null || game.player == null) return;
        EntityPlayerMP p = game.player;
        if (p.field_70170_p.field_73011_w.func_186058_p().func_186068_a() != point.dimension) return;
        double dx = p.field_70165_t - point.x, dy = p.field_70163_u - point.y, dz = p.field_70161_v - point.z;
        if (dx * dx + dy * dy + dz * dz < point.range * point.range) deliver(message, Side.CLIENT, game);
    }

    public void sendToServer(IMessage message) {
        Game game = Game.current();
        if (game != null) deliver(message, Side.SERVER, game);
    }

    private void deliver(IMessage message, Side to, Game game) {
        Integer disc = discriminators.get(message.getClass());
        if (disc == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + channelName);
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(disc);
        message.toBytes(buf);
        Class<? extends IMessage> type = types.get((int) buf.readUnsignedByte());
        IMessageHandler<IMessage, IMessage> handler = handlers.get(key(type, to));
        if (handler == null) throw new IllegalStateException("No " + to + " handler for " + type.getName());
        IMessage received = instantiate(type);
        received.fromBytes(buf);
        MessageContext ctx = new MessageContext(to == Side.SERVER
                ? new MessageContext.ServerHandler(game.player) : game.clientHandler);
        // The handler runs before the send call returns. In Forge, the packet goes out over the
        // network and the receiving side's network thread runs the handler later.
        IMessage reply = standin.Sides.run(to, () -> handler.onMessage(received, ctx));
        if (reply != null) deliver(reply, to == Side.SERVER ? Side.CLIENT : Side.SERVER, game);
    }

    private static String key(Class<?> type, Side side) { return type.getName() + "@" + side; }

    private static <T> T instantiate(Class<? extends T> type) {
        try {
            Constructor<? extends T> c = type.getDeclaredConstructor();
            // Because of setAccessible, a private no-argument constructor works here. Forge's
            // codec creates messages with Class.newInstance, which fails on a constructor it
            // cannot access.
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + type.getName(), e);
        }
    }
}
