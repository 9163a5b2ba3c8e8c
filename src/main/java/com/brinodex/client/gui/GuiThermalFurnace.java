/*
 * Renders the thermal furnace screen with a draggable turbine-voltage slider. The foreground pass
 * reads burn time, heat, wear, combustion quality, turbine attachment and setpoint from the block
 * and prints them. The background pass draws the texture, a fuel bar coloured by fuel type and the
 * slider. A left press inside the slider starts a drag; both the press and later drag events
 * convert mouse X into a voltage, store it on the client block and send it to the server if it
 * changed, and a left release ends the drag. The slider reads back the block's setpoint, so it
 * follows the mouse without a server round trip.
 */
package com.brinodex.client.gui;

import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketSetThermalFurnaceTurbineVoltage;
import com.brinodex.power.ContainerThermalFurnace;
import com.brinodex.power.TileEntityThermalFurnace;

import java.io.IOException;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

public class GuiThermalFurnace extends GuiContainer {

    private static final ResourceLocation GUI_TEXTURE = new ResourceLocation("eln3", "textures/gui/lamp_holder_single.png");

    private static final int TURBINE_SLIDER_X = 100;
    private static final int TURBINE_SLIDER_Y = 33;
    private static final int TURBINE_SLIDER_W = 68;
    private static final int TURBINE_SLIDER_H = 6;

    private final TileEntityThermalFurnace tileEntity;
    private final InventoryPlayer playerInventory;
    /**
     * Set only by a left press inside the slider hit area and cleared on left release; drag events
     * are ignored while it is false.
     */
    private boolean draggingTurbineVoltage = false;
    /**
     * Integer.MIN_VALUE never equals a real setpoint, so the first press always sends a packet.
     */
    private int lastSentTurbineVoltage = Integer.MIN_VALUE;

    public GuiThermalFurnace(InventoryPlayer playerInventory, TileEntityThermalFurnace tileEntity) {
        super(new ContainerThermalFurnace(playerInventory, tileEntity));
        this.tileEntity = tileEntity;
        this.playerInventory = playerInventory;
        this.field_146999_f = 176;
        this.field_147000_g = 133;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String title = tr("gui.eln3.thermal_furnace.title", "Thermal Furnace");
        String fuelLabel = tr("gui.eln3.thermal_furnace.fuel", "Fuel");
        // The %s placeholders are filled by String.format below and %% prints a literal percent
        // sign; a translation without %s simply drops the value.
        String burnLabel = tr("gui.eln3.thermal_furnace.burn", "Burn: %s s");
        String heatLabel = tr("gui.eln3.thermal_furnace.heat", "Heat: %s%%");
        String wearLabel = tr("gui.eln3.thermal_furnace.wear", "Wear: %s%%");
        String qualityLabel = tr("gui.eln3.thermal_furnace.quality_short", "Quality: %s%%");
        String turbineLabel = tr("gui.eln3.thermal_furnace.turbine", "Turbine: %s");
        String turbineTargetLabel = tr("gui.eln3.thermal_furnace.target_voltage", "Target: %s V");
        String connected = tr("gui.eln3.thermal_furnace.connected", "Connected");
        String disconnected = tr("gui.eln3.thermal_furnace.disconnected", "Not connected");

        this.field_146289_q.func_78276_b(title, 8, 6, 0x404040);

        int fuelSlotCenterX = 89;
        int fuelLabelX = fuelSlotCenterX - (this.field_146289_q.func_78256_a(fuelLabel) / 2);
        this.field_146289_q.func_78276_b(fuelLabel, fuelLabelX, 8, 0x606060);

        // Integer division truncates, so a remaining burn time of 39 shows as 1 s.
        int burnSeconds = tileEntity.getBurnTimeRemaining() / 20;
        int heatPct = tileEntity.getHeatPercent();
        // Wear and quality are scaled by 100 and rounded to whole percents, so 0.456 shows as 46.
        int wearPct = (int) Math.round(tileEntity.getMachineWear() * 100.0);
        int qualityPct = (int) Math.round(tileEntity.getCombustionQuality() * 100.0);
        String turbineState = tileEntity.isTurbineAttached() ? connected : disconnected;

        this.field_146289_q.func_78276_b(String.format(burnLabel, burnSeconds), 8, 15, 0x606060);
        this.field_146289_q.func_78276_b(String.format(heatLabel, heatPct), 8, 24, 0x606060);
        this.field_146289_q.func_78276_b(String.format(wearLabel, wearPct), 100, 15, 0x606060);
        this.field_146289_q.func_78276_b(String.format(qualityLabel, qualityPct), 100, 24, 0x606060);
        this.field_146289_q.func_78276_b(String.format(turbineLabel, turbineState), 8, 34, 0x606060);
        this.field_146289_q.func_78276_b(String.format(turbineTargetLabel, tileEntity.getTurbineVoltageSetpoint()), 100, 40, 0x606060);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        this.field_146297_k.func_110434_K().func_110577_a(GUI_TEXTURE);
        int left = (this.field_146294_l - this.field_146999_f) / 2;
        int top = (this.field_146295_m - this.field_147000_g) / 2;
        this.func_73729_b(left, top, 0, 0, this.field_146999_f, this.field_147000_g);

        int barX = left + 8;
        int barY = top + 30;
        int barW = 68;
        int barH = 6;

        func_73734_a(barX, barY, barX + barW, barY + barH, 0xFF202020);

        int fuel = tileEntity.getBurnTimeRemaining();
        int maxFuel = tileEntity.getCurrentBurnTime();
        int filled = 0;
        if (maxFuel > 0 && fuel > 0) {
            // Fill is proportional to remaining over total burn: 800 of 1600 gives round(68 * 0.5)
            // = 34 pixels; the guard skips a zero total, and an empty bar stays unfilled.
            filled = (int) Math.round(barW * (fuel / (double) maxFuel));
            filled = Math.max(0, Math.min(barW, filled));
        }

        if (filled > 0) {
            func_73734_a(barX, barY, barX + filled, barY + barH, getFuelBarColor());
        }

        drawTurbineVoltageSlider(left, top);
    }

    private int getFuelBarColor() {
        switch (tileEntity.getActiveFuelType()) {
            case TileEntityThermalFurnace.FUEL_TYPE_WOOD:
                return 0xFF8D6E63;
            case TileEntityThermalFurnace.FUEL_TYPE_COAL:
                return 0xFF616161;
            case TileEntityThermalFurnace.FUEL_TYPE_COAL_BLOCK:
                return 0xFF374E4F;
            case TileEntityThermalFurnace.FUEL_TYPE_STICK:
                return 0xFFB08968;
            // Any fuel type not listed falls back to red.
            default:
                return 0xFFE53935;
        }
    }

    private String tr(String key, String fallback) {
        String translated = I18n.func_135052_a(key);
        return translated.equals(key) ? fallback : translated;
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        if (mouseButton != 0) {
            return;
        }

        // Hit area covers the slider track plus the knob overhang
        if (this.func_146978_c(TURBINE_SLIDER_X - 1, TURBINE_SLIDER_Y - 2, TURBINE_SLIDER_W + 2, TURBINE_SLIDER_H + 4, mouseX, mouseY)) {
            this.draggingTurbineVoltage = true;
            // The press itself sets a value, so a single click without dragging jumps straight to
            // that position.
            applyTurbineVoltageFromMouse(mouseX, true);
        }
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
        // Updates continue only for a drag that began in the slider; moving outside the track
        // still works because the ratio is clamped.
        if (this.draggingTurbineVoltage && clickedMouseButton == 0) {
            applyTurbineVoltageFromMouse(mouseX, true);
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        if (state == 0) {
            this.draggingTurbineVoltage = false;
        }
    }

    private void drawTurbineVoltageSlider(int guiLeft, int guiTop) {
        int min = TileEntityThermalFurnace.MIN_TURBINE_VOLTAGE;
        int max = TileEntityThermalFurnace.MAX_TURBINE_VOLTAGE;

        int sliderX = guiLeft + TURBINE_SLIDER_X;
        int sliderY = guiTop + TURBINE_SLIDER_Y;

        int value = tileEntity.getTurbineVoltageSetpoint();
        // Position of the setpoint within MIN_TURBINE_VOLTAGE..MAX_TURBINE_VOLTAGE, clamped so
        // out-of-range values pin to an end; a value a quarter of the way up gives 0.25.
        float ratio = (float) (value - min) / (float) (max - min);
        ratio = Math.max(0.0f, Math.min(1.0f, ratio));

        func_73734_a(sliderX, sliderY, sliderX + TURBINE_SLIDER_W, sliderY + TURBINE_SLIDER_H, 0xFF202020);

        // At least one pixel of fill is drawn even at the minimum; ratio 0.25 gives round(17.0) =
        // 17 pixels.
        int fillWidth = Math.max(1, Math.round(TURBINE_SLIDER_W * ratio));
        func_73734_a(sliderX, sliderY, sliderX + fillWidth, sliderY + TURBINE_SLIDER_H, 0xFF888888);

        int knobX = sliderX + Math.round(TURBINE_SLIDER_W * ratio);
        if (knobX < sliderX) {
            knobX = sliderX;
        } else if (knobX > sliderX + TURBINE_SLIDER_W) {
            knobX = sliderX + TURBINE_SLIDER_W;
        }
        // The knob is 3 pixels wide and extends 2 pixels above and below the track, matching the
        // enlarged hit area used on press.
        func_73734_a(knobX - 1, sliderY - 2, knobX + 2, sliderY + TURBINE_SLIDER_H + 2, 0xFFE6E6E6);
    }

    private void applyTurbineVoltageFromMouse(int mouseX, boolean sendToServer) {
        int guiLeft = (this.field_146294_l - this.field_146999_f) / 2;
        // Only X matters: the offset into the track divided by its 68-pixel width, so 34 pixels in
        // gives 0.5 and a value at the rounded midpoint between min and max.
        float rawRatio = (mouseX - (guiLeft + TURBINE_SLIDER_X)) / (float) TURBINE_SLIDER_W;
        float ratio = Math.max(0.0f, Math.min(1.0f, rawRatio));

        int min = TileEntityThermalFurnace.MIN_TURBINE_VOLTAGE;
        int max = TileEntityThermalFurnace.MAX_TURBINE_VOLTAGE;
        int value = Math.round(min + ratio * (max - min));
        // Set locally first so the slider and target label reflect the new value on the next draw.
        tileEntity.setTurbineVoltageSetpoint(value);

        // Packets go out only when the rounded value changes, so dragging across pixels that map
        // to the same value sends nothing extra.
        if (sendToServer && value != this.lastSentTurbineVoltage) {
            ModPacketHandler.CHANNEL.sendToServer(
                new PacketSetThermalFurnaceTurbineVoltage(tileEntity.func_174877_v(), value)
            );
            this.lastSentTurbineVoltage = value;
        }
    }
}
