// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final String iconName;

    public TextureAtlasSprite(String iconName) { this.iconName = iconName; }

    @Override public String toString() { return iconName; }
}
