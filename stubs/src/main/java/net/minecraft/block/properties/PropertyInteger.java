// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Compared by identity here, whereas the game's compares name, value class and allowed values.
 */
public class PropertyInteger extends PropertyHelper<Integer> {
    private final Collection<Integer> values;

    protected PropertyInteger(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range " + min + ".." + max + " for " + name);
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) list.add(i);
        values = Collections.unmodifiableList(list);
    }

    public static PropertyInteger func_177719_a(String name, int min, int max) { return new PropertyInteger(name, min, max); } // create

    @Override public Collection<Integer> func_177700_c() { return values; }
    @Override public String func_177702_a(Integer value) { return value.toString(); }
}
