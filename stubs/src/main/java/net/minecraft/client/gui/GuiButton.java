// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
    public int field_146127_k;      // id
    public int field_146128_h, field_146129_i; // x, y
    public int field_146120_f = 200, field_146121_g = 20; // width, height
    public String field_146126_j;   // displayString
    public boolean field_146124_l = true; // enabled
    public boolean field_146125_m = true; // visible
    protected boolean field_146123_n;     // hovered

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.field_146128_h = x;
        this.field_146129_i = y;
        this.field_146120_f = width;
        this.field_146121_g = height;
        this.field_146126_j = text;
    }

    private boolean inside(int mx, int my) {
        return mx >= field_146128_h && my >= field_146129_i && mx < field_146128_h + field_146120_f && my < field_146129_i + field_146121_g;
    }

    // drawButton: the label is drawn centred; hovered follows the mouse.
    public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        if (!field_146125_m) return;
        field_146123_n = inside(mouseX, mouseY);
        func_73729_b(field_146128_h, field_146129_i, 0, 46, field_146120_f, field_146121_g);
        func_73732_a(mc.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2, field_146129_i + (field_146121_g - 8) / 2,
            field_146124_l ? 0xE0E0E0 : 0xA0A0A0);
    }

    // mousePressed: true when enabled, visible and under the mouse.
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return field_146124_l && field_146125_m && inside(mouseX, mouseY);
    }

    public void func_146118_a(int mouseX, int mouseY) {} // mouseReleased

    public boolean func_146115_a() { return field_146123_n; } // isMouseOver
}
