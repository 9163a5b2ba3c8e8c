// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

public class NBTTagShort extends NBTPrimitive {
    private short data;

    public NBTTagShort(short data) { this.data = data; }

    @Override
    public byte func_74732_a() { return 2; }

    @Override
    public NBTTagShort func_74737_b() { return new NBTTagShort(data); }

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
    public String toString() { return data + "s"; }
}
