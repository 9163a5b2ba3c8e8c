// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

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
        // A mismatching type throws here; the game logs a warning and drops the tag, and it also
        // drops an end tag rather than adding it.
        if (tagType == 0) tagType = tag.func_74732_a();
        else if (tagType != tag.func_74732_a()) throw new IllegalArgumentException("Adding mismatching tag types to tag list");
        tagList.add(tag);
    }

    public NBTBase func_179238_g(int i) { return i >= 0 && i < tagList.size() ? tagList.get(i) : new NBTTagEnd(); } // get

    public NBTTagCompound func_150305_b(int i) { // getCompoundTagAt
        NBTBase t = func_179238_g(i);
        return t instanceof NBTTagCompound ? (NBTTagCompound) t : new NBTTagCompound();
    }

    public int func_74745_c() { return tagList.size(); } // tagCount

    public boolean func_82582_d() { return tagList.isEmpty(); } // hasNoTags

    @Override
    public NBTTagList func_74737_b() {
        NBTTagList c = new NBTTagList();
        c.tagType = tagType;
        for (NBTBase t : tagList) c.tagList.add(t.func_74737_b());
        return c;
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
