// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.resources.LanguageManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.IThreadListener;
import net.minecraft.util.math.RayTraceResult;

// The client: its world, player, open screen, sounds, fonts and models. The host fills world and player.
public class Minecraft implements IThreadListener {
    private static Minecraft instance;

    public static final int SCREEN_WIDTH = 427, SCREEN_HEIGHT = 240; // scaled size of an 854 x 480 window

    public WorldClient field_71441_e;            // world
    public EntityPlayerSP field_71439_g;         // player
    public GuiScreen field_71462_r;              // currentScreen
    public final FontRenderer field_71466_p = new FontRenderer(); // fontRenderer
    public final PlayerControllerMP field_71442_b = new PlayerControllerMP(this); // playerController
    public RayTraceResult field_71476_x;          // objectMouseOver

    private final SoundHandler soundHandler = new SoundHandler();
    private final LanguageManager languageManager = new LanguageManager();
    private final TextureManager textureManager = new TextureManager();
    private final BlockRendererDispatcher blockRenderDispatcher = new BlockRendererDispatcher();
    private final RenderItem renderItem = new RenderItem();

    public static synchronized Minecraft func_71410_x() { // getMinecraft
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    // displayGuiScreen: the old screen is closed (onGuiClosed), the new one sized and built (initGui).
    public void func_147108_a(GuiScreen screen) {
        GuiScreen old = field_71462_r;
        field_71462_r = screen;
        if (old != null && old != screen) old.func_146281_b();
        if (screen != null) screen.func_146280_a(this, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    // isGamePaused: a single-player game pauses behind a screen that pauses the game.
    public boolean func_147113_T() { return field_71462_r != null && field_71462_r.func_73868_f(); }

    public SoundHandler func_147118_V() { return soundHandler; }           // getSoundHandler
    public LanguageManager func_135016_M() { return languageManager; }     // getLanguageManager
    public TextureManager func_110434_K() { return textureManager; }       // getTextureManager
    public BlockRendererDispatcher func_175602_ab() { return blockRenderDispatcher; } // getBlockRendererDispatcher
    public RenderItem func_175599_af() { return renderItem; }               // getRenderItem

    public Entity func_175606_aa() { return field_71439_g; } // getRenderViewEntity

    // The client tick between ClientTickEvent START and END (the host fires those): the open screen
    // updates, then the sound handler ticks the playing sounds.
    public void standinRunTick() {
        if (field_71462_r != null) field_71462_r.func_73876_c();
        soundHandler.func_73660_a();
    }

    // One frame: the open screen is not drawn here (see GuiScreen.standinDraw); tile entity renderers are.
    public int standinRenderFrame(float partialTicks) { return TileEntityRendererDispatcher.standinRenderFrame(partialTicks); }
}
