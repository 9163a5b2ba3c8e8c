// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelRegistry;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.SimpleBakedModel;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.block.statemap.StateMap;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;

public class ModelLoader {
    public static final Map<Item, Map<Integer, ModelResourceLocation>> itemModels = new LinkedHashMap<Item, Map<Integer, ModelResourceLocation>>();
    public static final Map<Block, IStateMapper> stateMappers = new HashMap<Block, IStateMapper>();

    public static void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
        Map<Integer, ModelResourceLocation> m = itemModels.get(item);
        if (m == null) itemModels.put(item, m = new LinkedHashMap<Integer, ModelResourceLocation>());
        m.put(metadata, model);
    }

    public static void setCustomStateMapper(Block block, IStateMapper mapper) { stateMappers.put(block, mapper); }

    // The client's model phase: ModelRegistryEvent, then a plain model baked for every block-state
    // variant of the given blocks and every registered item model, then ModelBakeEvent with that registry.
    public static ModelRegistry standinLoadModels(Iterable<Block> blocks) {
        MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        return standinBakeModels(blocks);
    }

    // Baking alone (after ModelRegistryEvent has fired): plain models, then ModelBakeEvent.
    public static ModelRegistry standinBakeModels(Iterable<Block> blocks) {
        ModelRegistry registry = new ModelRegistry();
        for (Block block : blocks) {
            IStateMapper mapper = stateMappers.get(block);
            Map<IBlockState, ModelResourceLocation> m = (mapper != null ? mapper : StateMap.standard()).func_178130_a(block);
            for (ModelResourceLocation loc : m.values()) {
                // Unlike Forge, which reads each model's JSON from resources and bakes it, this
                // stub bakes a SimpleBakedModel named only by the location string, so a location
                // with no model file still gets a model.
                if (registry.func_82594_a(loc) == null) registry.func_82595_a(loc, new SimpleBakedModel(loc.toString()));
            }
        }
        for (Map<Integer, ModelResourceLocation> m : itemModels.values()) {
            for (ModelResourceLocation loc : m.values()) {
                if (registry.func_82594_a(loc) == null) registry.func_82595_a(loc, new SimpleBakedModel(loc.toString()));
            }
        }
        MinecraftForge.EVENT_BUS.post(new ModelBakeEvent(registry));
        Minecraft.func_71410_x().func_175602_ab().func_175023_a().setRegistry(registry);
        return registry;
    }
}
