// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockHopper;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;

/** The game's blocks that eln3 names, and the few a player needs around them. */
public class Blocks {
    /**
     * Each block is built and named right here in the static initializer, while the game fetches
     * its blocks from the block registry once its bootstrap has registered them.
     */
    public static final Block field_150350_a = named(new BlockAir() { }, "air", "air"); // AIR
    public static final Block field_150348_b = named(new Block(Material.field_151576_e) { }.func_149711_c(1.5F).func_149752_b(10.0F), "stone", "stone"); // STONE
    public static final BlockLiquid field_150358_i = named(new BlockLiquid(Material.field_151586_h) { }, "flowing_water", "water"); // FLOWING_WATER
    public static final BlockLiquid field_150355_j = named(new BlockLiquid(Material.field_151586_h) { }, "water", "water"); // WATER
    public static final Block field_150344_f = named(new Block(Material.field_151575_d) { }.func_149711_c(2.0F).func_149752_b(5.0F).func_149672_a(SoundType.field_185848_a), "planks", "wood"); // PLANKS
    public static final Block field_150364_r = named(new Block(Material.field_151575_d) { }.func_149711_c(2.0F).func_149672_a(SoundType.field_185848_a), "log", "log"); // LOG
    public static final Block field_150363_s = named(new Block(Material.field_151575_d) { }.func_149711_c(2.0F).func_149672_a(SoundType.field_185848_a), "log2", "log"); // LOG2
    public static final Block field_150402_ci = named(new Block(Material.field_151576_e) { }.func_149711_c(5.0F).func_149752_b(10.0F), "coal_block", "blockCoal"); // COAL_BLOCK
    public static final Block field_150366_p = named(new Block(Material.field_151576_e) { }.func_149711_c(3.0F).func_149752_b(5.0F), "iron_ore", "oreIron"); // IRON_ORE
    public static final Block field_150352_o = named(new Block(Material.field_151576_e) { }.func_149711_c(3.0F).func_149752_b(5.0F), "gold_ore", "oreGold"); // GOLD_ORE
    /**
     * Sand and glass get the same material as stone here, whereas the game gives each of them its
     * own material.
     */
    public static final Block field_150354_m = named(new Block(Material.field_151576_e) { }.func_149711_c(0.5F), "sand", "sand"); // SAND
    public static final Block field_150359_w = named(new Block(Material.field_151576_e) { }.func_149711_c(0.3F), "glass", "glass"); // GLASS
    public static final BlockDoor field_150454_av = named(new BlockDoor(Material.field_151573_f) { }, "iron_door", "doorIron"); // IRON_DOOR
    public static final BlockTrapDoor field_180400_cw = named(new BlockTrapDoor(Material.field_151573_f) { }, "iron_trapdoor", "ironTrapdoor"); // IRON_TRAPDOOR
    public static final BlockHopper field_150438_bZ = named(new BlockHopper(), "hopper", "hopper"); // HOPPER
    public static final BlockChest field_150486_ae = named(new BlockChest(), "chest", "chest"); // CHEST

    private static <T extends Block> T named(T block, String id, String key) {
        block.setRegistryName("minecraft:" + id);
        block.func_149663_c(key);
        return block;
    }
}
