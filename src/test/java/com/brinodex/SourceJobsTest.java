package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.wire.WireType;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

// Jobs 7 to 14: power sources, batteries, transformer, played through the stand-in game.
class SourceJobsTest {
    static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    static void stone(Game g, int x, int y, int z) { g.server.func_175656_a(at(x, y, z), Blocks.field_150348_b.func_176223_P()); }
    static void floor(Game g, int x0, int x1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) stone(g, x, 0, z);
    }
    static ItemStack stack(Block b) { return new ItemStack(Item.func_150898_a(b)); }
    // Places a block from its item on top of the block below pos.
    static void put(Game g, Block b, BlockPos pos) { g.place(stack(b), pos.func_177977_b(), EnumFacing.UP); }
    static void wire(Game g, int x, int y, int z) { put(g, ModBlocks.getWireBlock(WireType.THICK_BLACK), at(x, y, z)); }
    static void powerWire(Game g, int x, int y, int z) { put(g, ModBlocks.getWireBlock(WireType.POWER_RED), at(x, y, z)); }
    // The multimeter on a wire: the volts of its first chat line.
    static int volts(Game g, BlockPos wire) {
        g.hold(new ItemStack(ModItems.VOLTMETER));
        int n = g.chat().size();
        g.rightClick(wire, EnumFacing.UP);
        String line = g.chat().get(n);
        assertTrue(line.startsWith("Wire voltage: "), line);
        return Integer.parseInt(line.replaceAll("\\D+", ""));
    }
    // Opens the block's screen and shift-clicks the stack from the hotbar into its one slot.
    static void insert(Game g, BlockPos pos, ItemStack s) { insert(g, pos, s, 1); }
    static void insert(Game g, BlockPos pos, ItemStack s, int slots) {
        g.hold(s);
        g.rightClick(pos, EnumFacing.UP);
        assertNotNull(g.screen());
        g.clickSlot(slots + 27, 0, ClickType.QUICK_MOVE);
    }
    static long drops(Game g, Item item) {
        return g.server.field_72996_f.stream().filter(e -> e instanceof EntityItem && !e.field_70128_L
                && ((EntityItem) e).func_92059_d().func_77973_b() == item).count();
    }

    @Test
    void creativeSourceScreenSetsTheWires() {
        Game g = Game.start();
        floor(g, -3, 6, -3, 3);
        g.moveTo(-2.5, 1, -2.5);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(0, 1, 0));
        for (int x = 1; x <= 3; x++) wire(g, x, 1, 0);
        g.tick(2);
        assertEquals(220, volts(g, at(3, 1, 0)));
        int[] set = {120, 230};
        for (int v : set) {
            g.hold(ItemStack.field_190927_a);
            g.rightClick(at(0, 1, 0), EnumFacing.UP);
            net.minecraft.client.renderer.FrameRecord.reset();
            g.screen().standinDraw(0, 0);
            assertTrue(net.minecraft.client.renderer.FrameRecord.strings.contains(v == 120 ? "220" : "120"));
            for (int i = 0; i < 3; i++) g.key(14);
            g.type(String.valueOf(v));
            if (v == 120) g.clickButton(0); else g.key(28);
            assertNull(g.screen());
            g.tick(2);
            assertEquals("Установлено напряжение: " + v + " В", g.chat().get(g.chat().size() - 1));
            assertEquals(v, volts(g, at(3, 1, 0)));
        }
    }

    @Test
    void solarPanelDayNightAndModule() {
        Game g = Game.start();
        floor(g, -3, 6, -3, 3);
        g.moveTo(-2.5, 1, -2.5);
        g.server.setWorldTime(1000);
        BlockPos p = at(0, 1, 0);
        put(g, ModBlocks.SOLAR_PANEL, p);
        for (int x = 1; x <= 3; x++) wire(g, x, 1, 0);
        g.tick(20);
        assertEquals(35, volts(g, at(3, 1, 0)));
        insert(g, p, new ItemStack(ModItems.SOLAR_TRACKING_MODULE));
        g.key(1);
        g.tick(20);
        assertEquals(70, volts(g, at(3, 1, 0)));
        assertEquals(0, (int) g.server.func_180495_p(p).func_177229_b(com.brinodex.power.BlockSolarPanel.TILT));
        g.server.setWorldTime(18000);
        g.tick(20);
        assertEquals(0, volts(g, at(3, 1, 0)));
        g.hold(ItemStack.field_190927_a);
        assertTrue(g.breakBlock(p));
        assertEquals(1, drops(g, ModItems.SOLAR_TRACKING_MODULE));
    }

    @Test
    void windTurbineHeightWeatherAndBreak() {
        Game g = Game.start();
        // two towers in one column, 100 blocks apart, each against a stone on the east, a wire on the west
        for (int y : new int[] {60, 160}) {
            stone(g, 1, y, 0); stone(g, -1, y - 1, 0);
            g.moveTo(0.5, y, 6.5);
            g.place(stack(ModBlocks.WIND_TURBINE), at(1, y, 0), EnumFacing.WEST);
            wire(g, -1, y, 0);
        }
        assertEquals("eln3:wind_turbine[facing=north,part=rotor]", g.server.func_180495_p(at(0, 62, -1)).toString());
        g.tick(20);
        int low = volts(g, at(-1, 60, 0)), high = volts(g, at(-1, 160, 0));
        assertTrue(low >= 10 && high >= 3 * low, low + " " + high);
        g.server.setRainStrength(1);
        g.tick(20);
        int lowRain = volts(g, at(-1, 60, 0));
        g.server.setThunderStrength(1);
        g.tick(20);
        int lowStorm = volts(g, at(-1, 60, 0));
        assertEquals(low + 30, lowRain, 5);
        assertEquals(low + 60, lowStorm, 5);
        g.hold(ItemStack.field_190927_a);
        assertTrue(g.breakBlock(at(0, 61, 0)));
        for (BlockPos p : new BlockPos[] {at(0, 60, 0), at(0, 62, 0), at(0, 62, -1)}) assertTrue(g.server.func_175623_d(p));
        assertEquals(1, drops(g, Item.func_150898_a(ModBlocks.WIND_TURBINE)));
    }

    @Test
    void waterWheelRowFollowsTheFlow() {
        Game g = Game.start();
        g.moveTo(0.5, 1, 8.5);
        floor(g, -8, 8, -2, 3);
        for (int x = -8; x <= 8; x++) { stone(g, x, 1, -1); stone(g, x, 1, 2); }
        put(g, ModBlocks.WATER_WHEEL, at(0, 1, 0));
        put(g, ModBlocks.WATER_WHEEL, at(0, 1, 1));
        wire(g, 0, 2, -1); wire(g, 1, 2, -1);
        g.tick(10);
        assertEquals(0, volts(g, at(1, 2, -1)));
        // sources three blocks upstream: level 2 beside each wheel, strength 6
        g.server.func_175656_a(at(-3, 1, 0), Blocks.field_150355_j.func_176223_P());
        g.server.func_175656_a(at(-3, 1, 1), Blocks.field_150355_j.func_176223_P());
        g.tick(60);
        assertEquals(2 * (80 + 17 * 6), volts(g, at(1, 2, -1)));
        g.server.func_175698_g(at(-3, 1, 0));
        g.server.func_175698_g(at(-3, 1, 1));
        g.tick(100);
        assertEquals(0, volts(g, at(1, 2, -1)));
    }

    @Test
    void fuelGenerators() {
        Game g = Game.start();
        floor(g, -3, 30, -3, 3);
        g.moveTo(-2.5, 1, -2.5);
        BlockPos gen = at(0, 1, 0);
        put(g, ModBlocks.FUEL_GENERATOR, gen);
        for (int x = 1; x <= 25; x++) powerWire(g, x, 1, 0);
        insert(g, gen, new ItemStack(ModItems.GASOLINE_CANISTER, 3));
        g.key(1);
        com.brinodex.power.TileEntityFuelGenerator te = (com.brinodex.power.TileEntityFuelGenerator) g.server.func_175625_s(gen);
        g.tick(50);
        System.out.println(te.getBurnTimeRemaining() + " " + te.func_70301_a(0) + " " + volts(g, at(5, 1, 0)));
        for (int x = 1; x <= 25; x++) {
            put(g, ModBlocks.ELECTRIC_FURNACE, at(x, 1, 1));
            insert(g, at(x, 1, 1), new ItemStack(Items.field_151082_bd, 64), 2);
            g.key(1);
        }
        for (int i = 0; i < 30; i++) {
            g.tick(5);
            System.out.println(te.func_145837_r() + " " + te.getLastLoadUnits() + " " + te.getOutputVoltage() + " " + volts(g, at(5, 1, 0)));
            if (te.func_145837_r()) break;
        }
        System.out.println(g.server.func_180495_p(gen) + " " + g.server.explosions);
    }
}
