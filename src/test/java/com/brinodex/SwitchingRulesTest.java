package com.brinodex;

import static com.brinodex.SwitchingJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.advancement.Eln3AdvancementUtil;
import com.brinodex.init.ModBlocks;
import com.brinodex.power.TileEntityEnergyMeter;
import com.brinodex.power.TileEntityOscilloscope;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

// The rules and error paths jobs 15 to 20 rest on.
class SwitchingRulesTest {

    // A mounted block needs a support: none on a wire, and it drops when its wall goes.
    @Test
    void mountNeedsSupport() {
        Game g = SwitchingJobsTest.start();
        stone(g, -3, 3, 0, 0, -3, 3);
        stone(g, 3, 3, 1, 3, 0, 0);
        BlockPos w = putWire(g, p(0, 0, 0), UP);
        g.place(stack(ModBlocks.SWITCH_BLOCK), w, UP);
        assertTrue(g.server.func_175623_d(p(0, 2, 0)));
        BlockPos sw = put(g, ModBlocks.SWITCH_BLOCK, p(3, 2, 0), EnumFacing.WEST);
        BlockPos br = put(g, ModBlocks.CIRCUIT_BREAKER, p(3, 3, 0), EnumFacing.WEST);
        g.breakBlock(p(3, 2, 0));
        assertTrue(g.server.func_175623_d(sw));
        assertFalse(g.server.func_175623_d(br));
        int switches = 0;
        for (Entity e : g.server.field_72996_f)
            if (e instanceof EntityItem && ((EntityItem) e).func_92059_d().func_77973_b() == stack(ModBlocks.SWITCH_BLOCK).func_77973_b()) switches++;
        assertEquals(1, switches);
    }

    // Holds at the 185 and 235 V edges and with no supply; a plain click on a tripped breaker toggles but does not
    // reset; sneaking on a breaker that has not tripped resets and grants nothing.
    @Test
    void breakerBandAndClicks() {
        Game g = SwitchingJobsTest.start();
        stone(g, -3, 3, 0, 0, -2, 5);
        BlockPos src = put(g, ModBlocks.CREATIVE_POWER_SOURCE, p(0, 0, 4), UP);
        putWire(g, p(0, 0, 3), UP);
        BlockPos brk = put(g, ModBlocks.CIRCUIT_BREAKER, p(0, 0, 2), UP);
        putWire(g, p(0, 0, 1), UP);
        for (int v : new int[] {235, 185, 0}) {
            setVolts(g, src, v);
            g.tick(3);
            assertFalse(g.server.func_180495_p(brk).toString().contains("tripped=true"), v + " V");
        }

        Game h = SwitchingJobsTest.start();
        stone(h, -3, 3, 0, 0, -2, 5);
        src = put(h, ModBlocks.CREATIVE_POWER_SOURCE, p(0, 0, 4), UP);
        putWire(h, p(0, 0, 3), UP);
        brk = put(h, ModBlocks.CIRCUIT_BREAKER, p(0, 0, 2), UP);
        putWire(h, p(0, 0, 1), UP);
        h.tick(2);
        assertTrue(sneakClick(h, brk).startsWith("Breaker: ON, tripped: NO, input: 220 V, output: 220 V"));
        assertFalse(Eln3AdvancementUtil.has(h.player, Eln3AdvancementUtil.BREAKER_RESET));
        setVolts(h, src, 300);
        h.tick(3);
        setVolts(h, src, 220);
        assertTrue(click(h, brk).startsWith("Breaker: OFF, tripped: YES"));
        assertTrue(click(h, brk).startsWith("Breaker: ON, tripped: YES"));
        h.tick(3);
        assertEquals("Wire voltage: 0 V", volts(h, p(0, 1, 1)));
    }

    // A meter turned round (source on its output side) reads flow "<-" and counts the load on
    // its input side; with no load it counts nothing; resetting an empty meter keeps it at 0.
    @Test
    void meterFlowAndIdle() {
        Game g = SwitchingJobsTest.start();
        stone(g, -3, 3, 0, 0, -3, 6);
        BlockPos met = put(g, ModBlocks.ENERGY_METER, p(0, 0, 2), UP);
        putWire(g, p(0, 0, 1), UP);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, p(0, 0, 0), UP);
        putWire(g, p(0, 0, 3), UP);
        g.tick(20);
        TileEntityEnergyMeter m = (TileEntityEnergyMeter) g.server.func_175625_s(met);
        assertEquals("Energy Meter: 0.00 MJ, Time: 0.00 h, Load: 0, V_in: 220 V, V_out: 220 V, Flow: --", click(g, met));
        assertEquals(0, m.getEnergyMilliJ() + m.getActiveTicks());
        assertEquals("Energy Meter: reset", sneakClick(g, met));
        lamp(g, p(0, 0, 4), UP);
        g.tick(20);
        assertEquals("Energy Meter: 0.00 MJ, Time: 0.00 h, Load: 2, V_in: 220 V, V_out: 220 V, Flow: <-", click(g, met));
        assertEquals(220 * 2 * 50L * 19, m.getEnergyMilliJ());
    }

    // The threshold field clamps to 10..30000 and ignores text that is not a number.
    @Test
    void oscilloscopeThresholdInput() {
        Game g = SwitchingJobsTest.start();
        BlockPos osc = probeLine(g)[2];
        ConsumerJobsTest.walkTo(g, osc);
        g.rightClick(osc, UP);
        GuiScreen sc = g.screen();
        TileEntityOscilloscope ss = (TileEntityOscilloscope) g.server.func_175625_s(osc);
        int left = (sc.field_146294_l - 176) / 2, top = (sc.field_146295_m - 133) / 2;
        String[] typed = {"5", "99999", "abc", ""};
        int[] expect = {10, 30000, 30000, 30000};
        for (int i = 0; i < typed.length; i++) {
            sc.standinClick(left + 167, top + 40, 0);
            for (int k = 0; k < 5; k++) g.key(14);
            g.type(typed[i]);
            assertTrue(g.clickButton(0));
            g.tick(2);
            assertEquals(expect[i], ss.getMaxThreshold(), typed[i]);
        }
    }
}
