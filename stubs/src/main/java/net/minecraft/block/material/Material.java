// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(false, true, false); // AIR
    public static final Material field_151586_h = new Material(false, true, false); // WATER
    public static final Material field_151573_f = new Material(true, false, true); // IRON
    public static final Material field_151575_d = new Material(true, false, true); // WOOD
    public static final Material field_151576_e = new Material(true, false, true); // ROCK
    public static final Material field_151594_q = new Material(false, false, false); // CIRCUITS

    private final boolean solid, replaceable, blocksMovement;

    public Material(boolean solid, boolean replaceable, boolean blocksMovement) {
        this.solid = solid;
        this.replaceable = replaceable;
        this.blocksMovement = blocksMovement;
    }

    public boolean func_76220_a() { return solid; } // isSolid
    public boolean func_76222_j() { return replaceable; } // isReplaceable
    public boolean func_76230_c() { return blocksMovement; } // blocksMovement
}
