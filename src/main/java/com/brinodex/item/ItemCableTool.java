/*
 * Tool bound to one WireType that turns two server-side clicks on blocks into a Wire. The first
 * click stores the exact hit point and its dimension per player UUID, in two maps held by this
 * item instance and shared by every player using it. The second click, if it is in the same
 * dimension and within Eln3Config.MAX_CABLE_DISTANCE, builds the Wire, adds it to the network for
 * that world and clears the pending point. Each step is reported to the player in chat.
 */
package com.brinodex.item;

import com.brinodex.config.Eln3Config;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.network.NetworkManager;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.Wire;
import com.brinodex.wire.WireType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

/**
 * Item for placing wires between two points.
 * Usage: two RMB clicks (first sets point A, second sets point B).
 */
public class ItemCableTool extends Item {
    private final WireType wireType;
    /**
     * Pending first point per player; an entry exists only from a first click until the click that
     * completes or rejects the wire.
     */
    private final Map<UUID, Vec3d> firstPointsByPlayer = new HashMap<>();
    /** The dimension of each pending first point. */
    private final Map<UUID, Integer> firstDimensionsByPlayer = new HashMap<>();

    /**
     * Key and registry name are both "cable_tool_" plus wireType.name, so a type named "copper"
     * would give "cable_tool_copper".
     */
    public ItemCableTool(WireType wireType) {
        this.wireType = wireType;
        this.func_77655_b("cable_tool_" + wireType.name);
        RegistryNameCompat.setRegistryName(this, "cable_tool_" + wireType.name);
        this.func_77637_a(ModCreativeTab.ELN3);
        this.func_77625_d(1);
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand,
                                          EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Returns PASS without touching the map on the client.
        if (world.field_72995_K) {
            return EnumActionResult.PASS;
        }

        UUID playerId = player.func_110124_au();
        Vec3d firstPoint = this.firstPointsByPlayer.get(playerId);
        int dimension = world.field_73011_w.func_186058_p().func_186068_a();
        // Absolute hit point is the block corner plus the in-block offsets; block (10, 64, -3) hit
        // at (0.5, 1.0, 0.25) gives (10.5, 65.0, -2.75).
        Vec3d clickedPos = new Vec3d(
                pos.func_177958_n() + (double) hitX,
                pos.func_177956_o() + (double) hitY,
                pos.func_177952_p() + (double) hitZ);

        // A first point left in another dimension is replaced by this click.
        if (firstPoint == null || this.firstDimensionsByPlayer.get(playerId) != dimension) {
            // Both maps are written together, so whenever a point is pending, its dimension entry
            // exists for the comparison above.
            this.firstPointsByPlayer.put(playerId, clickedPos);
            this.firstDimensionsByPlayer.put(playerId, dimension);
            player.func_145747_a(new TextComponentString("First point set: " + formatVec(clickedPos)));
            return EnumActionResult.SUCCESS;
        }

        // Straight-line distance, e.g. from (0.5, 64, 0.5) to (10.5, 64, 0.5) gives 10.0 blocks.
        double distance = firstPoint.func_72438_d(clickedPos);
        int maxDistance = Eln3Config.MAX_CABLE_DISTANCE;
        // Only a strictly greater distance fails, so a gap exactly equal to the configured limit
        // is accepted.
        if (distance > maxDistance) {
            player.func_145747_a(new TextComponentString("Distance is too long: "
                    + String.format("%.1f", distance)
                    + " blocks (max " + maxDistance + ")"));
            // Dropping the pending point makes the next click start a new wire instead of retrying
            // from the old point; the dimension entry stays, but it is only read while a point is
            // pending.
            this.firstPointsByPlayer.remove(playerId);
            return EnumActionResult.FAIL;
        }

        // The wire spans the exact hit points, not block centres; its resistance comes from Wire
        // and is printed to two decimals.
        Wire wire = new Wire(this.wireType, firstPoint, clickedPos);
        NetworkManager.getNetwork(world).addWire(wire);
        player.func_145747_a(new TextComponentString("Wire created. Length: "
                + String.format("%.1f", distance) + " blocks"));
        player.func_145747_a(new TextComponentString("Resistance: " + String.format("%.2f", wire.getResistance()) + " Ohm"));
        // Clearing after success means a third click begins a fresh wire rather than chaining from
        // the second point.
        this.firstPointsByPlayer.remove(playerId);
        return EnumActionResult.SUCCESS;
    }

    /**
     * One decimal per axis, e.g. (10.5, 65.0, -2.75) prints as "10.5, 65.0, -2.8".
     */
    private String formatVec(Vec3d vec) {
        return String.format("%.1f, %.1f, %.1f", vec.field_72450_a, vec.field_72448_b, vec.field_72449_c);
    }

    public WireType getWireType() {
        return wireType;
    }
}
