// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

import java.util.Arrays;

public class NBTTagIntArray extends NBTBase {
    private int[] data;

    public NBTTagIntArray(int[] data) { this.data = data; }

    public int[] func_150302_c() { return data; } // get array

    @Override
    public byte func_74732_a() { return 11; }

    @Override
    public NBTTagIntArray func_74737_b() { return new NBTTagIntArray(data.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagIntArray && Arrays.equals(data, ((NBTTagIntArray) o).data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() { return Arrays.toString(data); }
}
