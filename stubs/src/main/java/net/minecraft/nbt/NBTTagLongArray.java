// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagLongArray extends NBTBase {
    private long[] data;

    public NBTTagLongArray(long[] data) { this.data = data; }

    public long[] func_193582_s() { return data; } // get array

    @Override
    public byte func_74732_a() { return 12; }

    @Override
    public NBTTagLongArray func_74737_b() { return new NBTTagLongArray(data.clone()); }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }

    @Override
    void read(DataInput in) throws IOException {
        data = new long[in.readInt()];
        for (int i = 0; i < data.length; i++) data[i] = in.readLong();
    }

    @Override
    public boolean func_82582_d() { return data.length == 0; }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagLongArray && Arrays.equals(data, ((NBTTagLongArray) o).data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() { return Arrays.toString(data); }
}
