// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.util.registry.IRegistry;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ModelBakeEvent extends Event {
    private final IRegistry<ModelResourceLocation, IBakedModel> modelRegistry;

    public ModelBakeEvent(IRegistry<ModelResourceLocation, IBakedModel> modelRegistry) { this.modelRegistry = modelRegistry; }

    public IRegistry<ModelResourceLocation, IBakedModel> getModelRegistry() { return modelRegistry; }
}
