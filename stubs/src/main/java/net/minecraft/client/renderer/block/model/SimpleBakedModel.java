// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.block.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

// The plain model baked for each variant: a full cube, one quad per face, named after its location.
public class SimpleBakedModel implements IBakedModel {
    private final String name;
    private final TextureAtlasSprite sprite;
    private final Map<EnumFacing, List<BakedQuad>> faceQuads = new EnumMap<EnumFacing, List<BakedQuad>>(EnumFacing.class);

    public SimpleBakedModel(String name) {
        this.name = name;
        this.sprite = new TextureAtlasSprite(name);
        for (EnumFacing f : EnumFacing.values()) {
            List<BakedQuad> l = new ArrayList<BakedQuad>();
            l.add(new BakedQuad(f, name));
            faceQuads.put(f, Collections.unmodifiableList(l));
        }
    }

    @Override
    public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand) {
        // A null side always gives an empty list in this stub, unlike the game, whose
        // SimpleBakedModel returns its general quads there.
        return side == null ? Collections.<BakedQuad>emptyList() : faceQuads.get(side);
    }

    @Override public boolean func_177555_b() { return true; }
    @Override public boolean func_177556_c() { return true; }
    @Override public boolean func_188618_c() { return false; }
    @Override public TextureAtlasSprite func_177554_e() { return sprite; }
    @Override public ItemCameraTransforms func_177552_f() { return ItemCameraTransforms.field_178357_a; }
    @Override public ItemOverrideList func_188617_f() { return ItemOverrideList.field_188022_a; }
    @Override public String toString() { return "SimpleBakedModel[" + name + "]"; }
}
