// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.common.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

/** States with listed properties (canonical) and unlisted ones (carried per instance, for models). */
public class ExtendedBlockState extends BlockStateContainer {
    private List<IUnlistedProperty<?>> unlisted;

    public ExtendedBlockState(Block block, IProperty<?>[] properties, IUnlistedProperty<?>[] unlistedProperties) {
        super(block, properties);
        List<IUnlistedProperty<?>> list = new ArrayList<>();
        Collections.addAll(list, unlistedProperties);
        this.unlisted = Collections.unmodifiableList(list);
    }

    @Override
    protected StateImplementation createState(Block block, Map<IProperty<?>, Comparable<?>> values) {
        return new ExtendedStateImplementation(block, values, this, null, null);
    }

    /** Clean (canonical) when it carries no unlisted values; otherwise a copy around the clean state. */
    protected static class ExtendedStateImplementation extends StateImplementation implements IExtendedBlockState {
        private final Map<IUnlistedProperty<?>, Optional<?>> unlistedValues; // null: all empty
        private final IBlockState clean;

        protected ExtendedStateImplementation(Block block, Map<IProperty<?>, Comparable<?>> values, ExtendedBlockState container,
                Map<IUnlistedProperty<?>, Optional<?>> unlistedValues, IBlockState clean) {
            super(block, values, container);
            this.unlistedValues = unlistedValues;
            this.clean = clean == null ? this : clean;
        }

        private ExtendedBlockState ext() { return (ExtendedBlockState) getContainer(); }

        @Override
        protected IBlockState withValues(IProperty<?> property, Object value) {
            IBlockState cleanNext = ((ExtendedStateImplementation) clean).superWithValues(property, value);
            if (unlistedValues == null) return cleanNext;
            return new ExtendedStateImplementation(func_177230_c(), cleanNext.func_177228_b(), ext(), unlistedValues, cleanNext);
        }

        private IBlockState superWithValues(IProperty<?> property, Object value) { return super.withValues(property, value); }

        @Override
        public <V> V getValue(IUnlistedProperty<V> property) {
            if (!ext().unlisted.contains(property)) throw new IllegalArgumentException("Cannot get unlisted property " + property.getName() + " as it does not exist in " + getContainer());
            if (unlistedValues == null) return null;
            Optional<?> v = unlistedValues.get(property);
            return v == null || !v.isPresent() ? null : property.getType().cast(v.get());
        }

        @Override
        public <V> IExtendedBlockState withProperty(IUnlistedProperty<V> property, V value) {
            if (!ext().unlisted.contains(property)) throw new IllegalArgumentException("Cannot set unlisted property " + property.getName() + " as it does not exist in " + getContainer());
            if (value != null && !property.isValid(value)) throw new IllegalArgumentException("Cannot set unlisted property " + property.getName() + " to " + value);
            Map<IUnlistedProperty<?>, Optional<?>> map = new LinkedHashMap<>(getUnlistedProperties());
            map.put(property, Optional.ofNullable(value));
            // Each call here builds a new instance. Forge's version returns this same state when
            // the value is unchanged. It returns the clean state when every unlisted value ends up
            // empty. So here, setting values back to empty gives an equal state, but not the clean
            // one by identity.
            return new ExtendedStateImplementation(func_177230_c(), func_177228_b(), ext(), Collections.unmodifiableMap(map), clean);
        }

        private Map<IUnlistedProperty<?>, Optional<?>> getUnlistedProperties() {
            if (unlistedValues != null) return unlistedValues;
            Map<IUnlistedProperty<?>, Optional<?>> map = new LinkedHashMap<>();
            for (IUnlistedProperty<?> p : ext().unlisted) map.put(p, Optional.empty());
            return Collections.unmodifiableMap(map);
        }

        @Override public IBlockState getClean() { return clean; }
    }
}
