// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.gui.inventory;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

public abstract class GuiContainer extends GuiScreen {
    public Container field_147002_h;          // inventorySlots
    protected int field_146999_f = 176;       // xSize
    protected int field_147000_g = 166;       // ySize
    protected int field_147003_i, field_147009_r; // guiLeft, guiTop

    public GuiContainer(Container container) { this.field_147002_h = container; }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        if (field_146297_k.field_71439_g != null) field_146297_k.field_71439_g.field_71070_bA = field_147002_h;
        field_147003_i = (field_146294_l - field_146999_f) / 2;
        field_147009_r = (field_146295_m - field_147000_g) / 2;
    }

    // drawScreen: background layer, buttons, then the foreground layer (in gui-relative coordinates).
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146976_a(partialTicks, mouseX, mouseY);
        super.func_73863_a(mouseX, mouseY, partialTicks);
        func_146979_b(mouseX, mouseY);
    }

    protected abstract void func_146976_a(float partialTicks, int mouseX, int mouseY); // drawGuiContainerBackgroundLayer

    protected void func_146979_b(int mouseX, int mouseY) {} // drawGuiContainerForegroundLayer

    // isPointInRegion: the rectangle is relative to guiLeft/guiTop, with a 1 px margin.
    protected boolean func_146978_c(int rectX, int rectY, int rectWidth, int rectHeight, int pointX, int pointY) {
        int x = pointX - field_147003_i, y = pointY - field_147009_r;
        return x >= rectX - 1 && x < rectX + rectWidth + 1 && y >= rectY - 1 && y < rectY + rectHeight + 1;
    }

    // keyTyped: Escape or the inventory key (E) closes the screen.
    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1 || keyCode == 18) field_146297_k.func_147108_a(null);
    }

    // mouseClicked: buttons first; a click on a slot goes to the containers (no key is held: a pickup).
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        Slot slot = func_146975_c(mouseX, mouseY);
        if (slot != null && field_146297_k.field_71439_g != null && (mouseButton == 0 || mouseButton == 1)) {
            field_146297_k.field_71442_b.func_187098_a(field_147002_h.field_75152_c, slot.field_75222_d, mouseButton,
                ClickType.PICKUP, field_146297_k.field_71439_g);
        }
    }

    // getSlotAtPosition
    protected Slot func_146975_c(int x, int y) {
        for (Slot s : field_147002_h.field_75151_b) {
            if (func_146978_c(s.field_75223_e, s.field_75221_f, 16, 16, x, y)) return s;
        }
        return null;
    }

    // onGuiClosed: the container closes on the client and, through the player controller, on the server.
    @Override
    public void func_146281_b() {
        if (field_146297_k.field_71439_g == null) return;
        field_147002_h.func_75134_a(field_146297_k.field_71439_g);
        if (field_146297_k.field_71439_g.field_71070_bA == field_147002_h) field_146297_k.field_71439_g.field_71070_bA = null;
        field_146297_k.field_71442_b.standinCloseContainer(field_147002_h.field_75152_c);
    }

    @Override
    public boolean func_73868_f() { return false; }
}
