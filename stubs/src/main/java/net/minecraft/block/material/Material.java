// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(false, false, true, false, false); // AIR
    public static final Material field_151586_h = new Material(false, true, true, false, false); // WATER
    public static final Material field_151573_f = new Material(true, false, false, true, true); // IRON
    public static final Material field_151575_d = new Material(true, false, false, true, true); // WOOD
    public static final Material field_151576_e = new Material(true, false, false, true, true); // ROCK
    public static final Material field_151594_q = new Material(false, false, false, false, false); // CIRCUITS

    private final boolean solid, liquid, replaceable, blocksMovement, opaque;

    public Material(boolean solid, boolean liquid, boolean replaceable, boolean blocksMovement, boolean opaque) {
        this.solid = solid;
        this.liquid = liquid;
        this.replaceable = replaceable;
        this.blocksMovement = blocksMovement;
        this.opaque = opaque;
    }

    public boolean func_76220_a() { return solid; } // isSolid
    public boolean func_76224_d() { return liquid; } // isLiquid
    public boolean func_76222_j() { return replaceable; } // isReplaceable
    public boolean func_76230_c() { return blocksMovement; } // blocksMovement
    public boolean func_76218_k() { return opaque; } // isOpaque
    public boolean func_76228_b() { return blocksMovement && opaque; } // blocksLight
}
