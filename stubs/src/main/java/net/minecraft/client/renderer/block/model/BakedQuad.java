// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

public class BakedQuad {
    protected final EnumFacing field_178212_c;
    protected final TextureAtlasSprite field_187509_d;
    private final String source;

    public BakedQuad(EnumFacing face, TextureAtlasSprite sprite, String source) {
        this.field_178212_c = face;
        this.field_187509_d = sprite;
        this.source = source;
    }

    public EnumFacing func_178210_d() { return field_178212_c; }      // getFace
    public TextureAtlasSprite func_187508_a() { return field_187509_d; } // getSprite
    public String getSource() { return source; }  // the model the quad was baked for
    @Override public String toString() { return source + "/" + field_178212_c; }
}
