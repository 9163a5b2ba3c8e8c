// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

/** All states of one block; states are made on demand and kept, so each value combination has one object. */
public class BlockStateContainer {
    private final Block block;
    private final List<IProperty<?>> properties; // sorted by name
    private final Map<List<Object>, StateImplementation> states = new HashMap<>();
    private final StateImplementation baseState;

    public BlockStateContainer(Block block, IProperty<?>... properties) {
        this.block = block;
        TreeMap<String, IProperty<?>> byName = new TreeMap<>();
        for (IProperty<?> p : properties) {
            // Only an empty property is refused here, so a one-valued property passes. The game
            // rejects any property with fewer than two values, and any name made of other than
            // lowercase letters, digits and underscores.
            if (p.func_177700_c().isEmpty()) throw new IllegalArgumentException("Property " + p.func_177701_a() + " has no values");
            // A duplicate name throws here, whereas the game keeps the last property of that name
            // without complaint.
            if (byName.put(p.func_177701_a(), p) != null) throw new IllegalArgumentException("Duplicate property " + p.func_177701_a());
        }
        this.properties = Collections.unmodifiableList(new ArrayList<>(byName.values()));
        List<Object> first = new ArrayList<>();
        for (IProperty<?> p : this.properties) first.add(p.func_177700_c().iterator().next());
        this.baseState = intern(first);
    }

    // Made by the subclass for its own kind of state (ExtendedBlockState makes extended ones).
    protected StateImplementation createState(Block block, Map<IProperty<?>, Comparable<?>> values) {
        return new StateImplementation(block, values, this);
    }

    StateImplementation intern(List<Object> values) {
        StateImplementation s = states.get(values);
        if (s == null) {
            Map<IProperty<?>, Comparable<?>> map = new LinkedHashMap<>();
            for (int i = 0; i < properties.size(); i++) map.put(properties.get(i), (Comparable<?>) values.get(i));
            s = createState(block, Collections.unmodifiableMap(map));
            states.put(new ArrayList<>(values), s);
        }
        return s;
    }

    public IBlockState func_177621_b() { return baseState; } // getBaseState

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<IBlockState> func_177619_a() { // getValidStates: every combination, in property order
        List<IBlockState> out = new ArrayList<>();
        int n = properties.size();
        List<List<Object>> lists = new ArrayList<>();
        for (IProperty<?> p : properties) lists.add(new ArrayList<Object>(p.func_177700_c()));
        int[] idx = new int[n];
        while (true) {
            List<Object> values = new ArrayList<>();
            for (int i = 0; i < n; i++) values.add(lists.get(i).get(idx[i]));
            out.add(intern(values));
            int i = n - 1;
            while (i >= 0 && ++idx[i] == lists.get(i).size()) { idx[i] = 0; i--; }
            if (i < 0) break;
        }
        return out;
    }

    @Override
    public String toString() { return "BlockStateContainer{block=" + block + ", properties=" + properties + "}"; }

    /** A plain block state: its values and the container that owns the other states of the block. */
    public static class StateImplementation implements IBlockState {
        private final Block block;
        private final Map<IProperty<?>, Comparable<?>> values;
        private final BlockStateContainer container;

        protected StateImplementation(Block block, Map<IProperty<?>, Comparable<?>> values, BlockStateContainer container) {
            this.block = block;
            this.values = values;
            this.container = container;
        }

        public BlockStateContainer getContainer() { return container; }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
            Comparable<?> v = values.get(property);
            if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + container);
            return property.func_177699_b().cast(v);
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
            if (!values.containsKey(property))
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + container);
            if (!property.func_177700_c().contains(value))
                throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on block " + block + ", it is not an allowed value");
            if (values.get(property).equals(value)) return this;
            return withValues(property, value);
        }

        // The canonical state with one value changed (extended states override to keep their extras).
        protected IBlockState withValues(IProperty<?> property, Object value) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<IProperty<?>, Comparable<?>> e : values.entrySet()) list.add(e.getKey() == property ? value : e.getValue());
            return container.intern(list);
        }

        @Override public Map<IProperty<?>, Comparable<?>> func_177228_b() { return values; }

        @Override public Block func_177230_c() { return block; }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public String toString() {
            StringBuilder sb = new StringBuilder(String.valueOf(block.getRegistryName()));
            if (!values.isEmpty()) {
                sb.append('[');
                boolean first = true;
                for (Map.Entry<IProperty<?>, Comparable<?>> e : values.entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    IProperty p = e.getKey();
                    sb.append(p.func_177701_a()).append('=').append(p.func_177702_a(e.getValue()));
                }
                sb.append(']');
            }
            return sb.toString();
        }
    }
}
