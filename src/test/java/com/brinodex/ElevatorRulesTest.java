/*
 * These tests check the elevator's rule helpers with direct calls: height stepping and collision
 * clipping in ElevatorMotion, door and departure conditions in ElevatorSafety, the square cabin
 * search in ElevatorPlatformLayout, and ElevatorFloorRegistry. They then play two scenarios in a
 * Game world. The scenarios reuse ElevatorJobTest's builders and button ids through the static
 * import (build, calibratedAndCalled, click, jog, panel, travel, CTRL, WIRE, SAVE and the rest),
 * so the positions and heights asserted here depend on the layout that class builds. Each test
 * starts its own Game, so no world state carries between them.
 */
package com.brinodex;

import static com.brinodex.ElevatorJobTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.elevator.ElevatorFloorRegistry;
import com.brinodex.elevator.ElevatorMotion;
import com.brinodex.elevator.ElevatorPlatformLayout;
import com.brinodex.elevator.ElevatorSafety;
import com.brinodex.elevator.TileEntityElevatorController;
import com.brinodex.elevator.TileEntityElevatorPanel;
import com.brinodex.init.ModBlocks;
import com.brinodex.wire.WireType;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

// The rules the elevator rests on: motion, door safety, platform detection, floors and the queue.
class ElevatorRulesTest {
    @Test
    void motionTakesATargetOnlyWhenReachedAndStopsAtObstacles() {
        // With no target, 2.05 moved by -0.1 would give 1.95, and the result is held at the base
        // height 2.0.
        assertEquals(2.0, ElevatorMotion.nextHeight(2.05, -0.1, null, 2.0), "never below the base landing");
        // 4.95 + 0.1 = 5.05 passes the target 5, so the result snaps to exactly 5.0. The next case
        // is the same going down.
        assertEquals(5.0, ElevatorMotion.nextHeight(4.95, 0.1, 5, 2.0), "crossed upwards");
        assertEquals(5.0, ElevatorMotion.nextHeight(5.05, -0.1, 5, 2.0), "crossed downwards");
        // 4.7 + 0.1 = 4.8 is still short of 5, so the plain sum comes back. The tolerance is
        // needed because of floating-point error.
        assertEquals(4.8, ElevatorMotion.nextHeight(4.7, 0.1, 5, 2.0), 1e-9, "not reached yet");
        // The target is already below the cabin, which is moving up, so it is ignored and 5.05 +
        // 0.1 = 5.15 stands. A target is taken only when it is crossed in the direction of travel.
        assertEquals(5.15, ElevatorMotion.nextHeight(5.05, 0.1, 5, 2.0), 1e-9, "behind the cabin");
        // A target under the base landing does not let the cabin go lower. The base height 2.0
        // still bounds the step.
        assertEquals(2.0, ElevatorMotion.nextHeight(2.05, -0.1, 1, 2.0), "below the base landing");

        // The cabin roof spans y 4.2 to 4.3, and the block above starts at 5, which leaves a gap
        // of 0.7 above the roof's top face.
        AxisAlignedBB roof = new AxisAlignedBB(0, 4.2, 0, 1, 4.3, 1);
        List<AxisAlignedBB> block = Collections.singletonList(new AxisAlignedBB(0, 5, 0, 1, 6, 1));
        // A move of 0.5 fits inside the 0.7 gap, so it passes in full and is not blocked.
        ElevatorMotion.Result r = ElevatorMotion.resolve(roof, block, 0.5);
        assertEquals(0.5, r.displacement, 1e-9);
        assertFalse(r.blocked);
        // A move of 1.0 would overlap the block, so it is clipped to the gap, 5 - 4.3 = 0.7, and
        // flagged as blocked.
        r = ElevatorMotion.resolve(roof, block, 1.0);
        assertEquals(0.7, r.displacement, 1e-9);
        assertTrue(r.blocked);
        // This box starts at 4.25, inside the roof's own height range, so no movement is allowed
        // at all.
        r = ElevatorMotion.resolve(roof, Collections.singletonList(new AxisAlignedBB(0, 4.25, 0, 1, 5, 1)), 0.1);
        assertEquals(0.0, r.displacement);
        assertTrue(r.blocked, "an obstacle already in the leading face");
        // This box spans x 1 to 2 and only touches the roof's edge at x = 1. Touching is not an
        // overlap, so a full move passes.
        assertFalse(ElevatorMotion.resolve(roof, Collections.singletonList(new AxisAlignedBB(1, 5, 0, 2, 6, 1)), 1.0).blocked, "beside the shaft");
    }

    @Test
    void doorsOpenOnlyWhenSafeAndTheCabinLeavesOnlyWithShutDoors() {
        // The tolerance accepts a cabin 0.02 off the landing but not one 0.05 off. A nonzero speed
        // rules out "at landing" even at the exact height.
        assertTrue(ElevatorSafety.atLanding(5.02, 5, 0, false));
        assertFalse(ElevatorSafety.atLanding(5.05, 5, 0, false));
        assertTrue(ElevatorSafety.atLanding(5.0625, 5, 0, true), "a blocked cabin has a wider tolerance");
        assertFalse(ElevatorSafety.atLanding(5.0, 5, 0.01, false), "moving");

        // A stopped cabin at a landing with a departure pending keeps its doors shut until the
        // dwell counter exceeds CLOSE_TICKS; at exactly CLOSE_TICKS they stay shut.
        assertFalse(ElevatorSafety.openDoors(0, true, true, false, 0, false, true), "about to depart");
        assertFalse(ElevatorSafety.openDoors(0, true, true, false, ElevatorSafety.CLOSE_TICKS, false, true));
        assertTrue(ElevatorSafety.openDoors(0, true, true, false, ElevatorSafety.CLOSE_TICKS + 1, false, true), "dwell");
        // Loss of power, overload or an idle cabin each open the doors at once, with no dwell
        // needed.
        assertTrue(ElevatorSafety.openDoors(0, true, false, false, 0, false, true), "no power");
        assertTrue(ElevatorSafety.openDoors(0, true, true, false, 0, true, true), "overload");
        assertTrue(ElevatorSafety.openDoors(0, true, true, false, 0, false, false), "idle");
        // Off a landing, the doors stay shut even with overload and a long dwell. Only the
        // emergency release opens them there. Any speed keeps them shut whatever the other inputs
        // are.
        assertFalse(ElevatorSafety.openDoors(0, false, false, false, 99, true, false), "between landings");
        assertTrue(ElevatorSafety.openDoors(0, false, true, true, 0, false, true), "emergency release");
        assertFalse(ElevatorSafety.openDoors(0.1, true, false, true, 99, true, false), "moving");

        // Door leaves at 0.001 count as shut but 0.002 do not. Each of the other flags on its own
        // forbids departure.
        assertTrue(ElevatorSafety.canDepart(false, false, 0.001, 0, false));
        assertFalse(ElevatorSafety.canDepart(true, false, 0, 0, false), "emergency release");
        assertFalse(ElevatorSafety.canDepart(false, true, 0, 0, false), "doors commanded open");
        assertFalse(ElevatorSafety.canDepart(false, false, 0.002, 0, false), "leaves not shut");
        assertFalse(ElevatorSafety.canDepart(false, false, 0, 1, false), "dwell left");
        assertFalse(ElevatorSafety.canDepart(false, false, 0, 0, true), "overload");
    }

    /**
     * Turns a flat list of x,z pairs into the occupancy test that detect calls. The cases show
     * that the origin cell is never listed yet counts as occupied, because three listed cells are
     * enough for a size of 2.
     */
    static ElevatorPlatformLayout detect(int prefX, int prefZ, int... cells) {
        return ElevatorPlatformLayout.detect((x, z) -> {
            for (int i = 0; i < cells.length; i += 2) if (cells[i] == x && cells[i + 1] == z) return true;
            return false;
        }, prefX, prefZ);
    }

    /**
     * Gives the size and the two offsets as one string, so that a single assert compares the whole
     * result.
     */
    static String layout(ElevatorPlatformLayout l) { return l.size + " " + l.offsetX + " " + l.offsetZ; }

    @Test
    void platformNeedsAFullSquareAndPrefersTheGivenQuadrant() {
        // With no neighbours only the 1 x 1 cabin at the origin is found. Two edge neighbours
        // without the diagonal cell (1,1) do not make a square.
        assertEquals("1 0 0", layout(detect(0, 0)));
        assertEquals("1 0 0", layout(detect(0, 0, 1, 0, 0, 1)), "no diagonal");
        assertEquals("2 0 0", layout(detect(0, 0, 1, 0, 0, 1, 1, 1)));
        assertEquals("2 -1 -1", layout(detect(0, 0, -1, 0, 0, -1, -1, -1)));
        int[] both = {1, 0, 0, 1, 1, 1, -1, 0, 0, -1, -1, -1};
        // Both the positive and the negative 2 x 2 squares are complete here. The preferred signs
        // choose between them, and a preference of 0 picks the positive side.
        assertEquals("2 -1 -1", layout(detect(-1, -1, both)), "preferred quadrant");
        assertEquals("2 0 0", layout(detect(0, 0, both)), "zero counts as positive");
        // The preferred (-1,-1) square lacks its corner cell. Both mixed squares are complete, and
        // the offset 0,-1 shows that the (+x,-z) square wins.
        assertEquals("2 0 -1", layout(detect(-1, -1, 1, 0, 0, -1, 1, -1, -1, 0, 0, 1, -1, 1)), "(1,-1) is tried before (-1,1)");
    }

    @Test
    void floorRegistryBindsFreeHeightsInRange() {
        // The cases show the accepted ranges: floors 1 to 16, heights from the base 2 up to the
        // maximum 50, sides 0 to 3. Re-saving a floor at a new height is allowed, but a height
        // already held by another floor is refused.
        ElevatorFloorRegistry r = new ElevatorFloorRegistry();
        assertTrue(r.remember(1, 2, 2, 2, 50));
        assertTrue(r.remember(1, 3, 0, 2, 50), "a floor may move");
        assertFalse(r.remember(2, 3, 2, 2, 50), "height taken");
        assertFalse(r.remember(0, 4, 2, 2, 50));
        assertFalse(r.remember(17, 4, 2, 2, 50));
        assertFalse(r.remember(2, 1, 2, 2, 50), "below the base landing");
        assertFalse(r.remember(2, 51, 2, 2, 50));
        assertFalse(r.remember(2, 4, 4, 2, 50), "not a horizontal side");
        assertTrue(r.remember(3, 9, 1, 2, 50));
        // Floor 1 now sits at height 3. Landings 3 and 4 both map to it, while landing 5 gives 0,
        // meaning no floor.
        assertEquals(1, r.forLanding(3));
        assertEquals(1, r.forLanding(4), "a button one block above its landing");
        assertEquals(0, r.forLanding(5));
        // Floors 1 and 3 are in use here, so the lowest free number is 2.
        assertEquals(2, r.firstFree());
        assertTrue(r.remove(1));
        assertFalse(r.remove(1));
        // The restore replaces the earlier contents, which is why floor 3 at 9 is gone. Array
        // index plus one is the floor number: floor 2 repeats height 2 and floor 3's 60 exceeds
        // 50, so both are dropped. Floor 4 has no entry in the sides array and comes back with
        // side 2.
        r.restore(new int[] {2, 2, 60, 7}, new int[] {3}, 2, 50);
        assertEquals("{1=2, 4=7}", r.heights().toString(), "duplicate height and out of range dropped");
        assertEquals("{1=3, 4=2}", r.sides().toString());
    }

    // An unlinked panel that finds its controller queues its own landing as the pickup; the
    // error paths of calibration, call buttons and panels reach the player as chat.
    @Test
    void queueAndCalibrationErrorPaths() {
        // Without extensions the cabin is 1 x 1, which leaves the panel at (3,3,-1) out of reach
        // of the cabin until the extensions are placed.
        Game g = build(false);
        TileEntityElevatorController c = ctrl(g);
        BlockPos panelPos = new BlockPos(3, 3, -1), call = new BlockPos(2, 6, -2);
        g.place(stack(ModBlocks.ELEVATOR_PANEL), panelPos.func_177972_a(EnumFacing.WEST), EnumFacing.EAST);
        g.place(stack(ModBlocks.ELEVATOR_CALL_BUTTON_RED), call.func_177972_a(EnumFacing.SOUTH), EnumFacing.NORTH);
        g.hold(ItemStack.field_190927_a);
        g.moveTo(1.0, 2, -1.5);
        g.rightClick(CTRL, EnumFacing.UP);
        g.tick(1);
        // DOWN at the base landing cannot move the cabin and gives the first chat line. After
        // that, floor 1 is saved at 2, the cabin jogs to 3 and floor 2 is saved there.
        click(g, DOWN);
        click(g, SAVE);
        jog(g, UP, 1);
        click(g, SAVE);
        // Selecting floor 1 and saving again at height 3 fails, because floor 2 already holds that
        // height.
        click(g, 1);
        click(g, SAVE);
        jog(g, DOWN, 1);
        g.key(1);
        assertEquals("{1=2, 2=3}", floors(c));
        // No saved floor is at the call button's height of 6, and the unreachable panel finds no
        // drive. Both failures reach the player only as chat.
        g.rightClick(call, EnumFacing.NORTH);
        panel(g, panelPos, 1);
        assertEquals(Arrays.asList("The cabin cannot move any further this way", "Floor 1 saved at height 2",
                "Floor 2 saved at height 3", "Cannot save this floor: the height is taken or out of range",
                "No saved floor at this call button's height", "No elevator drive found for this panel"), g.chat());

        // The extensions widen the cabin at the base landing, which brings the panel within reach.
        for (int[] d : new int[][] {{1, 0}, {0, 1}, {1, 1}})
            g.place(stack(ModBlocks.ELEVATOR_EXTENSION), new BlockPos(d[0], 0, d[1]), EnumFacing.UP);
        g.hold(ItemStack.field_190927_a);
        // The cabin size is re-detected over the following ticks, not at once, so the loop waits
        // for up to 20 ticks.
        for (int i = 0; i < 20 && c.getCabinSize() == 1; i++) g.tick(1);
        assertEquals(2, c.getCabinSize());
        assertNull(((TileEntityElevatorPanel) g.server.func_175625_s(panelPos)).getControllerPos(), "not linked yet");
        // The panel is still unlinked, yet a press for an undefined floor is refused with a
        // floor-specific message.
        panel(g, panelPos, 5);
        assertEquals("Floor 5 is not set up", g.chat().get(g.chat().size() - 1));
        panel(g, panelPos, 1);
        g.tick(1);
        // Mask 3 sets bits 0 and 1: floor 2 (height 3, the panel's landing) as the pickup, then
        // floor 1.
        assertEquals(3, c.getQueueMask(), "pickup at landing 2, then floor 1");
        while (c.getVelocity() <= 0.05) g.tick(1);
        // The loop above runs until the cabin is climbing faster than 0.05. The emergency door
        // request below is therefore made mid-travel and must be refused.
        int n = g.chat().size();
        g.setSneaking(true);
        g.look(0, 0);
        g.rightClick(new BlockPos(0, 3, 1), EnumFacing.NORTH);
        g.setSneaking(false);
        assertEquals("[Wait until the cabin stops]", since(g, n).toString());
        // The cabin first serves the pickup at 3, then the target at 2, in two separate travel
        // calls.
        travel(g, false);
        assertEquals(3.0, c.getCabinY());
        travel(g, false);
        assertEquals(2.0, c.getCabinY());
    }

    // Overload, a shaft obstruction, the loss of motor power and the emergency doors, on job 26's elevator.
    @Test
    void overloadObstructionPowerLossAndEmergencyDoors() {
        // Starts from the calibrated 2 x 2 elevator of ElevatorJobTest: cabin at the base landing
        // 2.0 with floors at 2, 5 and 8.
        Game g = calibratedAndCalled();
        TileEntityElevatorController c = ctrl(g);
        // Overload: five stacks thrown into the cabin keep it at the landing with open doors.
        for (int k = 0; k < 5; k++) g.player.func_71019_a(new ItemStack(Items.field_151042_j, 64), false);
        panel(g, PANELS[0], 3);
        g.tick(60);
        assertTrue(c.isOverload());
        // The five stacks of 64 dropped into the cabin weigh 12.8 in total, enough to set the
        // overload flag.
        assertEquals(12.8, c.getOccupantWeight(), 1e-9);
        assertEquals(2.0, c.getCabinY());
        assertEquals(1.0, c.getDoorProgress(1));
        assertTrue(g.server.playedSounds.stream().anyMatch(x -> x.startsWith("minecraft:block.note.bass")));
        // Obstruction: with a block in the shaft the player walks in and picks the stacks up; the
        // cabin leaves with them, stops at the block, and the screen says so.
        g.place(new ItemStack(Blocks.field_150344_f), new BlockPos(0, 7, -1), EnumFacing.SOUTH);
        // Standing in the cabin lets the player pick the stacks back up during the 150 ticks. That
        // lifts the overload, so the queued ride to floor 3 goes ahead.
        g.moveTo(1.0, 2.0, 1.0);
        g.tick(150);
        for (int i = 0; i < 5; i++) assertEquals(64, g.player.field_71071_by.func_70301_a(i).func_190916_E());
        assertTrue(c.isBlocked());
        // The cabin stops at 4.7 because the roof sits 2.3 above the cabin floor: 4.7 + 2.3 = 7.0,
        // the bottom of the block at y 7. The stop also clears the queue.
        assertEquals(4.7, c.getCabinY(), 1e-9);
        assertEquals(0, c.getQueueMask());
        g.rightClick(CTRL, EnumFacing.UP);
        g.tick(1);
        assertTrue(screen(g).contains("Y=4.70  |  Shaft obstruction"), screen(g));
        g.key(1);
        assertTrue(g.breakBlock(new BlockPos(0, 7, 0)));
        // Without motor power the light goes out and a call does not move the cabin.
        BlockPos light = c.getCabinLightPos();
        // Breaking the wire at WIRE cuts the creative source off from the motor.
        assertTrue(g.breakBlock(WIRE));
        g.tick(20);
        assertFalse(c.isPowered());
        assertNull(c.getCabinLightPos());
        assertSame(Blocks.field_150350_a, g.server.func_180495_p(light).func_177230_c());
        g.moveTo(1.0, 2.0, -1.5);
        // This call is made while the motor has no power, and the cabin stays at 4.7.
        panel(g, PANELS[0], 1);
        g.tick(60);
        assertEquals(4.7, c.getCabinY(), 1e-9);
        // Once the wire is back, the cabin goes down to 2.0 with no new call, so the call made
        // without power was kept in the queue.
        g.place(stack(ModBlocks.getWireBlock(WireType.THICK_BLACK)), WIRE.func_177977_b(), EnumFacing.UP);
        travel(g, false);
        assertEquals(2.0, c.getCabinY());
        // Emergency doors: sneak-right-click with an empty hand while looking at the doorway.
        int n = g.chat().size();
        // Sneaking with an empty hand, looking level at the doorway block from the north, is the
        // gesture that toggles the emergency doors.
        g.setSneaking(true);
        g.moveTo(1.0, 2.0, -1.2);
        g.look(0, 0);
        g.rightClick(new BlockPos(0, 3, 1), EnumFacing.NORTH);
        g.tick(20);
        assertTrue(cctrl(g).isEmergencyOpen());
        assertEquals(EnumFacing.NORTH, c.getCurrentDoorSide());
        assertEquals(1.0, c.getDoorProgress(1));
        g.setSneaking(false);
        // While the emergency doors are open, a panel call is refused with a chat message and the
        // cabin stays put.
        panel(g, PANELS[0], 3);
        g.tick(60);
        assertEquals(2.0, c.getCabinY());
        g.setSneaking(true);
        g.rightClick(new BlockPos(0, 3, 1), EnumFacing.NORTH);
        g.tick(20);
        assertFalse(cctrl(g).isEmergencyOpen());
        assertEquals(0.0, c.getDoorProgress(1));
        assertEquals("[Emergency doors opened, Close the emergency doors first, Emergency doors closed]", since(g, n).toString());
    }

    /**
     * Builds "{floor=height, ...}" from the floor list, reading each height at index floor - 1 of
     * getFloorYs.
     */
    static String floors(TileEntityElevatorController c) {
        StringBuilder b = new StringBuilder();
        for (int f : c.getFloorNumbers()) b.append(b.length() == 0 ? "{" : ", ").append(f).append('=').append(c.getFloorYs()[f - 1]);
        return b.append('}').toString();
    }
}
