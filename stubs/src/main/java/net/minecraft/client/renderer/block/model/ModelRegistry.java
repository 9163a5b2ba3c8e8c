// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.block.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.registry.IRegistry;

// The baked model registry handed to ModelBakeEvent (insertion-ordered map).
public class ModelRegistry implements IRegistry<ModelResourceLocation, IBakedModel> {
    private final Map<ModelResourceLocation, IBakedModel> map = new LinkedHashMap<ModelResourceLocation, IBakedModel>();

    @Override public IBakedModel func_82594_a(ModelResourceLocation key) { return map.get(key); }
    @Override public void func_82595_a(ModelResourceLocation key, IBakedModel value) { map.put(key, value); }
    @Override public Set<ModelResourceLocation> func_148742_b() { return map.keySet(); }
}
