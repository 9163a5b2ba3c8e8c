package com.brinodex.elevator;

import com.brinodex.Main;
import com.brinodex.init.ModBlocks;
import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketOpenElevatorGui;
import com.brinodex.power.IDrivable;
import com.brinodex.power.TileEntityElectricMotor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

/**
 * The elevator's brain. One tile per shaft, at the shaftway's base landing level.
 *
 * It drives the cabin between taught floors on a simple accel/cruise/decel
 * profile, carries entities standing on the cabin floor along, manages the
 * doors and the cabin light, and syncs its state to clients.
 */
public class TileEntityElevatorController extends TileEntity implements ITickable, IDrivable {
    /** Travel ceiling above the base landing. */
    public static final int MAX_RISE = 48;
    /** Maximum number of stops in one shaft. */
    public static final int MAX_FLOORS = 16;
    /** Full-height interior of the cabin for passengers (floor y to roof underside). */
    public static final double CABIN_HEIGHT = 2.3D;

    // ---- motion profile (blocks/tick) ----
    private static final double MAX_SPEED = 0.20D;   // 4 blocks/sec
    /**
     * From rest to MAX_SPEED takes about 34 ticks (0.20 / 0.006). Stopping from MAX_SPEED takes 20
     * ticks and about 2 blocks.
     */
    private static final double ACCEL = 0.006D;
    private static final double DECEL = 0.010D;
    /** Deceleration when the drive has no power. */
    private static final double EMERGENCY_DECEL = 0.016D;
    /** Minimum approach speed while powered. */
    private static final double CREEP_SPEED = 0.02D;
    private static final int DWELL_TICKS = 60;        // 3 s doors-open per stop
    private static final int DEPART_DELAY_TICKS = 40; // passenger window per order set
    /** Drive pulses older than this count as no power. */
    private static final int DRIVE_TIMEOUT_TICKS = 8;
    private static final int MAX_QUEUE = 12;

    /** Maximum occupant weight. */
    private static final double MAX_LOAD = 12.0D;
    private static final double COUNTERWEIGHT = 2.0D;
    private static final double CABIN_MASS = 3.0D;
    /** Close the doors early enough to avoid a visible full-stop-open pause. */
    private static final int DOORS_CLOSE_BEFORE_DEPARTURE = 15;
    /** Door stroke per tick. */
    private static final double DOOR_SPEED = 0.07D;

    // ---- synced kinematic state ----
    private double cabinY = Double.NaN; // world y of the bottom of the cabin
    /** cabinY at the last tick boundary - the renderer interpolates between the two. */
    private double prevCabinY = Double.NaN;
    private double vel = 0.0D;
    /** 0 = none. Server only. */
    private int targetFloor = 0;
    private int dwell = 0;
    /** World time of the last drive pulse. */
    private long lastDriveTick = -1000L;
    /** Speed fraction of the last drive pulse. */
    private double driveFactor = 0.0D;
    // ---- non-synced server state ----
    private final LinkedList<Integer> queue = new LinkedList<Integer>();
    private final ElevatorFloorRegistry floorRegistry = new ElevatorFloorRegistry();
    private final Map<Integer, Integer> floorY = floorRegistry.heights();
    /** Raw target height while jogging in setup mode. */
    @Nullable private Integer manualTargetY = null;
    private boolean teaching = false;
    /** Registered with ElevatorPhysics. */
    private boolean registered = false;
    /** When set, a panel item is dropped into the cabin once. */
    private boolean cabinPanel = false;
    private int cabinSize = 1;
    /** Offset of a large cabin's origin from the controller: -1 or 0. */
    private int cabinOffsetX = 0;
    private int cabinOffsetZ = 0;
    /** Set when synced state changed. */
    private boolean dirty = true;
    /** Counts ticks between syncs while moving. */
    private int movingSyncCounter = 0;
    // ---- synced presentation state ----
    private boolean motorSpinning = false;
    private boolean cabinLightOn = false;
    private boolean blocked = false;
    private boolean emergencyOpen = false;
    private boolean emergencyHoldClosed = false;
    /**
     * Stored as a horizontal index, as used by func_176731_b.
     */
    private int emergencyDoorSide = EnumFacing.NORTH.func_176736_b();
    @Nullable private BlockPos cabinLightPos = null;
    private int floorMask = 0;
    private int queueMask = 0;
    private int currentFloor = 0;
    private int topY = 0;
    private boolean powered = false;
    /** Measured occupancy weight in cargo units (1.0 per living entity, item stacks add a bit). */
    private double occupantWeight = 0.0D;
    private boolean overload = false;
    // ---- door, load and render state ----
    private boolean doorsOpen = false;
    /** Signed acceleration load: +u is lift against the counterweight, -u is braking. */
    private double loadUnits = 0.0D;
    private double lastVel = 0.0D;
    private int overloadBuzzCounter = 0;
    private int[] floorYs = new int[MAX_FLOORS];
    private int[] floorSides = new int[MAX_FLOORS]; // horizontal door side per floor
    private final Map<Integer, Integer> floorSideMap =
            floorRegistry.sides();
    /** 0 closed .. 1 open: the two door leaves' shared stroke. */
    private double doorProgress = 0.0D;
    /** doorProgress at the previous tick boundary - the renderer interpolates between the two. */
    private double prevDoorProgress = 0.0D;
    /** Half-block rail cell of the last clack. */
    private int lastClackCell = Integer.MIN_VALUE;

    // -------------------------------------------------------------------------
    //  Drive input
    // -------------------------------------------------------------------------

    @Override
    public void drive(double speedFactor, boolean reverse, long worldTime) {
        driveFactor = speedFactor;
        lastDriveTick = worldTime;
    }

    @Override
    public double getDriveLoadUnits() {
        return loadUnits;
    }

    private boolean hasPower(long now) {
        // All three must hold: a powered motor beside the controller, a drive pulse no older than
        // DRIVE_TIMEOUT_TICKS, and a drive factor above 0.02. The now >= lastDriveTick test
        // rejects a pulse stamped later than the current world time.
        return hasElectricalSupply() && now >= lastDriveTick
                && now - lastDriveTick <= DRIVE_TIMEOUT_TICKS && driveFactor > 0.02D;
    }

    private boolean hasElectricalSupply() {
        for (EnumFacing side : EnumFacing.values()) {
            BlockPos motorPos = field_174879_c.func_177972_a(side);
            if (!field_145850_b.func_175667_e(motorPos)) continue;
            TileEntity tile = field_145850_b.func_175625_s(motorPos);
            if (tile instanceof TileEntityElectricMotor
                    && ((TileEntityElectricMotor) tile).isPowered()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasSpinningMotor() {
        for (EnumFacing side : EnumFacing.values()) {
            BlockPos motorPos = field_174879_c.func_177972_a(side);
            if (!field_145850_b.func_175667_e(motorPos)) continue;
            TileEntity tile = field_145850_b.func_175625_s(motorPos);
            if (tile instanceof TileEntityElectricMotor
                    && ((TileEntityElectricMotor) tile).isSpinning()) {
                return true;
            }
        }
        return false;
    }

    // -------------------------------------------------------------------------
    //  Tick
    // -------------------------------------------------------------------------

    @Override
    public void func_73660_a() {
        if (field_145850_b == null) return;
        // An unset cabin starts on the base landing, one block above the controller.
        if (Double.isNaN(cabinY)) cabinY = field_174879_c.func_177956_o() + 1.0D;
        if (!registered) {
            ElevatorPhysics.register(this);
            registered = true;
        }
        // prevCabinY is captured before any movement on both sides, so the renderer interpolates
        // across this tick's step.
        prevCabinY = cabinY;
        if (field_145850_b.field_72995_K) {
            // The client integrates the synced velocity between server syncs.
            if (Math.abs(vel) > ElevatorSafety.STOP_EPSILON) cabinY += vel;
            animateDoors();
            railClack();
            carryRiders();
            return;
        }
        serverTick();
        animateDoors();
    }

    /** Leaves glide open/closed over about 15 ticks, driven by the doors flag. */
    private void animateDoors() {
        prevDoorProgress = doorProgress;
        // 0.07 per tick moves the doors fully in about 15 ticks (1 / 0.07 ≈ 14.3).
        doorProgress = Math.max(0.0D, Math.min(1.0D, doorProgress + (doorsOpen ? DOOR_SPEED : -DOOR_SPEED)));
    }

    private void serverTick() {
        long now = field_145850_b.func_82737_E();
        // Re-detect the cabin footprint every half second.
        if (now % 10 == 0) refreshPlatform();
        if (cabinPanel) {
            BlockPos origin = getCabinOrigin();
            // The panel item drops at the cabin centre, 0.25 blocks above the floor.
            field_145850_b.func_72838_d(new EntityItem(field_145850_b,
                    origin.func_177958_n() + cabinSize / 2.0D, getCabinY() + 0.25D,
                    origin.func_177952_p() + cabinSize / 2.0D,
                    new ItemStack(ModBlocks.ELEVATOR_PANEL)));
            cabinPanel = false;
            dirty = true;
        }
        boolean power = hasPower(now);
        boolean electrical = hasElectricalSupply();
        boolean spinning = hasSpinningMotor();
        // Changes are compared before the fields are overwritten, so any flip triggers a sync.
        if (power != powered || electrical != cabinLightOn || spinning != motorSpinning) dirty = true;
        powered = power;
        cabinLightOn = electrical;
        motorSpinning = spinning;
        if (dwell > 0) dwell--;
        // Occupant weight is sampled every 5 ticks. Mobs count fully; dropped
        // stacks add a little so items alone (a cargo run) are visible too.
        if (now % 5 == 0) occupantWeight = scanOccupantWeight();

        // Overload: boarding at a docked floor suppresses the departure and holds
        // the doors with an insistent buzzer until the load gets off. Checked only
        // while docked, so a load appearing mid-flight does not stop the cabin;
        // it binds at the next landing.
        boolean dockedNow = dockedFloor() != 0;
        boolean wasOverload = overload;
        // Overload is checked only while docked, so it never halts a cabin in flight.
        overload = dockedNow && occupantWeight > MAX_LOAD;
        if (overload != wasOverload) dirty = true;
        if (overload) {
            // A dwell of at least 10 keeps the overloaded cabin from departing and its doors from
            // closing.
            dwell = Math.max(dwell, 10);
            // The buzzer sounds once every 30 ticks while the overload lasts.
            if (++overloadBuzzCounter >= 30) {
                overloadBuzzCounter = 0;
                playSound(SoundEvents.field_187679_dF, 0.8F, 0.6F);
            }
        } else {
            overloadBuzzCounter = 0;
        }
        // Doors stay open while anyone stands in the doorway and a trip is
        // pending, whether docked at a floor or resting at the base landing.
        boolean atBase =
                ElevatorSafety.atLanding(cabinY, field_174879_c.func_177956_o() + 1, vel, blocked);
        // Doorway occupancy holds the doors only if a trip is pending. An idle cabin with someone
        // in the doorway is left alone.
        if ((dockedNow || atBase) && (targetFloor != 0 || manualTargetY != null || !queue.isEmpty())
                && isDoorwayOccupied()) {
            dwell = Math.max(dwell, 20);
        }
        if (emergencyOpen) dwell = Math.max(dwell, 20);

        // A new order is taken only when the cabin is idle, no release is active and the dwell has
        // run out.
        if (!emergencyOpen && targetFloor == 0 && manualTargetY == null && dwell == 0) pickNextTarget();

        // Doors are evaluated before the motion step, so canDepart sees the doors shut before the
        // cabin may leave. They are evaluated again after the step, so they open on the tick the
        // cabin docks.
        updateDoors(power);
        // The drive factor is capped at 1.2, so the cruise speed never exceeds 0.24 blocks/tick
        // (4.8 blocks/sec).
        double maxSpeed = power
                ? MAX_SPEED * Math.min(1.20D, driveFactor)
                : 0.0D;
        double desired = 0.0D;
        Integer targetY = manualTargetY != null ? manualTargetY
                : targetFloor != 0 ? floorY.get(targetFloor) : null;
        // The target floor was removed from the registry, so the run is cancelled.
        if (targetFloor != 0 && targetY == null) {
            targetFloor = 0;
            dirty = true;
        }
        if (targetY != null && ElevatorSafety.canDepart(emergencyOpen, doorsOpen,
                doorProgress, dwell, overload)) {
            double dist = targetY - cabinY;
            // Close enough and slow enough: snap onto the target directly.
            if (Math.abs(dist) <= 0.03D && Math.abs(vel) <= 0.04D) {
                vel = dist;
                moveCabin(targetY);
            } else {
                double dir = Math.signum(dist);
                // Continuous brake envelope: the cabin must be able to stop at the target.
                double brakeSpeed = Math.sqrt(2.0D * DECEL * Math.abs(dist));
                double cap = Math.min(maxSpeed, brakeSpeed);
                // A powered cabin creeps instead of stalling short of the target.
                double floor = power ? Math.min(CREEP_SPEED, maxSpeed) : 0.0D;
                desired = dir * Math.max(cap, floor);
            }
        }
        // Motion runs even with no target while the cabin still has speed, so a cancelled or
        // unpowered run brakes to a halt instead of freezing mid-shaft.
        if (targetFloor != 0 || manualTargetY != null || Math.abs(vel) > ElevatorSafety.STOP_EPSILON) {
            // ACCEL applies only when speeding up in the current direction. Slowing down or
            // reversing uses DECEL, and losing power always uses the steeper EMERGENCY_DECEL.
            double rate = !power ? EMERGENCY_DECEL
                    : Math.signum(desired) == Math.signum(vel) && Math.abs(desired) > Math.abs(vel)
                    ? ACCEL : DECEL;
            double delta = desired - vel;
            vel += Math.max(-rate, Math.min(rate, delta));
            // Snaps residual drift to an exact zero once no speed is wanted, so isStationary and
            // the docking checks can see a stopped cabin.
            if (desired == 0.0D && Math.abs(vel) < 0.002D) vel = 0.0D;
            moveCabin(targetY);
        }
        updateDoors(power);
        updateCabinLight();
        updateLoadUnits();
        carryRiders();
        syncIfNeeded();
    }

    private void updateDoors(boolean power) {
        boolean landing = dockedFloor() != 0
                || ElevatorSafety.atLanding(getCabinY(), field_174879_c.func_177956_o() + 1, vel, blocked);
        boolean pending = targetFloor != 0 || manualTargetY != null || !queue.isEmpty();
        boolean open = !emergencyHoldClosed && ElevatorSafety.openDoors(vel, landing, power,
                emergencyOpen, dwell, overload, pending);
        if (open != doorsOpen) {
            doorsOpen = open;
            dirty = true;
            playSound(open ? SoundEvents.field_187611_cI : SoundEvents.field_187608_cH,
                    0.5F, 1.0F);
        }
    }

    /** Clips the requested step against the blocks in the swept path. */
    private void moveCabin(@Nullable Integer targetY) {
        double next = ElevatorMotion.nextHeight(
                cabinY, vel, targetY, field_174879_c.func_177956_o() + 1.0D);
        // A zero step is skipped unless the cabin already sits on the target. In that case it
        // falls through so arrive() still fires.
        if (Math.abs(next - cabinY) <= ElevatorMotion.EPSILON
                && (targetY == null || Math.abs(targetY - cabinY) > ElevatorMotion.EPSILON)) return;
        // Only the face leading the motion is swept: the roof when going up, the floor when going
        // down.
        AxisAlignedBB leading = next >= cabinY
                ? ElevatorGeometry.roof(getCabinOrigin(), cabinY, cabinSize)
                : ElevatorGeometry.floor(getCabinOrigin(), cabinY, cabinSize);
        List<AxisAlignedBB> obstacles = staticObstacles(
                leading.func_72321_a(0.0D, next - cabinY, 0.0D));
        // Part of the sweep is unloaded. The cabin stops and drops its orders rather than move
        // through blocks it cannot check.
        if (obstacles == null) {
            stopForObstacle();
            return;
        }
        ElevatorMotion.Result movement = ElevatorMotion.resolve(leading, obstacles, next - cabinY);
        cabinY += movement.displacement;
        if (movement.blocked) {
            stopForObstacle();
            return;
        }
        // The blocked flag is cleared only by real movement, so a cabin still pressed against an
        // obstacle stays blocked.
        if (Math.abs(movement.displacement) > ElevatorMotion.EPSILON) blocked = false;
        if (targetY != null && Math.abs(cabinY - targetY) <= ElevatorMotion.EPSILON) arrive(targetY);
    }

    private void stopForObstacle() {
        vel = 0.0D;
        targetFloor = 0;
        manualTargetY = null;
        // An obstacle cancels every pending order. Passengers must call again once the path is
        // clear.
        queue.clear();
        blocked = true;
        dirty = true;
    }

    /** Null means part of the sweep is not loaded: neither trust nor move. */
    @Nullable
    private List<AxisAlignedBB> staticObstacles(AxisAlignedBB sweep) {
        List<AxisAlignedBB> collisions = new ArrayList<AxisAlignedBB>();
        for (int x = MathHelper.func_76128_c(sweep.field_72340_a);
             x <= MathHelper.func_76128_c(sweep.field_72336_d); x++) {
            for (int y = MathHelper.func_76128_c(sweep.field_72338_b);
                 y <= MathHelper.func_76128_c(sweep.field_72337_e); y++) {
                for (int z = MathHelper.func_76128_c(sweep.field_72339_c);
                     z <= MathHelper.func_76128_c(sweep.field_72334_f); z++) {
                    BlockPos cell = new BlockPos(x, y, z);
                    // One unloaded cell voids the whole sweep.
                    if (!field_145850_b.func_175667_e(cell)) return null;
                    IBlockState state = field_145850_b.func_180495_p(cell);
                    state.func_177230_c().func_185477_a(
                            state, field_145850_b, cell, sweep, collisions, null, false);
                }
            }
        }
        return collisions;
    }

    /**
     * Re-detects the cabin footprint from the extension blocks around the
     * controller while the cabin is parked at the base landing.
     */
    private void refreshPlatform() {
        // Resizes only while the cabin is parked within 0.03 blocks of the base landing with
        // nothing queued.
        if (!isStopped() || !queue.isEmpty()) return;
        if (Math.abs(getCabinY() - field_174879_c.func_177956_o() - 1.0D) > 0.03D) return;
        ElevatorPlatformLayout layout = ElevatorPlatformLayout.detect((dx, dz) ->
                field_145850_b.func_180495_p(field_174879_c.func_177982_a(dx, 0, dz)).func_177230_c()
                        == ModBlocks.ELEVATOR_EXTENSION,
                cabinOffsetX, cabinOffsetZ);
        if (layout.size == cabinSize && layout.offsetX == cabinOffsetX
                && layout.offsetZ == cabinOffsetZ) return;

        // Never shrink the cabin under occupants.
        if (layout.size < cabinSize && scanOccupantWeight() > 0.0D) return;

        // A larger cabin must not overlap another controller's cabin.
        BlockPos candidateOrigin = field_174879_c.func_177982_a(layout.offsetX, 0, layout.offsetZ);
        // A 1x1 cabin is not checked for overlap with other cabins.
        if (layout.size > 1) {
            AxisAlignedBB candidate = ElevatorGeometry.footprint(
                    candidateOrigin, layout.size);
            for (TileEntityElevatorController other
                    : ElevatorPhysics.controllers(field_145850_b)) {
                if (other == this) continue;
                if (candidate.func_72326_a(ElevatorGeometry.footprint(
                        other.getCabinOrigin(), other.getCabinSize()))) return;
            }
        }
        int oldSize = cabinSize;
        cabinSize = layout.size;
        cabinOffsetX = layout.offsetX;
        cabinOffsetZ = layout.offsetZ;
        dirty = true;
        // When the cabin grows, riders are lifted from height controller y + 0.8125 onto the new
        // cabin floor.
        if (cabinSize > oldSize) carryRiders(field_174879_c.func_177956_o() + 0.8125D);
    }

    private void arrive(int y) {
        cabinY = y;
        vel = 0.0D;
        targetFloor = 0;
        manualTargetY = null;
        blocked = false;
        dwell = DWELL_TICKS;
        dirty = true;
        playSound(SoundEvents.field_189107_dL, 0.6F, 1.6F);
    }

    private void pickNextTarget() {
        while (!queue.isEmpty()) {
            int floor = queue.pollFirst();
            Integer y = floorY.get(floor);
            // Queued floors that are no longer taught are discarded.
            if (y == null) continue;
            // The cabin is already parked at this floor. It holds the doors for a dwell cycle
            // instead of setting a target, and the floor counts as served.
            if (Math.abs(y - cabinY) < 0.03D && Math.abs(vel) < 0.01D) {
                // Already parked here: open the doors for whoever called / wants off.
                dwell = DWELL_TICKS;
                dirty = true;
                return;
            }
            targetFloor = floor;
            dirty = true;
            return;
        }
        dirty = true;
    }

    private void playSound(SoundEvent sound, float volume, float pitch) {
        field_145850_b.func_184148_a(null, field_174879_c.func_177958_n() + 0.5D, cabinY + 1.0D,
                field_174879_c.func_177952_p() + 0.5D, sound, SoundCategory.BLOCKS, volume, pitch);
    }

    private void refreshFloorState() {
        // The top height never drops below the base landing, even with no floors taught.
        int highest = field_174879_c.func_177956_o() + 1;
        for (int y : floorY.values()) highest = Math.max(highest, y);
        floorYs = floorRegistry.heightArray();
        floorSides = floorRegistry.sideArray();
        if (highest != topY) {
            topY = highest;
            dirty = true;
        }
    }

    public int getFloorForLanding(int panelY) {
        return floorRegistry.forLanding(panelY);
    }
    public int getFirstFreeFloor() { return floorRegistry.firstFree(); }

    // -------------------------------------------------------------------------
    //  Commands (server)
    // -------------------------------------------------------------------------

    public boolean isTeaching() {
        return teaching;
    }
    public boolean isStopped() {
        return ElevatorSafety.isStationary(vel) && manualTargetY == null
                && targetFloor == 0;
    }

    /** Steps the cabin one manual increment up or down in setup mode. */
    public void jog(EntityPlayer player, int direction) {
        if (emergencyOpen) {
            status(player, "eln3.elevator.close_emergency");
            return;
        }
        // Never blend a training nudge into an existing course.
        if (!isStopped()) return;
        if (direction != -1 && direction != 1) return;
        int destination = ElevatorGeometry.nextManualHeight(getCabinY(), direction);
        // Jogging is limited to the range from the base landing up to MAX_RISE blocks above the
        // controller.
        if (destination < field_174879_c.func_177956_o() + 1 || destination > field_174879_c.func_177956_o() + MAX_RISE) {
            status(player, "eln3.elevator.limit");
            return;
        }
        // Jogging lifts any emergency hold-closed and drops queued calls.
        emergencyHoldClosed = false;
        queue.clear();
        teaching = true;
        manualTargetY = destination;
        dwell = DOORS_CLOSE_BEFORE_DEPARTURE;
        dirty = true;
    }

    public void stopTeaching() {
        manualTargetY = null;
        targetFloor = 0;
        queue.clear();
        teaching = false;
        dirty = true;
    }

    public void rememberFloor(EntityPlayer player, int number, int side) {
        // A floor is recorded only when the cabin is stopped within 0.03 blocks of a whole block
        // height.
        int height = (int) Math.round(getCabinY());
        if (!isStopped() || Math.abs(getCabinY() - height) > 0.03D) {
            status(player, "eln3.elevator.stop_first");
            return;
        }
        if (!floorRegistry.remember(number, height, side, field_174879_c.func_177956_o() + 1,
                field_174879_c.func_177956_o() + MAX_RISE)) {
            status(player, "eln3.elevator.duplicate");
            return;
        }
        refreshFloorState();
        teaching = true;
        dwell = DWELL_TICKS;
        dirty = true;
        status(player, "eln3.elevator.saved", number, height);
    }

    public void removeFloor(int number) {
        if (isStopped() && floorRegistry.remove(number)) {
            // Removes every queued visit to the deleted floor, so the cabin never heads for it.
            queue.removeIf(floor -> floor == number);
            refreshFloorState();
            dirty = true;
        }
    }

    /** Sends the elevator GUI to the player without changing stored floors. */
    public void openGui(EntityPlayer player, int panelFloor, boolean setup) {
        if (player instanceof EntityPlayerMP && canCalibrate(player)) {
            syncIfNeeded();
            ModPacketHandler.CHANNEL.sendTo(
                    new PacketOpenElevatorGui(field_174879_c, panelFloor, setup),
                    (EntityPlayerMP) player);
        }
    }
    public boolean canCalibrate(EntityPlayer player) {
        // 64 is a squared distance, so the player must be within 8 blocks of the controller.
        return player != null && player.field_70170_p == field_145850_b
                && player.func_174818_b(field_174879_c) <= 64.0D;
    }
    /** Panels can be reached from the landing side before boarding the cabin. */
    public boolean canInteract(EntityPlayer player) {
        if (player == null || player.field_70170_p != field_145850_b) return false;
        if (player.func_174818_b(field_174879_c) <= 64.0D) return true;
        BlockPos origin = getCabinOrigin();
        // From the landing side, the player must be within 3 blocks horizontally of the cabin
        // centre and within 3 blocks vertically of the cabin floor or of a taught landing.
        double dx = Math.abs(player.field_70165_t - (origin.func_177958_n() + cabinSize / 2.0D));
        double dz = Math.abs(player.field_70161_v - (origin.func_177952_p() + cabinSize / 2.0D));
        if (dx > 3.0D || dz > 3.0D) return false;
        if (Math.abs(player.field_70163_u - getCabinY()) < 3.0D) return true;
        for (int landing : floorY.values()) {
            if (Math.abs(player.field_70163_u - landing) < 3.0D) return true;
        }
        return false;
    }
    /**
     * Manual emergency door release on the side the sneaking, empty-handed
     * player is looking at. Only works while the cabin stands still; a second
     * use closes the doors again and holds them closed.
     */
    public void toggleEmergencyDoors(EntityPlayer player, EnumFacing requestedSide) {
        if (field_145850_b == null || field_145850_b.field_72995_K || player == null) return;
        // The release needs a sneaking player with an empty main hand and a horizontal side.
        if (!player.func_70093_af() || !player.func_184614_ca().func_190926_b()
                || !requestedSide.func_176740_k().func_176722_c()) return;
        // The player's look within 6 blocks must land on this controller's door on the same side.
        ElevatorDoorTarget.Target target = ElevatorDoorTarget.find(field_145850_b, player, 6.0D);
        if (target == null || target.controller != this || target.side != requestedSide) return;
        if (!ElevatorSafety.isStationary(vel)) {
            status(player, "eln3.elevator.emergency_wait");
            return;
        }
        if (emergencyOpen) {
            emergencyOpen = false;
            // A second use closes the doors and keeps them shut until a press or a jog clears the
            // hold.
            emergencyHoldClosed = true;
            dwell = DOORS_CLOSE_BEFORE_DEPARTURE;
            status(player, "eln3.elevator.emergency_closed");
        } else {
            emergencyOpen = true;
            emergencyHoldClosed = false;
            emergencyDoorSide = requestedSide.func_176736_b();
            targetFloor = 0;
            manualTargetY = null;
            queue.clear();
            teaching = false;
            dwell = DWELL_TICKS;
            status(player, "eln3.elevator.emergency_opened");
        }
        updateDoors(powered);
        dirty = true;
        syncIfNeeded();
    }

    public boolean hasCabinPanel() {
        return cabinPanel;
    }
    private void status(EntityPlayer player, String key, Object... args) {
        player.func_146105_b(new TextComponentTranslation(key, args), true);
    }

    /** From a panel: queue panelFloor (pickup) if not docked there, then dest if different. */
    public void press(EntityPlayer player, int panelFloor, int dest) {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        if (emergencyOpen) {
            status(player, "eln3.elevator.close_emergency");
            return;
        }
        if (!floorY.containsKey(dest)) {
            status(player, "eln3.elevator.floor_missing", dest);
            return;
        }
        emergencyHoldClosed = false;
        teaching = false;
        manualTargetY = null;
        // If the cabin is docked at the pickup floor right now, skip the
        // pickup stop (no pointless second door cycle).
        int docked = dockedFloor();
        // The pickup stop is skipped when the cabin is docked there, and the destination is
        // skipped when it equals the pickup floor.
        if (panelFloor != docked) enqueue(panelFloor);
        if (dest != panelFloor) enqueue(dest);
        // A docked cabin waits at least DEPART_DELAY_TICKS so the caller can board.
        if (docked != 0) {
            dwell = Math.max(dwell, DEPART_DELAY_TICKS);
        } else if (Math.abs(cabinY - (field_174879_c.func_177956_o() + 1.0D)) < 0.03D && Math.abs(vel) < 0.01D) {
            // Resting at the base landing but not docked at a floor: wait
            // briefly rather than depart instantly.
            dwell = Math.max(dwell, DOORS_CLOSE_BEFORE_DEPARTURE);
        }
        dirty = true;
    }

    private void enqueue(int floor) {
        // Drops unknown floors, a repeat of the last stop in the pipeline, and anything past
        // MAX_QUEUE entries.
        if (!floorY.containsKey(floor) || floor == effectiveLast()
                || queue.size() >= MAX_QUEUE) return;
        queue.add(floor);
    }

    /** Last stop in the pipeline. */
    private int effectiveLast() {
        // The last stop is the queue tail if any, else the current target, else the docked floor
        // (0 when none).
        if (!queue.isEmpty()) return queue.getLast();
        return targetFloor != 0 ? targetFloor : dockedFloor();
    }

    /** Floor the cabin is stationary at (0 when none). */
    private int dockedFloor() {
        // A moving cabin is never docked, even while passing a landing.
        if (!ElevatorSafety.isStationary(vel)) return 0;
        for (Map.Entry<Integer, Integer> entry : floorY.entrySet()) {
            if (ElevatorSafety.atLanding(
                    cabinY, entry.getValue(), vel, blocked)) return entry.getKey();
        }
        return 0;
    }

    /** Debug report: floors, cabin state, motor power. */
    public void reportTo(EntityPlayer player) {
        refreshFloorState();
        long now = field_145850_b.func_82737_E();
        String floors = floorY.isEmpty()
                ? "none" : floorY.keySet().toString();
        String motor = hasPower(now)
                ? String.format("running, drive %.2f", driveFactor)
                : "not running or not connected";
        int docked = dockedFloor();
        player.func_145747_a(new TextComponentString("Elevator: floors " + floors
                + ", cabin " + (docked != 0 ? "at floor " + docked : "moving")
                + ", motor: " + motor));
    }

    // -------------------------------------------------------------------------
    //  Riders + rail sound
    // -------------------------------------------------------------------------

    /** Carries riders by the last tick's movement; runs on both sides. */
    private void carryRiders() {
        carryRiders(prevCabinY);
    }

    /** Carries riders from an explicit previous floor height. */
    private void carryRiders(double previousFloorY) {
        double delta = getCabinY() - previousFloorY;
        if (Math.abs(delta) < 1.0e-7D) return;
        BlockPos origin = getCabinOrigin();

        AxisAlignedBB previousFloor = ElevatorGeometry.floor(
                origin, previousFloorY, cabinSize);
        // The search zone is the union of the cabin volume at the old and new heights, widened 0.3
        // blocks horizontally and 0.5 blocks vertically, so riders are found whichever way they
        // lag.
        AxisAlignedBB zone = ElevatorGeometry
                .cabin(origin, getCabinY(), cabinSize)
                .func_111270_a(ElevatorGeometry
                        .cabin(origin, previousFloorY, cabinSize))
                .func_72314_b(0.3D, 0.5D, 0.3D);
        List<Entity> entities = field_145850_b.func_72872_a(Entity.class, zone);
        for (Entity entity : entities) {
            boolean isPlayer = entity instanceof EntityPlayer;
            // On the client only the local player is carried.
            if (field_145850_b.field_72995_K && !(isPlayer && Main.proxy.isLocalPlayer(entity))) continue;
            // Dead, no-clip, mounted and flying entities are not carried.
            if (entity.field_70128_L || entity.field_70145_X || entity.func_184218_aH()) continue;
            if (isPlayer && ((EntityPlayer) entity).field_71075_bZ.field_75100_b) continue;
            AxisAlignedBB passenger = entity.func_174813_aQ();
            if (!ElevatorGeometry.shouldCarry(passenger, previousFloor,
                    entity.field_70181_x, vel, delta)) continue;
            double carry = ElevatorGeometry.carryOffset(
                    passenger.field_72338_b, cabinY, delta);
            if (Math.abs(carry) > 1.0e-7D) {
                entity.func_70091_d(MoverType.SELF, 0.0D, carry, 0.0D);
            }
            // Once carried, or standing on the cabin floor, the entity is grounded.
            if (Math.abs(carry) > 1.0e-7D
                    || Math.abs(entity.func_174813_aQ().field_72338_b - cabinY) < 0.03D) {
                entity.field_70181_x = 0.0D;
                entity.field_70122_E = true;
                entity.field_70143_R = 0.0F;
            }
        }
    }

    /** Anyone standing in the doorway holds the doors open. */
    private boolean isDoorwayOccupied() {
        AxisAlignedBB doorway =
                ElevatorGeometry.doorway(getCabinOrigin(), getCabinY(),
                        cabinSize, getCurrentDoorSide());
        for (EntityLivingBase passenger
                : field_145850_b.func_72872_a(EntityLivingBase.class, doorway)) {
            if (passenger.field_70128_L || passenger.field_70145_X) continue;
            // Feet below the lip: somebody high over the gap is falling
            // past it, not obstructing it.
            if (passenger.func_174813_aQ().field_72338_b <= cabinY + 0.8D) return true;
        }
        return false;
    }

    /** Total occupancy: each living entity counts 1.0, item stacks up to 4.0. */
    private double scanOccupantWeight() {
        BlockPos origin = getCabinOrigin();
        double cx = origin.func_177958_n();
        double cz = origin.func_177952_p();
        // The zone reaches 0.2 blocks below the floor to catch entities sinking slightly into it.
        AxisAlignedBB zone = new AxisAlignedBB(cx, cabinY - 0.2D, cz,
                cx + cabinSize, cabinY + CABIN_HEIGHT, cz + cabinSize);
        double weight = 0.0D;
        for (Entity entity : field_145850_b.func_72872_a(Entity.class, zone)) {
            double localX = entity.field_70165_t - cx;
            double localZ = entity.field_70161_v - cz;
            // Only entities whose centre lies inside the footprint are counted.
            if (entity.field_70128_L || localX < 0.0D || localX >= cabinSize
                    || localZ < 0.0D || localZ >= cabinSize) continue;
            if (entity instanceof EntityLivingBase) {
                weight += 1.0D;
            } else if (entity instanceof EntityItem) {
                // Each item in a stack adds 0.04, capped at 4.0 per stack. A stack of 64 adds
                // 2.56.
                weight += Math.min(4.0D,
                        0.04D * ((EntityItem) entity).func_92059_d().func_190916_E());
            }
        }
        return weight;
    }

    /** Server side: computes the load the cabin puts on the drive. */
    private void updateLoadUnits() {
        double accel = vel - lastVel;
        lastVel = vel;
        // A stopped cabin puts no load on the drive.
        if (Math.abs(vel) < 1.0e-4D) {
            loadUnits = 0.0D;
            return;
        }
        double speedFraction = vel / MAX_SPEED;
        // Example for a 1x1 cabin at full speed upward (speedFraction 1) with occupantWeight 4:
        // lift = (4 - 2) * 1 * 3 = 6, friction = 0.5, and inertia = 0 at constant speed, so the
        // load is 6.5. Going down, lift becomes -6 and the load is -5.5.
        double lift = (occupantWeight - COUNTERWEIGHT) * speedFraction * 3.0D;
        // The inertia term scales with cabin area: a 2x2 cabin counts 12 mass units of cabin
        // before occupants.
        double inertia = (CABIN_MASS * cabinSize * cabinSize + occupantWeight)
                * (accel / ACCEL) * speedFraction * 0.35D;
        double friction = Math.abs(speedFraction) * 0.5D;
        loadUnits = lift + inertia + friction;
    }

    /** Client-side rail clack: once per half block traversed, scaled by speed. */
    private void railClack() {
        // Below 0.03 blocks/tick the rail is silent and the cell tracking resets.
        if (Math.abs(vel) < 0.03D) {
            lastClackCell = Integer.MIN_VALUE;
            return;
        }
        // floor(y * 2) numbers half-block cells, so the clack sounds every 0.5 blocks.
        int cell = MathHelper.func_76128_c(cabinY * 2.0D);
        // The sentinel suppresses a clack on the first moving tick and again after any stop.
        if (lastClackCell != Integer.MIN_VALUE && cell != lastClackCell) {
            float speed = (float) Math.min(1.0D, Math.abs(vel) / MAX_SPEED);
            field_145850_b.func_184134_a(field_174879_c.func_177958_n() + 0.5D, cabinY + 1.0D,
                    field_174879_c.func_177952_p() + 0.5D,
                    SoundEvents.field_187778_dq, SoundCategory.BLOCKS,
                    0.15F + 0.25F * speed, 1.3F + 0.5F * speed, false);
        }
        lastClackCell = cell;
    }

    // -------------------------------------------------------------------------
    //  Sync
    // -------------------------------------------------------------------------

    /** Sends a block update when floors, queue or docked floor changed, and periodically while moving. */
    private void syncIfNeeded() {
        int newMask = 0;
        // Floor n sets bit n - 1.
        for (int floor : floorY.keySet()) newMask |= 1 << (floor - 1);
        int newQueue = 0;
        for (int floor : queue) newQueue |= 1 << (floor - 1);
        // The active target counts as queued, so panels keep it lit until arrival.
        if (targetFloor != 0) newQueue |= 1 << (targetFloor - 1);
        int docked = dockedFloor();
        if (newMask != floorMask || newQueue != queueMask || docked != currentFloor) {
            floorMask = newMask;
            queueMask = newQueue;
            currentFloor = docked;
            dirty = true;
        }

        // Resync every other tick while moving so clients stay close to the server.
        boolean moving = Math.abs(vel) > ElevatorSafety.STOP_EPSILON;
        // While moving, a sync is forced every other tick in addition to any state change.
        if (moving && ++movingSyncCounter >= 2) {
            movingSyncCounter = 0;
            dirty = true;
        }
        if (dirty) {
            dirty = false;
            func_70296_d();
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            // Flag 2 sends the updated block to clients without a neighbour update.
            field_145850_b.func_184138_a(field_174879_c, state, state, 2);
        }
    }

    // -------------------------------------------------------------------------
    //  Getters for renderer / GUIs
    // -------------------------------------------------------------------------

    /** Partial-tick interpolation for the renderer. */
    public double getRenderCabinY(float partialTicks) {
        double current = Double.isNaN(cabinY) ? field_174879_c.func_177956_o() + 1.0D : cabinY;
        double previous = Double.isNaN(prevCabinY) ? current : prevCabinY;
        return previous + (current - previous) * partialTicks;
    }
    public double getCabinY() {
        return Double.isNaN(cabinY) ? field_174879_c.func_177956_o() + 1.0D : cabinY;
    }
    public int getCabinSize() {
        return cabinSize;
    }
    public BlockPos getCabinOrigin() {
        return field_174879_c.func_177982_a(cabinOffsetX, 0, cabinOffsetZ);
    }

    /** Bit n set = some floor has its door on horizontal side n (north when none). */
    public int getCabinDoorMask() {
        int mask = 0;
        for (int side : floorSideMap.values()) mask |= 1 << side;
        // With no floors taught, north is reported.
        return mask == 0 ? 1 << EnumFacing.NORTH.func_176736_b() : mask;
    }

    /** Side used for the doorway protection box while open or cycling. */
    public EnumFacing getCurrentDoorSide() {
        if (emergencyOpen) return EnumFacing.func_176731_b(emergencyDoorSide);
        // Clients use the synced docked floor. The server computes it live.
        int floor = field_145850_b == null || field_145850_b.field_72995_K ? currentFloor : dockedFloor();
        Integer side = floorSideMap.get(floor);
        // With no floor at the current position, the first known door side is used, and north when
        // no floor is taught.
        if (side == null && !floorSideMap.isEmpty()) side = floorSideMap.values().iterator().next();
        return side == null ? EnumFacing.NORTH : EnumFacing.func_176731_b(side);
    }
    public int getFloorMask() {
        return floorMask;
    }
    public int getQueueMask() {
        return queueMask;
    }
    public int getCurrentFloor() {
        return currentFloor;
    }
    public double getVelocity() {
        return vel;
    }
    public int getTopY() {
        return Math.max(topY, field_174879_c.func_177956_o() + 1);
    }
    public boolean isPowered() {
        return powered;
    }
    public boolean isPanelLit() {
        return motorSpinning;
    }
    public boolean isCabinLightOn() {
        return cabinLightOn;
    }
    @Nullable public BlockPos getCabinLightPos() {
        return cabinLightPos;
    }

    public boolean isBlocked() {
        return blocked;
    }
    public boolean isEmergencyOpen() {
        return emergencyOpen;
    }

    private void updateCabinLight() {
        BlockPos next = cabinLightOn ? ElevatorLighting.sourcePosition(
                getCabinOrigin(), getCabinY(), cabinSize, cabinLightPos, candidate ->
                        candidate.func_177956_o() >= 0 && candidate.func_177956_o() < 256
                                && field_145850_b.func_175667_e(candidate)
                                && (field_145850_b.func_180495_p(candidate).func_177230_c() == Blocks.field_150350_a
                                || field_145850_b.func_180495_p(candidate).func_177230_c()
                                        == ModBlocks.ELEVATOR_LIGHT)) : null;
        // An unchanged light position needs no block work.
        if (next == null ? cabinLightPos == null : next.equals(cabinLightPos)) return;

        clearCabinLight();
        if (next == null) return;
        if (field_145850_b.func_180495_p(next).func_177230_c() != ModBlocks.ELEVATOR_LIGHT) {
            // If placement fails, no light position is recorded.
            if (!field_145850_b.func_180501_a(
                    next, ModBlocks.ELEVATOR_LIGHT.func_176223_P(), 2)) return;
            field_145850_b.func_175684_a(next, ModBlocks.ELEVATOR_LIGHT, ElevatorLighting.CLEANUP_TICKS);
        }
        cabinLightPos = next;
        dirty = true;
    }

    private void clearCabinLight() {
        BlockPos previous = cabinLightPos;
        cabinLightPos = null;
        if (previous == null) return;
        dirty = true;
        // The light block is removed only on the server, only when loaded and still an elevator
        // light, and only when no other controller uses it.
        if (field_145850_b != null && !field_145850_b.field_72995_K && field_145850_b.func_175667_e(previous)
                && field_145850_b.func_180495_p(previous).func_177230_c() == ModBlocks.ELEVATOR_LIGHT
                && !ElevatorLighting.inUse(field_145850_b, previous, this)) {
            field_145850_b.func_175698_g(previous);
        }
    }
    public boolean isOverload() {
        return overload;
    }
    public double getOccupantWeight() {
        return occupantWeight;
    }
    public double getDoorProgress(float partialTicks) {
        return prevDoorProgress + (doorProgress - prevDoorProgress) * partialTicks;
    }
    public int[] getFloorYs() {
        return floorYs;
    }
    public int[] getFloorSides() {
        return floorSides;
    }

    // -------------------------------------------------------------------------
    //  NBT + sync plumbing
    // -------------------------------------------------------------------------

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // The shaft is tall: cull it as a whole tower, not per controller block.
        BlockPos origin = getCabinOrigin();
        // The box spans from the controller up to MAX_RISE + 4 blocks, so the cabin still renders
        // when the controller block itself is off screen.
        return new AxisAlignedBB(origin.func_177958_n() - 0.1D, field_174879_c.func_177956_o(),
                origin.func_177952_p() - 0.1D,
                origin.func_177958_n() + cabinSize + 0.1D, field_174879_c.func_177956_o() + MAX_RISE + 4.0D,
                origin.func_177952_p() + cabinSize + 0.1D);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74780_a("CabinY", Double.isNaN(cabinY) ? field_174879_c.func_177956_o() + 1.0D : cabinY);
        compound.func_74780_a("Vel", vel);
        compound.func_74768_a("FloorMask", floorMask);
        compound.func_74768_a("QueueMask", queueMask);
        compound.func_74768_a("Current", currentFloor);
        compound.func_74768_a("TopY", topY);
        compound.func_74757_a("Powered", powered);
        compound.func_74757_a("MotorSpinning", motorSpinning);
        compound.func_74757_a("CabinLightOn", cabinLightOn);
        compound.func_74757_a("Blocked", blocked);
        compound.func_74757_a("EmergencyOpen", emergencyOpen);
        compound.func_74757_a("EmergencyHoldClosed", emergencyHoldClosed);
        compound.func_74768_a("EmergencySide", emergencyDoorSide);
        compound.func_74768_a("Dwell", dwell);
        if (cabinLightPos != null) compound.func_74772_a("CabinLightPos", cabinLightPos.func_177986_g());
        else compound.func_82580_o("CabinLightPos");
        compound.func_74768_a("Target", targetFloor);
        compound.func_74757_a("Doors", doorsOpen);
        compound.func_74757_a("Overload", overload);
        compound.func_74780_a("Weight", occupantWeight);
        compound.func_74783_a("FloorYs", floorYs);
        compound.func_74783_a("FloorSides", floorSides);
        compound.func_74757_a("LearnedFloors", true);
        compound.func_74757_a("Teaching", teaching);
        compound.func_74757_a("CabinPanel", cabinPanel);
        compound.func_74768_a("CabinSize", cabinSize);
        compound.func_74768_a("CabinOffsetX", cabinOffsetX);
        compound.func_74768_a("CabinOffsetZ", cabinOffsetZ);
        if (manualTargetY != null) compound.func_74768_a("ManualTarget", manualTargetY);
        else compound.func_82580_o("ManualTarget");
        int[] queued = new int[queue.size()];
        int i = 0;
        for (int floor : queue) queued[i++] = floor;
        compound.func_74783_a("Queue", queued);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        boolean client = field_145850_b != null && field_145850_b.field_72995_K;
        double oldY = cabinY;
        int oldSize = cabinSize;
        // The cabin y is read before the motion state so it can be compared with the client's
        // current value.
        double newY = compound.func_74769_h("CabinY");
        double newVelocity = compound.func_74769_h("Vel");
        // While the cabin moves, server packets only correct the client's autonomous
        // integration. A full snap would turn normal network latency/tick phase into
        // a visible stair-step, especially for passengers.
        if (client && Math.abs(newVelocity) > ElevatorSafety.STOP_EPSILON && !Double.isNaN(cabinY)
                && Math.abs(newY - cabinY) < 0.5D) {
            cabinY += (newY - cabinY) * 0.5D;
        } else {
            cabinY = newY;
            prevCabinY = newY;
        }
        vel = newVelocity;
        floorMask = compound.func_74762_e("FloorMask");
        queueMask = compound.func_74762_e("QueueMask");
        currentFloor = compound.func_74762_e("Current");
        topY = compound.func_74762_e("TopY");
        powered = compound.func_74767_n("Powered");
        // When the key is absent, motorSpinning falls back to the powered flag.
        motorSpinning = compound.func_74764_b("MotorSpinning") ? compound.func_74767_n("MotorSpinning") : powered;
        cabinLightOn = compound.func_74767_n("CabinLightOn");
        blocked = compound.func_74767_n("Blocked");
        emergencyOpen = compound.func_74767_n("EmergencyOpen");
        // Hold-closed cannot coexist with an emergency release.
        emergencyHoldClosed = !emergencyOpen && compound.func_74767_n("EmergencyHoldClosed");
        // Masked to a horizontal index from 0 to 3.
        emergencyDoorSide = compound.func_74762_e("EmergencySide") & 3;
        cabinLightPos = compound.func_74764_b("CabinLightPos")
                ? BlockPos.func_177969_a(compound.func_74763_f("CabinLightPos")) : null;
        // A negative dwell is clamped to zero.
        dwell = Math.max(0, compound.func_74762_e("Dwell"));
        doorsOpen = compound.func_74767_n("Doors");
        overload = compound.func_74767_n("Overload");
        occupantWeight = compound.func_74769_h("Weight");
        int[] ys = compound.func_74759_k("FloorYs");
        int[] sides = compound.func_74759_k("FloorSides");
        floorRegistry.restore(ys, sides,
                field_174879_c.func_177956_o() + 1, field_174879_c.func_177956_o() + MAX_RISE);
        floorYs = floorRegistry.heightArray();
        floorSides = floorRegistry.sideArray();
        teaching = compound.func_74767_n("Teaching");
        cabinPanel = compound.func_74767_n("CabinPanel");
        // Only sizes 1 and 2 exist. A size-2 cabin's offsets are clamped to -1..0, and a size-1
        // cabin's offsets are always 0.
        cabinSize = compound.func_74762_e("CabinSize") == 2 ? 2 : 1;
        cabinOffsetX = cabinSize == 2
                ? Math.max(-1, Math.min(0, compound.func_74762_e("CabinOffsetX"))) : 0;
        cabinOffsetZ = cabinSize == 2
                ? Math.max(-1, Math.min(0, compound.func_74762_e("CabinOffsetZ"))) : 0;
        manualTargetY = compound.func_74764_b("ManualTarget") ? Integer.valueOf(compound.func_74762_e("ManualTarget")) : null;
        targetFloor = compound.func_74762_e("Target");
        // Drops a target that is no longer a taught floor.
        if (targetFloor != 0 && !floorY.containsKey(targetFloor)) targetFloor = 0;
        // The queue is restored only on the server. Clients see pending stops through queueMask
        // alone.
        if (!client) {
            queue.clear();
            for (int floor : compound.func_74759_k("Queue")) {
                if (floorY.containsKey(floor)) queue.add(floor);
            }
        }
        // A saved emergency release cancels any motion and orders on load.
        if (emergencyOpen) {
            vel = 0.0D;
            targetFloor = 0;
            manualTargetY = null;
            queue.clear();
        }
        // Keep client riders on the cabin floor across a synced position change.
        if (client && Double.isFinite(oldY) && Math.abs(cabinY - oldY) < 0.5D) {
            carryRiders(oldY);
        }
        if (client && cabinSize > oldSize
                && Math.abs(cabinY - field_174879_c.func_177956_o() - 1.0D) < 0.03D) {
            carryRiders(field_174879_c.func_177956_o() + 0.8125D);
        }
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // The client update tag is the full save tag, so readers must handle both.
        return func_189515_b(new NBTTagCompound());
    }

    @Nullable
    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity packet) {
        func_145839_a(packet.func_148857_g());
    }

    @Override
    public void func_145843_s() {
        // The light block is removed and the controller unregistered before the tile goes away.
        clearCabinLight();
        ElevatorPhysics.unregister(this);
        registered = false;
        super.func_145843_s();
    }

    @Override
    public void onLoad() {
        // Registration here and in the first tick covers either order of load and tick.
        ElevatorPhysics.register(this);
        registered = true;
    }

    @Override
    public void onChunkUnload() {
        clearCabinLight();
        ElevatorPhysics.unregister(this);
        registered = false;
    }

    // -------------------------------------------------------------------------
    //  Call-button linking
    // -------------------------------------------------------------------------
    // Landing controls link by geometry: the nearest controller below the
    // control, within horizontal distance 3 and the travel range.

    /** Nearest controller with a floor at the button's landing. */
    @Nullable
    public static TileEntityElevatorController findCallController(World world, BlockPos buttonPos) {
        return findNearbyController(world, buttonPos, true);
    }

    @Nullable
    private static TileEntityElevatorController findNearbyController(
            World world, BlockPos controlPos, boolean requireFloor) {
        TileEntityElevatorController nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (TileEntityElevatorController controller : ElevatorPhysics.controllers(world)) {
            int rise = controlPos.func_177956_o() - controller.func_174877_v().func_177956_o();
            double distance = ElevatorGeometry.horizontalDistanceSq(
                    controller.getCabinOrigin(), controller.getCabinSize(), controlPos);
            // The control must be above the controller by 1 to MAX_RISE + 1 blocks, and within 3
            // blocks horizontally of the cabin (9 is the squared distance). On a tie the
            // controller found first wins.
            if (rise > 0 && rise <= MAX_RISE + 1 && distance <= 9.0D
                    && distance < nearestDistance
                    && (!requireFloor || controller.getFloorForLanding(controlPos.func_177956_o()) != 0)) {
                nearest = controller;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /** Nearest controller below a panel, whether or not its landing is taught. */
    @Nullable
    public static BlockPos findControllerFor(World world, BlockPos panelPos) {
        TileEntityElevatorController controller = findNearbyController(world, panelPos, false);
        return controller == null ? null : controller.func_174877_v();
    }

    /** Taught floor numbers. */
    public List<Integer> getFloorNumbers() {
        // Returns a copy, so callers cannot change the registry through it.
        return new ArrayList<Integer>(floorY.keySet());
    }
}
