package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.client.gui.GuiElevator;
import com.brinodex.elevator.TileEntityElevatorController;
import com.brinodex.init.ModBlocks;
import com.brinodex.wire.WireType;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

// Job 26: the elevator, built and used as a player does.
class ElevatorJobTest {
    static final BlockPos CTRL = new BlockPos(0, 1, 0), WIRE = new BlockPos(-2, 1, 0);
    static final int UP = 20, DOWN = 21, STOP = 22, SAVE = 23, DELETE = 24;

    static ItemStack stack(Block b) { return new ItemStack(Item.func_150898_a(b)); }

    static void stone(Game g, int x0, int x1, int y0, int y1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            g.server.func_180501_a(new BlockPos(x, y, z), Blocks.field_150348_b.func_176223_P(), 3);
    }

    // Ground at y 0, the base landing north of the shaft, a wall pillar at (2, y, -1), slabs for the
    // landings at 5 and 8; the controller at (0,1,0) with an electric motor west of it, a wire and
    // a creative power source; extensions (for a 2 x 2 cabin) only when asked.
    static Game build(boolean extensions) {
        Game g = Game.start();
        stone(g, -6, 6, 0, 0, -6, 6);
        stone(g, -1, 3, 1, 1, -3, -1);
        stone(g, 2, 2, 2, 9, -1, -1);
        stone(g, 0, 1, 4, 4, -2, -1);
        stone(g, 0, 1, 7, 7, -2, -1);
        g.moveTo(-4.5, 1, -4.5);
        g.place(stack(ModBlocks.ELEVATOR_CONTROLLER), new BlockPos(0, 0, 0), EnumFacing.UP);
        if (extensions) for (int[] d : new int[][] {{1, 0}, {0, 1}, {1, 1}})
            g.place(stack(ModBlocks.ELEVATOR_EXTENSION), new BlockPos(d[0], 0, d[1]), EnumFacing.UP);
        g.place(stack(ModBlocks.ELECTRIC_MOTOR), new BlockPos(-1, 0, 0), EnumFacing.UP);
        g.place(stack(ModBlocks.getWireBlock(WireType.THICK_BLACK)), WIRE.func_177977_b(), EnumFacing.UP);
        g.place(stack(ModBlocks.CREATIVE_POWER_SOURCE), new BlockPos(-3, 0, 0), EnumFacing.UP);
        g.hold(ItemStack.field_190927_a);
        g.setFlying(false);
        g.tick(20);
        return g;
    }

    static TileEntityElevatorController ctrl(Game g) { return (TileEntityElevatorController) g.server.func_175625_s(CTRL); }
    static TileEntityElevatorController cctrl(Game g) { return (TileEntityElevatorController) g.client.func_175625_s(CTRL); }

    // The open screen as drawn: its strings, button labels among them.
    static String screen(Game g) {
        FrameRecord.reset();
        g.screen().standinDraw(0, 0);
        return "|" + String.join("|", FrameRecord.strings) + "|";
    }

    static void click(Game g, int id) {
        screen(g);
        assertTrue(g.clickButton(id), "button " + id);
        g.tick(1);
    }

    static void jog(Game g, int button, int times) {
        for (int i = 0; i < times; i++) {
            click(g, button);
            for (int t = 0; t < 200 && !(ctrl(g).isStopped() && ctrl(g).getCabinY() % 1 == 0); t++) g.tick(1);
        }
    }

    // Presses button n of the landing panel at p (facing east), hitting the middle of its key.
    static void panel(Game g, BlockPos p, int n) {
        float u = (float) ((4.25 + 2.5 * ((n - 1) % 4)) / 16), v = (float) ((6.25 + 2.5 * ((n - 1) / 4)) / 16);
        g.hold(ItemStack.field_190927_a);
        g.rightClick(p, EnumFacing.EAST, 1F, 1 - v, 1 - u);
    }

    static List<String> since(Game g, int n) { return g.chat().subList(n, g.chat().size()); }

    // Ticks until the cabin has travelled and stands with its doors open; on every tick it moves
    // the doors are shut and a rider keeps to the cabin floor on both sides. Returns the speeds.
    static List<Double> travel(Game g, boolean rider) {
        TileEntityElevatorController c = ctrl(g);
        List<Double> speeds = new ArrayList<>();
        for (int i = 0; i < 600; i++) {
            double y0 = c.getCabinY();
            g.tick(1);
            if (c.getCabinY() != y0 && c.getVelocity() != 0) {
                speeds.add(Math.abs(c.getVelocity()));
                assertEquals(0.0, c.getDoorProgress(1), "doors shut while moving");
                BlockPos light = c.getCabinLightPos();
                assertTrue(light.func_177956_o() >= (int) c.getCabinY() && light.func_177956_o() <= c.getCabinY() + 2.3, "light in the cabin");
                assertSame(ModBlocks.ELEVATOR_LIGHT, g.server.func_180495_p(light).func_177230_c());
            }
            if (rider && !speeds.isEmpty()) {
                assertEquals(c.getCabinY(), g.player.field_70163_u, 1e-6, "server rider on the floor");
                assertEquals(cctrl(g).getCabinY(), g.clientPlayer.field_70163_u, 1e-6, "client rider on the floor");
            }
            if (!speeds.isEmpty() && c.isStopped() && c.getDoorProgress(1) == 1.0) return speeds;
        }
        return fail("the cabin did not arrive");
    }

    static final BlockPos[] PANELS = {new BlockPos(3, 2, -1), new BlockPos(3, 5, -1), new BlockPos(3, 8, -1)};

    // The job's first steps. Calibration through the controller's screen (its buttons travel as
    // PacketElevatorControl): floors 1-3 at 2, 5 and 8, a floor 4 at 9 saved and deleted. Then a
    // call button at the base landing brings the cabin down: it speeds up, brakes, stops level.
    static Game calibratedAndCalled() {
        Game g = build(true);
        TileEntityElevatorController c = ctrl(g);
        assertEquals(2, c.getCabinSize());
        assertTrue(c.isPowered());
        for (BlockPos p : PANELS) {
            g.place(stack(ModBlocks.ELEVATOR_PANEL), p.func_177972_a(EnumFacing.WEST), EnumFacing.EAST);
            g.place(stack(ModBlocks.ELEVATOR_CALL_BUTTON_BLACK), p.func_177972_a(EnumFacing.WEST), EnumFacing.NORTH);
        }
        g.hold(ItemStack.field_190927_a);
        g.moveTo(1.0, 2, -1.5);
        g.rightClick(CTRL, EnumFacing.UP);
        g.tick(1);
        assertTrue(g.screen() instanceof GuiElevator);
        assertTrue(screen(g).contains("Y=2.00  |  Motor running"), screen(g));
        click(g, SAVE);
        jog(g, UP, 3);
        assertEquals(5.0, c.getCabinY());
        assertTrue(screen(g).contains("Y=5.00"));
        click(g, SAVE);
        jog(g, UP, 3);
        click(g, SAVE);
        jog(g, UP, 1);
        click(g, SAVE);
        assertEquals("[1, 2, 3, 4]", c.getFloorNumbers().toString());
        assertTrue(screen(g).contains("|§a4  Y9|"), screen(g));
        click(g, 4);
        click(g, DELETE);
        assertEquals("[1, 2, 3]", c.getFloorNumbers().toString());
        assertTrue(screen(g).contains("|1  Y2|2  Y5|3  Y8|§e4  --|"), screen(g));
        assertEquals("[Floor 1 saved at height 2, Floor 2 saved at height 5, Floor 3 saved at height 8, Floor 4 saved at height 9]", g.chat().toString());
        assertTrue(c.isTeaching());
        click(g, STOP); // leaves setup mode
        assertFalse(c.isTeaching());
        g.key(1);
        assertNull(g.screen());
        g.rightClick(PANELS[0].func_177972_a(EnumFacing.WEST).func_177972_a(EnumFacing.NORTH), EnumFacing.NORTH);
        List<Double> v = travel(g, false);
        assertEquals(2.0, c.getCabinY());
        assertEquals(1, cctrl(g).getCurrentFloor());
        assertTrue(v.get(0) < 0.02 && v.stream().mapToDouble(d -> d).max().getAsDouble() > 0.1 && v.get(v.size() - 1) < 0.05, v.toString());
        return g;
    }

    @Test
    void playerCalibratesCallsAndRidesTheElevator() {
        Game g = calibratedAndCalled();
        // Panel 3 at the base landing; the player steps in and rides up, then stands on the floor.
        panel(g, PANELS[0], 3);
        g.moveTo(1.0, 2.0, 1.0);
        travel(g, true);
        assertEquals(8.0, ctrl(g).getCabinY());
        g.tick(20);
        assertEquals(8.0, g.player.field_70163_u, 1e-9);
        assertEquals(8.0, g.clientPlayer.field_70163_u, 1e-9);
        // ... and back down to the base landing from the panel there.
        panel(g, PANELS[2], 1);
        travel(g, true);
        assertEquals(2.0, g.player.field_70163_u, 1e-9);
    }
}
