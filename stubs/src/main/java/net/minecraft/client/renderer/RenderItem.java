// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.item.ItemStack;

public class RenderItem {
    // renderItem(stack, transform): recorded.
    public void func_181564_a(ItemStack stack, ItemCameraTransforms.TransformType type) {
        FrameRecord.items.add(stack);
    }
}
