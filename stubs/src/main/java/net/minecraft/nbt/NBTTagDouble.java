// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

public class NBTTagDouble extends NBTPrimitive {
    private double data;

    public NBTTagDouble(double data) { this.data = data; }

    @Override
    public byte func_74732_a() { return 6; }

    @Override
    public NBTTagDouble func_74737_b() { return new NBTTagDouble(data); }

    /**
     * This truncates toward zero (-1.5 gives -1), while the game floors (-1.5 gives -2).
     */
    @Override
    public long func_150291_c() { return (long) data; }

    @Override
    public int func_150287_d() { return (int) Math.floor(data); }

    @Override
    public short func_150289_e() { return (short) ((int) Math.floor(data) & 0xFFFF); }

    @Override
    public byte func_150290_f() { return (byte) ((int) Math.floor(data) & 0xFF); }

    @Override
    public double func_150286_g() { return data; }

    @Override
    public String toString() { return data + "d"; }
}
