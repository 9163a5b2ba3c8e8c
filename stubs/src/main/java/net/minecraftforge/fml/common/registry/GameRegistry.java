// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.common.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public class GameRegistry {
    private static final Map<ResourceLocation, Class<? extends TileEntity>> TILE_BY_ID = new LinkedHashMap<>();
    private static final Map<Class<? extends TileEntity>, ResourceLocation> ID_BY_TILE = new LinkedHashMap<>();

    public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, ResourceLocation key) {
        if (TILE_BY_ID.containsKey(key)) throw new IllegalArgumentException("Duplicate tile entity id: " + key);
        if (ID_BY_TILE.containsKey(tileEntityClass)) throw new IllegalArgumentException("Duplicate tile entity class: " + tileEntityClass);
        TILE_BY_ID.put(key, tileEntityClass);
        ID_BY_TILE.put(tileEntityClass, key);
    }

    // The id a tile entity's NBT "id" holds, or null for an unregistered class.
    public static ResourceLocation getTileEntityId(Class<? extends TileEntity> tileEntityClass) { return ID_BY_TILE.get(tileEntityClass); }
}
