// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75100_b; // isFlying
    public boolean field_75098_d; // isCreativeMode
    public boolean field_75099_e = true; // allowEdit
}
