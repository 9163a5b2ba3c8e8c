/*
 * Samples a signal from a wire on one side of an oscilloscope block and keeps a threshold clamped
 * to the range 10 to 30000, then pushes both values to nearby clients. The tick method reads the
 * voltage through WireVoltageManager, stores it when it changes and flags a sync.
 * syncToClientsIfNeeded limits sends to one every two world ticks, and each send does a block
 * update and sends a PacketSyncOscilloscope to players within 128 blocks. The Client setters store
 * received values without syncing, and the NBT methods save and load both values.
 */
package com.brinodex.power;

import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketSyncOscilloscope;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class TileEntityOscilloscope extends TileEntity implements ITickable {

    public static final int MIN_THRESHOLD = 10;
    public static final int MAX_THRESHOLD = 30000;
    public static final int DEFAULT_THRESHOLD = 220;

    private static final int CLIENT_SYNC_INTERVAL_TICKS = 2;

    private int maxThreshold = DEFAULT_THRESHOLD;
    private int currentSignal = 0;
    /**
     * Long.MIN_VALUE means no sync has been sent yet, and that counts as the interval having
     * passed.
     */
    private long lastClientSyncTick = Long.MIN_VALUE;
    private boolean needsClientSync = false;
    /**
     * These sentinels differ from any real value, because the signal is never below 0 and the
     * threshold never below 10, so the first check always sees a change.
     */
    private int lastSyncedSignal = Integer.MIN_VALUE;
    private int lastSyncedThreshold = Integer.MIN_VALUE;

    @Override
    public void func_73660_a() {
        // Only runs when field_72995_K is false; the other side receives its values through the
        // Client setters.
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }

        IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
        if (!(state.func_177230_c() instanceof BlockOscilloscope)) {
            return;
        }

        EnumFacing signalSide = BlockOscilloscope.getSignalInputSide(state);
        // Negative voltages become 0, so currentSignal is never negative.
        int sampledSignal = Math.max(
                0,
                WireVoltageManager.getWireVoltageFromSide(this.field_145850_b, this.field_174879_c, signalSide, false)
        );
        // Only a real change marks the tile dirty and flags a sync, so a steady signal sends
        // nothing.
        if (sampledSignal != this.currentSignal) {
            this.currentSignal = sampledSignal;
            this.needsClientSync = true;
            func_70296_d();
        }

        syncToClientsIfNeeded();
    }

    private void syncToClientsIfNeeded() {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) {
            return;
        }
        long now = this.field_145850_b.func_82737_E();
        boolean intervalElapsed = this.lastClientSyncTick == Long.MIN_VALUE
                || now - this.lastClientSyncTick >= CLIENT_SYNC_INTERVAL_TICKS;
        boolean changed = this.currentSignal != this.lastSyncedSignal
                || this.maxThreshold != this.lastSyncedThreshold;
        // With no pending flag, a send still happens if the interval has passed and the values
        // differ from the last sent ones. For example, with a last sync at tick 100, tick 101
        // gives 1, which is less than 2, so nothing goes out until tick 102.
        if (!this.needsClientSync && (!intervalElapsed || !changed)) {
            return;
        }
        // A pending flag stays set while the interval has not passed, so the next tick retries the
        // send instead of dropping it.
        if (this.needsClientSync && !intervalElapsed) {
            return;
        }

        // The sent values are recorded first so the next change check compares against them.
        this.needsClientSync = false;
        this.lastClientSyncTick = now;
        this.lastSyncedSignal = this.currentSignal;
        this.lastSyncedThreshold = this.maxThreshold;

        this.field_145850_b.func_175646_b(this.field_174879_c, this);
        IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
        this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        ModPacketHandler.CHANNEL.sendToAllAround(
                new PacketSyncOscilloscope(
                        this.field_174879_c.func_177958_n(),
                        this.field_174879_c.func_177956_o(),
                        this.field_174879_c.func_177952_p(),
                        this.currentSignal,
                        this.maxThreshold
                ),
                new NetworkRegistry.TargetPoint(
                        this.field_145850_b.field_73011_w.func_186058_p().func_186068_a(),
                        this.field_174879_c.func_177958_n() + 0.5D,
                        this.field_174879_c.func_177956_o() + 0.5D,
                        this.field_174879_c.func_177952_p() + 0.5D,
                        128.0D
                )
        );
    }

    public int getMaxThreshold() {
        return this.maxThreshold;
    }

    public int getCurrentSignal() {
        return this.currentSignal;
    }

    /**
     * The value is clamped first, and an unchanged result returns early; for example, setting
     * 50000 when the threshold is already 30000 does nothing.
     */
    public void setMaxThreshold(int maxThreshold) {
        int clamped = clampThreshold(maxThreshold);
        if (this.maxThreshold == clamped) {
            return;
        }
        this.maxThreshold = clamped;
        this.needsClientSync = true;
        func_70296_d();
        syncToClientsIfNeeded();
    }

    public void setCurrentSignalClient(int currentSignal) {
        this.currentSignal = Math.max(0, currentSignal);
    }

    /**
     * Uses the same clamp as the server, so a client never holds an out-of-range threshold.
     */
    public void setMaxThresholdClient(int maxThreshold) {
        this.maxThreshold = clampThreshold(maxThreshold);
    }

    public boolean isUsableByPlayer(EntityPlayer player) {
        // Refuses use if a different tile entity now occupies this position, then compares the
        // player against 64.0 from the block centre.
        if (this.field_145850_b == null || this.field_145850_b.func_175625_s(this.field_174879_c) != this) {
            return false;
        }
        return player.func_70092_e(this.field_174879_c.func_177958_n() + 0.5D, this.field_174879_c.func_177956_o() + 0.5D,
                this.field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("MaxThreshold", this.maxThreshold);
        compound.func_74768_a("CurrentSignal", this.currentSignal);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        // A missing MaxThreshold key falls back to 220, a stored threshold is clamped into range,
        // and a negative stored signal becomes 0.
        this.maxThreshold = compound.func_74764_b("MaxThreshold") ? clampThreshold(compound.func_74762_e("MaxThreshold")) : DEFAULT_THRESHOLD;
        this.currentSignal = Math.max(0, compound.func_74762_e("CurrentSignal"));
        // When there is no world or field_72995_K is false, loading resets the sync state so the
        // next check sees both values as changed and sends them.
        if (this.field_145850_b == null || !this.field_145850_b.field_72995_K) {
            this.needsClientSync = false;
            this.lastSyncedSignal = Integer.MIN_VALUE;
            this.lastSyncedThreshold = Integer.MIN_VALUE;
        }
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // Reuses the full save output, so the update data carries the threshold and the signal as
        // well as the base fields.
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(this.field_174879_c, 0, func_189517_E_());
    }

    /**
     * For example, 5 becomes 10, 40000 becomes 30000 and 220 is returned unchanged.
     */
    private static int clampThreshold(int value) {
        if (value < MIN_THRESHOLD) {
            return MIN_THRESHOLD;
        }
        if (value > MAX_THRESHOLD) {
            return MAX_THRESHOLD;
        }
        return value;
    }
}
