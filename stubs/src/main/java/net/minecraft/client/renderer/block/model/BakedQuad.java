// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.EnumFacing;

public class BakedQuad {
    protected final EnumFacing field_178212_c;
    private final String source; // the model the quad was baked for

    public BakedQuad(EnumFacing face, String source) {
        this.field_178212_c = face;
        this.source = source;
    }

    @Override public String toString() { return source + "/" + field_178212_c; }
}
