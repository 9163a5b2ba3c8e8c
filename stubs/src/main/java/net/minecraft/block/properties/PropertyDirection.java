// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Predicate;

import net.minecraft.util.EnumFacing;

public class PropertyDirection extends PropertyEnum<EnumFacing> {
    protected PropertyDirection(String name, Collection<EnumFacing> values) { super(name, EnumFacing.class, values); }

    public static PropertyDirection func_177714_a(String name) { return new PropertyDirection(name, Arrays.asList(EnumFacing.values())); } // create

    public static PropertyDirection func_177712_a(String name, Predicate<EnumFacing> filter) { // create(name, filter)
        java.util.List<EnumFacing> list = new java.util.ArrayList<>();
        for (EnumFacing f : EnumFacing.values()) if (filter.test(f)) list.add(f);
        return new PropertyDirection(name, list);
    }
}
