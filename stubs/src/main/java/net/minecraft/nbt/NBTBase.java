// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A named binary tag. Type ids: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
public abstract class NBTBase {
    public static final String[] field_82578_b = {"END", "BYTE", "SHORT", "INT", "LONG", "FLOAT", "DOUBLE", "BYTE[]", "STRING", "LIST", "COMPOUND", "INT[]", "LONG[]"}; // NBT_TYPES

    public abstract byte func_74732_a(); // getId

    public abstract NBTBase func_74737_b(); // copy

    abstract void write(DataOutput out) throws IOException;

    abstract void read(DataInput in) throws IOException;

    public boolean func_82582_d() { return false; } // hasNoTags

    static NBTBase create(byte id) {
        switch (id) {
            case 0: return new NBTTagEnd();
            case 1: return new NBTTagByte((byte) 0);
            case 2: return new NBTTagShort((short) 0);
            case 3: return new NBTTagInt(0);
            case 4: return new NBTTagLong(0L);
            case 5: return new NBTTagFloat(0F);
            case 6: return new NBTTagDouble(0D);
            case 8: return new NBTTagString("");
            case 9: return new NBTTagList();
            case 10: return new NBTTagCompound();
            case 11: return new NBTTagIntArray(new int[0]);
            default: throw new IllegalArgumentException("Unknown NBT tag type " + id);
        }
    }

    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();
}
