// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.world;

public enum DimensionType {
    OVERWORLD(0);

    private final int id;

    DimensionType(int id) { this.id = id; }

    public int func_186068_a() { return id; } // getId
}
