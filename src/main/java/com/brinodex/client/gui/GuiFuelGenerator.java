/*
 * Shows a fuel generator's single fuel slot with its output voltage, remaining burn time, a
 * coloured fuel bar and an ON/OFF button. The button does not change the generator itself: it
 * sends button id 0 for this container through field_71442_b. The button label is then re-read
 * from the tile entity on every foreground draw. The title switches to the improved variant when
 * the tile entity is a TileEntityImprovedGenerator.
 */
package com.brinodex.client.gui;

import com.brinodex.power.ContainerFuelGenerator;
import com.brinodex.power.TileEntityFuelGenerator;
import com.brinodex.power.TileEntityImprovedGenerator;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

public class GuiFuelGenerator extends GuiContainer
{
    // Use the single-slot texture as background
    private static final ResourceLocation GUI_TEXTURE = new ResourceLocation("eln3", "textures/gui/lamp_holder_single.png");

    private final TileEntityFuelGenerator tileEntity;
    /**
     * Kept only to draw the player inventory's display name.
     */
    private final InventoryPlayer playerInventory;

    private GuiButton toggleButton;

    public GuiFuelGenerator(InventoryPlayer playerInventory, TileEntityFuelGenerator tileEntity)
    {
        super(new ContainerFuelGenerator(playerInventory, tileEntity));
        this.tileEntity = tileEntity;
        this.playerInventory = playerInventory;

        this.field_146999_f = 176;
        this.field_147000_g = 133;
    }

    @Override
    public void func_73866_w_()
    {
        super.func_73866_w_();

        int left = (this.field_146294_l - this.field_146999_f) / 2;
        int top = (this.field_146295_m - this.field_147000_g) / 2;

        // Placed near the top-right of the 176-wide panel, spanning x 110 to 168.
        this.toggleButton = new GuiButton(0, left + 110, top + 6, 58, 20, getToggleText());
        this.field_146292_n.add(this.toggleButton);
    }

    @Override
    protected void func_146284_a(GuiButton button)
    {
        if (button.field_146127_k == 0)
        {
            // field_75152_c identifies this open container, and 0 is the button id passed along
            // with it.
            this.field_146297_k.field_71442_b.func_78756_a(this.field_147002_h.field_75152_c, 0);
        }
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY)
    {
        boolean improved = tileEntity instanceof TileEntityImprovedGenerator;
        String title = improved ? tr("gui.eln3.improved_generator.title", "Improved Generator") : tr("gui.eln3.fuel_generator.title", "Fuel Generator");

        // Localized labels
        String fuelLabel = tr("gui.eln3.fuel_generator.fuel", "Fuel");
        String outputLabel = tr("gui.eln3.fuel_generator.output", "Output: %s V");
        String burnLabel = tr("gui.eln3.fuel_generator.burn", "Fuel: %s s");

        this.field_146289_q.func_78276_b(title, 8, 6, 0x404040);
        int fuelSlotCenterX = 89; // approximate center for single fuel slot
        // Subtracting half the label width centres the text on x 89.
        int fuelLabelX = fuelSlotCenterX - this.field_146289_q.func_78256_a(fuelLabel) / 2;
        this.field_146289_q.func_78276_b(fuelLabel, fuelLabelX, 8, 0x606060);
        this.field_146289_q.func_78276_b(playerInventory.func_145748_c_().func_150260_c(), 8, 39, 0x404040);

        if (toggleButton != null)
        {
            toggleButton.field_146126_j = getToggleText();
        }

        int outputVoltage = tileEntity.getOutputVoltage();
        // Integer division by 20 gives whole seconds, rounded down, so 250 remaining shows 12.
        int burnSeconds = tileEntity.getBurnTimeRemaining() / 20;

        this.field_146289_q.func_78276_b(String.format(outputLabel, outputVoltage), 8, 18, 0x606060);
        this.field_146289_q.func_78276_b(String.format(burnLabel, burnSeconds), 8, 28, 0x606060);
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
    {
        this.field_146297_k.func_110434_K().func_110577_a(GUI_TEXTURE);

        int left = (this.field_146294_l - this.field_146999_f) / 2;
        int top = (this.field_146295_m - this.field_147000_g) / 2;
        this.func_73729_b(left, top, 0, 0, this.field_146999_f, this.field_147000_g);

        // Fuel progress bar
        int barX = left + 8;
        int barY = top + 30;
        int barW = 68;
        int barH = 6;

        // The dark track is drawn at full width first so the empty part stays visible behind the
        // fill.
        this.func_73734_a(barX, barY, barX + barW, barY + barH, 0xFF202020);

        int fuel = tileEntity.getBurnTimeRemaining();
        int maxFuel = tileEntity.getCurrentBurnTime();

        int filled = 0;
        // A zero or negative maximum leaves the bar empty instead of dividing by zero.
        if (maxFuel > 0 && fuel > 0)
        {
            // The fill is the remaining share of getCurrentBurnTime, so 30 of 120 fills round(68 *
            // 0.25) = 17 pixels.
            filled = (int) Math.round(barW * (fuel / (double) maxFuel));
            filled = Math.max(0, Math.min(barW, filled));
        }

        if (filled > 0)
        {
            this.func_73734_a(barX, barY, barX + filled, barY + barH, getFuelBarColor());
        }
    }

    private int getFuelBarColor()
    {
        // Any fuel type other than the three listed constants falls back to red.
        switch (tileEntity.getActiveFuelType())
        {
            case TileEntityFuelGenerator.FUEL_TYPE_GASOLINE: return 0xFFF57C00; // orange
            case TileEntityFuelGenerator.FUEL_TYPE_DIESEL: return 0xFFFBC02D; // amber
            case TileEntityFuelGenerator.FUEL_TYPE_BIOFUEL: return 0xFF43A047; // green
            default: return 0xFFE53935; // red
        }
    }

    private String getToggleText()
    {
        boolean enabled = tileEntity.isEnabled();
        return enabled ? tr("gui.eln3.fuel_generator.on", "ON") : tr("gui.eln3.fuel_generator.off", "OFF");
    }

    private String tr(String key, String fallback)
    {
        String translated = I18n.func_135052_a(key);
        return translated.equals(key) ? fallback : translated;
    }
}
