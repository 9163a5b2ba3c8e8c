/*
 * Drives the consumer blocks (electric furnace, lamp holders, motor, conveyor, lift shaft) through
 * a simulated game, the way a player would. Each test calls world() for a floor and a start
 * position, then places a creative power source, a wire and the consumers. It sets the voltage
 * through the source's screen with volts(), ticks the game and checks block states, inventories,
 * entity positions and the text recorded while a screen is drawn. The static helpers are shared:
 * DriveRulesTest imports them all, and ConfigAndAdvancementTest borrows walkTo. motorScreen leaves
 * the motor's screen open, so callers click its buttons next and close it with key 1.
 */
package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.item.ItemLampBulb;
import com.brinodex.lighting.BlockLampHolder;
import com.brinodex.power.BlockConveyor;
import com.brinodex.power.BlockLiftShaft;
import com.brinodex.power.TileEntityConveyor;
import com.brinodex.power.TileEntityElectricFurnace;
import com.brinodex.power.TileEntityElectricMotor;
import com.brinodex.wire.WireType;
import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Jobs 21-25: electric furnace, lamp holders, motor, conveyor, lift shaft, as a player runs them. */
class ConsumerJobsTest {
    static ItemStack stack(Block b, int n) { return new ItemStack(Item.func_150898_a(b), n); }
    static BlockPos p(int x, int y, int z) { return new BlockPos(x, y, z); }
    static void stone(Game g, int x, int y, int z) { g.server.func_180501_a(p(x, y, z), Blocks.field_150348_b.func_176223_P(), 3); }

    /**
     * Lays a 14 x 12 floor (x -5..8, z -5..6) at y 0 with the stone helper. It starts the player
     * at (0.5, 1, 4.5), a few blocks south of the build area around the origin.
     */
    static Game world() {
        Game g = Game.start();
        for (int x = -5; x <= 8; x++) for (int z = -5; z <= 6; z++) stone(g, x, 0, z);
        g.moveTo(0.5, 1, 4.5);
        return g;
    }

    // Places a block from an item on the top of the block below 'at'.
    static void put(Game g, Block b, BlockPos at) { g.place(stack(b, 1), at.func_177977_b(), EnumFacing.UP); }
    /**
     * Every wire in these tests is THICK_BLACK, while the config test uses POWER_RED.
     */
    static void wire(Game g, BlockPos at) { put(g, ModBlocks.getWireBlock(WireType.THICK_BLACK), at); }

    // The creative source's screen: clear the field, type the voltage, Apply.
    static void volts(Game g, BlockPos src, int v) {
        // The player's position is saved and restored afterwards, so a test that put the player
        // somewhere on purpose (on a belt, in a lift column) is left where it was.
        double[] was = walkTo(g, src);
        g.hold(ItemStack.field_190927_a);
        g.rightClick(src, EnumFacing.UP);
        // Eight presses clear up to eight characters already in the field, so the typed value
        // replaces the old one rather than being appended to it.
        for (int i = 0; i < 8; i++) g.key(14);
        g.type(String.valueOf(v));
        // Button 0 is the Apply button named in the comment above.
        g.clickButton(0);
        g.moveTo(was[0], was[1], was[2]);
    }

    // The player walks to stand two blocks south of 'at', in reach of its screen; returns where it stood.
    static double[] walkTo(Game g, BlockPos at) {
        double[] was = {g.player.field_70165_t, g.player.field_70163_u, g.player.field_70161_v};
        // Example: at (0, 2, 0) gives (0.5, 2, 2.5), the block's horizontal centre moved two
        // blocks along +z.
        g.moveTo(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 2.5);
        return was;
    }

    /**
     * The cast needs an inventory tile entity at 'at'. Any other tile entity throws
     * ClassCastException, and a position with none gives null.
     */
    static IInventory inv(Game g, BlockPos at) { return (IInventory) g.server.func_175625_s(at); }

    // Moves the held stack into slot 'slot' of the open container (hotbar slot 0 is container slot 'hotbar0').
    static void insert(Game g, ItemStack s, int hotbar0, int slot) {
        g.hold(s);
        // The first PICKUP takes the stack from the hotbar slot that hold() filled. Its container
        // index is hotbar0 plus the player inventory's field_70461_c, e.g. 29 + 0 for the furnace
        // screen and 28 + 0 for a lamp holder.
        g.clickSlot(hotbar0 + g.player.field_71071_by.field_70461_c, 0, ClickType.PICKUP);
        // The second PICKUP drops the cursor stack into 'slot'. If that slot refuses the item, the
        // slot stays empty, which is what the refusal tests check.
        g.clickSlot(slot, 0, ClickType.PICKUP);
    }

    @Test
    void electricFurnace() {
        Game g = world();
        // Two blocks raise the source and wire to y 2, level with the furnace, so the lower hopper
        // can sit on the floor under the furnace.
        stone(g, 0, 1, 0); stone(g, 1, 1, 0);
        BlockPos src = p(0, 2, 0), low = p(2, 1, 0), f = p(2, 2, 0), top = p(2, 3, 0);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(1, 2, 0));
        put(g, Blocks.field_150438_bZ, low);
        put(g, ModBlocks.ELECTRIC_FURNACE, f);
        // Sneaking makes the click on the furnace place the upper hopper instead of opening the
        // furnace's screen.
        g.setSneaking(true);
        put(g, Blocks.field_150438_bZ, top);
        g.setSneaking(false);
        volts(g, src, 230);
        TileEntityElectricFurnace fe = (TileEntityElectricFurnace) g.server.func_175625_s(f);

        // Through the screen: two iron ore in, power off.
        g.tick(5);
        g.hold(ItemStack.field_190927_a);
        g.rightClick(f, EnumFacing.UP);
        FrameRecord.reset();
        // Because the screen is centred, the mouse point is (left edge + 120, top + 40). With a
        // width of 400 the x is (400 - 174) / 2 + 120 = 233.
        GuiScreen gui = g.screen(); // the mouse on the voltage bar of the 174 x 164 screen
        gui.standinDraw((gui.field_146294_l - 174) / 2 + 120, (gui.field_146295_m - 164) / 2 + 40);
        assertTrue(FrameRecord.strings.contains("Voltage Supply : 230V"), "" + FrameRecord.strings);
        // Container slot 29 is the first hotbar slot in this screen, and slot 0 is the furnace
        // input.
        insert(g, stack(Blocks.field_150366_p, 2), 29, 0);
        assertEquals(2, fe.func_70301_a(0).func_190916_E());
        // Button 0 switches the supply off here and back on at the second click. For 400 ticks in
        // between, the two ores stay unsmelted.
        g.clickButton(0);
        g.tick(2);
        assertEquals("POWER: OFF", g.screen().standinButton(0).field_146126_j);
        g.tick(400);
        assertEquals(2, fe.func_70301_a(0).func_190916_E());
        g.clickButton(0);
        g.key(1);
        g.tick(400);
        assertTrue(fe.func_70301_a(0).func_190926_b());
        // The smelted ingots leave through the bottom into the lower hopper's first slot.
        assertEquals(Items.field_151042_j, inv(g, low).func_70301_a(0).func_77973_b());
        assertEquals(2, inv(g, low).func_70301_a(0).func_190916_E());

        // At 150 V the gold ore fed by the hopper on top waits; at 230 V it smelts.
        volts(g, src, 150);
        // The upper hopper feeds the furnace input. DriveRulesTest shows the UP face reaching slot
        // 0.
        inv(g, top).func_70299_a(0, stack(Blocks.field_150352_o, 1));
        g.tick(400);
        assertTrue(Math.abs(fe.getLastSuppliedVoltage() - 150) <= 2, "" + fe.getLastSuppliedVoltage());
        // At 150 V the gold ore stays in the input. DriveRulesTest shows the furnace draws no load
        // below 210 V.
        assertEquals(Item.func_150898_a(Blocks.field_150352_o), fe.func_70301_a(0).func_77973_b());
        volts(g, src, 230);
        g.tick(250);
        // The gold lands in the hopper's slot 1 because slot 0 already holds the iron ingots.
        assertEquals(Items.field_151043_k, inv(g, low).func_70301_a(1).func_77973_b());
    }

    @Test
    void lampHolders() {
        Game g = world();
        BlockPos src = p(0, 1, 0);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(1, 1, 0));
        // The three holder kinds sit east, south and north of the one wire block at (1, 1, 0).
        BlockPos[] at = {p(2, 1, 0), p(1, 1, 1), p(1, 1, -1)};
        Block[] kinds = {ModBlocks.LAMP_HOLDER, ModBlocks.LAMP_HOLDER_PANEL, ModBlocks.LAMP_HOLDER_BOX};
        for (int i = 0; i < 3; i++) put(g, kinds[i], at[i]);
        ItemLampBulb bulb = ModItems.LAMP_BULBS.get(3); // modern 200 V
        volts(g, src, 200);
        for (BlockPos h : at) {
            g.hold(ItemStack.field_190927_a);
            g.rightClick(h, EnumFacing.UP);
            // In a holder's screen the first hotbar slot is container slot 28, and slot 0 takes
            // the bulb.
            insert(g, new ItemStack(bulb), 28, 0);
            g.key(1);
        }
        g.tick(20);
        for (BlockPos h : at) {
            String what = g.server.func_180495_p(h).toString();
            assertTrue(g.server.func_180495_p(h).func_177229_b(BlockLampHolder.LIT), what);
            // Each lit holder must give a block light level of at least 5 at its own position.
            assertTrue(g.server.func_175642_b(EnumSkyBlock.BLOCK, h) >= 5, what);
            assertEquals(bulb, inv(g, h).func_70301_a(0).func_77973_b(), what);
            sameOnClient(g, h);
        }
        // 225 V is within 30 V of the 200 V rating (lampRules shows 230 survives), so the bulbs
        // stay in. The client must then follow the new state within 5 ticks.
        volts(g, src, 225);
        g.tick(5);
        for (BlockPos h : at) sameOnClient(g, h);
    }

    // The player sees the lamp as the server has it: lit, modern and light band, and its light.
    static void sameOnClient(Game g, BlockPos h) {
        assertEquals(g.server.func_180495_p(h).func_185899_b(g.server, h), g.client.func_180495_p(h).func_185899_b(g.client, h));
        assertEquals(g.server.func_175642_b(EnumSkyBlock.BLOCK, h), g.client.func_175642_b(EnumSkyBlock.BLOCK, h));
    }

    // What the motor's screen shows in its status line (opened by right-click, drawn once).
    static String motorScreen(Game g, BlockPos m) {
        g.hold(ItemStack.field_190927_a);
        g.rightClick(m, EnumFacing.UP);
        FrameRecord.reset();
        // Drawn once with the mouse at (0, 0) so no hover text is added. Only the recorded strings
        // matter.
        g.screen().standinDraw(0, 0);
        String line = "";
        // The last string containing " V  (" wins. If none is drawn, the result is "" and the
        // callers' startsWith/matches checks fail.
        for (String t : FrameRecord.strings) if (t.contains(" V  (")) line = t;
        return line;
    }

    @Test
    void electricMotor() {
        Game g = world();
        // The motor m sits at the origin, with a door north, a trapdoor east, a belt south and two
        // lift shafts above. A second motor m2 feeds an elevator controller to the west, and one
        // wire at (-1, 1, 0) joins the source to both motors.
        BlockPos src = p(-1, 1, 1), m = p(0, 1, 0), m2 = p(-2, 1, 0), door = p(0, 1, -1), trap = p(1, 1, 0), belt = p(0, 1, 1);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(-1, 1, 0));
        put(g, ModBlocks.ELECTRIC_MOTOR, m);
        put(g, ModBlocks.ELECTRIC_MOTOR, m2);
        put(g, ModBlocks.ELEVATOR_CONTROLLER, p(-3, 1, 0));
        g.place(new ItemStack(Items.field_151139_aw), door.func_177977_b(), EnumFacing.UP);
        put(g, Blocks.field_180400_cw, trap);
        put(g, ModBlocks.CONVEYOR, belt);
        g.setSneaking(true);
        // Sneaking lets the clicks on the motor and then on the first shaft place blocks instead
        // of opening screens.
        put(g, ModBlocks.LIFT_SHAFT, p(0, 2, 0));
        put(g, ModBlocks.LIFT_SHAFT, p(0, 3, 0));
        g.setSneaking(false);
        // 150 V is below the motor's 180-300 V window, so the screen reports Stopped.
        volts(g, src, 150);
        g.tick(10);
        assertTrue(motorScreen(g, m).startsWith("Stopped  |  150 V"));
        // After buttons 4 and 5 the motor reads 100 % and reverse. Button 6 then closes the
        // screen, as the null check shows.
        g.clickButton(4);
        g.clickButton(5);
        assertTrue(g.screen().standinButton(5).field_146126_j.endsWith("reverse / down"));
        g.clickButton(6);
        assertNull(g.screen());
        TileEntityElectricMotor te = (TileEntityElectricMotor) g.server.func_175625_s(m);
        assertEquals(100, te.getSpeedPercent());
        assertTrue(te.isReverse());
        assertFalse(g.server.func_180495_p(door).func_177229_b(BlockDoor.field_176519_b));

        volts(g, src, 230);
        g.tick(20);
        String shown = motorScreen(g, m);
        // Running needs 220-239 V shown with the 180-300 range. m drives three blocks here, while
        // m2 on the same wire drives one.
        assertTrue(shown.matches("Running  \\|  2[23]\\d V  \\(180-300\\)  \\|  driven: 3"), shown);
        g.key(1);
        assertTrue(motorScreen(g, m2).endsWith("driven: 1"));
        g.key(1);
        assertTrue(g.server.func_180495_p(door).func_177229_b(BlockDoor.field_176519_b));
        assertTrue(g.server.func_180495_p(trap).func_177229_b(BlockTrapDoor.field_176283_b));
        TileEntityConveyor c = (TileEntityConveyor) g.server.func_175625_s(belt);
        assertTrue(c.isActive() && c.isReverse());
        // In reverse the top shaft's animation property reads DOWN.
        assertEquals(BlockLiftShaft.Anim.DOWN, g.server.func_180495_p(p(0, 3, 0)).func_185899_b(g.server, p(0, 3, 0)).func_177229_b(BlockLiftShaft.ANIM));

        // Dropping back to 150 V stops the motor. Within 150 ticks the door and trapdoor close and
        // the belt goes idle.
        volts(g, src, 150);
        g.tick(150);
        assertFalse(g.server.func_180495_p(door).func_177229_b(BlockDoor.field_176519_b));
        assertFalse(g.server.func_180495_p(trap).func_177229_b(BlockTrapDoor.field_176283_b));
        assertFalse(c.isActive());
    }

    /**
     * Sets yaw to 90 degrees times the facing's index and pitch to 0, so a conveyor placed next
     * takes the direction the player faces.
     */
    static void face(Game g, EnumFacing f) { g.look(f.func_176736_b() * 90, 0); }

    static EntityItem drop(Game g, Block b, double x, double y, double z) {
        // The entity is added to the server world and returned, so a test can follow its position
        // or whether it has died.
        EntityItem e = new EntityItem(g.server, x, y, z, stack(b, 1));
        e.field_70159_w = e.field_70179_y = 0;
        g.server.func_72838_d(e);
        return e;
    }

    static int count(IInventory inv) {
        int n = 0;
        // Adds the counts of all slots. An empty slot counts 0, so an empty chest gives 0.
        for (int i = 0; i < inv.func_70302_i_(); i++) n += inv.func_70301_a(i).func_190916_E();
        return n;
    }

    @Test
    void conveyor() {
        Game g = world();
        // The belt runs east from a through (1, 1, 0), curves south at c, climbs at d onto the
        // raised e, and ends at the chest 'end'. The chest 'back' sits west of a for the reversed
        // run.
        BlockPos src = p(0, 1, -3), m = p(0, 1, -1), a = p(0, 1, 0), c = p(2, 1, 0), d = p(2, 1, 1), e = p(2, 2, 2), end = p(2, 2, 3), back = p(-1, 1, 0);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(0, 1, -2));
        put(g, ModBlocks.ELECTRIC_MOTOR, m);
        // These blocks raise e and the end chest to y 2, which makes d an ascending piece.
        stone(g, 2, 1, 2); stone(g, 2, 1, 3);
        put(g, Blocks.field_150486_ae, end);
        put(g, Blocks.field_150486_ae, back);
        face(g, EnumFacing.EAST);
        put(g, ModBlocks.CONVEYOR, a);
        put(g, ModBlocks.CONVEYOR, p(1, 1, 0));
        face(g, EnumFacing.SOUTH);
        put(g, ModBlocks.CONVEYOR, c);
        put(g, ModBlocks.CONVEYOR, d);
        put(g, ModBlocks.CONVEYOR, e);
        // c gets CURVE_RIGHT because the belt turns from east to south, and d gets ASCEND because
        // the next belt e is one block higher.
        assertEquals(BlockConveyor.Shape.CURVE_RIGHT, g.server.func_180495_p(c).func_185899_b(g.server, c).func_177229_b(BlockConveyor.SHAPE));
        assertEquals(BlockConveyor.Shape.ASCEND, g.server.func_180495_p(d).func_185899_b(g.server, d).func_177229_b(BlockConveyor.SHAPE));
        volts(g, src, 230);
        g.tick(10);
        // Both ores fall onto belt a from 0.6 above the floor and ride to the end chest within 150
        // ticks.
        drop(g, Blocks.field_150366_p, 0.5, 1.6, 0.5);
        drop(g, Blocks.field_150352_o, 0.5, 1.6, 0.5);
        g.tick(150);
        assertEquals(2, count(inv(g, end)));
        // Reversed (through the motor's screen), the belt takes them out of the end chest and back.
        motorScreen(g, m);
        // Button 5 is the reverse toggle, the one labelled "reverse / down" in electricMotor.
        g.clickButton(5);
        g.key(1);
        g.tick(300);
        assertEquals(0, count(inv(g, end)));
        assertEquals(2, count(inv(g, back)));
        // A player standing on the reversed belt is carried west (on the client, where players move).
        g.setFlying(false);
        // The player stands at x 1.5 on the middle belt, just above its surface. Falling below x
        // 1.0 proves movement west.
        g.moveTo(1.5, 1.25, 0.5);
        g.tick(15);
        assertTrue(g.clientPlayer.field_70165_t < 1.0, "" + g.clientPlayer.field_70165_t);
        // Stopped (speed 0%), an item dropped on the belt stays on it; right-click collects it.
        g.setFlying(true);
        g.moveTo(0.5, 1, 4.5);
        motorScreen(g, m);
        // Button 2 sets 0 %, and the 150 ticks let the belt come to rest before the drop.
        g.clickButton(2);
        g.key(1);
        g.tick(150);
        drop(g, Blocks.field_150366_p, 1.5, 1.6, 0.5);
        g.tick(20);
        TileEntityConveyor b = (TileEntityConveyor) g.server.func_175625_s(p(1, 1, 0));
        assertFalse(b.isActive());
        // A stopped belt still takes in the dropped item and holds it as one belt item.
        assertEquals(1, b.getItems().size());
        g.hold(ItemStack.field_190927_a);
        // An empty-hand right-click moves the belt's item into the player's hand.
        g.rightClick(p(1, 1, 0), EnumFacing.UP);
        assertFalse(b.hasItems());
        assertEquals(Item.func_150898_a(Blocks.field_150366_p), g.held().func_77973_b());
    }

    @Test
    void liftShaft() {
        Game g = world();
        BlockPos src = p(0, 1, -2), m = p(0, 1, 0);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(0, 1, -1));
        put(g, ModBlocks.ELECTRIC_MOTOR, m);
        // Two four-high shaft columns stand east and west of the motor.
        for (int y = 1; y <= 4; y++) {
            put(g, ModBlocks.LIFT_SHAFT, p(1, y, 0));
            put(g, ModBlocks.LIFT_SHAFT, p(-1, y, 0));
        }
        volts(g, src, 230);
        g.tick(10);
        // The item starts inside the east column's footprint (x 1..2) and the player inside the
        // west one. Flying is turned off so the player can be carried.
        EntityItem item = drop(g, Blocks.field_150366_p, 1.5, 1.3, 0.5);
        g.setFlying(false);
        g.moveTo(-0.5, 1, 0.5);
        g.tick(60);
        // After 60 ticks both must be above 4.5, near the top of the column.
        assertTrue(item.field_70163_u > 4.5 && g.clientPlayer.field_70163_u > 4.5, item.field_70163_u + " " + g.clientPlayer.field_70163_u);
        motorScreen(g, m);
        // Reversing with button 5 sends the lift down, and both riders must fall back below 1.5.
        g.clickButton(5);
        g.key(1);
        g.tick(60);
        assertTrue(item.field_70163_u < 1.5 && g.clientPlayer.field_70163_u < 1.5, item.field_70163_u + " " + g.clientPlayer.field_70163_u);
        BlockPos top = p(-1, 4, 0);
        assertEquals(BlockLiftShaft.Anim.DOWN, g.client.func_180495_p(top).func_185899_b(g.client, top).func_177229_b(BlockLiftShaft.ANIM));
    }
}
