// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

public class NBTTagLong extends NBTPrimitive {
    private long data;

    public NBTTagLong(long data) { this.data = data; }

    @Override
    public byte func_74732_a() { return 4; }

    @Override
    public NBTTagLong func_74737_b() { return new NBTTagLong(data); }

    @Override
    public long func_150291_c() { return (long) data; }

    @Override
    public int func_150287_d() { return (int) data; }

    @Override
    public short func_150289_e() { return (short) ((int) data & 0xFFFF); }

    @Override
    public byte func_150290_f() { return (byte) ((int) data & 0xFF); }

    @Override
    public double func_150286_g() { return data; }

    @Override
    public String toString() { return data + "L"; }
}
