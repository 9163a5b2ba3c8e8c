// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.common.property;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

import net.minecraft.block.state.IBlockState;

public interface IExtendedBlockState extends IBlockState {
    Collection<IUnlistedProperty<?>> getUnlistedNames();

    <V> V getValue(IUnlistedProperty<V> property);

    <V> IExtendedBlockState withProperty(IUnlistedProperty<V> property, V value);

    Map<IUnlistedProperty<?>, Optional<?>> getUnlistedProperties();

    IBlockState getClean();
}
