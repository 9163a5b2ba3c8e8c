// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

/** A named binary tag. Type ids: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
public abstract class NBTBase {
    public abstract byte func_74732_a(); // getId

    public abstract NBTBase func_74737_b(); // copy

    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();
}
