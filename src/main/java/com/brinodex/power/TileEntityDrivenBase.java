package com.brinodex.power;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;

/**
 * Keeps the latched drive state shared by driven machines and syncs it to clients.
 */
public abstract class TileEntityDrivenBase extends TileEntity implements ITickable, IDrivable {
    /**
     * Drive must be called again within 8 ticks or the machine drops to inactive.
     */
    private static final long EXPIRE_TICKS = 8L;
    /** Number of latched speed levels per unit of speed. */
    private static final double SPEED_STEPS = 20.0D;

    private double speed = 0.0D;
    private long lastDriveTick = -1000L;

    // Latched outputs: constant unless a drive call changes them, synced only on
    // change so nothing is repeated tick by tick. Speed is quantised to an
    // integer level so small fluctuations cannot keep re-rendering the belts.
    private boolean active = false;
    private boolean reverse = false;
    private boolean sentReverse = false;
    private int speedLevel = 0;

    @Override
    public void drive(double speedFactor, boolean reverseDirection, long worldTime) {
        // Speed is clamped to 0..1.25. At or below 0.01 the machine counts as stopped.
        this.speed = Math.max(0.0D, Math.min(1.25D, speedFactor));
        this.lastDriveTick = worldTime;
        this.reverse = reverseDirection;
        // Re-latch on every call while driven, so a brief gap in drive calls
        // recovers on the very next one.
        syncState(this.speed > 0.01D);
    }

    @Override
    public void func_73660_a() {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;
        // If the last drive came at tick 100, the machine falls inactive at tick 109.
        if (this.active && this.field_145850_b.func_82737_E() - this.lastDriveTick > EXPIRE_TICKS) {
            this.speed = 0.0D;
            syncState(false);
        }
    }

    private void syncState(boolean nowActive) {
        if (this.field_145850_b == null || this.field_145850_b.field_72995_K) return;
        // 0.73 gives level round(14.6) = 15, which getSpeedFactor reads as 0.75. The cap of 1.25
        // gives level 25.
        int level = (int) Math.round(this.speed * SPEED_STEPS);
        // idempotent: same state -> no block update, no render churn
        if (nowActive == this.active && level == this.speedLevel && this.reverse == this.sentReverse) return;
        this.active = nowActive;
        this.sentReverse = this.reverse;
        // While inactive the level is 0, so a stopped machine reports speed 0.
        this.speedLevel = nowActive ? level : 0;
        // notify visuals only when the latched state changes
        IBlockState state = this.field_145850_b.func_180495_p(this.field_174879_c);
        // Flag 3 sends the update both to neighbours and to clients.
        this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        func_70296_d();
    }

    public boolean isActive() { return this.active; }
    public boolean isReverse() { return this.reverse; }
    public double getSpeedFactor() { return this.speedLevel / SPEED_STEPS; }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74757_a("Active", this.active);
        compound.func_74757_a("Reverse", this.reverse);
        compound.func_74768_a("SpeedLevel", this.speedLevel);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        this.active = compound.func_74767_n("Active");
        this.reverse = compound.func_74767_n("Reverse");
        this.speedLevel = compound.func_74762_e("SpeedLevel");
        // Speed is restored from the level, so after a load it comes back quantised.
        this.speed = this.speedLevel / SPEED_STEPS;
    }

    @Override
    public NBTTagCompound func_189517_E_() { return func_189515_b(new NBTTagCompound()); }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        // The packet carries the full saved tag, including subclass data.
        return new SPacketUpdateTileEntity(this.field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        boolean wasActive = this.active;
        boolean wasReverse = this.reverse;
        func_145839_a(pkt.func_148857_g());
        // Redraw only when the latched state flips (run/stop or forward/reverse),
        // not on every steady update.
        if (this.field_145850_b != null && this.field_145850_b.field_72995_K
                && (wasActive != this.active || wasReverse != this.reverse)) {
            this.field_145850_b.func_175704_b(this.field_174879_c, this.field_174879_c);
        }
    }
}
