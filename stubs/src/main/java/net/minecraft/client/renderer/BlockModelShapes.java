// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelRegistry;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.model.SimpleBakedModel;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.block.statemap.StateMap;
import net.minecraft.util.registry.IRegistry;
import net.minecraftforge.client.model.ModelLoader;

// State -> model location (through the block's state mapper) -> baked model in the registry.
public class BlockModelShapes {
    private final IBakedModel missing = new SimpleBakedModel("builtin/missing");
    private IRegistry<ModelResourceLocation, IBakedModel> registry = new ModelRegistry();
    private final Map<Block, Map<IBlockState, ModelResourceLocation>> locations = new HashMap<Block, Map<IBlockState, ModelResourceLocation>>();

    public void setRegistry(IRegistry<ModelResourceLocation, IBakedModel> registry) {
        this.registry = registry;
        locations.clear();
    }

    public ModelResourceLocation locationOf(IBlockState state) {
        Block block = state.func_177230_c();
        IStateMapper mapper = ModelLoader.stateMappers.get(block);
        if (mapper == null) mapper = StateMap.standard();
        if (mapper instanceof StateMap) return ((StateMap) mapper).func_178132_a(state);
        Map<IBlockState, ModelResourceLocation> m = locations.get(block);
        if (m == null) locations.put(block, m = mapper.func_178130_a(block));
        return m.get(state);
    }

    // getModelForState
    public IBakedModel func_178125_b(IBlockState state) {
        // This stub looks the model up in the registry on every call, while the game reads a
        // per-state map filled when models reload and falls back to the model manager's missing
        // model.
        ModelResourceLocation loc = locationOf(state);
        IBakedModel model = loc == null ? null : registry.func_82594_a(loc);
        return model != null ? model : missing;
    }
}
