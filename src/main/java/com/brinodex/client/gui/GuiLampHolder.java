/*
 * Displays the lamp holder's container with a fixed title and the player inventory's name over a
 * background texture. Only the constructor uses the TileEntityLampHolder, handing it to
 * ContainerLampHolder; the screen keeps no reference to it.
 */
package com.brinodex.client.gui;

import com.brinodex.lighting.ContainerLampHolder;
import com.brinodex.lighting.TileEntityLampHolder;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

public class GuiLampHolder extends GuiContainer
{
    // Use the same texture as the fuel generator (single slot)
    private static final ResourceLocation GUI_TEXTURE = new ResourceLocation("eln3", "textures/gui/lamp_holder_single.png");
    private final InventoryPlayer playerInventory;

    public GuiLampHolder(InventoryPlayer playerInventory, TileEntityLampHolder tileEntity)
    {
        super(new ContainerLampHolder(playerInventory, tileEntity));
        this.playerInventory = playerInventory;

        // Same 176 by 133 size as the fuel generator screen, which uses the same texture.
        this.field_146999_f = 176;
        this.field_147000_g = 133;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY)
    {
        String title = translateOrDefault("gui.eln3.lamp_holder.title", "Lamp Holder");
        this.field_146289_q.func_78276_b(title, 8, 6, 0x404040);
        this.field_146289_q.func_78276_b(playerInventory.func_145748_c_().func_150260_c(), 8, 39, 0x404040);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
    {
        this.field_146297_k.func_110434_K().func_110577_a(GUI_TEXTURE);
        int left = (this.field_146294_l - this.field_146999_f) / 2;
        int top = (this.field_146295_m - this.field_147000_g) / 2;
        this.func_73729_b(left, top, 0, 0, this.field_146999_f, this.field_147000_g);
    }

    private String translateOrDefault(String key, String fallback)
    {
        // A result equal to the key means no translation was found, so the English default is
        // shown.
        String translated = I18n.func_135052_a(key);
        return translated.equals(key) ? fallback : translated;
    }
}
