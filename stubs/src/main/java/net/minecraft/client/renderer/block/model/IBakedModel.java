// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.block.model;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

public interface IBakedModel {
    List<BakedQuad> func_188616_a(@Nullable IBlockState state, @Nullable EnumFacing side, long rand); // getQuads
    boolean func_177555_b();            // isAmbientOcclusion
    boolean func_177556_c();            // isGui3d
    boolean func_188618_c();            // isBuiltInRenderer
    TextureAtlasSprite func_177554_e(); // getParticleTexture
    ItemCameraTransforms func_177552_f(); // getItemCameraTransforms
    ItemOverrideList func_188617_f();   // getOverrides
}
