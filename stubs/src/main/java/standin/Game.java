// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;

// The host: one integrated game (a server side and a client side in one process) with the mod
// loaded, and what a player does, each through the game's own path.
// The mod loads once per process; each start() after the first builds fresh worlds and players.
public final class Game {
    private static Loader loader;
    private static Game current;

    public final WorldServer server;
    public final WorldClient client;
    public final EntityPlayerMP player;
    public final EntityPlayerSP clientPlayer;
    public final MessageContext.ClientHandler clientHandler = new MessageContext.ClientHandler();

    public static Game current() { return current; }

    public static Game start() {
        try {
            return start(Files.createTempDirectory("standin-game").toFile());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized Game start(File gameDir) {
        gameDir.mkdirs();
        FMLCommonHandler.instance().setCurrentLanguage("en_us");
        if (loader == null) {
            // Like the game's log, INFO lines show unless a log4j configuration is given.
            if (System.getProperty("log4j.configurationFile") == null && Game.class.getClassLoader().getResource("log4j2.xml") == null
                    && Game.class.getClassLoader().getResource("log4j2-test.xml") == null) {
                org.apache.logging.log4j.core.config.Configurator.setRootLevel(org.apache.logging.log4j.Level.INFO);
            }
            Loader l = new Loader();
            try {
                Sides.run(Side.CLIENT, () -> {
                    try {
                        l.load(gameDir);
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
            } catch (RuntimeException e) {
                throw new IllegalStateException("Loading the mod failed: " + e, e);
            }
            loader = l;
        } else {
            ConfigManager.setConfigDir(new File(gameDir, "config"));
            ConfigManager.sync(loader.modId, net.minecraftforge.common.config.Config.Type.INSTANCE);
        }
        current = new Game();
        return current;
    }

    private Game() {
        current = this;
        server = Sides.run(Side.SERVER, () -> new WorldServer());
        client = Sides.run(Side.CLIENT, () -> new WorldClient());
        server.standinClient = client;
        // A fixed seed for the worlds' random, so that a game plays the same way each time.
        server.field_73012_v.setSeed(1L);
        client.field_73012_v.setSeed(2L);
        player = Sides.run(Side.SERVER, () -> new EntityPlayerMP(server, "Player"));
        clientPlayer = Sides.run(Side.CLIENT, () -> new EntityPlayerSP(client, "Player"));
        player.standinClientPlayer = clientPlayer;
        server.func_72838_d(player);
        client.func_72838_d(clientPlayer);
        Minecraft mc = Minecraft.func_71410_x();
        mc.func_147108_a(null);
        mc.field_71441_e = client;
        mc.field_71439_g = clientPlayer;
        mc.field_71442_b.standinServerPlayer = player;
        mc.field_71476_x = null;
        setFlying(true);
        moveTo(0.5, 1, 0.5);
    }

    // ---- the player ----

    public void moveTo(double x, double y, double z) {
        for (EntityPlayer p : players()) {
            p.func_70107_b(x, y, z);
        }
    }

    public void look(float yaw, float pitch) {
        for (EntityPlayer p : players()) {
            p.field_70177_z = yaw;
            p.field_70125_A = pitch;
        }
    }

    public void setSneaking(boolean sneaking) {
        for (EntityPlayer p : players()) p.func_70095_a(sneaking);
    }

    // Flying players do not fall (the world has no ground until blocks are set).
    public void setFlying(boolean flying) {
        for (EntityPlayer p : players()) {
            p.field_71075_bZ.field_75100_b = flying;
        }
    }

    // Puts a stack in the main hand (the server's copy; the client gets it by the inventory sync).
    public void hold(ItemStack stack) {
        player.func_184611_a(EnumHand.MAIN_HAND, stack);
        syncInventory();
    }

    public ItemStack held() { return player.func_184586_b(EnumHand.MAIN_HAND); }

    private List<EntityPlayer> players() {
        List<EntityPlayer> l = new ArrayList<>();
        l.add(player);
        l.add(clientPlayer);
        return l;
    }

    // The server sends every changed inventory slot to the client.
    // The server sends its pending block and tile changes and the inventory to the client.
    public void sync() {
        server.standinSync();
        syncInventory();
    }

    // Sets a block on the server (flags 3) and sends it to the client.
    public void setBlock(BlockPos pos, IBlockState state) {
        Sides.run(Side.SERVER, () -> { server.func_180501_a(pos, state, 3); });
        sync();
    }

    public void syncInventory() {
        Sides.run(Side.CLIENT, () -> {
            for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
                ItemStack s = player.field_71071_by.func_70301_a(i);
                ItemStack c = clientPlayer.field_71071_by.func_70301_a(i);
                if (!ItemStack.func_77989_b(s, c)) clientPlayer.field_71071_by.func_70299_a(i, s.func_77946_l());
            }
            clientPlayer.field_71071_by.field_70461_c = player.field_71071_by.field_70461_c;
        });
    }

    // ---- using blocks and items ----

    // Places the stack's block the way a player does: holds it and right-clicks the face of the
    // block at pos (so the new block normally goes to pos.offset(facing)).
    public EnumActionResult place(ItemStack stack, BlockPos pos, EnumFacing facing) {
        hold(stack);
        return rightClick(pos, facing);
    }

    public EnumActionResult rightClick(BlockPos pos, EnumFacing facing) {
        return rightClick(pos, facing, 0.5F + facing.func_82601_c() * 0.5F, 0.5F + facing.func_96559_d() * 0.5F, 0.5F + facing.func_82599_e() * 0.5F);
    }

    // A right click on a block face (hit = position on the block, 0..1): MouseEvent on the client,
    // then per hand the client's and the server's block activation or item use.
    public EnumActionResult rightClick(BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ) {
        try {
            return clickBlock(pos, facing, hitX, hitY, hitZ);
        } finally {
            sync();
        }
    }

    private EnumActionResult clickBlock(BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ) {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71476_x = new RayTraceResult(new Vec3d(pos.func_177958_n() + hitX, pos.func_177956_o() + hitY, pos.func_177952_p() + hitZ), facing, pos);
        if (mc.field_71462_r != null || mouse(1)) return EnumActionResult.PASS;
        EnumActionResult result = EnumActionResult.PASS;
        for (EnumHand hand : EnumHand.values()) {
            EnumActionResult c = Sides.run(Side.CLIENT, () -> useOnBlock(clientPlayer, client, pos, facing, hand, hitX, hitY, hitZ));
            EnumActionResult s = Sides.run(Side.SERVER, () -> useOnBlock(player, server, pos, facing, hand, hitX, hitY, hitZ));
            syncInventory();
            result = s;
            if (c == EnumActionResult.SUCCESS) return s;
            if (!clientPlayer.func_184586_b(hand).func_190926_b()) {
                EnumActionResult r = useItemWith(hand);
                if (r == EnumActionResult.SUCCESS) return r;
            }
        }
        return result;
    }

    private EnumActionResult useOnBlock(EntityPlayer p, World world, BlockPos pos, EnumFacing facing, EnumHand hand, float hx, float hy, float hz) {
        ItemStack stack = p.func_184586_b(hand);
        boolean bypass = p.func_184614_ca().func_190926_b() && p.func_184592_cb().func_190926_b();
        if (!p.func_70093_af() || bypass) {
            IBlockState state = world.func_180495_p(pos);
            if (state.func_177230_c().func_180639_a(world, pos, state, p, hand, facing, hx, hy, hz)) return EnumActionResult.SUCCESS;
        }
        if (stack.func_190926_b()) return EnumActionResult.PASS;
        if (p.func_184812_l_()) {
            int meta = stack.func_77960_j();
            int count = stack.func_190916_E();
            EnumActionResult r = stack.func_77973_b().func_180614_a(p, world, pos, hand, facing, hx, hy, hz);
            stack.func_77964_b(meta);
            stack.func_190920_e(count);
            return r;
        }
        return stack.func_77973_b().func_180614_a(p, world, pos, hand, facing, hx, hy, hz);
    }

    // Press and release of a mouse button with no screen open; true when a handler canceled the press.
    private boolean mouse(int button) {
        boolean canceled = Sides.run(Side.CLIENT, () -> MinecraftForge.EVENT_BUS.post(new MouseEvent(button, true)));
        Sides.run(Side.CLIENT, () -> { MinecraftForge.EVENT_BUS.post(new MouseEvent(button, false)); });
        return canceled;
    }

    private EnumActionResult useItemWith(EnumHand hand) {
        EnumActionResult c = Sides.run(Side.CLIENT, () -> rightClickItem(clientPlayer, client, hand));
        EnumActionResult s = Sides.run(Side.SERVER, () -> rightClickItem(player, server, hand));
        syncInventory();
        return c == EnumActionResult.SUCCESS ? c : s;
    }

    private EnumActionResult rightClickItem(EntityPlayer p, World world, EnumHand hand) {
        ItemStack stack = p.func_184586_b(hand);
        if (stack.func_190926_b()) return EnumActionResult.PASS;
        ActionResult<ItemStack> r = stack.func_77973_b().func_77659_a(world, p, hand);
        ItemStack out = r.func_188398_b();
        if (out != stack || out.func_190916_E() != stack.func_190916_E()) p.func_184611_a(hand, out);
        return r.func_188397_a();
    }

    // Breaking a block as a survival (or creative) player: MouseEvent, BreakEvent, then the
    // removal, and the drops when the player can harvest it. True when the block was removed.
    public boolean breakBlock(BlockPos pos) {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71476_x = new RayTraceResult(new Vec3d(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5), EnumFacing.UP, pos);
        if (mc.field_71462_r != null || mouse(0)) return false;
        boolean removed = Sides.run(Side.SERVER, () -> harvest(pos));
        sync();
        return removed;
    }

    private boolean harvest(BlockPos pos) {
        IBlockState state = server.func_180495_p(pos);
        Block block = state.func_177230_c();
        if (block.isAir(state, server, pos)) return false;
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(server, pos, state, player);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        TileEntity te = server.func_175625_s(pos);
        if (player.func_184812_l_()) {
            boolean removed = block.removedByPlayer(state, server, pos, player, false);
            if (removed) block.func_176206_d(server, pos, state);
            return removed;
        }
        ItemStack tool = player.func_184614_ca();
        ItemStack toolCopy = tool.func_190926_b() ? ItemStack.field_190927_a : tool.func_77946_l();
        boolean canHarvest = block.canHarvestBlock(server, pos, player);
        boolean removed = block.removedByPlayer(state, server, pos, player, canHarvest);
        if (removed) block.func_176206_d(server, pos, state);
        if (!tool.func_190926_b()) tool.func_179548_a(server, state, pos, player);
        if (removed && canHarvest) block.func_180657_a(server, player, pos, state, te, toolCopy);
        return removed;
    }

    // ---- time ----

    // Runs n game ticks: the server tick (with the world and player tick events), then the
    // client tick (with the client world, player, screen and sounds).
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            Sides.run(Side.SERVER, () -> {
                MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.START, server));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                server.standinTick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.END, server));
            });
            syncInventory();
            Sides.run(Side.CLIENT, () -> {
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, clientPlayer));
                client.standinTick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, clientPlayer));
                Minecraft.func_71410_x().standinRunTick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            });
        }
    }

    // ---- the client's view ----

    // Renders one frame (the bound tile entity renderers); returns what the dispatcher reports.
    public int renderFrame() {
        return Sides.run(Side.CLIENT, () -> Minecraft.func_71410_x().standinRenderFrame(0.0F));
    }

    // The quads the chunk renderer draws for the block at pos on the client: the baked model of the
    // actual state, asked with the block's extended state for each side and for no side.
    public List<net.minecraft.client.renderer.block.model.BakedQuad> blockQuads(BlockPos pos) {
        return Sides.run(Side.CLIENT, () -> {
            IBlockState state = client.func_180495_p(pos).func_185899_b(client, pos);
            net.minecraft.client.renderer.block.model.IBakedModel model =
                    Minecraft.func_71410_x().func_175602_ab().func_175023_a().func_178125_b(state);
            IBlockState ext = state.func_177230_c().getExtendedState(state, client, pos);
            List<net.minecraft.client.renderer.block.model.BakedQuad> quads = new ArrayList<>();
            for (EnumFacing side : EnumFacing.values()) quads.addAll(model.func_188616_a(ext, side, 0L));
            quads.addAll(model.func_188616_a(ext, null, 0L));
            return quads;
        });
    }

    public GuiScreen screen() { return Minecraft.func_71410_x().field_71462_r; }

    // Clicks the button with this id on the open screen; false when there is none to click.
    public boolean clickButton(int id) {
        GuiScreen s = screen();
        if (s == null) return false;
        boolean clicked = Sides.run(Side.CLIENT, () -> s.standinClickButton(id));
        sync();
        return clicked;
    }

    // Types text into the open screen, key by key.
    public void type(String text) {
        GuiScreen s = screen();
        if (s != null) Sides.run(Side.CLIENT, () -> s.standinType(text));
        sync();
    }

    // Presses one key (e.g. 28 Enter, 1 Escape) on the open screen.
    public void key(int keyCode) {
        GuiScreen s = screen();
        if (s != null) Sides.run(Side.CLIENT, () -> s.standinKey(keyCode));
        sync();
    }

    private final List<String> chat = new ArrayList<>();
    private int serverChatSeen, clientChatSeen;

    // Chat lines the client received: the server's messages to the player and the client's own.
    public List<String> chat() {
        while (serverChatSeen < player.chatLines.size()) chat.add(player.chatLines.get(serverChatSeen++));
        while (clientChatSeen < clientPlayer.chatLines.size()) chat.add(clientPlayer.chatLines.get(clientChatSeen++));
        return chat;
    }

    // Hwyla's body lines for the block at pos as the client player sees it.
    public List<String> hwylaLines(BlockPos pos) { return loader.hwyla.bodyLines(this, pos); }

    // A click on a slot of the open container (button 0 left, 1 right; type PICKUP, QUICK_MOVE...),
    // done by the client's container and then by the server's, as the game does.
    public ItemStack clickSlot(int slotId, int button, ClickType type) {
        Container c = clientPlayer.field_71070_bA;
        Container sc = player.field_71070_bA;
        if (c == null || sc == null || c.field_75152_c != sc.field_75152_c) return ItemStack.field_190927_a;
        Sides.run(Side.CLIENT, () -> { c.func_184996_a(slotId, button, type, clientPlayer); });
        ItemStack r = Sides.run(Side.SERVER, () -> {
            ItemStack out = sc.func_184996_a(slotId, button, type, player);
            sc.func_75142_b();
            return out;
        });
        sync();
        return r;
    }

    // The config screen's Done: the change event, whose handlers re-read the config file.
    public void configChanged() {
        Sides.run(Side.CLIENT, () -> {
            MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent(loader.modId));
        });
    }

    public void setLanguage(String language) {
        FMLCommonHandler.instance().setCurrentLanguage(language);
    }
}
