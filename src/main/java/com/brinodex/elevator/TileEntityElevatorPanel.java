/*
 * Keypad tile that stores the position of its controller and reports its floor number through that
 * controller. While field_145850_b is set and field_72995_K is false, the ITickable tick repeats
 * findControllerFor once per FIND_INTERVAL_TICKS, and linkController performs the same lookup on
 * demand. Any change marks the tile and sends a block update. The update tag and packet carry the
 * saved compound, which onDataPacket loads on receipt.
 */
package com.brinodex.elevator;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;

public class TileEntityElevatorPanel extends TileEntity implements ITickable {
    private static final int FIND_INTERVAL_TICKS = 20;
    private int floorNumber = 1;
    @Nullable private BlockPos controllerPos = null;

    public int getFloorNumber() {
        final TileEntityElevatorController controller = getController();
        // Returns 0 when no controller is linked or loaded; otherwise the controller maps this
        // panel's func_177956_o height to a floor.
        return controller == null ? 0 : controller.getFloorForLanding(field_174879_c.func_177956_o());
    }

    @Nullable
    public BlockPos getControllerPos() {
        return controllerPos;
    }

    @Nullable
    public TileEntityElevatorController getController() {
        // The stored position is resolved on each call, so this returns null once the block there
        // is no longer a controller.
        if (field_145850_b == null || controllerPos == null) return null;
        final TileEntity tile = field_145850_b.func_175625_s(controllerPos);
        return tile instanceof TileEntityElevatorController
                ? (TileEntityElevatorController) tile : null;
    }

    /** Links this keypad to the controller found for its position. */
    public void linkController() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        final BlockPos nearest = TileEntityElevatorController.findControllerFor(field_145850_b, field_174879_c);
        // Unlike the tick, a failed lookup here keeps the existing link instead of clearing it.
        if (nearest == null
                || !(field_145850_b.func_175625_s(nearest) instanceof TileEntityElevatorController)) return;
        controllerPos = nearest;
        sync();
    }

    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        // Adding the position hash spreads panels across the 20-tick cycle; a zero remainder still
        // comes once per cycle whatever the sign of the sum.
        if ((field_145850_b.func_82737_E() + field_174879_c.hashCode()) % FIND_INTERVAL_TICKS != 0) return;

        final BlockPos nearest = TileEntityElevatorController.findControllerFor(field_145850_b, field_174879_c);
        // A null result clears an existing link, a different position replaces it, and an
        // unchanged one sends nothing.
        final boolean changed = nearest == null
                ? controllerPos != null : !nearest.equals(controllerPos);
        if (changed) {
            controllerPos = nearest;
            sync();
        }
    }

    private void sync() {
        // Passing the current state as both old and new leaves the block itself unchanged while
        // still sending this tile's data.
        func_70296_d();
        final IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        // flag 2: send the change to clients
        field_145850_b.func_184138_a(field_174879_c, state, state, 2);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("Floor", floorNumber);
        // The link is packed into one long and restored with func_177969_a; without the key, the
        // panel has no link.
        if (controllerPos != null) compound.func_74772_a("Controller", controllerPos.func_177986_g());
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // Stored values are clamped to 1..MAX_FLOORS, so 0 becomes 1.
        floorNumber = Math.max(1, Math.min(ElevatorFloorRegistry.MAX_FLOORS, compound.func_74762_e("Floor")));
        controllerPos = compound.func_74764_b("Controller")
                ? BlockPos.func_177969_a(compound.func_74763_f("Controller")) : null;
    }

    public NBTTagCompound func_189517_E_() {
        return func_189515_b(new NBTTagCompound());
    }

    @Nullable
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity packet) {
        func_145839_a(packet.func_148857_g());
    }
}
