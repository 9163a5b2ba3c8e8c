package com.brinodex.elevator;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * Finds the elevator cabin door a player is looking at, by ray-casting the
 * view against the doorways of the cabins.
 */
public final class ElevatorDoorTarget {

    private ElevatorDoorTarget() {
    }

    /** A doorway side hit by the ray, with its squared distance from the ray start. */
    public static class Hit {
        public final EnumFacing side;
        public final double distanceSq;

        private Hit(EnumFacing side, double distanceSq) {
            this.side = side;
            this.distanceSq = distanceSq;
        }
    }

    /**
     * A doorway hit tied to the controller that owns the cabin.
     */
    public static final class Target extends Hit {
        public final TileEntityElevatorController controller;

        private Target(TileEntityElevatorController controller, EnumFacing side, double distanceSq) {
            super(side, distanceSq);
            this.controller = controller;
        }
    }

    /** Ray-casts the doorways of one cabin that are set in {@code doorMask}; the nearest hit or null. */
    @Nullable
    public static Hit intersect(BlockPos origin, double height, int size, int doorMask,
                                Vec3d start, Vec3d end) {
        Hit hit = null;
        // Bit i of doorMask enables the side with horizontal index i; e.g. mask 0b0101 tests
        // indices 0 and 2 only.
        for (EnumFacing side : EnumFacing.field_176754_o) {
            if ((doorMask & 1 << side.func_176736_b()) != 0) {
                RayTraceResult ray = ElevatorGeometry.doorway(origin, height, size, side)
                        .func_72327_a(start, end);
                if (ray != null) {
                    // A squared distance; it is only ever compared with other squared distances.
                    double distance = start.func_72436_e(ray.field_72307_f);
                    if (hit == null || distance < hit.distanceSq) {
                        hit = new Hit(side, distance);
                    }
                }
            }
        }
        return hit;
    }

    /**
     * The nearest cabin door the player is looking at, or {@code null}. Doors
     * behind a block are ignored, so none can be picked through a wall.
     */
    @Nullable
    public static Target find(World world, EntityPlayer player, double reach) {
        Vec3d start = player.func_174824_e(1F);
        Vec3d end = start.func_178787_e(player.func_70676_i(1F).func_186678_a(reach));
        // The nearest block on the same ray, also squared. With no block hit, every door within
        // reach qualifies.
        RayTraceResult block = world.func_147447_a(start, end, false, false, false);
        double blockDistance = block == null ? Double.POSITIVE_INFINITY
                : start.func_72436_e(block.field_72307_f);

        Target hit = null;
        for (TileEntityElevatorController controller : ElevatorPhysics.controllers(world)) {
            // Controllers the player may not use are skipped entirely.
            if (!controller.canInteract(player)) {
                continue;
            }
            Hit zone = intersect(controller.getCabinOrigin(), controller.getCabinY(),
                    controller.getCabinSize(), controller.getCabinDoorMask(), start, end);
            // The 1.0E-5 margin lets a doorway that sits at the same distance as the hit block, up
            // to rounding, still count.
            if (zone != null && zone.distanceSq <= blockDistance + 1.0E-5
                    && (hit == null || zone.distanceSq < hit.distanceSq)) {
                hit = new Target(controller, zone.side, zone.distanceSq);
            }
        }
        return hit;
    }
}
