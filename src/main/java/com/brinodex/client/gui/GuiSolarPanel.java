/*
 * Draws the solar panel's container screen: a fixed 176 by 133 background texture plus a title, a
 * tracking-module label and the player inventory's name. It has no controls of its own; slot
 * behaviour comes from ContainerSolarPanel.
 */
package com.brinodex.client.gui;

import com.brinodex.power.ContainerSolarPanel;
import com.brinodex.power.TileEntitySolarPanel;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

public class GuiSolarPanel extends GuiContainer {

    private static final ResourceLocation GUI_TEXTURE = new ResourceLocation("eln3", "textures/gui/lamp_holder_single.png");

    private final InventoryPlayer playerInventory;

    public GuiSolarPanel(InventoryPlayer playerInventory, TileEntitySolarPanel tileEntity) {
        super(new ContainerSolarPanel(playerInventory, tileEntity));
        this.playerInventory = playerInventory;
        this.field_146999_f = 176;
        this.field_147000_g = 133;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String title = tr("gui.eln3.solar_panel.title", "Solar Panel");
        String moduleLabel = tr("gui.eln3.solar_panel.module", "Tracking module");

        this.field_146289_q.func_78276_b(title, 8, 6, 0x404040);
        this.field_146289_q.func_78276_b(moduleLabel, 52, 8, 0x606060);
        this.field_146289_q.func_78276_b(this.playerInventory.func_145748_c_().func_150260_c(), 8, 39, 0x404040);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        this.field_146297_k.func_110434_K().func_110577_a(GUI_TEXTURE);
        int left = (this.field_146294_l - this.field_146999_f) / 2;
        int top = (this.field_146295_m - this.field_147000_g) / 2;
        // Copies the top-left 176 by 133 region of the bound texture onto the screen, centered
        // using left and top.
        this.func_73729_b(left, top, 0, 0, this.field_146999_f, this.field_147000_g);
    }

    /**
     * Falls back to the English text whenever the lookup hands back the key itself.
     */
    private String tr(String key, String fallback) {
        String translated = I18n.func_135052_a(key);
        return translated.equals(key) ? fallback : translated;
    }
}
