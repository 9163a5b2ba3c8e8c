/*
 * Lets the player type a whole-number voltage for the block at a stored position and send it to
 * the server. func_73866_w_ builds a text field pre-filled with the starting voltage, plus Apply
 * and Cancel buttons. Apply, Return and keypad Enter all go through applyVoltageFromField, which
 * parses and clamps the text, sends a PacketSetCreativeSourceVoltage and closes the screen. Escape
 * and Cancel close it without sending. Labels come from translation keys, with built-in fallbacks
 * chosen by the client language.
 */
package com.brinodex.client.gui;

import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketSetCreativeSourceVoltage;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;

import org.lwjgl.input.Keyboard;

public class GuiCreativePowerSource extends GuiScreen
{
    private final BlockPos blockPos;
    /**
     * Only seeds the text field; being final, it keeps the value captured when the screen was
     * opened.
     */
    private final int currentVoltage;

    private GuiTextField voltageField;

    public GuiCreativePowerSource(BlockPos blockPos, int currentVoltage)
    {
        this.blockPos = blockPos;
        this.currentVoltage = currentVoltage;
    }

    @Override
    public void func_73866_w_()
    {
        // Key repeat is switched on here and back off in func_146281_b, so held keys repeat only
        // while this screen is up.
        Keyboard.enableRepeatEvents(true);

        // Clearing first keeps repeated calls from stacking duplicate buttons.
        this.field_146292_n.clear();

        int centerX = this.field_146294_l / 2;
        int centerY = this.field_146295_m / 2;

        // The 140-wide field and the two 68-wide buttons with a 4-pixel gap (68 + 4 + 68) span the
        // same 140 pixels centred on centerX.
        this.voltageField = new GuiTextField(0, this.field_146289_q, centerX - 70, centerY - 8, 140, 20);
        this.voltageField.func_146203_f(10);
        this.voltageField.func_146195_b(true);
        this.voltageField.func_146180_a(String.valueOf(this.currentVoltage));

        this.field_146292_n.add(new GuiButton(0, centerX - 70, centerY + 20, 68, 20, tr("gui.eln3.apply", "\u041f\u0440\u0438\u043c\u0435\u043d\u0438\u0442\u044c", "Apply")));
        this.field_146292_n.add(new GuiButton(1, centerX + 2, centerY + 20, 68, 20, tr("gui.eln3.cancel", "\u041e\u0442\u043c\u0435\u043d\u0430", "Cancel")));
    }

    @Override
    public void func_146281_b()
    {
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    protected void func_146284_a(GuiButton button)
    {
        if (button.field_146127_k == 0)
        {
            applyVoltageFromField();
            return;
        }

        if (button.field_146127_k == 1)
        {
            this.field_146297_k.func_147108_a(null);
        }
    }

    private void applyVoltageFromField()
    {
        // Without a client and player nothing is sent, since the error message below goes through
        // field_71439_g.
        if (this.field_146297_k == null || this.field_146297_k.field_71439_g == null)
        {
            return;
        }

        // Trimming lets input like " 120 " parse; null text becomes empty, which then fails
        // parsing.
        String raw = this.voltageField.func_146179_b() == null ? "" : this.voltageField.func_146179_b().trim();

        int voltage;
        try
        {
            voltage = Integer.parseInt(raw);
        }
        catch (NumberFormatException ignored)
        {
            // On bad input the screen stays open so the text can be corrected.
            this.field_146297_k.field_71439_g.func_145747_a(new TextComponentString(isRussian() ? "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u043e\u0435 \u0446\u0435\u043b\u043e\u0435 \u043d\u0430\u043f\u0440\u044f\u0436\u0435\u043d\u0438\u0435" : "Enter a valid integer voltage"));
            return;
        }

        // Out-of-range values are clamped rather than rejected: -5 becomes 0 and 2500000 becomes
        // 1000000.
        if (voltage < 0) voltage = 0;
        else if (voltage > 1_000_000) voltage = 1_000_000;

        // The screen closes right after sending, so it never learns whether the server applied the
        // value.
        ModPacketHandler.CHANNEL.sendToServer(new PacketSetCreativeSourceVoltage(this.blockPos, voltage));
        this.field_146297_k.func_147108_a(null);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException
    {
        // LWJGL key codes: 28 is Return and 156 is keypad Enter.
        if (keyCode == Keyboard.KEY_ESCAPE)
        {
            this.field_146297_k.func_147108_a(null);
            return;
        }

        if (keyCode == 28 || keyCode == 156)
        {
            applyVoltageFromField();
            return;
        }

        // Keys the text field handles stop here; any others fall through to the superclass
        // handler.
        if (this.voltageField.func_146201_a(typedChar, keyCode))
        {
            return;
        }

        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
    {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        this.voltageField.func_146192_a(mouseX, mouseY, mouseButton);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        this.func_146276_q_();

        int centerX = this.field_146294_l / 2;
        int centerY = this.field_146295_m / 2;

        // Panel-less background: simple title and label.
        this.func_73732_a(this.field_146289_q, tr("gui.eln3.creative_source.title", "\u0422\u0432\u043e\u0440\u0447\u0435\u0441\u043a\u0438\u0439 \u0438\u0441\u0442\u043e\u0447\u043d\u0438\u043a \u043f\u0438\u0442\u0430\u043d\u0438\u044f", "Creative Power Source"), centerX, centerY - 46, 0xFFFFFF);
        this.func_73731_b(this.field_146289_q, tr("gui.eln3.creative_source.voltage", "\u041d\u0430\u043f\u0440\u044f\u0436\u0435\u043d\u0438\u0435", "Voltage"), centerX - 70, centerY - 22, 0xC0C0C0);
        // The unit suffix sits just right of the field, whose right edge is centerX + 70.
        this.func_73731_b(this.field_146289_q, "V", centerX + 75, centerY - 2, 0xC0C0C0);

        this.voltageField.func_146194_f();

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private String tr(String key, String ruFallback, String enFallback)
    {
        // A result equal to the key itself is taken to mean no translation exists, so a built-in
        // fallback is used.
        String translated = I18n.func_135052_a(key);
        if (!translated.equals(key)) return translated;
        return isRussian() ? ruFallback : enFallback;
    }

    private boolean isRussian()
    {
        // Each step is null-checked, so a missing client or language yields false; a lowercase
        // code starting with "ru", such as "ru_ru", makes tr pick ruFallback.
        return this.field_146297_k != null
                && this.field_146297_k.func_135016_M() != null
                && this.field_146297_k.func_135016_M().func_135041_c() != null
                && this.field_146297_k.func_135016_M().func_135041_c().func_135034_a().toLowerCase().startsWith("ru");
    }
}
