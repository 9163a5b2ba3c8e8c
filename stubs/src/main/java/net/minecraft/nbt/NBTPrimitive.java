// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    public abstract long func_150291_c(); // getLong

    public abstract int func_150287_d(); // getInt

    public abstract short func_150289_e(); // getShort

    public abstract byte func_150290_f(); // getByte

    public abstract double func_150286_g(); // getDouble

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Double.compare(((NBTPrimitive) o).func_150286_g(), func_150286_g()) == 0
                && ((NBTPrimitive) o).func_150291_c() == func_150291_c();
    }

    @Override
    public int hashCode() { return Long.hashCode(func_150291_c()) * 31 + Double.hashCode(func_150286_g()) + func_74732_a(); }
}
