// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.world;

/** The dimension a world belongs to (the stand-in has the overworld only). */
public class WorldProvider {
    private final DimensionType type;

    public WorldProvider(DimensionType type) { this.type = type; }

    public DimensionType func_186058_p() { return type; } // getDimensionType
}
