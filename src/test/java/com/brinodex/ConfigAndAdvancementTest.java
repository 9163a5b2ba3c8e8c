package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.advancement.Eln3AdvancementUtil;
import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.wire.WireType;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

// Jobs 29 and 30: the advancements granted by their conditions, and the config file read at start
// and again on a config change event.
class ConfigAndAdvancementTest {
    static final EnumFacing UP = EnumFacing.UP;
    static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    static void floor(Game g, int x0, int x1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) g.server.func_180501_a(at(x, 0, z), Blocks.field_150348_b.func_176223_P(), 3);
    }
    static ItemStack stack(Block b) { return new ItemStack(Item.func_150898_a(b)); }
    static void put(Game g, Block b, BlockPos pos) { g.place(stack(b), pos.func_177977_b(), UP); }
    static void wire(Game g, BlockPos pos) { put(g, ModBlocks.getWireBlock(WireType.POWER_RED), pos); }
    static boolean has(Game g, ResourceLocation id) { return Eln3AdvancementUtil.has(g.player, id); }
    // A lamp holder on the floor with a 200 V bulb put in through its screen.
    static void lamp(Game g, BlockPos pos) {
        put(g, ModBlocks.LAMP_HOLDER, pos);
        g.hold(ItemStack.field_190927_a);
        g.player.field_71071_by.func_70299_a(1, new ItemStack(ModItems.LAMP_BULBS.get(3)));
        g.syncInventory();
        g.rightClick(pos, UP);
        g.clickSlot(29, 0, ClickType.QUICK_MOVE);
        g.key(1);
    }
    // The creative source's screen: a new voltage typed in and applied.
    static void setVolts(Game g, BlockPos src, int v) {
        double[] was = ConsumerJobsTest.walkTo(g, src);
        g.hold(ItemStack.field_190927_a);
        g.rightClick(src, UP);
        for (int i = 0; i < 4; i++) g.key(14);
        g.type(String.valueOf(v));
        g.key(28);
        g.moveTo(was[0], was[1], was[2]);
    }
    // The multimeter on a wire: its chat lines.
    static String read(Game g, BlockPos p) {
        g.hold(new ItemStack(ModItems.VOLTMETER));
        int n = g.chat().size();
        g.rightClick(p, UP);
        g.hold(ItemStack.field_190927_a);
        return String.join(" | ", g.chat().subList(n, g.chat().size()));
    }
    static double temperature(Game g, BlockPos p) {
        String s = read(g, p);
        return Double.parseDouble(s.replaceAll(".*Wire temperature: ([\\d.]+).*", "$1"));
    }
    static File gameDir(String config) throws IOException {
        File dir = Files.createTempDirectory("eln3-game").toFile();
        if (config != null) writeConfig(dir, config);
        return dir;
    }
    static void writeConfig(File dir, String config) throws IOException {
        File f = new File(dir, "config/Eln3/Eln3.cfg");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), config.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void job29AdvancementsAreGrantedWhenTheirConditionsHold() {
        Game g = Game.start();
        floor(g, -8, 8, -8, 12);
        g.moveTo(-4.5, 1, -4.5);
        // source - breaker - meter - a line with 16 lamps (32 load units, under the breaker's trip); a battery on its own
        // source; a transformer.
        BlockPos src = at(0, 1, 8), breaker = at(0, 1, 6);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, at(0, 1, 7));
        put(g, ModBlocks.CIRCUIT_BREAKER, breaker);
        wire(g, at(0, 1, 5));
        put(g, ModBlocks.ENERGY_METER, at(0, 1, 4));
        for (int z = 3; z >= -4; z--) {
            wire(g, at(0, 1, z));
            lamp(g, at(-1, 1, z));
            lamp(g, at(1, 1, z));
        }
        put(g, ModBlocks.BATTERY_BLOCK, at(5, 1, 8));
        wire(g, at(5, 1, 9));
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(5, 1, 10));
        wire(g, at(5, 1, 7));
        put(g, ModBlocks.TRANSFORMER, at(-5, 1, 8));
        g.tick(300);
        assertFalse(has(g, Eln3AdvancementUtil.SYSTEM_ENGINEER)); // the charging battery gives no output
        g.breakBlock(at(5, 1, 10));
        g.tick(120);
        assertTrue(has(g, Eln3AdvancementUtil.SYSTEM_ENGINEER));
        assertFalse(has(g, Eln3AdvancementUtil.NOMINAL_NETWORK));
        g.tick(200);
        assertTrue(has(g, Eln3AdvancementUtil.NOMINAL_NETWORK)); // 600 ticks at 210..230 V
        assertFalse(has(g, Eln3AdvancementUtil.POWER_QUALITY));
        g.tick(620);
        assertTrue(has(g, Eln3AdvancementUtil.POWER_QUALITY)); // 1200 loaded ticks at quality 0.9 or more
        assertFalse(has(g, Eln3AdvancementUtil.FIRST_MEGAJOULE));
        g.tick(1500);
        assertEquals("Energy: 0.96 MJ", g.hwylaLines(at(0, 1, 4)).get(0));
        assertFalse(has(g, Eln3AdvancementUtil.FIRST_MEGAJOULE));
        g.tick(200);
        assertTrue(has(g, Eln3AdvancementUtil.FIRST_MEGAJOULE));
        // Over voltage trips the breaker; a sneak-click resets it.
        setVolts(g, src, 250);
        g.tick(3);
        assertTrue(g.hwylaLines(breaker).contains("Tripped: YES"));
        setVolts(g, src, 220);
        assertFalse(has(g, Eln3AdvancementUtil.BREAKER_RESET));
        g.setSneaking(true);
        g.rightClick(breaker, UP);
        g.setSneaking(false);
        assertTrue(has(g, Eln3AdvancementUtil.BREAKER_RESET));
        // A night on the battery alone: the source is taken away at dusk.
        g.breakBlock(src);
        g.server.func_72877_b(12900);
        g.tick(10000);
        assertFalse(has(g, Eln3AdvancementUtil.NIGHT_AUTONOMY));
        g.tick(200); // the first check after dawn grants it
        assertTrue(has(g, Eln3AdvancementUtil.NIGHT_AUTONOMY));
        assertEquals("Out: 70 V", g.hwylaLines(at(5, 1, 8)).get(2));
    }

    @Test
    void job30ConfigFileIsReadAtStartAndOnAConfigChange() throws IOException {
        // A hotter wire heating rule written before the game starts: the line runs hot, and after
        // 20 s near it the player earns hot_line.
        File dir = gameDir("# written by hand\nWIRE_HEAT_GAIN=4\n");
        Game g = Game.start(dir);
        floor(g, -6, 6, -6, 6);
        g.moveTo(-4.5, 1, -4.5);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(0, 1, 4));
        for (int z = 3; z >= 0; z--) put(g, ModBlocks.getWireBlock(WireType.THICK_BLACK), at(0, 1, z));
        g.tick(20); // a check with the line cold: the player's hot_line count starts from 0
        lamp(g, at(1, 1, 1));
        lamp(g, at(-1, 1, 0));
        g.tick(80);
        assertEquals(147, temperature(g, at(0, 1, 3)), 3);
        g.tick(200);
        assertFalse(has(g, Eln3AdvancementUtil.HOT_LINE));
        // The file edited back and the change event fired: the wire cools, and the hot_line count
        // starts over once it is hot again.
        writeConfig(dir, "WIRE_HEAT_GAIN=0.015\n");
        g.configChanged();
        g.tick(100);
        assertEquals(20.4, temperature(g, at(0, 1, 3)), 0.5);
        writeConfig(dir, "WIRE_HEAT_GAIN=4\n");
        g.configChanged();
        g.tick(320);
        assertFalse(has(g, Eln3AdvancementUtil.HOT_LINE));
        g.tick(120);
        assertTrue(has(g, Eln3AdvancementUtil.HOT_LINE));
    }

    @Test
    void simulationIntervalFromTheConfigSpacesTheNetworkPasses() throws IOException {
        Game g = Game.start(gameDir("SIMULATION_INTERVAL_TICKS=20\n"));
        floor(g, -6, 6, -6, 6);
        g.moveTo(-4.5, 1, -4.5);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(0, 1, 4));
        wire(g, at(0, 1, 3));
        g.tick(25);
        setVolts(g, at(0, 1, 4), 120);
        int changedAfter = 0;
        for (int t = 1; t <= 25 && changedAfter == 0; t++) {
            g.tick(1);
            if (read(g, at(0, 1, 3)).startsWith("Wire voltage: 120 V")) changedAfter = t;
        }
        assertTrue(changedAfter > 1 && changedAfter <= 20, "changed after " + changedAfter);
    }
}
