// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.FrameRecord;

public class Gui {
    public static void func_73734_a(int left, int top, int right, int bottom, int color) { // drawRect
        FrameRecord.rectList.add(new int[] {left, top, right, bottom, color});
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) { // drawCenteredString
        font.func_175063_a(text, x - font.func_78256_a(text) / 2, y, color);
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) { // drawString
        font.func_175063_a(text, x, y, color);
    }

    public void func_73729_b(int x, int y, int u, int v, int width, int height) { } // drawTexturedModalRect
}
