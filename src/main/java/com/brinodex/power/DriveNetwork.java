package com.brinodex.power;

import com.brinodex.elevator.BlockElevatorController;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Push model: starting from a motor, walk all adjacent drivable blocks
 * (conveyors, lift shafts and elevator controllers, through conveyor links /
 * vertical shaft neighbours) and let each drive itself.
 */
public final class DriveNetwork {
    private static final int MAX_NODES = 128;

    private DriveNetwork() {
    }

    /** Energizes the whole network attached to {@code motorPos}. */
    public static int drive(World world, BlockPos motorPos, double speedFactor, boolean reverse) {
        return driveWithLoad(world, motorPos, speedFactor, reverse, null);
    }

    /**
     * As {@link #drive}, but if {@code loadOut} is non-null and non-empty,
     * {@code loadOut[0]} accumulates the summed per-node drive load.
     */
    public static int driveWithLoad(World world, BlockPos motorPos, double speedFactor, boolean reverse, double[] loadOut) {
        Deque<BlockPos> queue = new ArrayDeque<BlockPos>();
        Set<BlockPos> visited = new HashSet<BlockPos>();
        // The walk starts only from drivable blocks on the motor's six faces.
        for (EnumFacing facing : EnumFacing.values()) {
            BlockPos neighbour = motorPos.func_177972_a(facing);
            if (isDrivable(world, neighbour) && visited.add(neighbour)) {
                queue.add(neighbour);
            }
        }

        // Every node in one pass gets the same world time.
        long time = world.func_82737_E();
        int count = 0;
        // This is a breadth-first walk capped at MAX_NODES driven nodes. Blocks still queued when
        // the cap is hit are not driven in this pass.
        while (!queue.isEmpty() && count < MAX_NODES) {
            BlockPos current = queue.poll();
            TileEntity tileEntity = world.func_175625_s(current);
            // Blocks without a drivable tile entity are not driven, counted or expanded, but they
            // stay in visited.
            if (!(tileEntity instanceof IDrivable)) {
                continue;
            }
            ((IDrivable) tileEntity).drive(speedFactor, reverse, time);
            // An empty array is accepted and left untouched.
            if (loadOut != null && loadOut.length > 0) {
                loadOut[0] += ((IDrivable) tileEntity).getDriveLoadUnits();
            }
            count++;
            for (BlockPos next : neighbours(world, current)) {
                // The visited set keeps loops of linked conveyors or shafts from driving a node
                // twice.
                if (visited.add(next)) {
                    queue.add(next);
                }
            }
        }
        return count;
    }

    private static boolean isDrivable(World world, BlockPos pos) {
        Block block = world.func_180495_p(pos).func_177230_c();
        return block instanceof BlockConveyor || block instanceof BlockLiftShaft
                || block instanceof BlockElevatorController;
    }

    private static List<BlockPos> neighbours(World world, BlockPos pos) {
        Block block = world.func_180495_p(pos).func_177230_c();
        if (block instanceof BlockConveyor) {
            return BlockConveyor.getLinkedConveyors(world, pos);
        }
        // shaft blocks link to the shaft blocks directly above and below
        List<BlockPos> result = new ArrayList<BlockPos>(2);
        if (block instanceof BlockLiftShaft) {
            if (world.func_180495_p(pos.func_177984_a()).func_177230_c() instanceof BlockLiftShaft) {
                result.add(pos.func_177984_a());
            }
            if (world.func_180495_p(pos.func_177977_b()).func_177230_c() instanceof BlockLiftShaft) {
                result.add(pos.func_177977_b());
            }
        }
        // An elevator controller yields no links, so the walk ends there.
        return result;
    }
}
