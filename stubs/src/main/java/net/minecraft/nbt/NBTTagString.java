// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {
    private String data;

    public NBTTagString(String data) {
        if (data == null) throw new NullPointerException("Null string not allowed");
        this.data = data;
    }

    public String func_150285_a_() { return data; } // getString

    @Override
    public byte func_74732_a() { return 8; }

    @Override
    public NBTTagString func_74737_b() { return new NBTTagString(data); }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagString && data.equals(((NBTTagString) o).data); }

    @Override
    public int hashCode() { return data.hashCode(); }

    @Override
    public String toString() { return "\"" + data.replace("\"", "\\\"") + "\""; }
}
