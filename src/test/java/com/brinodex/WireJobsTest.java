package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.lighting.BlockLampHolder;
import com.brinodex.wire.BlockWire;
import com.brinodex.wire.WireCell;
import com.brinodex.wire.WireType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

// Jobs 2 to 6: wires placed, extended, broken, painted and measured by a player, and the circuit
// the server's world tick solves.
class WireJobsTest {
    static final EnumFacing UP = EnumFacing.UP, DOWN = EnumFacing.DOWN, EAST = EnumFacing.EAST, WEST = EnumFacing.WEST;

    static BlockPos p(int x, int y) { return new BlockPos(x, y, 0); }

    static ItemStack wire(WireType t) { return new ItemStack(ModBlocks.getWireBlock(t), 64); }

    // A fresh world with a stone floor (y 0, x 4..24) the client has seen.
    static Game floor() { return floor(Game.start()); }

    static Game floor(Game g) {
        for (int x = 4; x <= 24; x++) stone(g, x, 0);
        g.tick(1);
        return g;
    }

    static void stone(Game g, int x, int y) { g.server.func_180501_a(p(x, y), Blocks.field_150348_b.func_176223_P(), 3); }

    static void place(Game g, ItemStack stack, BlockPos clicked, EnumFacing side) { g.place(stack, clicked, side); g.tick(1); }

    // A click on the top of the floor wire at pos, near its east edge.
    static void extend(Game g, BlockPos pos) {
        g.rightClick(pos, UP, 0.95F, 0.0625F, 0.5F);
        g.tick(1);
    }

    // The links the client's model reads from the actual state: north, east, south, west slots.
    static String links(Game g, BlockPos pos) {
        IBlockState s = g.client.func_180495_p(pos).func_185899_b(g.client, pos);
        return s.func_177229_b(BlockWire.FACE) + " " + s.func_177229_b(BlockWire.NORTH) + "," + s.func_177229_b(BlockWire.EAST)
                + "," + s.func_177229_b(BlockWire.SOUTH) + "," + s.func_177229_b(BlockWire.WEST);
    }

    static int faceMask(Game g, BlockPos pos) { return BlockWire.getFaceMask(g.server, pos, g.server.func_180495_p(pos)); }

    // Wire items of this type lying in the world (dropped, not picked up).
    static int wireItems(Game g, WireType t) {
        int n = 0;
        for (Entity e : g.server.field_72996_f)
            if (e instanceof EntityItem && !e.field_70128_L && ((EntityItem) e).func_92059_d().func_77973_b() == Item.func_150898_a(ModBlocks.getWireBlock(t)))
                n += ((EntityItem) e).func_92059_d().func_190916_E();
        return n;
    }

    // A source (x0), a line of n wires on the floor and a lamp holder with a 200 V bulb after it.
    static BlockPos line(Game g, int x0, int n, WireType t) {
        place(g, new ItemStack(ModBlocks.CREATIVE_POWER_SOURCE), p(x0, 0), UP);
        place(g, wire(t), p(x0 + 1, 0), UP);
        for (int i = 1; i < n; i++) extend(g, p(x0 + i, 1));
        BlockPos lamp = p(x0 + n + 1, 1);
        place(g, new ItemStack(ModBlocks.LAMP_HOLDER), lamp.func_177977_b(), UP);
        g.rightClick(lamp, UP);
        g.hold(new ItemStack(ModItems.LAMP_BULBS.get(1))); // incandescent 200 V
        g.clickSlot(28, 0, ClickType.PICKUP);
        g.clickSlot(0, 0, ClickType.PICKUP);
        g.key(1);
        return lamp;
    }

    // The multimeter's chat for one right-click (sneaking, so a block's own screen stays shut).
    static List<String> measure(Game g, BlockPos pos) {
        g.hold(new ItemStack(ModItems.VOLTMETER));
        g.setSneaking(true);
        int before = g.chat().size();
        g.rightClick(pos, UP);
        g.setSneaking(false);
        List<String> all = g.chat();
        return new ArrayList<>(all.subList(before, all.size()));
    }

    @Test
    void job2PlaceExtendRiseEdgeAndSecondFace() {
        Game g = floor();
        stone(g, 14, 1); stone(g, 14, 2); // a wall
        stone(g, 18, 1);                  // a step
        g.tick(1);
        place(g, wire(WireType.THIN_BLACK), p(10, 0), UP);
        assertEquals(63, g.held().func_190916_E());
        for (int x = 10; x <= 12; x++) extend(g, p(x, 1));
        extend(g, p(13, 1));       // toward the wall: the wire rises onto it, one cell up
        assertEquals(59, g.held().func_190916_E());
        assertEquals("down none,arm,none,arm", links(g, p(11, 1)));
        assertEquals("down none,rise,none,arm", links(g, p(13, 1)));
        assertEquals("east none,arm,none,none", links(g, p(13, 2))); // slot 1 of an east wire points down
        // a second face in the cell: a click on the wall's side beside the floor wire
        g.rightClick(p(14, 1), WEST);
        g.tick(1);
        assertEquals(WireCell.bit(DOWN) | WireCell.bit(EAST), faceMask(g, p(13, 1)));
        assertEquals(true, g.client.func_180495_p(p(13, 1)).func_177229_b(BlockWire.EXTRA));
        assertEquals(WireCell.bit(EAST), BlockWire.getExtraMask(g.client, p(13, 1), g.client.func_180495_p(p(13, 1))));
        assertEquals(58, g.held().func_190916_E());
        // a step up onto a block, and around its far edge
        place(g, wire(WireType.THIN_BLACK), p(17, 0), UP);
        place(g, wire(WireType.THIN_BLACK), p(18, 1), UP);
        assertEquals("down none,arm,none,none", links(g, p(17, 1)));
        assertEquals("down none,none,none,step", links(g, p(18, 2)));
        extend(g, p(18, 2));
        assertEquals("west none,none,none,arm", links(g, p(19, 1))); // slot 3 of a west wire points up
        assertEquals("down none,arm,none,step", links(g, p(18, 2)));
    }

    @Test
    void job3BreakDropsOneItemPerFaceAndUnsupportedFaces() {
        Game g = floor();
        stone(g, 12, 1); stone(g, 16, 1);
        g.tick(1);
        place(g, wire(WireType.THIN_BLACK), p(11, 0), UP);
        g.rightClick(p(12, 1), WEST);
        place(g, wire(WireType.THIN_BLACK), p(15, 0), UP);
        g.rightClick(p(16, 1), WEST);
        g.tick(1);
        assertEquals(2, Integer.bitCount(faceMask(g, p(11, 1))));
        g.hold(ItemStack.field_190927_a);
        assertTrue(g.breakBlock(p(11, 1)));
        assertEquals(2, wireItems(g, WireType.THIN_BLACK));
        assertTrue(g.breakBlock(p(16, 1))); // the east face's support goes
        g.tick(1);
        assertEquals(3, wireItems(g, WireType.THIN_BLACK));
        assertEquals(WireCell.bit(DOWN), faceMask(g, p(15, 1)));
        assertEquals(false, g.client.func_180495_p(p(15, 1)).func_177229_b(BlockWire.EXTRA));
    }

    @Test
    void job4BrushRepaintsKeepingFacesAndRefusesSignalWire() {
        Game g = floor();
        stone(g, 12, 1);
        g.tick(1);
        place(g, wire(WireType.MEDIUM_BLACK), p(11, 0), UP);
        g.rightClick(p(12, 1), WEST);
        place(g, wire(WireType.SIGNAL_GREEN), p(8, 0), UP);
        g.hold(new ItemStack(ModItems.WIRE_BRUSH_RED));
        g.rightClick(p(11, 1), UP);
        g.tick(1);
        assertSame(ModBlocks.getWireBlock(WireType.MEDIUM_RED), g.client.func_180495_p(p(11, 1)).func_177230_c());
        assertEquals(WireCell.bit(DOWN) | WireCell.bit(EAST), faceMask(g, p(11, 1)));
        assertEquals(WireCell.bit(EAST), BlockWire.getExtraMask(g.client, p(11, 1), g.client.func_180495_p(p(11, 1))));
        assertEquals(0, wireItems(g, WireType.MEDIUM_BLACK) + wireItems(g, WireType.MEDIUM_RED));
        int chat = g.chat().size();
        g.rightClick(p(8, 1), UP);
        g.tick(1);
        assertEquals(Arrays.asList("Signal wires cannot be painted"), g.chat().subList(chat, g.chat().size()));
        assertSame(ModBlocks.getWireBlock(WireType.SIGNAL_GREEN), g.server.func_180495_p(p(8, 1)).func_177230_c());
    }

    @Test
    void job5MultimeterReadsWireSourceAndNothing() {
        Game g = floor();
        line(g, 9, 6, WireType.MEDIUM_BLACK);
        g.tick(300);
        // 220 V behind 0.2 ohm, five edges of 4 x 0.05 ohm, a 200 V bulb of 2 x 1 A (100 ohm)
        double amps = 220.0 / (0.2 + 5 * 0.2 + 100.0);
        double heat = 20.0 + 0.015 * amps * amps * 0.2 / 0.06;
        assertEquals(Arrays.asList("Wire voltage: " + Math.round(220 - amps * 0.2) + " V",
                String.format("Wire current: %.2f A", amps), String.format("Wire temperature: %.1f °C", heat)), measure(g, p(10, 1)));
        assertEquals("Wire voltage: " + Math.round(amps * 100) + " V", measure(g, p(15, 1)).get(0));
        assertEquals(Arrays.asList("Source voltage: 220 V"), measure(g, p(9, 1)));
        assertEquals(Arrays.asList("No readable voltage on this block"), measure(g, p(20, 0)));
    }

    static int lastWireVolts(int n, WireType t) {
        Game g = floor();
        line(g, 5, n, t);
        g.tick(5);
        String v = measure(g, p(5 + n, 1)).get(0);
        return Integer.parseInt(v.replaceAll("\\D", ""));
    }

    @Test
    void job6SourceDrivesLampAndLongerOrThinnerLinesDropMore() {
        Game g = floor();
        BlockPos lamp = line(g, 9, 3, WireType.THICK_BLACK);
        g.tick(20);
        assertTrue(g.client.func_180495_p(lamp).func_177229_b(BlockLampHolder.LIT));
        int thickShort = lastWireVolts(3, WireType.THICK_BLACK);
        int thickLong = lastWireVolts(15, WireType.THICK_BLACK);
        int mediumLong = lastWireVolts(15, WireType.MEDIUM_BLACK);
        assertTrue(thickShort > thickLong && thickLong > mediumLong, thickShort + " " + thickLong + " " + mediumLong);
    }
}
