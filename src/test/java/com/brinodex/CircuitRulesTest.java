package com.brinodex;

import static com.brinodex.WireJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.init.ModBlocks;
import com.brinodex.util.CircuitSolver;
import com.brinodex.wire.BlockWire;
import com.brinodex.wire.WireType;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import org.junit.jupiter.api.Test;
import standin.Game;

// The rules jobs 2 to 6 rest on: the nodal solver, the burn rules, placement and link rules.
class CircuitRulesTest {

    static CircuitSolver.Result solve(double[] ground, double[] in, double[] guess, double max) {
        // 0 - 1 - 2 in a chain of 1 S edges, and 3 - 4 apart
        return CircuitSolver.solve(5, new int[] {0, 1, 3, 4, 5, 6}, new int[] {1, 0, 2, 1, 4, 3},
                new double[] {1, 1, 1, 1, 1, 1}, ground, in, guess, max);
    }

    @Test
    void solverGivesKirchhoffVoltagesAndZeroForFloatingIslands() {
        // 100 V behind 0.2 ohm at node 0, a 1 ohm load at node 2; the island 3-4 has no ground
        double[] ground = {5, 0, 1, 0, 0}, in = {500, 0, 0, 7, 0};
        CircuitSolver.Result r = solve(ground, in, null, 1e6);
        double amps = 100 / 3.2;
        assertArrayEquals(new double[] {100 - 0.2 * amps, 2 * amps, amps, 0, 0}, r.voltages, 1e-4);
        assertTrue(r.converged);
        assertTrue(r.iterations > 0);
        CircuitSolver.Result warm = solve(ground, in, r.voltages, 1e6);
        assertEquals(0, warm.iterations);
        assertArrayEquals(r.voltages, warm.voltages, 1e-4);
        CircuitSolver.Result empty = CircuitSolver.solve(0, new int[] {0}, new int[0], new double[0], new double[0], new double[0], null, 1e6);
        assertEquals(0, empty.voltages.length);
        assertTrue(empty.converged);
    }

    @Test
    void solverClampsOutputAndBadGuesses() {
        double[] ground = {5, 0, 1, 1, 0};
        CircuitSolver.Result r = solve(ground, new double[] {5000, 0, 0, -50, 0}, new double[] {Double.NaN, -3, 1e9, 0, 0}, 400);
        assertEquals(400, r.voltages[0], 1e-9);  // 937.5 V clamped
        assertEquals(312.5, r.voltages[2], 1e-3);
        assertEquals(0, r.voltages[3], 1e-9);    // negative clamped to 0
        assertTrue(r.converged);
    }

    // A world whose config file sets one value (read at start, as the game reads it).
    static Game startWith(String configLine) throws Exception {
        File dir = Files.createTempDirectory("wires").toFile();
        File cfg = new File(dir, "config/Eln3/Eln3.cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), (configLine + "\n").getBytes(StandardCharsets.UTF_8));
        return Game.start(dir);
    }

    static boolean isWire(Game g, int x) { return g.server.func_180495_p(p(x, 1)).func_177230_c() instanceof BlockWire; }

    @Test
    void burnRulesOvervoltageOvercurrentAndHeatWithSmoke() throws Exception {
        Game g = floor();
        place(g, new ItemStack(ModBlocks.CREATIVE_POWER_SOURCE), p(5, 0), UP);
        place(g, wire(WireType.MEDIUM_BLACK), p(4, 0), UP);
        place(g, wire(WireType.THIN_BLACK), p(6, 0), UP); // 220 V on a 100 V wire
        assertFalse(isWire(g, 6));
        assertEquals("Wire voltage: 220 V", measure(g, p(4, 1)).get(0)); // 230 V wire
        assertEquals(0, wireItems(g, WireType.THIN_BLACK));
        place(g, new ItemStack(ModBlocks.CREATIVE_POWER_SOURCE), p(10, 0), UP);
        ConsumerJobsTest.volts(g, p(10, 1), 100);     // a 100 V wire at 100 V, with no load, stays
        place(g, wire(WireType.THIN_BLACK), p(11, 0), UP);
        for (int x = 11; x < 15; x++) extend(g, p(x, 1));
        g.tick(5);
        assertTrue(isWire(g, 11) && isWire(g, 15));
        ConsumerJobsTest.volts(g, p(10, 1), 101);     // one volt over burns
        g.tick(2);
        assertFalse(isWire(g, 11) || isWire(g, 15));

        // 45 A per load unit: the 200 V bulb draws 90 A at its rating (2.2 ohm)
        g = floor(startWith("LOAD_UNIT_AMPS=45"));
        g.server.field_73012_v.setSeed(1);
        line(g, 5, 3, WireType.MEDIUM_BLACK);  // about 78 A over a 56 A burn limit
        line(g, 15, 2, WireType.THICK_BLACK);  // about 87 A, under 112 A, heats to 180 degrees
        g.tick(1);
        assertFalse(isWire(g, 6) || isWire(g, 7) || isWire(g, 8));
        assertEquals(0, wireItems(g, WireType.MEDIUM_BLACK));
        g.tick(10);
        assertTrue(isWire(g, 16) && isWire(g, 17));
        String temp = measure(g, p(16, 1)).get(2);
        assertTrue(Double.parseDouble(temp.replaceAll("[^0-9.]", "")) > 60, temp);
        int ticks = 0;
        while (isWire(g, 16) && ticks++ < 100) g.tick(1);
        assertTrue(ticks > 10 && ticks < 100, "burned after " + ticks);
        assertFalse(isWire(g, 17));
        assertTrue(g.server.spawnedParticles.stream().anyMatch(s -> s.matches("SMOKE_NORMAL 1[67]\\.5 1\\.1 .*")));
        assertEquals(0, wireItems(g, WireType.THICK_BLACK));
    }

    @Test
    void unpoweredAndIncompatibleWiresReadNothing() {
        Game g = floor();
        place(g, wire(WireType.MEDIUM_BLACK), p(20, 0), UP); // touches no device
        place(g, new ItemStack(ModBlocks.CREATIVE_POWER_SOURCE), p(9, 0), UP);
        place(g, wire(WireType.SIGNAL_GREEN), p(10, 0), UP);  // sources drive no signal wire
        place(g, wire(WireType.MEDIUM_BLACK), p(8, 0), UP);
        place(g, wire(WireType.THICK_BLACK), p(7, 0), UP);   // another gauge: no link
        g.tick(3);
        assertEquals(Arrays.asList("Wire voltage: 0 V", "Wire current: 0.00 A", "Wire temperature: 20.0 °C"), measure(g, p(20, 1)));
        assertEquals("Wire voltage: 0 V", measure(g, p(10, 1)).get(0));
        assertEquals("Wire voltage: 220 V", measure(g, p(8, 1)).get(0));
        assertEquals("Wire voltage: 0 V", measure(g, p(7, 1)).get(0));
        assertEquals("down none,none,none,arm", links(g, p(10, 1)));   // the source takes any wire
        assertEquals("down none,arm,none,none", links(g, p(8, 1)));
        assertEquals("down none,none,none,none", links(g, p(7, 1)));
        g.hold(ItemStack.field_190927_a);
        g.breakBlock(p(9, 1));
        g.tick(2);
        assertEquals("Wire voltage: 0 V", measure(g, p(8, 1)).get(0));
    }

    @Test
    void placementRefusesOtherTypeSameAxisAndUnsupportedSpots() {
        Game g = floor();
        stone(g, 14, 1); stone(g, 14, 2); stone(g, 13, 2); stone(g, 7, 1);
        g.tick(1);
        place(g, wire(WireType.THIN_BLACK), p(13, 0), UP);
        place(g, wire(WireType.THIN_RED), p(12, 0), UP);
        assertEquals("down none,arm,none,none", links(g, p(12, 1))); // colours of one gauge link
        g.hold(wire(WireType.MEDIUM_BLACK));
        g.rightClick(p(14, 1), EnumFacing.WEST);     // a second face of another type
        g.hold(wire(WireType.THIN_BLACK));
        g.rightClick(p(13, 2), EnumFacing.DOWN);     // a ceiling face over a floor face
        g.tick(1);
        assertEquals(1, faceMask(g, p(13, 1)));
        assertEquals(1, faceMask(g, p(12, 1)));
        assertEquals(64, g.held().func_190916_E());
        place(g, wire(WireType.THIN_BLACK), p(8, 0), UP);
        g.rightClick(p(8, 1), UP, 0.05F, 0.0625F, 0.5F); // toward a one-block step: no wall to climb
        g.tick(1);
        assertTrue(g.server.func_175623_d(p(8, 2)) && g.server.func_175623_d(p(7, 2)));
        assertEquals(63, g.held().func_190916_E());
    }
}
