/*
 * Tests the boundary rules of the consumer blocks, reusing ConsumerJobsTest's world, placement,
 * screen and inventory helpers. Motor settings go to the server as packets sent on the client side
 * through Sides.run, while furnace and lamp inventories are also filled directly to get past the
 * screens. Belt shape and speed are checked by calling BlockConveyor's static functions, and lamp
 * brightness through BlockLampHolder.toLightBand. Each test builds its own world, so no state is
 * shared between them.
 */
package com.brinodex;

import static com.brinodex.ConsumerJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.lighting.BlockLampHolder;
import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketSetElectricMotor;
import com.brinodex.power.BlockConveyor;
import com.brinodex.power.TileEntityConveyor;
import com.brinodex.power.TileEntityElectricFurnace;
import com.brinodex.power.TileEntityElectricMotor;
import com.brinodex.power.WireVoltageManager;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Sides;

class DriveRulesTest {
    // Motor: runs only inside 180..300 V, speed 0 keeps it powered but still,
    // settings packets are clamped and refused from afar, drive lapses when the motor goes.
    @Test
    void motorRules() {
        Game g = world();
        BlockPos src = p(-1, 1, 1), m = p(0, 1, 0), trap = p(1, 1, 0), belt = p(0, 1, 1);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(-1, 1, 0));
        put(g, ModBlocks.ELECTRIC_MOTOR, m);
        put(g, Blocks.field_180400_cw, trap);
        put(g, ModBlocks.CONVEYOR, belt);
        TileEntityElectricMotor te = (TileEntityElectricMotor) g.server.func_175625_s(m);
        // Each pair is {volts, 1 if powered}: 170 is below 180, 290 is inside, 310 is above 300.
        // The trapdoor must open exactly when the motor is powered.
        int[][] cases = {{170, 0}, {290, 1}, {310, 0}};
        for (int[] c : cases) {
            volts(g, src, c[0]);
            g.tick(10);
            assertEquals(c[1] == 1, te.isPowered(), "at " + c[0]);
            assertEquals(c[1] == 1, g.server.func_180495_p(trap).func_177229_b(net.minecraft.block.BlockTrapDoor.field_176283_b));
        }
        volts(g, src, 230);
        motorScreen(g, m);
        g.clickButton(2);                     // 0 %
        g.key(1);
        g.tick(10);
        assertTrue(te.isPowered());
        // At 0 % the motor stays powered but does not run, and it reports no load at 230 V.
        assertFalse(te.isRunning());
        assertEquals(0, te.getLoadUnitsAtVoltage(230));
        // Out-of-range settings are clamped; a player more than 8 blocks away is refused.
        Sides.run(Side.CLIENT, () -> ModPacketHandler.CHANNEL.sendToServer(new PacketSetElectricMotor(m, 250, true)));
        assertEquals(100, te.getSpeedPercent());
        // From z 12.5 the player is 12 blocks from the motor at z 0.5, beyond the 8-block limit.
        g.moveTo(0.5, 1, 12.5);
        Sides.run(Side.CLIENT, () -> ModPacketHandler.CHANNEL.sendToServer(new PacketSetElectricMotor(m, 10, false)));
        // The refused packet changes nothing: speed stays 100 and reverse stays on.
        assertEquals(100, te.getSpeedPercent());
        assertTrue(te.isReverse());
        // Running, the belt is driven; with the motor gone the drive lapses within 9 ticks.
        g.tick(40);
        TileEntityConveyor c = (TileEntityConveyor) g.server.func_175625_s(belt);
        assertTrue(c.isActive());
        // Removing the motor block must stop the belt within the next 10 ticks.
        g.server.func_175698_g(m);
        g.tick(10);
        assertFalse(c.isActive());
    }

    // Furnace: slot sides, the output slot takes nothing, no smelting into a different output
    // or from a non-recipe item, and no load unless it can work.
    @Test
    void furnaceRules() {
        Game g = world();
        BlockPos src = p(0, 1, 0), f = p(2, 1, 0);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(1, 1, 0));
        put(g, ModBlocks.ELECTRIC_FURNACE, f);
        volts(g, src, 230);
        TileEntityElectricFurnace fe = (TileEntityElectricFurnace) g.server.func_175625_s(f);
        // DOWN reaches only slot 1 (output), while UP and the side EAST reach only slot 0 (input).
        assertArrayEquals(new int[]{1}, fe.func_180463_a(EnumFacing.DOWN));
        assertArrayEquals(new int[]{0}, fe.func_180463_a(EnumFacing.UP));
        assertArrayEquals(new int[]{0}, fe.func_180463_a(EnumFacing.EAST));
        // Ore cannot be pushed into the output from below, and the input cannot be pulled out from
        // below.
        assertFalse(fe.func_180462_a(1, stack(Blocks.field_150366_p, 1), EnumFacing.DOWN));
        assertFalse(fe.func_180461_b(0, stack(Blocks.field_150366_p, 1), EnumFacing.DOWN));
        g.hold(ItemStack.field_190927_a);
        g.rightClick(f, EnumFacing.UP);
        insert(g, stack(Blocks.field_150366_p, 1), 29, 1);   // the output slot refuses it
        assertTrue(fe.func_70301_a(1).func_190926_b());
        g.key(1);
        // An iron ingot in the output blocks gold-ore smelting because the result differs. The ore
        // stays and the furnace reports no load.
        fe.func_70299_a(0, stack(Blocks.field_150352_o, 1));
        fe.func_70299_a(1, new ItemStack(Items.field_151042_j));
        g.tick(300);
        assertEquals(0, fe.getLoadUnitsAtVoltage(230));
        assertEquals(1, fe.func_70301_a(0).func_190916_E());
        fe.func_70299_a(1, ItemStack.field_190927_a);
        // A stick has no smelting result, so it stays in the input and the output stays empty.
        fe.func_70299_a(0, new ItemStack(Items.field_151055_y));
        g.tick(300);
        assertEquals(Items.field_151055_y, fe.func_70301_a(0).func_77973_b());
        assertTrue(fe.func_70301_a(1).func_190926_b());
        fe.func_70299_a(0, stack(Blocks.field_150352_o, 1));
        g.tick(5);
        // With work to do it reports 6 units at 230 V and none at 209 V. Turning the supply off
        // brings it back to 0.
        assertEquals(6, fe.getLoadUnitsAtVoltage(230));
        assertEquals(0, fe.getLoadUnitsAtVoltage(209));
        fe.setPowerSupplyEnabled(false);
        assertEquals(0, fe.getLoadUnitsAtVoltage(230));
    }

    // Lamp: a bulb survives 30 V off its rating and burns beyond; no supply burns nothing;
    // only bulbs go in, one at a time.
    @Test
    void lampRules() {
        Game g = world();
        BlockPos src = p(0, 1, 0), h = p(2, 1, 0);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(1, 1, 0));
        put(g, ModBlocks.LAMP_HOLDER, h);
        // Index 1 of LAMP_BULBS is commented as the 200 V incandescent.
        ItemStack bulb = new ItemStack(ModItems.LAMP_BULBS.get(1));    // incandescent 200 V
        g.hold(ItemStack.field_190927_a);
        g.rightClick(h, EnumFacing.UP);
        insert(g, new ItemStack(Items.field_151055_y), 28, 0);
        assertTrue(inv(g, h).func_70301_a(0).func_190926_b());
        g.key(1);
        // Setting the slot directly refuses the stick just as the screen did.
        inv(g, h).func_70299_a(0, new ItemStack(Items.field_151055_y));
        assertTrue(inv(g, h).func_70301_a(0).func_190926_b());
        // A stack of 5 put in at 0 V is cut to one bulb. With no supply the bulb does not burn.
        volts(g, src, 0);
        bulb.func_190920_e(5);
        inv(g, h).func_70299_a(0, bulb);
        assertEquals(1, inv(g, h).func_70301_a(0).func_190916_E());
        g.tick(5);
        assertFalse(inv(g, h).func_70301_a(0).func_190926_b());
        // 170 and 230 V are each 30 V from the 200 V rating. The voltage read at the holder must
        // equal the source exactly, and the bulb survives lit.
        for (int v : new int[]{170, 230}) {
            volts(g, src, v);
            g.tick(5);
            assertEquals(v, WireVoltageManager.getVoltageAtBlock(g.server, h, true));
            assertFalse(inv(g, h).func_70301_a(0).func_190926_b(), "at " + v);
            assertTrue(g.server.func_180495_p(h).func_177229_b(BlockLampHolder.LIT));
        }
        // 231 V is 31 V over the rating, so within 5 ticks the bulb is gone and the holder is
        // unlit.
        volts(g, src, 231);
        g.tick(5);
        assertTrue(inv(g, h).func_70301_a(0).func_190926_b());
        assertFalse(g.server.func_180495_p(h).func_177229_b(BlockLampHolder.LIT));
        // Example bands for toLightBand: 0 gives 0, 4 gives 1, 8 gives 2 and 9 gives 3.
        assertEquals(0, BlockLampHolder.toLightBand(0));
        assertEquals(1, BlockLampHolder.toLightBand(4));
        assertEquals(2, BlockLampHolder.toLightBand(8));
        assertEquals(3, BlockLampHolder.toLightBand(9));
    }

    // Belt: shape rules, speed taper, spacing at the entry, a full chest holds the item back,
    // an open end spills it as an item entity.
    @Test
    void beltRules() {
        Game g = world();
        face(g, EnumFacing.SOUTH);
        put(g, ModBlocks.CONVEYOR, p(4, 1, -1));
        // For an east-facing piece at (4, 1, 0), a south-facing belt to its north gives
        // CURVE_LEFT. Once a north-facing belt also sits south of it, the result is STRAIGHT.
        assertEquals(BlockConveyor.Shape.CURVE_LEFT, BlockConveyor.computeShape(g.server, p(4, 1, 0), EnumFacing.EAST));
        face(g, EnumFacing.NORTH);
        put(g, ModBlocks.CONVEYOR, p(4, 1, 1));
        assertEquals(BlockConveyor.Shape.STRAIGHT, BlockConveyor.computeShape(g.server, p(4, 1, 0), EnumFacing.EAST));
        // beltSpeed maps 0 to 0, 0.04 to 0.0157 and 1.0 to 0.185.
        assertEquals(0.0, BlockConveyor.beltSpeed(0.0), 1e-9);
        assertEquals(0.0157, BlockConveyor.beltSpeed(0.04), 1e-9);
        assertEquals(0.185, BlockConveyor.beltSpeed(1.0), 1e-9);

        BlockPos src = p(0, 1, -3), a = p(0, 1, 0), b = p(1, 1, 0), chest = p(2, 1, 0);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(0, 1, -2));
        put(g, ModBlocks.ELECTRIC_MOTOR, p(0, 1, -1));
        face(g, EnumFacing.EAST);
        put(g, ModBlocks.CONVEYOR, a);
        put(g, ModBlocks.CONVEYOR, b);
        put(g, Blocks.field_150486_ae, chest);
        volts(g, src, 0);
        // On a stopped belt a dropped item is still taken; a second one at the same spot is not.
        drop(g, Blocks.field_150366_p, 0.5, 1.5, 0.5);
        g.tick(10);
        // The second drop at the same spot must stay an entity. It is then killed so it cannot
        // join the belt later.
        EntityItem second = drop(g, Blocks.field_150366_p, 0.5, 1.5, 0.5);
        g.tick(10);
        TileEntityConveyor ca = (TileEntityConveyor) g.server.func_175625_s(a);
        assertEquals(1, ca.getItems().size());
        assertFalse(second.field_70128_L);
        second.func_70106_y();
        IInventory box = inv(g, chest);
        // All 27 chest slots are filled with 64 sticks, so the chest accepts nothing.
        for (int i = 0; i < 27; i++) box.func_70299_a(i, new ItemStack(Items.field_151055_y, 64));
        volts(g, src, 230);
        g.tick(100);
        TileEntityConveyor cb = (TileEntityConveyor) g.server.func_175625_s(b);
        assertEquals(1, cb.getItems().size());
        // The ore waits at the far end of belt b (pos 1.0) while the chest is full.
        assertEquals(1.0, cb.getItems().get(0).pos, 1e-9);
        // Emptying slot 5 lets the waiting ore into that slot within 2 ticks.
        box.func_70299_a(5, ItemStack.field_190927_a);
        g.tick(2);
        assertFalse(cb.hasItems());
        assertEquals(Item.func_150898_a(Blocks.field_150366_p), box.func_70301_a(5).func_77973_b());
        // With the chest gone the belt's end is open, and the next ore must leave as an item
        // entity past x 2.0.
        g.server.func_175698_g(chest);
        drop(g, Blocks.field_150352_o, 0.5, 1.5, 0.5);
        g.tick(100);
        EntityItem out = null;
        // Takes the last item entity in the server's entity list, which should be the spilled ore.
        for (Object e : g.server.field_72996_f) if (e instanceof EntityItem) out = (EntityItem) e;
        assertNotNull(out);
        assertTrue(out.field_70165_t > 2.0, "" + out.field_70165_t);
    }

    // Lift: sneaking riders and flying players are not lifted, nor items off the column's
    // middle; at the top an item goes onto a belt beside the shaft.
    @Test
    void liftRules() {
        Game g = world();
        BlockPos src = p(0, 1, -2);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(0, 1, -1));
        put(g, ModBlocks.ELECTRIC_MOTOR, p(0, 1, 0));
        for (int y = 1; y <= 3; y++) {
            put(g, ModBlocks.LIFT_SHAFT, p(1, y, 0));
            put(g, ModBlocks.LIFT_SHAFT, p(-1, y, 0));
        }
        stone(g, 2, 1, 0); stone(g, 2, 2, 0);
        face(g, EnumFacing.EAST);
        put(g, ModBlocks.CONVEYOR, p(2, 3, 0));
        volts(g, src, 230);
        g.tick(10);
        // This item sits at x 1.85, off the middle of the east column, and must not rise.
        EntityItem off = drop(g, Blocks.field_150352_o, 1.85, 1.3, 0.5);
        g.moveTo(-0.5, 1, 0.5);
        g.tick(40);
        // A flying player in the west column stays at exactly y 1.0.
        assertEquals(1.0, g.clientPlayer.field_70163_u, 1e-9);      // flying
        g.setFlying(false);
        g.setSneaking(true);
        g.tick(40);
        // A sneaking player and the off-centre item both stay below 1.5.
        assertTrue(g.clientPlayer.field_70163_u < 1.5);
        assertTrue(off.field_70163_u < 1.5);
        g.setSneaking(false);
        EntityItem item = drop(g, Blocks.field_150366_p, 1.5, 1.3, 0.5);
        g.tick(40);
        assertTrue(g.clientPlayer.field_70163_u > 3.5);
        // The centred item is lifted, then moved from the top of the shaft onto the belt at (2, 3,
        // 0), so its entity is dead and the belt holds it.
        assertTrue(item.field_70128_L);
        assertTrue(((TileEntityConveyor) g.server.func_175625_s(p(2, 3, 0))).hasItems());
    }
}
