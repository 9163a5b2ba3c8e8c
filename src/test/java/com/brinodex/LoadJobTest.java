/*
 * Starts the game once and checks what the mod has done by the end of loading. It checks the mod
 * instance and the client proxy, the number of eln3 blocks and the presence of key items and
 * sounds, the wire tile entity id, the order of the three init phases in the game log, and the
 * order of items in the creative tab. The eln3 helper reduces each registry to entries in that
 * namespace, so the vanilla entries do not count.
 */
package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.client.ClientProxy;
import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.init.ModItems;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Job 1: the mod starts the way Forge starts it. */
class LoadJobTest {

    @Test
    void modLoadsAndRegistersEverything() throws Exception {
        Game.start();
        assertNotNull(Main.INSTANCE);
        assertTrue(Main.proxy instanceof ClientProxy);
        assertEquals(14, ModBlocks.WIRE_BLOCKS.size());

        List<Block> blocks = eln3(RegistryEvent.Registry.of(Block.class, "blocks").getValues());
        // 47 blocks in the eln3 namespace, with the 14 wire blocks among them.
        assertEquals(47, blocks.size());
        assertTrue(blocks.containsAll(ModBlocks.WIRE_BLOCKS));
        assertEquals("eln3:creative_power_source", ModBlocks.CREATIVE_POWER_SOURCE.getRegistryName().toString());
        List<Item> items = eln3(RegistryEvent.Registry.of(Item.class, "items").getValues());
        assertTrue(items.contains(Item.func_150898_a(ModBlocks.LAMP_HOLDER)));
        assertTrue(items.contains(ModItems.WRENCH));
        assertFalse(eln3(RegistryEvent.Registry.of(SoundEvent.class, "sound_events").getValues()).isEmpty());

        assertEquals("eln3:wire", GameRegistry.getTileEntityId(com.brinodex.wire.TileEntityWire.class).toString());

        // The log is read from the working directory. indexOf gives -1 for a missing phase, and
        // the chained check pre >= 0, pre < init, init < post then fails for any phase that is
        // missing or out of order.
        String log = new String(Files.readAllBytes(Paths.get("target/test-game.log")), StandardCharsets.UTF_8);
        int pre = log.indexOf("Electrical Network 3 Pre-Init");
        int init = log.indexOf("Electrical Network 3 Init");
        int post = log.indexOf("Electrical Network 3 Post-Init");
        assertTrue(pre >= 0 && pre < init && init < post, log);

        // The tab fills the list in its own display order, which is the order checked below.
        NonNullList<ItemStack> tab = NonNullList.func_191196_a();
        ModCreativeTab.ELN3.func_78018_a(tab);
        List<Item> order = new ArrayList<>();
        for (ItemStack s : tab) order.add(s.func_77973_b());
        // The tab's own order: the power red wire right after the thick black one.
        int thick = order.indexOf(Item.func_150898_a(ModBlocks.getWireBlock(com.brinodex.wire.WireType.THICK_BLACK)));
        assertEquals(Item.func_150898_a(ModBlocks.getWireBlock(com.brinodex.wire.WireType.POWER_RED)), order.get(thick + 1));
        assertEquals(Item.func_150898_a(ModBlocks.IMPROVED_GENERATOR),
                order.get(order.indexOf(Item.func_150898_a(ModBlocks.FUEL_GENERATOR)) + 1));
    }

    /**
     * Keeps entries whose registry name starts with "eln3:". Anything that is neither a Block nor
     * an Item is cast to SoundEvent, and entries with a null name are skipped.
     */
    private static <T> List<T> eln3(Iterable<T> all) {
        List<T> out = new ArrayList<>();
        for (T t : all) {
            Object name = t instanceof Block ? ((Block) t).getRegistryName()
                    : t instanceof Item ? ((Item) t).getRegistryName() : ((SoundEvent) t).getRegistryName();
            if (name != null && name.toString().startsWith("eln3:")) out.add(t);
        }
        return out;
    }
}
