// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named tags by key. A typed get of a missing key (or one of another type) gives 0 / "" / an empty tag. */
public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> tagMap = new LinkedHashMap<String, NBTBase>();

    @Override
    public byte func_74732_a() { return 10; }

    public void func_74782_a(String key, NBTBase value) { // setTag
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        tagMap.put(key, value);
    }

    public void func_74774_a(String key, byte v) { tagMap.put(key, new NBTTagByte(v)); } // setByte

    public void func_74777_a(String key, short v) { tagMap.put(key, new NBTTagShort(v)); } // setShort

    public void func_74768_a(String key, int v) { tagMap.put(key, new NBTTagInt(v)); } // setInteger

    public void func_74772_a(String key, long v) { tagMap.put(key, new NBTTagLong(v)); } // setLong

    public void func_74780_a(String key, double v) { tagMap.put(key, new NBTTagDouble(v)); } // setDouble

    public void func_74778_a(String key, String v) { tagMap.put(key, new NBTTagString(v)); } // setString

    public void func_74783_a(String key, int[] v) { tagMap.put(key, new NBTTagIntArray(v)); } // setIntArray

    public void func_74757_a(String key, boolean v) { func_74774_a(key, (byte) (v ? 1 : 0)); } // setBoolean

    public byte func_150299_b(String key) { NBTBase t = tagMap.get(key); return t == null ? 0 : t.func_74732_a(); } // getTagId

    public boolean func_74764_b(String key) { return tagMap.containsKey(key); } // hasKey

    /** hasKey with a type id; 99 matches any number type. */
    public boolean func_150297_b(String key, int type) {
        byte id = func_150299_b(key);
        if (id == type) return true;
        return type == 99 && id >= 1 && id <= 6;
    }

    private NBTPrimitive num(String key) {
        NBTBase t = tagMap.get(key);
        return t instanceof NBTPrimitive ? (NBTPrimitive) t : null;
    }

    public byte func_74771_c(String key) { NBTPrimitive p = num(key); return p == null ? 0 : p.func_150290_f(); } // getByte

    public short func_74765_d(String key) { NBTPrimitive p = num(key); return p == null ? 0 : p.func_150289_e(); } // getShort

    public int func_74762_e(String key) { NBTPrimitive p = num(key); return p == null ? 0 : p.func_150287_d(); } // getInteger

    public long func_74763_f(String key) { NBTPrimitive p = num(key); return p == null ? 0L : p.func_150291_c(); } // getLong

    public double func_74769_h(String key) { NBTPrimitive p = num(key); return p == null ? 0D : p.func_150286_g(); } // getDouble

    public boolean func_74767_n(String key) { return func_74771_c(key) != 0; } // getBoolean

    public String func_74779_i(String key) { // getString
        NBTBase t = tagMap.get(key);
        return t instanceof NBTTagString ? ((NBTTagString) t).func_150285_a_() : "";
    }

    public int[] func_74759_k(String key) { // getIntArray
        NBTBase t = tagMap.get(key);
        return t instanceof NBTTagIntArray ? ((NBTTagIntArray) t).func_150302_c() : new int[0];
    }

    public NBTTagCompound func_74775_l(String key) { // getCompoundTag
        NBTBase t = tagMap.get(key);
        return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound();
    }

    /** getTagList: the list under key if its elements have the given type (or it is empty), else a new empty list. */
    public NBTTagList func_150295_c(String key, int type) {
        NBTBase t = tagMap.get(key);
        if (!(t instanceof NBTTagList)) return new NBTTagList();
        NBTTagList l = (NBTTagList) t;
        return l.func_74745_c() > 0 && l.func_150303_d() != type ? new NBTTagList() : l;
    }

    public void func_82580_o(String key) { tagMap.remove(key); } // removeTag

    @Override
    public NBTTagCompound func_74737_b() { // copy (deep)
        NBTTagCompound c = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) c.tagMap.put(e.getKey(), e.getValue().func_74737_b());
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagCompound && tagMap.equals(((NBTTagCompound) o).tagMap); }

    @Override
    public int hashCode() { return tagMap.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
