/*
 * After models are baked, finds every eln3 wire model whose variant string contains face= and puts
 * a WireBundleModel in its place, built around the original baked model. The matching keys are
 * collected in a first pass and replaced in a second, so the registry is not changed while its key
 * set is iterated.
 */
package com.brinodex.client;

import com.brinodex.client.model.WireBundleModel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.util.registry.IRegistry;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@SuppressWarnings("unused")
@Mod.EventBusSubscriber(modid = "eln3", value = Side.CLIENT)
public class WireModelEvents {

    @SubscribeEvent
    public static void onModelBake(ModelBakeEvent event) {
        IRegistry<ModelResourceLocation, IBakedModel> registry = event.getModelRegistry();

        // Collect keys that need replacement (can't modify map during iteration)
        List<ModelResourceLocation> toReplace = new ArrayList<ModelResourceLocation>();
        // Requiring face= in the variant keeps the wire inventory models, whose variant is
        // inventory, out of the replacement.
        for (ModelResourceLocation mrl : registry.func_148742_b()) {
            if ("eln3".equals(mrl.func_110624_b())
                && mrl.func_110623_a().startsWith("wire_")
                && mrl.func_177518_c().contains("face=")) {
                toReplace.add(mrl);
            }
        }

        for (ModelResourceLocation mrl : toReplace) {
            IBakedModel original = registry.func_82594_a(mrl);
            // A key that maps to null is skipped, so WireBundleModel is never built around a
            // missing model.
            if (original != null) {
                registry.func_82595_a(mrl, new WireBundleModel(original));
            }
        }
    }
}
