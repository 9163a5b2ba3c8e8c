/*
 * Carries item stacks along a driven conveyor segment, each with a position from entry end to exit
 * end. Every tick, while the drive is active, both client and server step the items forward at
 * belt speed, keeping them spaced apart. Only the server hands an item that reaches the end to the
 * next conveyor, a lift shaft or an inventory, or drops it into the world, and pulls single items
 * from an inventory behind the entry end. Server changes set itemsDirty, which leads to a block
 * update that sends the item list to clients. Clients keep their own simulated positions unless
 * the synced layout differs noticeably. A static map shared by all conveyors keeps freshly
 * released item entities from being pinned straight back onto a belt.
 */
package com.brinodex.power;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityHopper;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;

/**
 * A driven conveyor segment that carries items along its length and hands them
 * on to the next conveyor, a lift shaft, an inventory, or drops them out.
 */
public class TileEntityConveyor extends TileEntityDrivenBase {

    /** Minimum gap between items; positions run from 0 (enter end) to 1 (exit end). */
    public static final double ITEM_SPACING = 0.32;

    /**
     * Items the conveyor has flung out (lift feed, drops) are briefly in no-pin
     * state so a conveyor cannot grab them right after releasing them.
     */
    private static final Map<Entity, Long> NO_PIN_UNTIL = new WeakHashMap<Entity, Long>();

    /**
     * One stack riding the belt; the list in the enclosing tile owns it, and removing it from that
     * list is what makes it leave the belt.
     */
    public static final class BeltItem {
        public final ItemStack stack;
        /** 0 = enter end, 1 = exit end. */
        public double pos;
        /** Displacement of the last step. */
        public double vel;

        BeltItem(ItemStack stack, double pos) {
            this.stack = stack;
            this.pos = pos;
        }
    }

    /**
     * Records the world time until which the entity may not be pinned; a later call for the same
     * entity replaces the earlier time.
     */
    private static void markNoPin(Entity entity, long untilTime) {
        synchronized (NO_PIN_UNTIL) {
            NO_PIN_UNTIL.put(entity, untilTime);
        }
    }

    /**
     * Returns false for entities never marked, and once the world time has reached the stored
     * time.
     */
    private static boolean isNoPin(Entity entity, long now) {
        synchronized (NO_PIN_UNTIL) {
            Long until = NO_PIN_UNTIL.get(entity);
            return until != null && until > now;
        }
    }

    /**
     * Kept in insertion order rather than position order; sameLayout compares the lists index by
     * index, which relies on this.
     */
    private List<BeltItem> items = new ArrayList<BeltItem>();
    /**
     * Set by any server-side change to the list, and cleared once sendItems runs at the end of the
     * tick.
     */
    private boolean itemsDirty = false;
    /**
     * Counts active ticks with items on the belt, forcing a full resync every 20 so client drift
     * stays bounded.
     */
    private int resyncCounter = 0;

    public List<BeltItem> getItems() {
        return items;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    @Override
    public double getDriveLoadUnits() {
        // Each carried item adds a quarter unit of load, so four items weigh 1.0.
        return items.size() * 0.25D;
    }

    @Override
    public void func_73660_a() {
        // The base tick runs first and may clear the active latch when drive calls stop, so active
        // below reflects this tick's state.
        super.func_73660_a();
        if (field_145850_b == null) return;
        boolean active = isActive();
        if (field_145850_b.field_72995_K) {
            // Clients only predict entity motion on a running belt, while the server calls this
            // whether or not the belt is driven.
            if (active) BlockConveyor.moveEntitiesOn(field_145850_b, field_174879_c, this);
        } else {
            BlockConveyor.moveEntitiesOn(field_145850_b, field_174879_c, this);
        }

        if (items.isEmpty()) {
            // An empty belt restarts the resync count, so the first forced sync comes 20 active
            // ticks after items appear.
            resyncCounter = 0;
        } else if (active) {
            // In reverse, items travel from position 1 toward 0 and leave through the entry end.
            int dir = isReverse() ? -1 : 1;
            advance(BlockConveyor.beltSpeed(getSpeedFactor()), dir);
        } else {
            // not driven: items hold still
            for (BeltItem item : items) item.vel = 0;
        }

        // Pull from an inventory behind the entry end every 10 ticks.
        if (!field_145850_b.field_72995_K && active && items.size() < 2
                && field_145850_b.func_82737_E() % 10 == 0) {
            // Only one item is taken per call, so a belt pulls at most one item every 10 ticks and
            // stops once it holds two.
            pullFromInventory();
        }

        if (!field_145850_b.field_72995_K) {
            // Counts only while driven, so a stopped belt with items sends nothing until something
            // changes.
            if (!items.isEmpty() && active && ++resyncCounter >= 20) {
                resyncCounter = 0;
                itemsDirty = true;
            }
            if (itemsDirty) {
                itemsDirty = false;
                sendItems();
            }
        }
    }

    /**
     * Moves every item one step, front item first, keeping {@link #ITEM_SPACING}
     * behind the item ahead and handing off items that reach the exit end.
     */
    private void advance(double step, int dir) {
        // Works on a sorted copy so tryExit can remove items from the real list during the loop.
        List<BeltItem> order = new ArrayList<BeltItem>(this.items);
        // Sorts the leading item first in the direction of travel: forward means highest pos
        // first, reverse means lowest first.
        order.sort((a, b) -> Double.compare(b.pos * dir, a.pos * dir));
        BeltItem ahead = null;
        for (BeltItem item : order) {
            // The front item moves freely, and each following one is capped ITEM_SPACING behind
            // the item processed before it. With step 0.1 forward and items at 0.9 and 0.7, the
            // front reaches 1.0 and tries to exit. If refused, it parks at 1.0; the next target is
            // 0.8, the cap is 1.0 - 0.32 = 0.68, which is behind 0.7, so that item stays at 0.7
            // with vel 0.
            double target = item.pos + dir * step;
            if (ahead != null) {
                double limit = ahead.pos - dir * ITEM_SPACING;
                if ((target - limit) * dir > 0) target = limit;
                if ((target - item.pos) * dir < 0) target = item.pos; // jammed: never moves backwards
            }
            boolean atEnd = dir > 0 ? target >= 1.0 : target <= 0.0;
            if (atEnd) target = dir > 0 ? 1.0 : 0.0;
            item.vel = target - item.pos;
            item.pos = target;
            // Clients clamp at the end and wait for the server's sync to remove the item.
            if (atEnd && !field_145850_b.field_72995_K && tryExit(item, dir < 0)) {
                items.remove(item); // safe: iterating over a copy
                itemsDirty = true;
                continue;
            }
            // An item that left does not become the cap for the one behind it, so that one moves a
            // full step.
            ahead = item;
        }
    }

    /** Try to release an item past the exit end; returns true if it left. */
    private boolean tryExit(BeltItem item, boolean reverse) {
        // Going forward, the next cell is the segment's forward target; in reverse it is whichever
        // linked conveyor feeds this one.
        BlockPos next = reverse ? findFeeder() : BlockConveyor.getForwardTarget(field_145850_b, field_174879_c);
        if (next != null && !next.equals(field_174879_c) && BlockConveyor.isConveyor(field_145850_b, next)) {
            // A refusing conveyor returns false here without trying lift, inventory or drop, so
            // the item waits at the end.
            TileEntity te = field_145850_b.func_175625_s(next);
            // accept() enforces its own clearance; refusal parks us flush
            return te instanceof TileEntityConveyor
                    && ((TileEntityConveyor) te).accept(item.stack, reverse ? 1.0 : 0.0);
        }
        // Lift, inventory and drop are tried in that order, and only when no other conveyor lies
        // beyond this end.
        BlockPos lift = liftCell(reverse);
        if (lift != null) {
            feedLift(lift, item.stack);
            return true;
        }
        IInventory inventory = inventoryAtEnd(reverse);
        if (inventory != null) {
            EnumFacing outward = exitFacing(reverse).func_176734_d();
            ItemStack rest = TileEntityHopper.func_174918_a(null, inventory, item.stack, outward);
            if (rest.func_190926_b()) return true;
            // Partial insertion: the belt stack shrinks to the leftover count and stays parked at
            // the end for another try next tick.
            item.stack.func_190920_e(rest.func_190916_E()); // inventory full - keep it here
            return false;
        }
        // With nothing beyond the end, dropping always succeeds, so the item leaves the belt.
        dropOut(item.stack, reverse);
        return true;
    }

    /**
     * The side an item leaves this segment through: the facing when running
     * forward, otherwise the side it entered from, following the curve.
     */
    private EnumFacing exitFacing(boolean reverse) {
        // Assumes the block here is a conveyor carrying FACING; callers inventoryAtEnd checks this
        // first, but tryExit calls it directly.
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        EnumFacing facing = state.func_177229_b(BlockConveyor.FACING);
        if (!reverse) return facing;
        BlockConveyor.Shape shape = BlockConveyor.computeShape(field_145850_b, field_174879_c, facing);
        // On a curve the entry side is a quarter turn off the facing, so a reversed item leaves
        // sideways.
        if (shape == BlockConveyor.Shape.CURVE_LEFT) return facing.func_176735_f();
        if (shape == BlockConveyor.Shape.CURVE_RIGHT) return facing.func_176746_e();
        return facing.func_176734_d();
    }

    /**
     * Conveyors and lift shafts are excluded so they are only handled by their own hand-off paths,
     * never as inventories.
     */
    private IInventory inventoryAt(BlockPos cell) {
        // Unloaded cells return null instead of loading them.
        if (!field_145850_b.func_175667_e(cell)) return null;
        if (BlockConveyor.isConveyor(field_145850_b, cell)) return null;
        if (field_145850_b.func_180495_p(cell).func_177230_c() instanceof BlockLiftShaft) return null;
        return TileEntityHopper.func_145893_b(field_145850_b, cell.func_177958_n() + 0.5, cell.func_177956_o() + 0.5, cell.func_177952_p() + 0.5);
    }

    /** The inventory this end opens into, or null if there is none. */
    private IInventory inventoryAtEnd(boolean reverse) {
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        if (!(state.func_177230_c() instanceof BlockConveyor)) return null;
        EnumFacing facing = state.func_177229_b(BlockConveyor.FACING);
        BlockConveyor.Shape shape = BlockConveyor.computeShape(field_145850_b, field_174879_c, facing);
        BlockPos cell = field_174879_c.func_177972_a(exitFacing(reverse));
        // An ascending segment exits one block higher, so the forward target inventory is looked
        // up one cell above.
        if (!reverse && shape == BlockConveyor.Shape.ASCEND) cell = cell.func_177984_a();
        return inventoryAt(cell);
    }

    private void pullFromInventory() {
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        if (!(state.func_177230_c() instanceof BlockConveyor)) return;
        EnumFacing facing = state.func_177229_b(BlockConveyor.FACING);
        BlockConveyor.Shape shape = BlockConveyor.computeShape(field_145850_b, field_174879_c, facing);
        boolean reverse = isReverse();
        // no pulling on curves, nor on ascending segments running in reverse
        if (shape == BlockConveyor.Shape.CURVE_LEFT || shape == BlockConveyor.Shape.CURVE_RIGHT
                || (reverse && shape == BlockConveyor.Shape.ASCEND)) return;
        // New items appear at the end items enter from: 0 forward, 1 reverse.
        double entry = reverse ? 1.0 : 0.0;
        for (BeltItem other : items) {
            // Skips the pull when an item sits closer than ITEM_SPACING to the entry end, using
            // the same check as accept.
            if (Math.abs(other.pos - entry) < ITEM_SPACING) return;
        }
        BlockPos behind = field_174879_c.func_177972_a(reverse ? facing : facing.func_176734_d());
        IInventory inventory = inventoryAt(behind);
        if (inventory == null) return;
        // The inventory side touching this conveyor, used for sided slot and extraction checks.
        EnumFacing face = reverse ? facing.func_176734_d() : facing;
        int[] slots;
        if (inventory instanceof ISidedInventory) {
            slots = ((ISidedInventory) inventory).func_180463_a(face);
        } else {
            // Plain inventories expose every slot in index order.
            slots = new int[inventory.func_70302_i_()];
            for (int i = 0; i < slots.length; i++) slots[i] = i;
        }
        for (int slot : slots) {
            ItemStack stack = inventory.func_70301_a(slot);
            if (stack.func_190926_b()) continue;
            if (inventory instanceof ISidedInventory && !((ISidedInventory) inventory).func_180461_b(slot, stack, face)) continue;
            // Removes exactly one item and marks the inventory changed only if something was
            // actually taken.
            ItemStack taken = inventory.func_70298_a(slot, 1);
            if (!taken.func_190926_b()) {
                inventory.func_70296_d();
                items.add(new BeltItem(taken, entry));
                itemsDirty = true;
                return;
            }
        }
    }

    /** The lift shaft on the cell this end opens into, or null. */
    private BlockPos liftCell(boolean reverse) {
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        if (!(state.func_177230_c() instanceof BlockConveyor)) return null;
        EnumFacing facing = state.func_177229_b(BlockConveyor.FACING);
        // Looks straight ahead or straight back along FACING; unlike exitFacing, curves are not
        // considered.
        BlockPos cell = field_174879_c.func_177972_a(reverse ? facing.func_176734_d() : facing);
        return field_145850_b.func_180495_p(cell).func_177230_c() instanceof BlockLiftShaft ? cell : null;
    }

    /** Hand an item to a lift shaft. */
    private void feedLift(BlockPos lift, ItemStack stack) {
        // Spawned at the shaft's centre, 0.3 above its floor, with zero motion so the shaft alone
        // moves it.
        EntityItem entity = new EntityItem(field_145850_b, lift.func_177958_n() + 0.5, lift.func_177956_o() + 0.3, lift.func_177952_p() + 0.5, stack);
        entity.field_70159_w = 0; entity.field_70181_x = 0; entity.field_70179_y = 0;
        entity.func_174867_a(20);
        // The 400-tick no-pin window is far longer than a drop's 40, keeping belts from grabbing
        // items while they are in the lift.
        markNoPin(entity, field_145850_b.func_82737_E() + 400);
        field_145850_b.func_72838_d(entity);
    }

    /** The conveyor whose forward target is this one, for reverse hand-off. */
    private BlockPos findFeeder() {
        // The first linked conveyor that points at this position wins; with none, tryExit falls
        // back to lift, inventory or drop.
        for (BlockPos candidate : BlockConveyor.getLinkedConveyors(field_145850_b, field_174879_c)) {
            if (field_174879_c.equals(BlockConveyor.getForwardTarget(field_145850_b, candidate))) return candidate;
        }
        return null;
    }

    /** Receives an item at the given position if there is room there. */
    boolean accept(ItemStack stack, double entry) {
        // Clients never add items on their own; their lists only change through syncs.
        if (field_145850_b == null || field_145850_b.field_72995_K) return false;
        for (BeltItem item : items) {
            // Rejects a stack if any item lies within ITEM_SPACING of the entry point: entering at
            // 0 with an item at 0.3 is refused, since 0.3 < 0.32.
            if (Math.abs(item.pos - entry) < ITEM_SPACING) return false;
        }
        items.add(new BeltItem(stack, entry));
        itemsDirty = true;
        return true;
    }

    /** Pins a passing item entity onto the belt directly. */
    boolean tryPin(EntityItem entity, double t) {
        if (field_145850_b == null || field_145850_b.field_72995_K || entity.field_70128_L) return false;
        if (isNoPin(entity, field_145850_b.func_82737_E())) return false;
        ItemStack stack = entity.func_92059_d();
        if (stack.func_190926_b()) return false;
        // The entity's position is clamped to 0 to 0.999, so 1.2 becomes 0.999; a copy of the
        // stack rides the belt.
        if (!accept(stack.func_77946_l(), Math.max(0.0, Math.min(0.999, t)))) return false;
        // The entity is removed only after the belt accepted its stack, so a refusal leaves it in
        // the world.
        entity.func_70106_y();
        return true;
    }

    /** Spills an item out of whichever end it left through. */
    private void dropOut(ItemStack stack, boolean reverse) {
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        if (!(state.func_177230_c() instanceof BlockConveyor)) return;
        EnumFacing facing = state.func_177229_b(BlockConveyor.FACING);
        BlockConveyor.Shape shape = BlockConveyor.computeShape(field_145850_b, field_174879_c, facing);
        EnumFacing out = facing;
        // Reversed items leave through the entry side, mirroring exitFacing.
        if (reverse) {
            // retrace the forward turn, or the drop happens by the wrong corner
            if (shape == BlockConveyor.Shape.CURVE_LEFT) out = facing.func_176735_f();
            else if (shape == BlockConveyor.Shape.CURVE_RIGHT) out = facing.func_176746_e();
            else out = facing.func_176734_d();
        }
        // The surface height is taken at the end the item leaves from, so on a slope the drop
        // starts at that end's height.
        double height = BlockConveyor.surfaceHeight(shape, reverse ? 0.0 : 1.0);
        // Spawned 0.65 blocks out from the centre, just past the edge of the block, moving outward
        // at 0.1 and upward at 0.05.
        double x = field_174879_c.func_177958_n() + 0.5 + out.func_82601_c() * 0.65;
        double y = field_174879_c.func_177956_o() + height + 0.1;
        double z = field_174879_c.func_177952_p() + 0.5 + out.func_82599_e() * 0.65;
        EntityItem entity = new EntityItem(field_145850_b, x, y, z, stack);
        entity.field_70159_w = out.func_82601_c() * 0.1; entity.field_70181_x = 0.05; entity.field_70179_y = out.func_82599_e() * 0.1;
        entity.func_174867_a(10);
        // A short no-pin window lets the dropped item clear the belt before any conveyor may pin
        // it again.
        markNoPin(entity, field_145850_b.func_82737_E() + 40);
        field_145850_b.func_72838_d(entity);
    }

    /** Takes every item back into the player's inventory, dropping what does not fit. */
    public void collectTo(EntityPlayer player) {
        if (field_145850_b == null || field_145850_b.field_72995_K || items.isEmpty()) return;
        for (BeltItem item : items) {
            ItemStack stack = item.stack;
            // The inventory insert shrinks the stack by what fits, so a non-empty remainder is
            // dropped by the player.
            player.field_71071_by.func_70441_a(stack);
            if (!stack.func_190926_b()) player.func_71019_a(stack, false);
        }
        items.clear();
        itemsDirty = true;
        // The sound plays even if some stacks ended up dropped instead of stored.
        field_145850_b.func_184133_a(null, field_174879_c, SoundEvents.field_187638_cR, SoundCategory.PLAYERS, 0.2F, 1.0F);
    }

    /** Spills every item on the belt into the world. */
    public void dropAll() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        for (BeltItem item : items) {
            EntityItem entity = new EntityItem(field_145850_b, field_174879_c.func_177958_n() + 0.5, field_174879_c.func_177956_o() + 0.4, field_174879_c.func_177952_p() + 0.5, item.stack);
            // Uses the default pickup delay and spawns at the block centre, 0.4 up.
            entity.func_174869_p();
            markNoPin(entity, field_145850_b.func_82737_E() + 40);
            field_145850_b.func_72838_d(entity);
        }
        items.clear();
    }

    // --- sync --------------------------------------------------------------

    private void sendItems() {
        // Marking the tile dirty and sending a flag-2 block update makes the server send clients
        // this tile's update packet, which carries the items.
        func_70296_d();
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        field_145850_b.func_184138_a(field_174879_c, state, state, 2);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        NBTTagList list = new NBTTagList();
        for (BeltItem item : items) {
            NBTTagCompound tag = new NBTTagCompound();
            // Only stack and position are stored; vel is not, so loaded or synced items start with
            // vel 0.
            tag.func_74782_a("Stack", item.stack.func_77955_b(new NBTTagCompound()));
            tag.func_74780_a("Pos", item.pos);
            list.func_74742_a(tag);
        }
        compound.func_74782_a("BeltItems", list);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        List<BeltItem> incoming = new ArrayList<BeltItem>();
        // Type 10 selects compound entries, so tags of other types in the list are ignored.
        NBTTagList list = compound.func_150295_c("BeltItems", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            ItemStack stack = new ItemStack(tag.func_74775_l("Stack"));
            // Entries whose stack reads back empty are dropped instead of kept.
            if (!stack.func_190926_b()) incoming.add(new BeltItem(stack, tag.func_74769_h("Pos")));
        }
        // On the client, keep the locally simulated items unless the layout
        // changed noticeably, so the animation does not jump on every sync.
        if (field_145850_b != null && field_145850_b.field_72995_K && sameLayout(incoming)) return;
        // The whole list is replaced, so a server load or a differing client layout discards
        // previous items.
        items = incoming;
    }

    /**
     * Largest position gap, in belt lengths, that a client tolerates before taking the server's
     * positions.
     */
    private static final double CLIENT_SNAP = 0.12;

    /**
     * Compares index by index, needing the same count, equal stacks and each position within
     * CLIENT_SNAP. A local 0.50 against a synced 0.60 is kept; against 0.65 the layout is
     * replaced.
     */
    private boolean sameLayout(List<BeltItem> incoming) {
        if (incoming.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) {
            BeltItem mine = items.get(i);
            BeltItem theirs = incoming.get(i);
            if (!ItemStack.func_77989_b(mine.stack, theirs.stack)) return false;
            if (Math.abs(mine.pos - theirs.pos) > CLIENT_SNAP) return false;
        }
        return true;
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
        // Latched state is captured before the read so a run/stop or direction flip can be
        // detected afterward.
        boolean wasActive = isActive();
        boolean wasReverse = isReverse();
        func_145839_a(pkt.func_148857_g());
        // Only a flip of the latched state triggers a re-render; steady item syncs do not.
        if (field_145850_b != null && field_145850_b.field_72995_K && (wasActive != isActive() || wasReverse != isReverse())) {
            field_145850_b.func_175704_b(field_174879_c, field_174879_c);
        }
    }
}
