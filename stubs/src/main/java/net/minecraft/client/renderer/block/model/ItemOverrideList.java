// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.block.model;

public class ItemOverrideList {
    public static final ItemOverrideList field_188022_a = new ItemOverrideList(); // NONE
}
