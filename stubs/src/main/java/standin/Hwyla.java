// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mcp.mobius.waila.api.IWailaConfigHandler;
import mcp.mobius.waila.api.IWailaDataAccessor;
import mcp.mobius.waila.api.IWailaDataProvider;
import mcp.mobius.waila.api.IWailaRegistrar;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;

// The tooltip overlay's side of the plugin API: providers per block or tile class; the server
// fills the NBT, the client builds the lines from it.
public final class Hwyla implements IWailaRegistrar, IWailaConfigHandler {
    private final Map<String, List<Object[]>> providers = new LinkedHashMap<>();

    private void add(String kind, IWailaDataProvider p, Class<?> c) {
        providers.computeIfAbsent(kind, k -> new ArrayList<>()).add(new Object[] {p, c});
    }

    @Override public void registerBodyProvider(IWailaDataProvider p, Class c) { add("body", p, c); }
    @Override public void registerNBTProvider(IWailaDataProvider p, Class c) { add("nbt", p, c); }

    private List<IWailaDataProvider> matching(String kind, Block block, TileEntity te) {
        List<IWailaDataProvider> out = new ArrayList<>();
        for (Object[] e : providers.getOrDefault(kind, new ArrayList<>())) {
            Class<?> c = (Class<?>) e[1];
            if ((c.isInstance(block) || c.isInstance(te)) && !out.contains(e[0])) out.add((IWailaDataProvider) e[0]);
        }
        return out;
    }

    // The body lines shown when the client player looks at pos.
    public List<String> bodyLines(Game game, BlockPos pos) {
        // The server and client parts run here in one call with no packet between them, unlike
        // Hwyla, which asks the server for this NBT over the network while the player looks at the
        // block.
        NBTTagCompound tag = Sides.run(Side.SERVER, () -> {
            NBTTagCompound t = new NBTTagCompound();
            World w = game.server;
            TileEntity te = w.func_175625_s(pos);
            Block b = w.func_180495_p(pos).func_177230_c();
            for (IWailaDataProvider p : matching("nbt", b, te)) t = p.getNBTData(game.player, te, t, w, pos);
            return t;
        });
        return Sides.run(Side.CLIENT, () -> {
            Accessor a = new Accessor(game.client, pos, tag);
            ItemStack stack = a.getStack();
            List<String> tip = new ArrayList<>();
            for (IWailaDataProvider p : matching("body", a.getBlock(), a.getTileEntity())) tip = p.getWailaBody(stack, tip, a, this);
            return tip;
        });
    }

    static final class Accessor implements IWailaDataAccessor {
        final World world; final BlockPos pos; final NBTTagCompound tag;

        Accessor(World world, BlockPos pos, NBTTagCompound tag) {
            this.world = world; this.pos = pos; this.tag = tag;
        }

        IBlockState getBlockState() { return world.func_180495_p(pos); }
        Block getBlock() { return getBlockState().func_177230_c(); }
        @Override public TileEntity getTileEntity() { return world.func_175625_s(pos); }
        @Override public NBTTagCompound getNBTData() { return tag; }
        @Override public ItemStack getStack() { return getBlock().func_185473_a(world, pos, getBlockState()); }
    }
}
