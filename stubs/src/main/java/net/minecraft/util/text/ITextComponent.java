// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.text;

public interface ITextComponent {
    ITextComponent func_150257_a(ITextComponent sibling); // appendSibling

    ITextComponent func_150258_a(String text); // appendText

    String func_150261_e(); // getUnformattedComponentText (this part only)

    String func_150260_c(); // getUnformattedText (with siblings)

    ITextComponent func_150259_f(); // createCopy
}
