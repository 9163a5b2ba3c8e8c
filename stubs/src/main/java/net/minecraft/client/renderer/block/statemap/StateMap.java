// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.block.statemap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

// Maps each valid state of a block to "registry name#prop=value,..." (sorted by property name,
// ignored properties left out; "normal" when nothing is left). With nothing ignored it is the default mapper.
public class StateMap implements IStateMapper {
    private final Set<IProperty<?>> ignored;

    protected StateMap(Set<IProperty<?>> ignored) { this.ignored = ignored; }

    public static StateMap standard() { return new StateMap(Collections.<IProperty<?>>emptySet()); }

    @Override
    public Map<IBlockState, ModelResourceLocation> func_178130_a(Block block) {
        Map<IBlockState, ModelResourceLocation> out = new LinkedHashMap<IBlockState, ModelResourceLocation>();
        for (IBlockState state : block.func_176194_O().func_177619_a()) {
            out.put(state, func_178132_a(state));
        }
        return out;
    }

    // getModelResourceLocation
    public ModelResourceLocation func_178132_a(IBlockState state) {
        return new ModelResourceLocation(state.func_177230_c().getRegistryName(), variantOf(state));
    }

    public String variantOf(IBlockState state) {
        List<IProperty<?>> props = new ArrayList<IProperty<?>>(state.func_177228_b().keySet());
        Collections.sort(props, new Comparator<IProperty<?>>() {
            @Override public int compare(IProperty<?> a, IProperty<?> b) { return a.func_177701_a().compareTo(b.func_177701_a()); }
        });
        StringBuilder sb = new StringBuilder();
        for (IProperty<?> p : props) {
            if (ignored.contains(p)) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(p.func_177701_a()).append('=').append(valueName(p, state.func_177228_b().get(p)));
        }
        return sb.length() == 0 ? "normal" : sb.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(IProperty p, Comparable value) { return p.func_177702_a(value); }

    public static class Builder {
        private final Set<IProperty<?>> ignored = new HashSet<IProperty<?>>();

        /**
         * The game's Builder also has withName and withSuffix, which take the model path from a
         * property and add a suffix; this stub's Builder can only ignore properties.
         */
        public Builder func_178442_a(IProperty<?>... props) { // ignore
            ignored.addAll(Arrays.asList(props));
            return this;
        }

        public StateMap func_178441_a() { return new StateMap(new HashSet<IProperty<?>>(ignored)); } // build
    }
}
