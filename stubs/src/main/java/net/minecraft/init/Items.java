// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemDoor;
import net.minecraftforge.event.RegistryEvent;

// The vanilla items eln3 names or its furnace recipes need; they join the item registry first.
public class Items {
    /**
     * Each item is built and put into the item registry by this class's own static initializer,
     * while the game only looks up items already registered; stone gets no ItemBlock here, though
     * the game gives it one.
     */
    public static final Item field_190931_a = item("air", "air", 64); // AIR
    public static final Item field_151044_h = item("coal", "coal", 64).func_77627_a(true); // COAL
    public static final Item field_151055_y = item("stick", "stick", 64); // STICK
    public static final Item field_151042_j = item("iron_ingot", "ingotIron", 64); // IRON_INGOT
    public static final Item field_151043_k = item("gold_ingot", "ingotGold", 64); // GOLD_INGOT
    public static final Item field_151082_bd = item("beef", "beefRaw", 64); // BEEF
    public static final Item field_151083_be = item("cooked_beef", "beefCooked", 64); // COOKED_BEEF
    public static final Item field_151139_aw = register(new ItemDoor(Blocks.field_150454_av).func_77655_b("doorIron"), "iron_door"); // IRON_DOOR

    static {
        blockItem(Blocks.field_150402_ci, "coal_block");
        blockItem(Blocks.field_150364_r, "log");
        blockItem(Blocks.field_150363_s, "log2");
        blockItem(Blocks.field_150344_f, "planks");
        blockItem(Blocks.field_150366_p, "iron_ore");
        blockItem(Blocks.field_150352_o, "gold_ore");
        blockItem(Blocks.field_150354_m, "sand");
        blockItem(Blocks.field_150359_w, "glass");
        blockItem(Blocks.field_150438_bZ, "hopper");
        blockItem(Blocks.field_150486_ae, "chest");
        blockItem(Blocks.field_180400_cw, "iron_trapdoor");
    }

    public static void standinInit() {} // touching this class registers the vanilla items

    private static Item item(String name, String key, int maxStack) {
        Item item = new Item().func_77655_b(key).func_77625_d(maxStack);
        item.setRegistryName("minecraft:" + name);
        RegistryEvent.Registry.of(Item.class, "items").register(item);
        return item;
    }

    private static Item register(Item item, String name) {
        item.setRegistryName("minecraft:" + name);
        RegistryEvent.Registry.of(Item.class, "items").register(item);
        return item;
    }

    private static void blockItem(Block block, String name) {
        Item item = new ItemBlock(block);
        item.setRegistryName("minecraft:" + name);
        RegistryEvent.Registry.of(Item.class, "items").register(item);
    }
}
