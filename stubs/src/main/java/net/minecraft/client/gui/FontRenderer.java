// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.FrameRecord;

// A fixed-width font: every printed character is 6 px wide, lines 9 px high; "§x" codes take no room.
// Drawn strings go to FrameRecord.strings.
public class FontRenderer {
    public static final int CHAR_WIDTH = 6;

    public int func_78256_a(String text) { // getStringWidth
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) { i++; continue; }
            w += CHAR_WIDTH;
        }
        return w;
    }

    public int func_78276_b(String text, int x, int y, int color) { return draw(text, x); } // drawString
    public int func_175063_a(String text, float x, float y, int color) { return draw(text, (int) x); } // drawStringWithShadow

    // trimStringToWidth
    public String func_78269_a(String text, int width) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(text.charAt(i));
            if (func_78256_a(sb.toString()) > width) { sb.setLength(sb.length() - 1); break; }
        }
        return sb.toString();
    }

    private int draw(String text, int x) {
        if (text == null) return x;
        FrameRecord.strings.add(text);
        return x + func_78256_a(text) + 1;
    }
}
