/*
 * Builds a lift cabin's axis-aligned boxes from a controller corner position, a cabin floor height
 * cabinY and a square side length size in blocks. It also supplies the numeric helpers for
 * carrying passengers and stepping heights. Floor, cabin and roof are inset by INSET from the
 * size-by-size square. collisionBoxes assembles floor, roof and per-side wall or door boxes
 * through the private wallBox, which maps side-relative offsets onto world axes. No state is kept,
 * so the methods can be called in any order.
 */
package com.brinodex.elevator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

/** Pure cabin dimensions. */
public final class ElevatorGeometry {
    /** 1/16 m wall setback from each shaft face. */
    public static final double INSET = 1.0d / 16.0d;
    /**
     * Depth of the floor slab; floor() spans from cabinY - 0.1875 up to cabinY.
     */
    public static final double FLOOR_THICKNESS = 0.1875d;
    /** Exactly 2.3 m above the floor datum. */
    public static final double CABIN_HEIGHT = 2.3d;
    /** 7/50 m per side. */
    public static final double DOOR_INSET = 0.14d;
    /**
     * Not read in this class; ElevatorLighting subtracts it from the ceiling height to pick its
     * top candidate row.
     */
    public static final double DOOR_DEPTH = 0.14d;
    /** Visual leaf thickness. */
    public static final double DOOR_THICKNESS = 0.025d;
    /** 1/16 m. */
    public static final double WALL_THICKNESS = 1.0d / 16.0d;

    private ElevatorGeometry() { }

    public static AxisAlignedBB floor(final BlockPos controller, final double cabinY) {
        return floor(controller, cabinY, 1);
    }

    /**
     * For size 2 the slab spans 0.0625 to 1.9375 from the controller corner on each horizontal
     * axis.
     */
    public static AxisAlignedBB floor(final BlockPos controller, final double cabinY, final int size) {
        return new AxisAlignedBB(controller.func_177958_n() + INSET, cabinY - FLOOR_THICKNESS,
                controller.func_177952_p() + INSET, controller.func_177958_n() + size - INSET, cabinY,
                controller.func_177952_p() + size - INSET);
    }

    public static AxisAlignedBB cabin(final BlockPos controller, final double cabinY) {
        return cabin(controller, cabinY, 1);
    }

    /**
     * Open interior volume from cabinY to cabinY + 2.3, with the same horizontal inset as the
     * floor.
     */
    public static AxisAlignedBB cabin(final BlockPos controller, final double cabinY, final int size) {
        return new AxisAlignedBB(controller.func_177958_n() + INSET, cabinY,
                controller.func_177952_p() + INSET, controller.func_177958_n() + size - INSET,
                cabinY + CABIN_HEIGHT, controller.func_177952_p() + size - INSET);
    }

    /**
     * A 0.1-thick slab whose top is the ceiling; the collision walls stop 0.1 below the ceiling,
     * so they meet its underside.
     */
    public static AxisAlignedBB roof(final BlockPos controller, final double cabinY, final int size) {
        return new AxisAlignedBB(controller.func_177958_n() + INSET, cabinY + CABIN_HEIGHT - 0.1,
                controller.func_177952_p() + INSET,
                controller.func_177958_n() + size - INSET, cabinY + CABIN_HEIGHT,
                controller.func_177952_p() + size - INSET);
    }

    /**
     * Unlike the cabin boxes, this box is not inset and ignores cabin height: it covers whole
     * blocks between heights 0 and 1.
     */
    public static AxisAlignedBB footprint(final BlockPos origin, final int size) {
        return new AxisAlignedBB(origin.func_177958_n(), 0.0d, origin.func_177952_p(),
                origin.func_177958_n() + size, 1.0d, origin.func_177952_p() + size);
    }

    /**
     * Squared horizontal gap, in whole blocks, from pos to the nearest block of the square; it is
     * zero inside. For size 2, a position 3 blocks past origin on one axis gives max(-3, 3 - 2 +
     * 1) = 2 on that axis.
     */
    public static double horizontalDistanceSq(final BlockPos origin, final int size, final BlockPos pos) {
        final double x = Math.max(0, Math.max(origin.func_177958_n() - pos.func_177958_n(),
                pos.func_177958_n() - origin.func_177958_n() - size + 1));
        final double z = Math.max(0, Math.max(origin.func_177952_p() - pos.func_177952_p(),
                pos.func_177952_p() - origin.func_177952_p() - size + 1));
        return x * x + z * z;
    }

    /**
     * Any cabin speed above 1e-5 makes doors count as shut; otherwise the fraction is clamped, so
     * -0.2 gives 0 and 1.3 gives 1.
     */
    public static double effectiveDoorOpening(final double openFraction, final double cabinVelocity) {
        return Math.abs(cabinVelocity) > 1.0e-5d ? 0.0d : Math.max(0.0d, Math.min(1.0d, openFraction));
    }

    public static List<AxisAlignedBB> collisionBoxes(final BlockPos controller, final double cabinY, final int doorMask,
                                                     final EnumFacing doorSide, final double openness) {
        return collisionBoxes(controller, cabinY, 1, doorMask, doorSide, openness);
    }

    /**
     * Adds floor and roof, then either a solid wall or a door frame for each side in
     * field_176754_o. A door frame has two fixed jambs plus two leaves that slide away from the
     * wall centre. Only doorSide's leaves move; leaves on other door sides stay closed.
     */
    public static List<AxisAlignedBB> collisionBoxes(final BlockPos controller, final double cabinY, final int size,
                                                     final int doorMask, final EnumFacing doorSide,
                                                     final double openness) {
        final List<AxisAlignedBB> boxes = new ArrayList<AxisAlignedBB>();
        boxes.add(floor(controller, cabinY, size));
        boxes.add(roof(controller, cabinY, size));
        for (EnumFacing side : EnumFacing.field_176754_o) {
            // doorMask holds one bit per side, at position func_176736_b; a clear bit gives one
            // solid wall 0.125 deep.
            if ((doorMask & (1 << side.func_176736_b())) == 0) {
                boxes.add(wallBox(controller, size, side, WALL_THICKNESS, size - WALL_THICKNESS,
                        WALL_THICKNESS, 0.125d, cabinY, cabinY + CABIN_HEIGHT - 0.1d));
                continue;
            }
            // Door sides get a deeper frame (0.0625 to 0.165 inward), with jambs over the first
            // and last DOOR_INSET of the wall.
            boxes.add(wallBox(controller, size, side, WALL_THICKNESS, DOOR_INSET, WALL_THICKNESS, 0.165d,
                    cabinY, cabinY + CABIN_HEIGHT - 0.1d));
            boxes.add(wallBox(controller, size, side, size - DOOR_INSET, size - WALL_THICKNESS,
                    WALL_THICKNESS, 0.165d, cabinY, cabinY + CABIN_HEIGHT - 0.1d));
            final double opened = side == doorSide ? Math.max(0.0d, Math.min(1.0d, openness)) : 0.0d;
            // Each leaf retreats by up to size/2 - DOOR_INSET. For size 1 and opened 0.5, toCentre
            // is 0.18, so the left leaf ends at 0.5 - 0.004 - 0.18 = 0.316 and the right one
            // starts at 0.684.
            final double toCentre = opened * (size / 2.0d - DOOR_INSET);
            final double gapEnd = size / 2.0d - 0.004d - toCentre;
            final double gapStart = size / 2.0d + 0.004d + toCentre;
            // Fully open at size 1, gapEnd is 0.136, which is below DOOR_INSET, so no empty or
            // inverted leaf is added; gapStart mirrors this.
            if (gapEnd > DOOR_INSET) {
                boxes.add(wallBox(controller, size, side, DOOR_INSET, gapEnd, DOOR_INSET, 0.165d,
                        cabinY + 0.005d, cabinY + CABIN_HEIGHT - 0.105d));
            }
            if (gapStart < size - DOOR_INSET) {
                boxes.add(wallBox(controller, size, side, gapStart, size - DOOR_INSET, DOOR_INSET, 0.165d,
                        cabinY + 0.005d, cabinY + CABIN_HEIGHT - 0.105d));
            }
        }
        return boxes;
    }

    /** Doorway box spanning the full width of the given cabin wall. */
    public static AxisAlignedBB doorway(final BlockPos controller, final double cabinY, final EnumFacing side) {
        return doorway(controller, cabinY, 1, side);
    }

    public static AxisAlignedBB doorway(final BlockPos controller, final double cabinY, final int size,
                                        final EnumFacing side) {
        // Same depth as a door frame, but it starts 0.1 below cabinY, lower than the walls.
        return wallBox(controller, size, side, WALL_THICKNESS, size - WALL_THICKNESS,
                WALL_THICKNESS, 0.165d, cabinY - 0.1d, cabinY + CABIN_HEIGHT - 0.1d);
    }

    /**
     * Lateral offsets run along the wall; inward offsets measure from that wall face toward the
     * centre. For SOUTH and EAST the inward range is mirrored from the far edge as size - inwardTo
     * .. size - inwardFrom, which keeps min below max. Any unmatched side, vertical ones included,
     * is treated as NORTH.
     */
    private static AxisAlignedBB wallBox(final BlockPos controller, final int size, final EnumFacing side,
                                         final double lateralFrom, final double lateralTo,
                                         final double inwardFrom, final double inwardTo,
                                         final double y0, final double y1) {
        final double minX = controller.func_177958_n();
        final double minZ = controller.func_177952_p();
        switch (side) {
            case SOUTH: return new AxisAlignedBB(minX + lateralFrom, y0, minZ + size - inwardTo,
                    minX + lateralTo, y1, minZ + size - inwardFrom);
            case WEST: return new AxisAlignedBB(minX + inwardFrom, y0, minZ + lateralFrom,
                    minX + inwardTo, y1, minZ + lateralTo);
            case EAST: return new AxisAlignedBB(minX + size - inwardTo, y0, minZ + lateralFrom,
                    minX + size - inwardFrom, y1, minZ + lateralTo);
            case NORTH:
            default:
                return new AxisAlignedBB(minX + lateralFrom, y0, minZ + inwardFrom,
                        minX + lateralTo, y1, minZ + inwardTo);
        }
    }

    /**
     * A player belongs to the lift if they are currently over the
     * platform.  Ground players and players already falling independently must
     * not be launched.
     */
    public static boolean shouldCarry(final AxisAlignedBB entityBox, final AxisAlignedBB previousFloor,
                                      final double entityVelocityY, final double cabinVelocity,
                                      final double floorDelta) {
        // A floor that did not move carries nobody, even a passenger standing on it.
        if (Math.abs(floorDelta) < 1.0e-7d) {
            return false;
        }
        // Every comparison includes equality, so a box that only touches the floor's edge counts
        // as not over it.
        final boolean horizontallyOverPlatform = !(entityBox.field_72336_d <= previousFloor.field_72340_a
                || entityBox.field_72340_a >= previousFloor.field_72336_d
                || entityBox.field_72334_f <= previousFloor.field_72339_c
                || entityBox.field_72339_c >= previousFloor.field_72334_f);
        if (!horizontallyOverPlatform) {
            return false;
        }
        // Tolerance grows with the step: a 0.3 step allows a 0.4 vertical gap. Entities rising
        // faster than the cabin's upward speed plus 0.12 are skipped, and a descending cabin
        // counts as speed 0.
        final double tolerance = 0.1d + Math.abs(floorDelta);
        return Math.abs(entityBox.field_72338_b - previousFloor.field_72337_e) <= tolerance
                && entityVelocityY <= Math.max(cabinVelocity, 0.0d) + 0.12d;
    }

    public static int nextManualHeight(final double currentHeight, final int motion) {
        // Steps to the next whole height in the motion's direction, with 1e-5 slack: 3.000001 up
        // gives 4, 3.4 down gives 3, and 3.0 down gives 2. A motion of zero takes the downward
        // branch.
        return motion > 0 ? (int) Math.floor(currentHeight + 1.0e-5d) + 1
                : (int) Math.ceil(currentHeight - 1.0e-5d) - 1;
    }

    /** Vertical correction that keeps a carried passenger on the moving floor. */
    public static double carryOffset(final double entityY, final double cabinY, final double floorDelta) {
        // Nonzero only when the cabin lies on the side the floor moved toward, within the step
        // plus 0.1. With floorDelta -0.2, an entity 0.25 above cabinY gets -0.25, but one 0.4
        // above gets 0.
        final double separation = cabinY - entityY;
        return separation * floorDelta > 0.0d && Math.abs(separation) <= Math.abs(floorDelta) + 0.1d
                ? separation : 0.0d;
    }
}
