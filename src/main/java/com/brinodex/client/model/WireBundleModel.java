/*
 * Wraps a baked model and adds the quads of every sub-block state carried by a wire bundle to the
 * base model's quads for the same side and random seed. Only extended block states with a
 * non-empty WireBundleData get the extra quads; all other states get the base list unchanged. The
 * remaining model properties are forwarded to the wrapped model.
 */
package com.brinodex.client.model;

import com.brinodex.wire.BlockWire;
import com.brinodex.wire.WireBundleData;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.property.IExtendedBlockState;

public class WireBundleModel implements IBakedModel 
{
    /**
     * Wrapped model: its quads always come first, and every non-quad property is read from it.
     */
    private final IBakedModel base;

    public WireBundleModel(IBakedModel base) 
    {
        this.base = base;
    }

    @Override
    public List<BakedQuad> func_188616_a(@Nullable IBlockState state, @Nullable EnumFacing side, long rand) 
    {
        List<BakedQuad> quads = base.func_188616_a(state, side, rand);

        // A null or non-extended state cannot carry the bundle property, so the base quads are
        // returned as they are.
        if (!(state instanceof IExtendedBlockState)) return quads;

        WireBundleData data = ((IExtendedBlockState) state).getValue(BlockWire.BUNDLE);

        if (data != null && data.states.length != 0) 
        {
            // Append quads from sub-block states
            BlockModelShapes shapes = Minecraft.func_71410_x().func_175602_ab().func_175023_a();

            // New list, so addAll never changes the list the base model returned.
            List<BakedQuad> result = new ArrayList<>(quads);

            for (IBlockState s : data.states) 
            {
                // Each sub-state's own model is looked up and asked for the same side and seed, so
                // face culling matches the wrapper's request.
                IBakedModel model = shapes.func_178125_b(s);
                result.addAll(model.func_188616_a(s, side, rand));
            }

            return result;
        }

        return quads;
    }

    @Override public boolean func_177555_b()          { return base.func_177555_b(); }
    @Override public boolean func_177556_c()         { return base.func_177556_c(); }
    @Override public boolean func_188618_c()              { return base.func_188618_c(); }
    @Override public TextureAtlasSprite func_177554_e() { return base.func_177554_e(); }
    @Override public ItemCameraTransforms func_177552_f() { return base.func_177552_f(); }
    @Override public ItemOverrideList func_188617_f()   { return base.func_188617_f(); }
}
