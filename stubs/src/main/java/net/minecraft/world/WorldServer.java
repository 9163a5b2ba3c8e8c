// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.IThreadListener;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The server's world (isRemote false). Tasks given to it run at once. When standinClient is set,
 * every position passed to notifyBlockUpdate is sent to that client world at the end of the tick
 * (or when standinSync() is called): the state as the network carries it (through meta), then
 * getUpdatePacket to onDataPacket. A new client tile entity starts from its constructor: getUpdateTag
 * travels only with a whole chunk, and the client's chunks start empty.
 */
public class WorldServer extends World implements IThreadListener {
    public WorldClient standinClient;
    private final Set<BlockPos> toSend = new LinkedHashSet<>();
    private final NetworkManager clientConnection = new NetworkManager();

    public WorldServer() {
        super(false);
        func_72954_a(new IWorldEventListener() {
            @Override
            public void func_184376_a(World world, BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
                toSend.add(pos.func_185334_h());
            }
        });
    }

    public void func_175739_a(EnumParticleTypes type, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, // spawnParticle
            double speed, int... args) {
        for (int i = 0; i < Math.max(1, count); i++) standinParticle(type.name(), x, y, z);
    }

    public net.minecraft.advancements.AdvancementManager func_191952_z() { // getAdvancementManager
        return net.minecraft.advancements.AdvancementManager.standinServer();
    }

    @Override
    public void standinTick() {
        super.standinTick();
        standinSync();
    }

    /** Sends the marked block changes, tile entity data, time and weather to the client world. */
    public void standinSync() {
        final WorldClient client = standinClient;
        if (client == null) return;
        client.setTotalWorldTime(func_82737_E());
        client.func_72877_b(func_72820_D());
        client.func_72894_k(func_72867_j(1.0F));
        client.func_147442_i(thunderRaw());
        while (!toSend.isEmpty()) {
            List<BlockPos> batch = new ArrayList<>(toSend);
            toSend.clear();
            for (BlockPos pos : batch) sendBlock(client, pos);
        }
    }

    private float thunderRaw() {
        float rain = func_72867_j(1.0F);
        return rain <= 0.0F ? 0.0F : func_72819_i(1.0F) / rain;
    }

    private void sendBlock(final WorldClient client, final BlockPos pos) {
        IBlockState state = func_180495_p(pos);
        Block block = state.func_177230_c();
        final IBlockState sent = block.func_176203_a(block.func_176201_c(state));
        final TileEntity serverTile = block.hasTileEntity(state) ? func_175625_s(pos) : null;
        final SPacketUpdateTileEntity packet = serverTile == null ? null : serverTile.func_189518_D_();
        standin.Sides.run(Side.CLIENT, () -> {
            if (client.func_180495_p(pos) != sent) client.func_180501_a(pos, sent, 3);
            if (serverTile == null) return;
            TileEntity clientTile = client.func_175625_s(pos);
            if (clientTile == null) return;
            if (packet != null) {
                SPacketUpdateTileEntity copy = new SPacketUpdateTileEntity(packet.func_179823_a(), packet.func_148853_f(),
                        packet.func_148857_g() == null ? null : packet.func_148857_g().func_74737_b());
                clientTile.onDataPacket(clientConnection, copy);
            }
        });
    }
}
