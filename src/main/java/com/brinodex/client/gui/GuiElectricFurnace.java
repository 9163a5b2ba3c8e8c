/*
 * Shows an electric furnace inventory with a power on/off button, a voltage bar and a cooking
 * progress arrow, all read from the given TileEntityElectricFurnace. The button label is set when
 * the screen is built and refreshed on every func_73876_c call, so it follows changes to the tile
 * entity. Pressing the button sends a PacketSetElectricFurnacePowerSupply and also flips the local
 * tile entity at once. The background pass draws the texture and then both bars. func_73863_a adds
 * a tooltip while the pointer is over the voltage bar.
 */
package com.brinodex.client.gui;

import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketSetElectricFurnacePowerSupply;
import com.brinodex.power.ContainerElectricFurnace;
import com.brinodex.power.TileEntityElectricFurnace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

public class GuiElectricFurnace extends GuiContainer
{
    private static final ResourceLocation GUI_TEXTURE = new ResourceLocation("eln3", "textures/gui/electric_furnace.png");

    // Layout constants (left panel)
    private static final int POWER_BUTTON_X = 5;
    private static final int POWER_BUTTON_Y = 5;
    private static final int POWER_BUTTON_W = 98;
    private static final int POWER_BUTTON_H = 20;

    // Progress arrow within container
    private static final int ARROW_PROGRESS_X = 20;
    private static final int ARROW_PROGRESS_Y = 63;
    private static final int ARROW_PROGRESS_W = 41;
    private static final int ARROW_PROGRESS_H = 3;

    // Right panel voltage bar
    private static final int VOLTAGE_BAR_X = 112;
    /**
     * These VOLTAGE_BAR values are offsets from the panel's top-left corner; drawing adds left and
     * top to them, while the hover test receives them unshifted.
     */
    private static final int VOLTAGE_BAR_Y = 5;
    private static final int VOLTAGE_BAR_W = 24;
    private static final int VOLTAGE_BAR_H = 73;

    private final TileEntityElectricFurnace tileEntity;

    private GuiButton powerButton;

    public GuiElectricFurnace(InventoryPlayer playerInventory, TileEntityElectricFurnace tileEntity)
    {
        super(new ContainerElectricFurnace(playerInventory, tileEntity));
        this.tileEntity = tileEntity;

        // These two sizes drive every centring calculation, e.g. left = (field_146294_l - 174) /
        // 2.
        this.field_146999_f = 174;
        this.field_147000_g = 164;
    }

    @Override
    public void func_73866_w_()
    {
        super.func_73866_w_();

        int left = (this.field_146294_l - this.field_146999_f) / 2;
        int top = (this.field_146295_m - this.field_147000_g) / 2;

        this.powerButton = new GuiButton(0, left + POWER_BUTTON_X, top + POWER_BUTTON_Y, POWER_BUTTON_W, POWER_BUTTON_H, "");
        this.field_146292_n.add(this.powerButton);

        refreshPowerButtonText();
    }

    @Override
    public void func_73876_c()
    {
        super.func_73876_c();
        refreshPowerButtonText();
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException
    {
        if (button.field_146127_k != 0) return;

        // The requested state is the opposite of what the local tile entity currently reports.
        boolean next = !tileEntity.isPowerSupplyEnabled();
        ModPacketHandler.CHANNEL.sendToServer(new PacketSetElectricFurnacePowerSupply(tileEntity.func_174877_v(), next));
        // Setting it locally as well lets the label below change right away.
        tileEntity.setPowerSupplyEnabled(next);
        refreshPowerButtonText();
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY)
    {
        // No labels; we only draw the texture + dynamic bars.
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
    {
        this.field_146297_k.func_110434_K().func_110577_a(GUI_TEXTURE);

        int left = (this.field_146294_l - this.field_146999_f) / 2;
        int top = (this.field_146295_m - this.field_147000_g) / 2;

        this.func_73729_b(left, top, 0, 0, this.field_146999_f, this.field_147000_g);

        drawVoltageBar(left, top);
        drawArrowProgress(left, top);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        super.func_73863_a(mouseX, mouseY, partialTicks);

        // Tooltip for right-panel voltage bar
        if (this.func_146978_c(VOLTAGE_BAR_X, VOLTAGE_BAR_Y, VOLTAGE_BAR_W, VOLTAGE_BAR_H, mouseX, mouseY))
        {
            List<String> tooltip = new ArrayList<String>();
            // Format: Voltage Supply : %sV, Power Supply : %s, Power quality : %s%%
            String voltageLine = tr("gui.eln3.electric_furnace.tooltip_voltage", "Voltage Supply : %sV");
            String powerLine   = tr("gui.eln3.electric_furnace.tooltip_power", "Power Supply : %s");
            String qualityLine = tr("gui.eln3.electric_furnace.tooltip_quality", "Power quality : %s%%");

            tooltip.add(String.format(voltageLine, tileEntity.getLastSuppliedVoltage()));
            tooltip.add(String.format(powerLine, tileEntity.isPowerSupplyEnabled() ? "ON" : "OFF"));
            // Quality is a fraction turned into a rounded percent, so 0.876 gives 88; the "%%" in
            // the format prints a literal percent sign.
            tooltip.add(String.format(qualityLine, (int) Math.round(tileEntity.getLastPowerQuality() * 100.0)));

            this.func_146283_a(tooltip, mouseX, mouseY);
        }
    }

    private void drawVoltageBar(int guiLeft, int guiTop)
    {
        int voltage = tileEntity.getLastSuppliedVoltage();
        // Voltage is scaled against 400 with the ratio clamped to 0..1, so 200 gives 0.5 and 600
        // gives a full bar.
        int maxVoltage = 400;
        float ratio = Math.max(0.0f, Math.min(1.0f, voltage / (float) maxVoltage));

        int x = guiLeft + VOLTAGE_BAR_X + 2;
        int y = guiTop + VOLTAGE_BAR_Y + 2;

        int w = VOLTAGE_BAR_W - 4;
        // The fill area is inset 2 pixels from the bar region's left, right and top edges, and is
        // 63 tall within the 73-tall region.
        int h = 63;

        // With h = 63 and ratio 0.5, fill = round(31.5) = 32, drawn upward from the bottom edge y
        // + h.
        int fill = Math.round(h * ratio);
        if (fill > 0)
        {
            int y0 = y + (h - fill);
            this.func_73734_a(x, y0, x + w, y + h, 0xAA555555);
        }
    }

    private void drawArrowProgress(int guiLeft, int guiTop)
    {
        int cook = tileEntity.getCookTime();
        int cookTotal = tileEntity.getCookTimeTotal();
        // Nothing is drawn while idle or when the total is zero, which also avoids dividing by
        // zero.
        if (cookTotal <= 0 || cook <= 0) return;

        // For cook 100 of 200 the arrow fills round(41 * 0.5) = 21 of 41 pixels; the clamp keeps a
        // cook time above the total from overrunning the arrow.
        int fill = (int) Math.round(ARROW_PROGRESS_W * (cook / (double) cookTotal));
        fill = Math.max(0, Math.min(ARROW_PROGRESS_W, fill));

        if (fill <= 0) return;

        this.func_73734_a(guiLeft + ARROW_PROGRESS_X, guiTop + ARROW_PROGRESS_Y,
                guiLeft + ARROW_PROGRESS_X + fill, guiTop + ARROW_PROGRESS_Y + ARROW_PROGRESS_H,
                0xAA555555);
    }

    private String tr(String key, String fallback)
    {
        String translated = I18n.func_135052_a(key);
        return translated.equals(key) ? fallback : translated;
    }

    private void refreshPowerButtonText()
    {
        // Guards against a call before func_73866_w_ has created the button.
        if (this.powerButton == null) return;

        String on  = tr("gui.eln3.electric_furnace.power_on", "POWER: ON");
        String off = tr("gui.eln3.electric_furnace.power_off", "POWER: OFF");

        this.powerButton.field_146126_j = tileEntity.isPowerSupplyEnabled() ? on : off;
    }
}
