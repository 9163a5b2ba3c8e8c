/*
 * Each test starts a fresh Game, lays stone, places power sources, wires and consumers from their
 * items as a player would, then reads the results the way a player sees them. Those results are
 * the voltmeter's chat line, block states on the client, the item drops on the ground, and tile
 * entity getters on the server. The helpers above the tests do the placing and reading: put places
 * on top of the block below, insert opens a block's screen and shift-clicks the held stack into
 * it, volts reads a wire, and drops counts loose items. Each test covers one kind of source, or
 * the transformer.
 */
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
import com.brinodex.power.*;
import org.junit.jupiter.api.Test;
import standin.Game;

// Jobs 7 to 14: power sources, batteries, transformer, played through the stand-in game.
class SourceJobsTest {
    static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    static void stone(Game g, int x, int y, int z) { g.server.func_180501_a(at(x, y, z), Blocks.field_150348_b.func_176223_P(), 3); }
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
        // The reply must be the first chat line added after the click. All digits in it are joined
        // and parsed, so "Wire voltage: 220 V" gives 220.
        g.hold(new ItemStack(ModItems.VOLTMETER));
        int n = g.chat().size();
        g.rightClick(wire, EnumFacing.UP);
        String line = g.chat().get(n);
        assertTrue(line.startsWith("Wire voltage: "), line);
        return Integer.parseInt(line.replaceAll("\\D+", ""));
    }
    // Opens the block's screen and shift-clicks the stack from the hotbar into its one slot.
    static void insert(Game g, BlockPos pos, ItemStack s) { insert(g, pos, s, 1); }
    /**
     * Container slots come first, followed by the player's 27 main inventory slots. Index slots +
     * 27 is therefore the first hotbar slot, where hold put the stack.
     */
    static void insert(Game g, BlockPos pos, ItemStack s, int slots) {
        g.hold(s);
        g.rightClick(pos, EnumFacing.UP);
        assertNotNull(g.screen());
        g.clickSlot(slots + 27, 0, ClickType.QUICK_MOVE);
    }
    /**
     * Counts only item entities that are still alive and carry the given item, in the server
     * world.
     */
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
        // At time 1000, which is daytime, the plain panel gives 35 V, and the tracking module
        // doubles that to 70 V.
        g.server.func_72877_b(1000);
        BlockPos p = at(0, 1, 0);
        put(g, ModBlocks.SOLAR_PANEL, p);
        for (int x = 1; x <= 3; x++) wire(g, x, 1, 0);
        g.tick(20);
        assertEquals(35, volts(g, at(3, 1, 0)));
        insert(g, p, new ItemStack(ModItems.SOLAR_TRACKING_MODULE));
        g.key(1);
        g.tick(20);
        assertEquals(70, volts(g, at(3, 1, 0)));
        // TILT stays 0 at this time of day even with the module in place.
        assertEquals(0, (int) g.server.func_180495_p(p).func_177229_b(com.brinodex.power.BlockSolarPanel.TILT));
        // At time 18000, which is night, the output drops to 0 V. Breaking the panel then drops
        // the module as its own item.
        g.server.func_72877_b(18000);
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
            // Each turbine is placed against the stone's west face, so its tower is at x 0 from y
            // to y + 2 with the rotor to the north at the top. The stone under x -1 holds the
            // wire.
            stone(g, 1, y, 0); stone(g, -1, y - 1, 0);
            g.moveTo(0.5, y, 6.5);
            g.place(stack(ModBlocks.WIND_TURBINE), at(1, y, 0), EnumFacing.WEST);
            wire(g, -1, y, 0);
        }
        // The tower at 60 has its rotor part at (0,62,-1), facing north.
        assertEquals("eln3:wind_turbine[facing=north,part=rotor]", g.server.func_180495_p(at(0, 62, -1)).toString());
        g.tick(20);
        int low = volts(g, at(-1, 60, 0)), high = volts(g, at(-1, 160, 0));
        // The tower 100 blocks higher must give at least three times the voltage of the low one.
        assertTrue(low >= 10 && high >= 3 * low, low + " " + high);
        // Rain adds about 30 V. The thunder is switched on while it is already raining and adds
        // about 60 V in all, with a tolerance of 5.
        g.server.func_72894_k(1);
        g.tick(20);
        int lowRain = volts(g, at(-1, 60, 0));
        g.server.func_147442_i(1);
        g.tick(20);
        int lowStorm = volts(g, at(-1, 60, 0));
        assertEquals(low + 30, lowRain, 5);
        assertEquals(low + 60, lowStorm, 5);
        g.hold(ItemStack.field_190927_a);
        // Breaking the middle part removes the whole tower and the rotor, and only one turbine
        // item drops.
        assertTrue(g.breakBlock(at(0, 61, 0)));
        for (BlockPos p : new BlockPos[] {at(0, 60, 0), at(0, 62, 0), at(0, 62, -1)}) assertTrue(g.server.func_175623_d(p));
        assertEquals(1, drops(g, Item.func_150898_a(ModBlocks.WIND_TURBINE)));
        // a tower whose rotor spot holds the top of the tower in front: breaking it leaves that one whole
        stone(g, 1, 100, -1); stone(g, 1, 100, 0);
        // The second turbine's rotor spot would be (0,102,-1), the top of the first tower.
        // Breaking the second must leave all three blocks of the first.
        g.moveTo(0.5, 100, 6.5);
        g.place(stack(ModBlocks.WIND_TURBINE), at(1, 100, -1), EnumFacing.WEST);
        g.place(stack(ModBlocks.WIND_TURBINE), at(1, 100, 0), EnumFacing.WEST);
        assertTrue(g.breakBlock(at(0, 100, 0)));
        for (int y = 100; y <= 102; y++) assertFalse(g.server.func_175623_d(at(0, y, -1)), "" + y);
    }

    @Test
    void waterWheelRowFollowsTheFlow() {
        Game g = Game.start();
        // The channel runs between stone walls at z -1 and z 2, so water flows east along z 0 and
        // z 1 past the two wheels.
        g.moveTo(0.5, 1, 8.5);
        floor(g, -8, 8, -2, 3);
        for (int x = -8; x <= 8; x++) { stone(g, x, 1, -1); stone(g, x, 1, 2); }
        put(g, ModBlocks.WATER_WHEEL, at(0, 1, 0));
        put(g, ModBlocks.WATER_WHEEL, at(0, 1, 1));
        wire(g, 0, 2, -1); wire(g, 1, 2, -1);
        g.tick(10);
        assertEquals(0, volts(g, at(1, 2, -1)));
        // sources three blocks upstream: level 2 beside each wheel, strength 6
        g.server.func_180501_a(at(-3, 1, 0), Blocks.field_150355_j.func_176223_P(), 3);
        // Each wheel gives 80 + 17 × 6 = 182 V at strength 6, and the wire reads both together:
        // 364 V.
        g.server.func_180501_a(at(-3, 1, 1), Blocks.field_150355_j.func_176223_P(), 3);
        g.tick(60);
        assertEquals(2 * (80 + 17 * 6), volts(g, at(1, 2, -1)));
        g.server.func_175698_g(at(-3, 1, 0));
        g.server.func_175698_g(at(-3, 1, 1));
        // After the sources are removed, 100 ticks are enough for the flow to drain and the output
        // to return to 0.
        g.tick(100);
        assertEquals(0, volts(g, at(1, 2, -1)));
    }

    /**
     * Reads LIT from the client's actual state, so the check covers what the client has been sent,
     * not the server tile.
     */
    static boolean lit(Game g, BlockPos p) {
        return g.client.func_180495_p(p).func_185899_b(g.client, p).func_177229_b(BlockFuelGenerator.LIT);
    }

    @Test
    void fuelAndImprovedGenerators() {
        Game g = Game.start();
        floor(g, -3, 12, -3, 12);
        g.moveTo(-2.5, 1, -2.5);
        Item[] fuels = {ModItems.GASOLINE_CANISTER, ModItems.DIESEL_CANISTER, ModItems.BIOFUEL_CANISTER};
        for (int k = 0; k < 3; k++) {
            BlockPos p = at(0, 1, 4 * k);
            put(g, k == 0 ? ModBlocks.FUEL_GENERATOR : ModBlocks.IMPROVED_GENERATOR, p);
            for (int x = 1; x <= 9; x++) powerWire(g, x, 1, 4 * k);
            insert(g, p, new ItemStack(fuels[k], 3));
            g.key(1);
        }
        g.tick(1);
        // Burn ticks per canister for fuel types 1 to 3. One tick after loading, two canisters'
        // worth is in the burn and one canister is left in the slot.
        int[] ticks = {12000, 16000, 8000};
        for (int k = 0; k < 3; k++) {
            TileEntityFuelGenerator te = (TileEntityFuelGenerator) g.server.func_175625_s(at(0, 1, 4 * k));
            assertEquals(k + 1, te.getActiveFuelType());
            assertEquals(2 * ticks[k], te.getBurnTimeRemaining());
            assertEquals(1, te.func_70301_a(0).func_190916_E());
        }
        g.tick(45);
        BlockPos plain = at(0, 1, 0), improved = at(0, 1, 4);
        // The improved generator holds exactly 220 V. The plain one may sag below that, but stays
        // above 200.
        assertEquals(220, volts(g, at(9, 1, 4)));
        int v = volts(g, at(9, 1, 0));
        assertTrue(v > 200 && v <= 220, "" + v);
        assertTrue(lit(g, plain));
        // OFF from the screen: the output spools down, the client sees it go dark; ON spools up again
        g.hold(ItemStack.field_190927_a);
        // Button 0 toggles the plain generator. After 25 ticks off, the wire reads 0 and the
        // client shows it unlit.
        g.rightClick(plain, EnumFacing.UP);
        assertTrue(g.clickButton(0));
        g.key(1);
        g.tick(25);
        assertEquals(0, volts(g, at(9, 1, 0)));
        assertFalse(lit(g, plain));
        g.hold(ItemStack.field_190927_a);
        g.rightClick(plain, EnumFacing.UP);
        assertTrue(g.clickButton(0));
        g.key(1);
        g.tick(20);
        // Twenty ticks after switching it back on, the output is only partway up (90 to 130 V).
        // After 25 more ticks the generator shows as lit again.
        v = volts(g, at(9, 1, 0));
        assertTrue(v > 90 && v < 130, "" + v);
        g.tick(25);
        assertTrue(lit(g, plain));
        TileEntityFuelGenerator te = (TileEntityFuelGenerator) g.server.func_175625_s(plain);
        assertTrue(te.getMachineWear() > 0);
        // eight working electric furnaces on each of the plain and the improved generator
        for (int z : new int[] {0, 4}) for (int x = 1; x <= 8; x++) {
            // Eight furnaces per generator, each given a full stack through its two-slot screen
            // (index 2 + 27). The load destroys the plain generator with an explosion, while the
            // improved one survives and reports at least 32 load units.
            put(g, ModBlocks.ELECTRIC_FURNACE, at(x, 1, z + 1));
            insert(g, at(x, 1, z + 1), new ItemStack(Items.field_151082_bd, 64), 2);
            g.key(1);
        }
        g.tick(100);
        assertTrue(te.func_145837_r());
        assertTrue(g.server.func_175623_d(plain));
        assertFalse(g.server.explosions.isEmpty());
        assertTrue(g.server.func_175625_s(improved) instanceof TileEntityImprovedGenerator);
        assertTrue(((TileEntityFuelGenerator) g.server.func_175625_s(improved)).getLastLoadUnits() >= 32);
    }

    @Test
    void batteriesChargeThenFeedTheirOutput() {
        // Each row is creative source, wire, battery, two wires, lamp holder with a bulb. The
        // strongest tier gets bulb index 3 and the others index 2.
        Game g = Game.start();
        floor(g, -1, 8, -1, 8);
        BlockBattery[] tiers = {ModBlocks.BATTERY_BLOCK, ModBlocks.BATTERY_BLOCK_CAPACIOUS, ModBlocks.BATTERY_BLOCK_POWERFUL};
        g.moveTo(7.5, 1, 8.5);
        g.look(90, 0); // facing west: the battery's front (output) faces east
        for (int k = 0; k < 3; k++) {
            int z = 3 * k;
            put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(0, 1, z));
            wire(g, 1, 1, z);
            put(g, tiers[k], at(2, 1, z));
            wire(g, 3, 1, z); wire(g, 4, 1, z);
            put(g, ModBlocks.LAMP_HOLDER, at(5, 1, z));
            insert(g, at(5, 1, z), new ItemStack(ModItems.LAMP_BULBS.get(k == 2 ? 3 : 2)));
            g.key(1);
        }
        // While the source is present, 600 ticks charge each battery but give no output at x 4.
        // Breaking the source then switches the battery to its output.
        g.tick(600);
        int[] charged = new int[3];
        for (int k = 0; k < 3; k++) {
            TileEntityBattery b = (TileEntityBattery) g.server.func_175625_s(at(2, 1, 3 * k));
            charged[k] = b.getChargePercent();
            assertTrue(charged[k] > 0);
            assertEquals(0, volts(g, at(4, 1, 3 * k)));
            g.hold(ItemStack.field_190927_a);
            assertTrue(g.breakBlock(at(0, 1, 3 * k)));
        }
        // Over three checks 50 ticks apart, each output holds its tier's voltage within 2 V. The
        // input wire at x 1 stays at 0, and each charge ends below its charged value.
        for (int i = 0; i < 3; i++) {
            g.tick(50);
            for (int k = 0; k < 3; k++) {
                assertEquals(tiers[k].getTier().outputVoltage, volts(g, at(4, 1, 3 * k)), 2);
                assertEquals(0, volts(g, at(1, 1, 3 * k)));
            }
        }
        for (int k = 0; k < 3; k++) {
            TileEntityBattery b = (TileEntityBattery) g.server.func_175625_s(at(2, 1, 3 * k));
            assertTrue(b.getChargePercent() < charged[k]);
        }
    }

    @Test
    void thermalFurnaceDrivesTheTurbineRadiatorKeepsItWhole() {
        // Two furnace-and-turbine pairs at x 0 and x 8, each with wires to the east of its
        // turbine. Only the pair at x 0 gets a radiator, west of its turbine.
        Game g = Game.start();
        floor(g, -2, 12, -3, 8);
        g.moveTo(4.5, 1, 3.5);
        g.look(180, 0); // facing north: the furnaces face south, their turbines go north of them
        for (int x : new int[] {0, 8}) {
            put(g, ModBlocks.THERMAL_FURNACE, at(x, 1, 0));
            put(g, ModBlocks.STEAM_TURBINE, at(x, 1, -1));
            wire(g, x + 1, 1, -1); wire(g, x + 2, 1, -1);
            if (x == 0) put(g, ModBlocks.TURBINE_RADIATOR, at(x - 1, 1, -1));
            insert(g, at(x, 1, 0), new ItemStack(Item.func_150898_a(Blocks.field_150402_ci), 4));
            net.minecraft.client.gui.GuiScreen s = g.screen();
            // The screen is 176 × 133 and centred, so the slider's middle is at offset (134, 35)
            // from the screen's corner.
            int left = (s.field_146294_l - 176) / 2, top = (s.field_146295_m - 133) / 2;
            s.standinClick(left + 134, top + 35, 0); // the slider's middle: 275 V
            g.key(1);
            assertEquals(275, ((TileEntityThermalFurnace) g.server.func_175625_s(at(x, 1, 0))).getTurbineVoltageSetpoint());
        }
        // After 400 ticks the furnace is burning on both sides with one of the four items used up.
        // The turbine gives 240 to 290 V and shows as active on the client.
        g.tick(400);
        TileEntityThermalFurnace f = (TileEntityThermalFurnace) g.server.func_175625_s(at(0, 1, 0));
        assertTrue(f.isBurning());
        assertTrue(((TileEntityThermalFurnace) g.client.func_175625_s(at(0, 1, 0))).isBurning());
        assertEquals(3, f.func_70301_a(0).func_190916_E());
        int v = volts(g, at(2, 1, -1));
        assertTrue(v > 240 && v <= 290, "" + v);
        BlockPos t = at(0, 1, -1);
        assertTrue(g.client.func_180495_p(t).func_185899_b(g.client, t).func_177229_b(BlockSteamTurbine.ACTIVE));
        g.hold(ItemStack.field_190927_a);
        g.rightClick(t, EnumFacing.UP);
        assertTrue(g.chat().stream().anyMatch(l -> l.startsWith("Steam Turbine output: ")));
        // an incident's instability runs out while the turbine keeps producing
        TileEntitySteamTurbine st = (TileEntitySteamTurbine) g.server.func_175625_s(t);
        // Instability is set through the turbine's saved data: it writes its NBT, sets 99 ticks,
        // and reads the NBT back in. After 99 ticks the count must be 0 while output goes on.
        net.minecraft.nbt.NBTTagCompound n = st.func_189515_b(new net.minecraft.nbt.NBTTagCompound());
        n.func_74768_a("InstabilityTicks", 99);
        st.func_145839_a(n);
        g.tick(99);
        assertTrue(st.getOutputVoltage() > 0);
        assertEquals(0, st.getInstabilityTicks());
        // the one without a radiator went up
        assertTrue(g.server.func_175623_d(at(8, 1, -1)));
        // The unit at x 8 had no radiator, so its turbine spot is air and an explosion was
        // recorded.
        assertFalse(g.server.explosions.isEmpty());
    }

    @Test
    void transformerModesAndParts() {
        // The transformer occupies x -1 to 1 at y 1 and 2. The source east of it is set to 230 V
        // through its screen.
        Game g = Game.start();
        floor(g, -5, 5, -3, 8);
        g.moveTo(0.5, 1, 7.5);
        g.look(180, 0); // facing north: input port east (x+1), output port west (x-1)
        put(g, ModBlocks.TRANSFORMER, at(0, 1, 0));
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(3, 1, 0));
        wire(g, 2, 1, 0); wire(g, -2, 1, 0); wire(g, -3, 1, 0);
        g.hold(ItemStack.field_190927_a);
        g.rightClick(at(3, 1, 0), EnumFacing.UP);
        for (int i = 0; i < 3; i++) g.key(14);
        g.type("230");
        g.key(28);
        // on the client the wires at both ports link to the bound parts
        for (int x : new int[] {2, -2}) {
            String w = g.client.func_180495_p(at(x, 1, 0)).func_185899_b(g.client, at(x, 1, 0)).toString();
            assertTrue(w.contains(x > 0 ? "west=arm" : "east=arm"), w);
        }
        // The first reading is in the starting 1:1 mode. Each sneak-click moves to the next mode,
        // and the chat names the new one: 230, then 230 / 2 = 115, then 230 × 1.5 = 345.
        int[] out = {230, 115, 345};
        String[] modes = {"Divide by 2 (x0.5)", "Multiply by 1.5", "Direct 1:1"};
        for (int m = 0; m < 3; m++) {
            g.tick(3);
            assertEquals(out[m], volts(g, at(-3, 1, 0)));
            g.hold(ItemStack.field_190927_a);
            g.setSneaking(true);
            g.rightClick(at(m - 1, 2, 0), EnumFacing.UP); // a bound part of the top row
            g.setSneaking(false);
            assertEquals("Transformer mode: " + modes[m], g.chat().get(g.chat().size() - 1));
        }
        g.breakBlock(at(1, 2, 0)); // the break of a bound part is turned into the master's
        // All six cells are gone and exactly one transformer item has dropped.
        for (int x = -1; x <= 1; x++) for (int y = 1; y <= 2; y++) assertTrue(g.server.func_175623_d(at(x, y, 0)));
        assertEquals(1, drops(g, Item.func_150898_a(ModBlocks.TRANSFORMER)));
        // only the north-south row has room: the transformer turns a quarter and keeps the stones
        stone(g, -1, 1, 4); stone(g, 1, 1, 4);
        // Stones at x -1 and x 1 block the east-west row, so the parts go north-south along z 3 to
        // 5 and the stones remain.
        put(g, ModBlocks.TRANSFORMER, at(0, 1, 4));
        for (int x : new int[] {-1, 1}) assertSame(Blocks.field_150348_b, g.server.func_180495_p(at(x, 1, 4)).func_177230_c());
        for (int z : new int[] {3, 5}) assertFalse(g.server.func_175623_d(at(0, 2, z)));
    }
}
