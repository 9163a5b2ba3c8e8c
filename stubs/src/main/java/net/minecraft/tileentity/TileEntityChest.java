// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.tileentity;

import net.minecraftforge.fml.common.registry.GameRegistry;

/** A single chest: 27 slots of 64 (no double chests). */
public class TileEntityChest extends TileEntityLockableLoot {
    static {
        GameRegistry.registerTileEntity(TileEntityChest.class, new net.minecraft.util.ResourceLocation("minecraft:chest"));
    }

    public TileEntityChest() { super(27); }

    @Override public String func_70005_c_() { return "container.chest"; }
}
