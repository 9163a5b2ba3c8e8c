// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.gui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;           // mc
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>(); // buttonList
    public int field_146294_l, field_146295_m; // width, height
    protected FontRenderer field_146289_q;     // fontRenderer
    private GuiButton selectedButton;

    // setWorldAndResolution: called when the screen is shown or resized; rebuilds through initGui.
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {} // initGui

    public void func_73876_c() {} // updateScreen (each client tick)

    // drawScreen: the buttons.
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton b : new ArrayList<GuiButton>(field_146292_n)) b.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
    }

    protected void func_146284_a(GuiButton button) throws IOException {} // actionPerformed

    // keyTyped: Escape closes the screen.
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) field_146297_k.func_147108_a(null);
    }

    // mouseClicked: a left click on an enabled, visible button performs its action.
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) return;
        for (GuiButton b : new ArrayList<GuiButton>(field_146292_n)) {
            if (b.func_146116_c(field_146297_k, mouseX, mouseY)) {
                selectedButton = b;
                func_146284_a(b);
                return;
            }
        }
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) { // mouseReleased
        if (selectedButton != null && state == 0) {
            selectedButton.func_146118_a(mouseX, mouseY);
            selectedButton = null;
        }
    }

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {} // mouseClickMove

    public void func_146281_b() {} // onGuiClosed

    public boolean func_73868_f() { return true; } // doesGuiPauseGame

    public void func_146276_q_() { } // drawDefaultBackground

    public void func_146283_a(List<String> lines, int x, int y) { // drawHoveringText
        for (String s : lines) field_146289_q.func_175063_a(s, x + 12, y - 12, -1);
    }

    public void func_146279_a(String text, int x, int y) { func_146283_a(Collections.singletonList(text), x, y); } // drawCreativeTabHoveringText

    // ---- what a person does, for the host and tests ----

    public GuiButton standinButton(int id) {
        for (GuiButton b : field_146292_n) if (b.field_146127_k == id) return b;
        return null;
    }

    // Clicks the middle of the button with this id (press and release); false when it is missing,
    // hidden or disabled (the click then does nothing, as for a person).
    public boolean standinClickButton(int id) {
        GuiButton b = standinButton(id);
        if (b == null || !b.field_146125_m || !b.field_146124_l) return false;
        standinClick(b.field_146128_h + b.field_146120_f / 2, b.field_146129_i + b.field_146121_g / 2, 0);
        return true;
    }

    public void standinClick(int x, int y, int button) {
        try {
            func_73864_a(x, y, button);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        func_146286_b(x, y, button);
    }

    public void standinKey(int keyCode) { standinKey(keyCode, charOf(keyCode)); }

    public void standinKey(int keyCode, char c) {
        try {
            func_73869_a(c, keyCode);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Types each character with the key code of a US keyboard (0 when it has none here).
    public void standinType(String text) {
        for (char c : text.toCharArray()) standinKey(keyOf(c), c);
    }

    // Draws the screen once with the mouse at (x, y); FrameRecord holds what was drawn.
    public void standinDraw(int mouseX, int mouseY) { func_73863_a(mouseX, mouseY, 0.0F); }

    private static final String ROW1 = "qwertyuiop", ROW2 = "asdfghjkl", ROW3 = "zxcvbnm";

    public static int keyOf(char c) {
        char l = Character.toLowerCase(c);
        if (l >= '1' && l <= '9') return 2 + (l - '1');
        if (l == '0') return 11;
        if (l == '-') return 12;
        if (l == '=') return 13;
        if (ROW1.indexOf(l) >= 0) return 16 + ROW1.indexOf(l);
        if (ROW2.indexOf(l) >= 0) return 30 + ROW2.indexOf(l);
        if (ROW3.indexOf(l) >= 0) return 44 + ROW3.indexOf(l);
        if (l == ',') return 51;
        if (l == '.') return 52;
        if (l == '/') return 53;
        if (l == ' ') return 57;
        if (l == '\r' || l == '\n') return 28;
        if (l == '\b') return 14;
        return 0;
    }

    private static char charOf(int keyCode) {
        switch (keyCode) {
            case 1: return 27;
            case 14: return '\b';
            case 28: case 156: return '\r';
            default: return 0;
        }
    }
}
