// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.texture;

import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
    // bindTexture: recorded.
    public void func_110577_a(ResourceLocation resource) { FrameRecord.textures.add(resource); }
}
