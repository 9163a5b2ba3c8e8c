/*
 * Checks three rules behind the power sources by driving a Game as a player would: the creative
 * source's voltage screen, the fuel generator's tank, and the solar panel's placement area. Each
 * test starts its own Game, lays a floor through SourceJobsTest helpers and moves the player
 * beside the spot before placing anything. Results are read from the last chat line, whether a
 * screen is open, tile entity getters after a few ticks, and the block found at a position.
 */
package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.power.TileEntityFuelGenerator;
import java.util.List;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

// Rules and error paths the source jobs rest on.
class SourceRulesTest {
    @Test
    void creativeSourceScreenRejectsBadTextAndClamps() {
        Game g = Game.start();
        SourceJobsTest.floor(g, -2, 3, -2, 2);
        g.moveTo(-1.5, 1, -1.5);
        BlockPos src = SourceJobsTest.at(0, 1, 0);
        SourceJobsTest.put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        // Each pair is the text typed and the voltage expected in chat, or null where the text
        // must be refused and the screen stay open; e.g. "2000000" is held to 1000000 and "-5" to
        // 0, while "9999999999" is refused rather than clamped.
        String[][] cases = {{"12a", null}, {"", null}, {"9999999999", null}, {"2000000", "1000000"}, {"-5", "0"}};
        for (String[] c : cases) {
            g.hold(ItemStack.field_190927_a);
            // A refused entry leaves the screen open, so the source is only right-clicked again
            // after an accepted entry has closed it.
            if (g.screen() == null) g.rightClick(src, EnumFacing.UP);
            // a click into the text field focuses it again after Apply took the focus
            g.screen().standinClick(g.screen().field_146294_l / 2, g.screen().field_146295_m / 2, 0);
            for (int i = 0; i < 10; i++) g.key(14);
            g.type(c[0]);
            g.clickButton(0);
            List<String> chat = g.chat();
            if (c[1] == null) {
                assertEquals("Enter a valid integer voltage", chat.get(chat.size() - 1));
                assertNotNull(g.screen());
            } else {
                assertEquals("Установлено напряжение: " + c[1] + " В", chat.get(chat.size() - 1));
                assertNull(g.screen());
            }
        }
    }

    @Test
    void tankTakesOneFuelKindAndAtMostTwoCanisters() {
        Game g = Game.start();
        SourceJobsTest.floor(g, -2, 3, -2, 2);
        g.moveTo(-1.5, 1, -1.5);
        BlockPos p = SourceJobsTest.at(0, 1, 0);
        SourceJobsTest.put(g, ModBlocks.FUEL_GENERATOR, p);
        SourceJobsTest.insert(g, p, new ItemStack(ModItems.BIOFUEL_CANISTER, 1));
        g.key(1);
        g.tick(1);
        TileEntityFuelGenerator te = (TileEntityFuelGenerator) g.server.func_175625_s(p);
        // One biofuel canister gives exactly 8000 units of burn time here.
        assertEquals(8000, te.getBurnTimeRemaining());
        // another kind waits in the slot while biofuel is in the tank
        SourceJobsTest.insert(g, p, new ItemStack(ModItems.DIESEL_CANISTER, 1));
        g.key(1);
        g.tick(5);
        assertEquals(TileEntityFuelGenerator.FUEL_TYPE_BIOFUEL, te.getActiveFuelType());
        assertEquals(1, te.func_70301_a(0).func_190916_E());
        // a half-full tank takes one more of its kind, a full one none
        g.player.field_71071_by.func_70299_a(0, te.func_70304_b(0));
        SourceJobsTest.insert(g, p, new ItemStack(ModItems.BIOFUEL_CANISTER, 2));
        g.key(1);
        g.tick(1);
        assertEquals(1, te.func_70301_a(0).func_190916_E());
        // Of the two canisters only one is taken and one stays in the slot, lifting burn time
        // above 8000 but to no more than 16000, so the tank holds two canisters' worth at most.
        assertTrue(te.getBurnTimeRemaining() > 8000 && te.getBurnTimeRemaining() <= 16000);
    }

    @Test
    void solarPanelNeedsItsFootprint() {
        Game g = Game.start();
        SourceJobsTest.floor(g, -3, 3, -3, 3);
        g.moveTo(-2.5, 1, -2.5);
        SourceJobsTest.stone(g, 1, 1, 1); // inside the panel's 2 x 3 area
        SourceJobsTest.put(g, ModBlocks.SOLAR_PANEL, SourceJobsTest.at(0, 1, 0));
        // This check and the one below differ only in the stone removed between them, so the stone
        // inside the footprint is what decides the first placement.
        assertTrue(g.server.func_175623_d(SourceJobsTest.at(0, 1, 0)));
        g.server.func_175698_g(SourceJobsTest.at(1, 1, 1));
        SourceJobsTest.put(g, ModBlocks.SOLAR_PANEL, SourceJobsTest.at(0, 1, 0));
        assertSame(ModBlocks.SOLAR_PANEL, g.server.func_180495_p(SourceJobsTest.at(0, 1, 0)).func_177230_c());
    }
}
