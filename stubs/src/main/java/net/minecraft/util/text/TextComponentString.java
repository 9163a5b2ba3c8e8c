// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.text;

public class TextComponentString extends TextComponentBase {
    private final String text;

    public TextComponentString(String text) { this.text = text; }

    @Override
    public String func_150261_e() { return text; }

    @Override
    public TextComponentString func_150259_f() {
        TextComponentString c = new TextComponentString(text);
        for (ITextComponent s : field_150264_a) c.func_150257_a(s.func_150259_f());
        return c;
    }
}
