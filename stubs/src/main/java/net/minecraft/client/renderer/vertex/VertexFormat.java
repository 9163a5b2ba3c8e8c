// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
