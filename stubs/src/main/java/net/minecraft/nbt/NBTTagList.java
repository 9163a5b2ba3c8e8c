// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A list of tags that all have one type. */
public class NBTTagList extends NBTBase implements Iterable<NBTBase> {
    private List<NBTBase> tagList = new ArrayList<NBTBase>();
    private byte tagType = 0;

    @Override
    public byte func_74732_a() { return 9; }

    public int func_150303_d() { return tagType; } // getTagType

    public void func_74742_a(NBTBase tag) { // appendTag
        if (tagType == 0) tagType = tag.func_74732_a();
        else if (tagType != tag.func_74732_a()) throw new IllegalArgumentException("Adding mismatching tag types to tag list");
        tagList.add(tag);
    }

    public void func_150304_a(int i, NBTBase tag) { // set
        if (tagType != 0 && tagType != tag.func_74732_a()) throw new IllegalArgumentException("Mismatching tag type");
        tagList.set(i, tag);
    }

    public NBTBase func_74744_a(int i) { // removeTag
        NBTBase t = tagList.remove(i);
        if (tagList.isEmpty()) tagType = 0;
        return t;
    }

    public NBTBase func_179238_g(int i) { return i >= 0 && i < tagList.size() ? tagList.get(i) : new NBTTagEnd(); } // get

    public NBTTagCompound func_150305_b(int i) { // getCompoundTagAt
        NBTBase t = func_179238_g(i);
        return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound();
    }

    public int func_186858_c(int i) { NBTBase t = func_179238_g(i); return t instanceof NBTPrimitive ? ((NBTPrimitive) t).func_150287_d() : 0; } // getIntAt

    public int[] func_150306_c(int i) { NBTBase t = func_179238_g(i); return t instanceof NBTTagIntArray ? ((NBTTagIntArray) t).func_150302_c() : new int[0]; } // getIntArrayAt

    public double func_150309_d(int i) { NBTBase t = func_179238_g(i); return t instanceof NBTPrimitive ? ((NBTPrimitive) t).func_150286_g() : 0.0D; } // getDoubleAt

    public float func_150308_e(int i) { NBTBase t = func_179238_g(i); return t instanceof NBTPrimitive ? ((NBTPrimitive) t).func_150288_h() : 0.0F; } // getFloatAt

    public String func_150307_f(int i) { NBTBase t = func_179238_g(i); return t instanceof NBTTagString ? ((NBTTagString) t).func_150285_a_() : ""; } // getStringTagAt

    public int func_74745_c() { return tagList.size(); } // tagCount

    @Override
    public boolean func_82582_d() { return tagList.isEmpty(); }

    @Override
    public NBTTagList func_74737_b() {
        NBTTagList c = new NBTTagList();
        c.tagType = tagType;
        for (NBTBase t : tagList) c.tagList.add(t.func_74737_b());
        return c;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(tagList.isEmpty() ? 0 : tagType);
        out.writeInt(tagList.size());
        for (NBTBase t : tagList) t.write(out);
    }

    @Override
    void read(DataInput in) throws IOException {
        tagType = in.readByte();
        int n = in.readInt();
        tagList = new ArrayList<NBTBase>(n);
        for (int i = 0; i < n; i++) {
            NBTBase t = NBTBase.create(tagType);
            t.read(in);
            tagList.add(t);
        }
    }

    @Override
    public Iterator<NBTBase> iterator() { return tagList.iterator(); }

    @Override
    public boolean equals(Object o) { return o instanceof NBTTagList && tagType == ((NBTTagList) o).tagType && tagList.equals(((NBTTagList) o).tagList); }

    @Override
    public int hashCode() { return tagList.hashCode() ^ tagType; }

    @Override
    public String toString() { return tagList.toString(); }
}
