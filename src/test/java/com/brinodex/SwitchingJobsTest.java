/*
 * Plays the switching and instrument jobs through a Game: it builds stone platforms, places a
 * creative source, wires and devices on given faces, ticks the world and reads results from chat,
 * block state strings, server and client tile entities, and recorded render frames. The static
 * helpers do the placing and reading and are shared with SwitchingRulesTest through a static
 * import. Helpers that read chat note its size before a right-click and keep only the lines added
 * after it, so earlier messages never leak into a result. Most helpers leave the hand empty
 * afterwards, which later right-clicks on devices rely on.
 */
package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.advancement.Eln3AdvancementUtil;
import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.power.TileEntityEnergyMeter;
import com.brinodex.power.TileEntityInstrumentPanel;
import com.brinodex.power.TileEntityOscilloscope;
import com.brinodex.wire.WireType;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

// Jobs 15 to 20 (switching and instruments), played as a player plays them.
class SwitchingJobsTest {
    static final EnumFacing UP = EnumFacing.UP;

    static BlockPos p(int x, int y, int z) { return new BlockPos(x, y, z); }

    /**
     * Fills the inclusive box with stone; e.g. stone(g, -3, 3, 0, 0, -1, 5) lays a 7 x 7 floor at
     * y 0.
     */
    static void stone(Game g, int x0, int x1, int y0, int y1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            g.server.func_180501_a(p(x, y, z), Blocks.field_150348_b.func_176223_P(), 3);
    }

    static ItemStack stack(Block b) { return new ItemStack(Item.func_150898_a(b)); }

    /**
     * A wire is placed as the item of the block that getWireBlock gives for its type.
     */
    static ItemStack wire(WireType t) { return stack(ModBlocks.getWireBlock(t)); }

    // Places the block on the face of support; returns where it went.
    static BlockPos put(Game g, Block b, BlockPos support, EnumFacing face) {
        g.place(stack(b), support, face);
        return support.func_177972_a(face);
    }

    /**
     * Every wire laid through this helper is THICK_BLACK; lines needing POWER_RED or SIGNAL_GREEN
     * call g.place with wire(...) directly.
     */
    static BlockPos putWire(Game g, BlockPos support, EnumFacing face) {
        g.place(wire(WireType.THICK_BLACK), support, face);
        return support.func_177972_a(face);
    }

    // Right-click with an empty hand; the chat lines it gave, joined.
    static String click(Game g, BlockPos pos) {
        g.hold(ItemStack.field_190927_a);
        int n = g.chat().size();
        g.rightClick(pos, UP);
        List<String> c = g.chat();
        // With no new chat line the result is an empty string.
        return String.join(" | ", c.subList(n, c.size()));
    }

    static String sneakClick(Game g, BlockPos pos) {
        g.setSneaking(true);
        String s = click(g, pos);
        // Turned off again so the clicks that follow are plain ones.
        g.setSneaking(false);
        return s;
    }

    // The voltmeter's first line on a wire, e.g. "Wire voltage: 220 V".
    static String volts(Game g, BlockPos wire) {
        g.hold(new ItemStack(ModItems.VOLTMETER));
        int n = g.chat().size();
        g.rightClick(wire, UP);
        // Only the first line the meter added is returned; with none the result is empty.
        String s = g.chat().size() > n ? g.chat().get(n) : "";
        // The empty hand is restored so a later click on a device is not another reading.
        g.hold(ItemStack.field_190927_a);
        return s;
    }

    /**
     * Takes exactly the first two new chat lines, so whatever is held must answer with at least
     * two, as the voltmeter does in job 16 with voltage and current; unlike volts it leaves the
     * held item as it is.
     */
    static String click2(Game g, BlockPos pos) {
        int n = g.chat().size();
        g.rightClick(pos, UP);
        return String.join(" | ", g.chat().subList(n, n + 2));
    }

    // A lamp holder with a 200 V bulb put in through its screen.
    static BlockPos lamp(Game g, BlockPos support, EnumFacing face) {
        BlockPos lamp = put(g, ModBlocks.LAMP_HOLDER, support, face);
        g.hold(ItemStack.field_190927_a);
        // The bulb at index 3 of LAMP_BULBS goes into the player's inventory and is synced before
        // the holder's screen opens, so the quick move of slot 29 finds it there.
        g.player.field_71071_by.func_70299_a(1, new ItemStack(ModItems.LAMP_BULBS.get(3)));
        g.syncInventory();
        g.rightClick(lamp, face);
        g.clickSlot(29, 0, ClickType.QUICK_MOVE);
        g.key(1);
        return lamp;
    }

    // Types a voltage into the creative source's screen and applies it.
    static void setVolts(Game g, BlockPos source, int v) {
        // Walks to the source so its screen can be opened, then returns to the saved position, so
        // the caller's later clicks start from where they were.
        double[] was = ConsumerJobsTest.walkTo(g, source);
        g.hold(ItemStack.field_190927_a);
        g.rightClick(source, UP);
        for (int i = 0; i < 10; i++) g.key(14);
        g.type(String.valueOf(v));
        g.key(28);
        g.moveTo(was[0], was[1], was[2]);
    }

    static Game start() {
        Game g = Game.start();
        g.moveTo(-8.5, 1, -8.5);
        return g;
    }

    static boolean lit(Game g, BlockPos lamp) {
        // Reads lighting from the server block state's text, so it depends on that text containing
        // lit=true.
        return g.server.func_180495_p(lamp).toString().contains("lit=true");
    }

    // Source - wire - switch - wire - lamp, each placed on the face of the support blocks given.
    static void switchLine(Game g, BlockPos[] supports, EnumFacing face, String orient) {
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, supports[0], face);
        putWire(g, supports[1], face);
        BlockPos sw = put(g, ModBlocks.SWITCH_BLOCK, supports[2], face);
        BlockPos out = putWire(g, supports[3], face);
        BlockPos lamp = lamp(g, supports[4], face);
        // The orient is read from the client's actual state, so each face a switch is put on must
        // give its own value, e.g. down_north on a floor.
        String state = g.client.func_180495_p(sw).func_185899_b(g.client, sw).toString();
        assertTrue(state.contains("orient=" + orient), state);
        // Each click's chat names the new position while the output still shows the value from
        // before the next ticks, e.g. OFF with output 220 V; three ticks later the out wire reads
        // 0 V.
        g.tick(5);
        assertEquals("Wire voltage: 220 V", volts(g, out));
        assertTrue(lit(g, lamp));
        assertEquals("Switch: OFF, input: 220 V, output: 220 V", click(g, sw));
        g.tick(3);
        assertEquals("Wire voltage: 0 V", volts(g, out), orient);
        assertFalse(lit(g, lamp));
        assertEquals("Switch: ON, input: 220 V, output: 0 V", click(g, sw));
        g.tick(3);
        assertEquals("Wire voltage: 220 V", volts(g, out));
        assertTrue(lit(g, lamp));
        // A sneak click toggles the switch just as a plain click does.
        assertEquals("Switch: OFF, input: 220 V, output: 220 V", sneakClick(g, sw));
    }

    @Test
    void job15SwitchOnFloorWallAndCeiling() {
        Game g = start();
        // Each of the three lines sits on its own stone platform: a floor built UP, a wall at x 8
        // built WEST, and a ceiling at y 6 built DOWN.
        stone(g, -3, 3, 0, 0, -1, 5);
        switchLine(g, new BlockPos[] {p(0, 0, 4), p(0, 0, 3), p(0, 0, 2), p(0, 0, 1), p(0, 0, 0)}, UP, "down_north");
        stone(g, 8, 8, 0, 6, -1, 1);
        switchLine(g, new BlockPos[] {p(8, 0, 0), p(8, 1, 0), p(8, 2, 0), p(8, 3, 0), p(8, 4, 0)}, EnumFacing.WEST, "east_up");
        stone(g, -2, 2, 6, 6, 10, 14);
        switchLine(g, new BlockPos[] {p(0, 6, 14), p(0, 6, 13), p(0, 6, 12), p(0, 6, 11), p(0, 6, 10)}, EnumFacing.DOWN, "up_north");
    }

    @Test
    void job16CircuitBreaker() {
        Game g = start();
        stone(g, -3, 3, 0, 0, -2, 5);
        BlockPos src = put(g, ModBlocks.CREATIVE_POWER_SOURCE, p(0, 0, 4), UP);
        g.place(wire(WireType.POWER_RED), p(0, 0, 3), UP);
        BlockPos brk = put(g, ModBlocks.CIRCUIT_BREAKER, p(0, 0, 2), UP);
        g.place(wire(WireType.POWER_RED), p(0, 0, 1), UP);
        BlockPos out = p(0, 1, 1);
        g.tick(3);
        // Every breaker message ends with this band and the reset hint.
        String safe = ", safe: 185-235 V | Sneak + right click to reset trip";
        assertEquals("Breaker: OFF, tripped: NO, input: 220 V, output: 220 V" + safe, click(g, brk));
        g.tick(2);
        assertEquals("Wire voltage: 0 V", volts(g, out));
        assertEquals("Breaker: ON, tripped: NO, input: 220 V, output: 0 V" + safe, click(g, brk));
        g.tick(2);
        assertEquals("Wire voltage: 220 V", volts(g, out));

        // 240 V is above the 235 V top of the band, so three ticks later the breaker has tripped
        // and the output wire is dead.
        setVolts(g, src, 240);
        g.tick(3);
        assertTrue(g.server.func_180495_p(brk).toString().contains("tripped=true"));
        assertEquals("Wire voltage: 0 V", volts(g, out));
        // Restoring 220 V alone does not clear the trip; the sneak click does and grants
        // BREAKER_RESET, which is checked before and after, while the output reads 0 V until two
        // more ticks pass.
        setVolts(g, src, 220);
        g.tick(2);
        assertFalse(Eln3AdvancementUtil.has(g.player, Eln3AdvancementUtil.BREAKER_RESET));
        assertTrue(sneakClick(g, brk).contains("Breaker: ON, tripped: NO, input: 220 V, output: 0 V"));
        assertTrue(Eln3AdvancementUtil.has(g.player, Eln3AdvancementUtil.BREAKER_RESET));
        g.tick(2);
        assertEquals("Wire voltage: 220 V", volts(g, out));

        // 150 V is below the 185 V floor and trips it the same way.
        setVolts(g, src, 150);
        g.tick(3);
        assertEquals("Wire voltage: 0 V", volts(g, out));
        assertTrue(click(g, brk).startsWith("Breaker: OFF, tripped: YES"));
        // A second plain click returns it to ON; then 230 V and a sneak click clear the trip
        // before the motor load is added.
        click(g, brk);
        setVolts(g, src, 230);
        sneakClick(g, brk);
        g.tick(2);

        // Four motors at full speed draw about 44 A, over 32 A x 1.15: trips after 8 passes.
        g.place(wire(WireType.POWER_RED), p(0, 0, 0), UP);
        BlockPos[] motors = {p(-1, 1, 1), p(1, 1, 1), p(-1, 1, 0), p(1, 1, 0)};
        for (BlockPos m : motors) put(g, ModBlocks.ELECTRIC_MOTOR, m.func_177977_b(), UP);
        g.moveTo(-3.5, 1, -3.5);
        for (BlockPos m : motors) {
            g.rightClick(m, UP);
            assertTrue(g.clickButton(4)); // 100%
            g.clickButton(6);              // Close
        }
                // After these eight ticks the breaker is still closed and the voltmeter reads
                // 43.96 A; it shows tripped only after the ninth tick, and the wire reads 0 V one
                // tick later.
                g.tick(8);
        g.hold(new ItemStack(ModItems.VOLTMETER));
        assertEquals("Wire voltage: 220 V | Wire current: 43.96 A", click2(g, out));
        assertFalse(g.server.func_180495_p(brk).toString().contains("tripped=true"));
        g.tick(1);
        assertTrue(g.server.func_180495_p(brk).toString().contains("tripped=true"));
        g.tick(1);
        assertEquals("Wire voltage: 0 V", volts(g, out));
    }

    @Test
    void job17EnergyMeter() {
        Game g = start();
        stone(g, -3, 6, 0, 0, -3, 6);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, p(3, 0, 4), UP);
        putWire(g, p(3, 0, 3), UP);
        lamp(g, p(2, 0, 3), UP);                       // before the meter: not counted
        BlockPos met = put(g, ModBlocks.ENERGY_METER, p(3, 0, 2), UP);
        putWire(g, p(3, 0, 1), UP);
        putWire(g, p(3, 0, 0), UP);
        lamp(g, p(2, 0, 1), UP);
        lamp(g, p(4, 0, 0), UP);
        lamp(g, p(3, 0, -1), UP);
        // 140 ticks is the count the meter's active ticks and energy are checked against.
        g.tick(140);
        // Three 200 V lamps behind the meter draw 6.5 A at 218 V: 7 load units of 1 A.
        assertEquals("Energy Meter: 0.01 MJ, Time: 0.00 h, Load: 7, V_in: 218 V, V_out: 218 V, Flow: ->", click(g, met));
        TileEntityEnergyMeter sm = (TileEntityEnergyMeter) g.server.func_175625_s(met);
        assertEquals(140, sm.getActiveTicks());
        // Energy per tick is volts x load units x 50 in milli-joules: 218 x 7 x 50 = 76300, times
        // 140 ticks = 10682000, which the chat shows as 0.01 MJ.
        assertEquals(218 * 7 * 50L * 140, sm.getEnergyMilliJ());
        assertEquals("Energy Meter: reset", sneakClick(g, met));
        assertEquals(0, sm.getEnergyMilliJ());
        // One tick after the reset the server has counted one tick's worth again, and the client
        // tile entity must hold the same values, so they reach the client each tick.
        g.tick(1);
        TileEntityEnergyMeter cm = (TileEntityEnergyMeter) g.client.func_175625_s(met);
        assertEquals(218 * 7 * 50L, sm.getEnergyMilliJ());
        assertEquals(sm.getEnergyMilliJ(), cm.getEnergyMilliJ());
        assertEquals(1, cm.getActiveTicks());
        assertEquals(7, cm.getLastLoadUnits());
        assertEquals(218, cm.getOutputVoltage());
        // FrameRecord collects what one rendered frame drew; the meter's digits texture must be
        // among its textures.
        FrameRecord.reset();
        assertEquals(1, g.renderFrame());
        assertTrue(FrameRecord.vertices > 0);
        assertTrue(FrameRecord.textures.toString().contains("energy_meter_digits"), FrameRecord.textures.toString());
    }

    @Test
    void job18InstrumentPanel() {
        Game g = start();
        stone(g, -3, 3, 0, 0, -3, 3);
        stone(g, 2, 2, 1, 1, 0, 0);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, p(0, 0, 2), UP);
        putWire(g, p(0, 0, 1), UP);
        putWire(g, p(0, 0, 0), UP);
        lamp(g, p(0, 0, -1), UP);
        // The panel hangs on the west face of the raised stone at (2,1,0), so it sits at (1,1,0)
        // beside the wire line.
        BlockPos panel = put(g, ModBlocks.INSTRUMENT_PANEL, p(2, 1, 0), EnumFacing.WEST);
        assertEquals(p(1, 1, 0), panel);
        g.tick(10);
        assertEquals("Instrument Panel: 219 V, 2.2 A", click(g, panel));
        TileEntityInstrumentPanel cp = (TileEntityInstrumentPanel) g.client.func_175625_s(panel);
        // The client's fractions at partial 1 must be past half scale for voltage and above 0.02
        // for current.
        assertTrue(cp.getVoltageFraction(1f) > 0.5 && cp.getCurrentFraction(1f) > 0.02);
        FrameRecord.reset();
        assertEquals(1, g.renderFrame());
        assertTrue(FrameRecord.vertices > 0);
    }

    // Source - wire - probe - wire, the probe's signal wire running south to an oscilloscope.
    static BlockPos[] probeLine(Game g) {
        // The probe sits between two power wires along z 0; two signal wires run south at z 1 and
        // 2 to the oscilloscope at z 3.
        stone(g, -4, 4, 0, 0, -3, 6);
        BlockPos src = put(g, ModBlocks.CREATIVE_POWER_SOURCE, p(-2, 0, 0), UP);
        putWire(g, p(-1, 0, 0), UP);
        BlockPos probe = put(g, ModBlocks.ELECTRIC_PROBE, p(0, 0, 0), UP);
        putWire(g, p(1, 0, 0), UP);
        g.place(wire(WireType.SIGNAL_GREEN), p(0, 0, 1), UP);
        g.place(wire(WireType.SIGNAL_GREEN), p(0, 0, 2), UP);
        // The oscilloscope is placed while the player looks the other way, and the view is turned
        // back to 0 afterwards.
        g.look(180, 0);
        BlockPos osc = put(g, ModBlocks.OSCILLOSCOPE, p(0, 0, 3), UP);
        g.look(0, 0);
        return new BlockPos[] {src, probe, osc};
    }

    @Test
    void job19ElectricProbe() {
        Game g = start();
        BlockPos[] b = probeLine(g);
        g.tick(3);
        assertEquals("Probe: in=220 V, out=220 V, signal=220 V", click(g, b[1]));
        // The voltmeter on the signal wire at (0,1,2) reads the same 220 V the probe reports as
        // its signal.
        assertEquals("Wire voltage: 220 V", volts(g, p(0, 1, 2)));
        // Changing the source to 110 V changes in, out and signal alike.
        setVolts(g, b[0], 110);
        g.tick(3);
        assertEquals("Probe: in=110 V, out=110 V, signal=110 V", click(g, b[1]));
        assertEquals("Wire voltage: 110 V", volts(g, p(0, 1, 2)));
    }

    // The trace's columns (left x of each drawn rect) in the signal's colours, oldest first.
    static List<int[]> trace(GuiScreen sc) {
        FrameRecord.reset();
        sc.standinDraw(0, 0);
        List<int[]> t = new ArrayList<>();
        // Keeps only rects drawn in the two signal colours; each kept array starts x0, y0, x1, y1,
        // colour.
        for (int[] r : FrameRecord.rectList) if (r[4] == 0xFF3CF05A || r[4] == 0xFFFF4040) t.add(r);
        return t;
    }

    @Test
    void job20Oscilloscope() {
        Game g = start();
        BlockPos[] b = probeLine(g);
        BlockPos osc = b[2];
        g.tick(3);
        setVolts(g, b[0], 110);
        g.tick(3);
        ConsumerJobsTest.walkTo(g, osc);
        g.rightClick(osc, UP);
        GuiScreen sc = g.screen();
        assertTrue(sc instanceof com.brinodex.client.gui.GuiOscilloscope);
        TileEntityOscilloscope cs = (TileEntityOscilloscope) g.client.func_175625_s(osc);
        TileEntityOscilloscope ss = (TileEntityOscilloscope) g.server.func_175625_s(osc);
        // Server and client both see 110 V, and the max threshold starts at 220.
        assertEquals(110, ss.getCurrentSignal());
        assertEquals(110, cs.getCurrentSignal());
        assertEquals(220, cs.getMaxThreshold());
        g.tick(2);
        // 120 columns; the two samples taken since the screen opened are the two rightmost:
        // column 118 climbs from the empty bottom row (y 144) to 110/220 of the height (y 109).
        List<int[]> t = trace(sc);
        // The trace area is 70 px tall starting 22 below the top, so bottom = top + 91, and 110 V
        // of 220 sits 35 px up at half = top + 56; columns are 1 px wide from x0 = left + 10.
        int left = (sc.field_146294_l - 176) / 2, top = (sc.field_146295_m - 133) / 2;
        int x0 = left + 10, bottom = top + 22 + 70 - 1, half = bottom - 35;
        assertEquals(120, t.size());
        for (int i = 0; i < 118; i++) assertEquals(bottom, t.get(i)[1], "column " + i);
        // Column 118 spans from half down to bottom + 1, the climb from the empty row; column 119
        // is one pixel high at half, the 110 V level.
        assertArrayEquals(new int[] {x0 + 117, half, x0 + 118, bottom + 1}, java.util.Arrays.copyOf(t.get(118), 4));
        assertArrayEquals(new int[] {x0 + 118, half, x0 + 119, half + 1}, java.util.Arrays.copyOf(t.get(119), 4));

        // A click at left + 167, top + 40 focuses the threshold field; SwitchingRulesTest uses the
        // same point.
        sc.standinClick(left + 137 + 30, top + 40, 0); // into the threshold field
        for (int i = 0; i < 5; i++) g.key(14);
        g.type("100");
        g.key(28);
        g.tick(3);
        // Three ticks carry the new threshold to the server and back to the client.
        assertEquals(100, ss.getMaxThreshold());
        assertEquals(100, cs.getMaxThreshold());
        t = trace(sc);
        assertEquals(0xFFFF4040, t.get(119)[4]); // 110 V is over the new threshold
        g.key(1);
        assertNull(g.screen());
        // With the screen closed, the world render still draws the scope's labels V:110 and M:100.
        FrameRecord.reset();
        assertEquals(1, g.renderFrame());
        assertTrue(FrameRecord.strings.contains("V:110") && FrameRecord.strings.contains("M:100"), FrameRecord.strings.toString());
    }
}
