/*
 * Keeps a per-world registry of elevator controllers keyed by block position and feeds their cabin
 * boxes into collision queries. Controllers add and remove themselves. Entries are weak references
 * inside a WeakHashMap keyed by world, so the registry itself holds neither tiles nor worlds, and
 * a world's map is dropped when it unloads. Every map access is synchronized on the map, and
 * controllers() returns a copy, so callers iterate outside the lock.
 */
package com.brinodex.elevator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.world.GetCollisionBoxesEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/** Cabin collision registry used by ordinary block collision queries. */
@Mod.EventBusSubscriber(modid = "eln3")
public final class ElevatorPhysics {
    private static final Map<World, Map<BlockPos, WeakReference<TileEntityElevatorController>>>
            CONTROLLERS = new WeakHashMap<World, Map<BlockPos, WeakReference<TileEntityElevatorController>>>();
    private ElevatorPhysics() { }

    /**
     * A tile whose func_145831_w is null is skipped; registering at an occupied position replaces
     * the earlier entry.
     */
    public static void register(final TileEntityElevatorController controller) {
        final World world = controller.func_145831_w();
        if (world == null) return;
        synchronized (CONTROLLERS) {
            CONTROLLERS.computeIfAbsent(world, ignored -> new HashMap<BlockPos, WeakReference<TileEntityElevatorController>>())
                    .put(controller.func_174877_v(), new WeakReference<TileEntityElevatorController>(controller));
        }
    }

    public static void unregister(final TileEntityElevatorController controller) {
        synchronized (CONTROLLERS) {
            final Map<BlockPos, WeakReference<TileEntityElevatorController>> byPos =
                    CONTROLLERS.get(controller.func_145831_w());
            if (byPos == null) return;
            final WeakReference<TileEntityElevatorController> ref = byPos.get(controller.func_174877_v());
            // Removes the entry only if it still points at this tile, so a stale tile
            // unregistering late cannot drop a newer controller at the same position.
            if (ref != null && ref.get() == controller) byPos.remove(controller.func_174877_v());
        }
    }

    /**
     * Returns a fresh list, pruning cleared references and invalidated tiles along the
     * way.
     */
    public static List<TileEntityElevatorController> controllers(final World world) {
        final List<TileEntityElevatorController> result = new ArrayList<TileEntityElevatorController>();
        synchronized (CONTROLLERS) {
            final Map<BlockPos, WeakReference<TileEntityElevatorController>> byPos = CONTROLLERS.get(world);
            if (byPos == null) return result;
            final Iterator<WeakReference<TileEntityElevatorController>> iterator = byPos.values().iterator();
            while (iterator.hasNext()) {
                final TileEntityElevatorController controller = iterator.next().get();
                // Collected tiles and tiles for which func_145837_r is true are removed from the
                // map while the copy is built.
                if (controller == null || controller.func_145837_r()) iterator.remove();
                else result.add(controller);
            }
        }
        return result;
    }

    @SubscribeEvent
    public static void onCollisionBoxes(final GetCollisionBoxesEvent event) {
        // Boxes are rebuilt from each controller's current state on every query, and only those
        // meeting the queried box under func_72326_a are added. effectiveDoorOpening makes doors
        // count as shut while the cabin moves.
        for (TileEntityElevatorController controller : controllers(event.getWorld())) {
            for (AxisAlignedBB box : ElevatorGeometry.collisionBoxes(controller.getCabinOrigin(),
                    controller.getCabinY(), controller.getCabinSize(), controller.getCabinDoorMask(),
                    controller.getCurrentDoorSide(),
                    ElevatorGeometry.effectiveDoorOpening(controller.getDoorProgress(1.0F),
                            controller.getVelocity()))) {
                if (box.func_72326_a(event.getAabb())) event.getCollisionBoxesList().add(box);
            }
        }
    }

    @SubscribeEvent
    public static void onWorldUnload(final WorldEvent.Unload event) {
        synchronized (CONTROLLERS) {
            CONTROLLERS.remove(event.getWorld());
        }
    }
}
