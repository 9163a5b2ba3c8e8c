// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

public class NBTTagEnd extends NBTBase {
    @Override
    public byte func_74732_a() { return 0; }

    @Override
    public NBTTagEnd func_74737_b() { return new NBTTagEnd(); }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagEnd; }

    @Override
    public int hashCode() { return 0; }

    @Override
    public String toString() { return "END"; }
}
