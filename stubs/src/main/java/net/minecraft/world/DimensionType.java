// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.world;

public enum DimensionType {
    OVERWORLD(0, "overworld"), NETHER(-1, "the_nether"), THE_END(1, "the_end");

    private final int id;
    private final String name;

    DimensionType(int id, String name) { this.id = id; this.name = name; }

    public int func_186068_a() { return id; } // getId
    public String func_186065_b() { return name; } // getName
}
