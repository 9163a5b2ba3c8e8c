/*
 * Lets the player set an electric motor's speed percentage and direction from a screen, and sends
 * every change to the server as soon as it is made. The constructor takes a snapshot of the motor
 * state. Of that snapshot, only speedPercent and reverse are changed afterwards, by the buttons,
 * and each change sends a PacketSetElectricMotor carrying the position, speed and direction. The
 * drawing code shows a speed bar, an estimated load and a status line, and that status line is
 * never refreshed while the screen is open. Every visible text goes through tr, which picks
 * Russian or English.
 */
package com.brinodex.client.gui;

import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketSetElectricMotor;
import com.brinodex.power.TileEntityElectricMotor;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.math.BlockPos;

import org.lwjgl.input.Keyboard;

public class GuiElectricMotor extends GuiScreen {
    /**
     * Button ids that func_146284_a switches on; each one must stay distinct.
     */
    private static final int BUTTON_MINUS_10 = 0;
    private static final int BUTTON_PLUS_10 = 1;
    private static final int BUTTON_ZERO = 2;
    private static final int BUTTON_HALF = 3;
    private static final int BUTTON_FULL = 4;
    private static final int BUTTON_REVERSE = 5;
    private static final int BUTTON_CLOSE = 6;

    private final BlockPos blockPos;
    /**
     * The running state, voltage and driven count are fixed at construction and are only ever
     * displayed.
     */
    private final boolean running;
    private final int voltage;
    private final int drivenCount;

    /**
     * The buttons keep this value within 0..100, but the value passed to the constructor is used
     * as given.
     */
    private int speedPercent;
    private boolean reverse;
    private GuiButton reverseButton;

    public GuiElectricMotor(
            BlockPos blockPos,
            int speedPercent,
            boolean reverse,
            boolean running,
            int voltage,
            int loadUnits,
            int drivenCount
    ) {
        this.blockPos = blockPos;
        this.speedPercent = speedPercent;
        this.reverse = reverse;
        this.running = running;
        this.voltage = voltage;
        this.drivenCount = drivenCount;
    }

    @Override
    public void func_73866_w_() {
        this.field_146292_n.clear();
        int centerX = this.field_146294_l / 2;
        int centerY = this.field_146295_m / 2;

        this.field_146292_n.add(new GuiButton(BUTTON_MINUS_10, centerX - 100, centerY - 4, 40, 20, "-10"));
        this.field_146292_n.add(new GuiButton(BUTTON_PLUS_10, centerX + 60, centerY - 4, 40, 20, "+10"));
        this.field_146292_n.add(new GuiButton(BUTTON_ZERO, centerX - 100, centerY + 20, 60, 20, "0%"));
        this.field_146292_n.add(new GuiButton(BUTTON_HALF, centerX - 30, centerY + 20, 60, 20, "50%"));
        this.field_146292_n.add(new GuiButton(BUTTON_FULL, centerX + 40, centerY + 20, 60, 20, "100%"));

        // The reverse button is kept in a field so that the reverse case can relabel it in place
        // without rebuilding the buttons.
        this.reverseButton = new GuiButton(BUTTON_REVERSE, centerX - 100, centerY + 46, 200, 20, reverseLabel());
        this.field_146292_n.add(this.reverseButton);
        this.field_146292_n.add(new GuiButton(BUTTON_CLOSE, centerX - 100, centerY + 72, 200, 20, tr("Закрыть", "Close")));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        switch (button.field_146127_k) {
            case BUTTON_MINUS_10:
                // Clamps at zero, so a speed of 5 becomes max(0, -5) = 0 rather than a negative
                // value.
                this.speedPercent = Math.max(0, this.speedPercent - 10);
                send();
                break;
            case BUTTON_PLUS_10:
                // Clamps at 100, so a speed of 95 becomes 100.
                this.speedPercent = Math.min(100, this.speedPercent + 10);
                send();
                break;
            case BUTTON_ZERO:
                this.speedPercent = 0;
                send();
                break;
            case BUTTON_HALF:
                this.speedPercent = 50;
                send();
                break;
            case BUTTON_FULL:
                this.speedPercent = 100;
                send();
                break;
            case BUTTON_REVERSE:
                this.reverse = !this.reverse;
                this.reverseButton.field_146126_j = reverseLabel();
                send();
                break;
            case BUTTON_CLOSE:
            // Any unrecognised id falls through to the same call the Close button uses.
            default:
                this.field_146297_k.func_147108_a(null);
                break;
        }
    }

    /**
     * Sends the full absolute state rather than a change, so the server receives the current speed
     * and direction together every time.
     */
    private void send() {
        ModPacketHandler.CHANNEL.sendToServer(new PacketSetElectricMotor(this.blockPos, this.speedPercent, this.reverse));
    }

    private String reverseLabel() {
        return tr("Направление: ", "Direction: ")
                + (this.reverse ? tr("назад / вниз", "reverse / down") : tr("вперёд / вверх", "forward / up"));
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Escape closes the screen directly, before the superclass ever sees the key.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(null);
            return;
        }

        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();

        int centerX = this.field_146294_l / 2;
        int centerY = this.field_146295_m / 2;

        this.func_73732_a(this.field_146289_q, tr("Электромотор", "Electric Motor"), centerX, centerY - 66, 0xFFFFFF);

        int barX = centerX - 100;
        int barY = centerY - 28;
        int barW = 200;
        this.func_73734_a(barX - 1, barY - 1, barX + barW + 1, barY + 15, 0xFF000000);
        this.func_73734_a(barX, barY, barX + barW, barY + 14, 0xFF303030);
        // Integer arithmetic gives the filled width: at 37 percent, 200 * 37 / 100 = 74 pixels.
        int filled = barW * this.speedPercent / 100;
        // The fill colour switches once the speed is above 80 percent.
        int color = this.speedPercent > 80 ? 0xFFE0A030 : 0xFF40C060;
        this.func_73734_a(barX, barY, barX + filled, barY + 14, color);
        this.func_73732_a(this.field_146289_q, tr("Скорость: ", "Speed: ") + this.speedPercent + "%", centerX, barY + 3, 0xFFFFFF);

        // Load level out of 9: any non-zero speed costs at least one unit
        int load = this.speedPercent <= 0 ? 0 : 1 + Math.round(this.speedPercent * 8 / 100.0f);
        // The load shown here is 0 at zero speed, and otherwise 1 + round(speed * 8 / 100). For
        // example, 5 percent gives 1 + round(0.4) = 1, 50 percent gives 1 + 4 = 5, and 100 percent
        // gives 9. It is shown out of MAX_LOAD_UNITS.
        this.func_73732_a(this.field_146289_q,
                tr("Потребление при такой скорости: ", "Consumption at this speed: ") + load + "/" + TileEntityElectricMotor.MAX_LOAD_UNITS,
                centerX, centerY - 46, 0xC0C0C0);

        // Built from the construction-time snapshot, so the line does not follow later changes
        // made on the server.
        this.func_73732_a(this.field_146289_q,
                (this.running ? tr("Работает", "Running") : tr("Стоит", "Stopped"))
                        + "  |  " + this.voltage + " V  (" + TileEntityElectricMotor.WORK_VOLTAGE
                        + "-" + TileEntityElectricMotor.MAX_VOLTAGE + ")  |  "
                        + tr("приводов: ", "driven: ") + this.drivenCount,
                centerX, centerY + 98, 0xA0A0A0);

        // The superclass is called last, so the button list is drawn after the bar and the labels.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    // Returns the Russian text when the game language is Russian, otherwise the English one
    private String tr(String russian, String english) {
        // Each link in the chain is checked for null, so a missing client, language manager or
        // language falls back to English.
        boolean ru = this.field_146297_k != null
                && this.field_146297_k.func_135016_M() != null
                && this.field_146297_k.func_135016_M().func_135041_c() != null
                && this.field_146297_k.func_135016_M().func_135041_c().func_135034_a().toLowerCase().startsWith("ru");
        return ru ? russian : english;
    }
}
