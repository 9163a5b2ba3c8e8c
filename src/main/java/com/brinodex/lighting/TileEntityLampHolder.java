/*
 * Runs a lamp holder that keeps one bulb item, reads the wire voltage at its block on each
 * server-side update and turns it into a lit flag, a light level and a modern flag on the block
 * state. An update takes the installed bulb type through a burn check, then startup and random
 * flicker and voltage-scaled brightness, into applyVisualState. That method writes the block state
 * only when it differs, and copies the slot and counters onto any tile entity the replacement
 * creates. The same brightness formula feeds getLoadUnitsAtVoltage, so a bulb too dim to glow
 * draws no load. The slot setter rejects non-bulb items and trims stacks to one, and the flags,
 * power edge and flicker counter are saved with the slot and sent whole to clients.
 */
package com.brinodex.lighting;

import com.brinodex.item.ItemLampBulb;
import com.brinodex.power.WireVoltageManager;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.ItemStackHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class TileEntityLampHolder extends TileEntity implements ITickable, IInventory
{
    private static final int SLOT_COUNT = 1;
    /**
     * Allowed deviation from the bulb's rated voltage before it burns out, and also the
     * undervoltage flicker threshold; for a bulb rated 120 any powered voltage below 90 or above
     * 150 burns it.
     */
    private static final int BURN_VOLTAGE_TOLERANCE = 30;

    /**
     * Single slot whose entries are never null; slot 0 is the only one the update path reads.
     */
    private final NonNullList<ItemStack> inventory = NonNullList.func_191197_a(SLOT_COUNT, ItemStack.field_190927_a);
    private boolean lit = false;
    private int lightLevel = 0;
    /**
     * Remembers last tick's power so startup flicker starts only on an unpowered-to-powered edge.
     */
    private boolean wasPoweredLastTick = false;
    private int startupFlickerTicks = 0;

    /**
     * Open-user count; while above zero the block state is not replaced, and it is not saved, so
     * it starts at 0 after loading.
     */
    private int playersUsing = 0;

    @Override
    public void func_73660_a()
    {
        // Only the server side computes lighting; clients take the result from the update packet.
        if (field_145850_b == null || field_145850_b.field_72995_K)
        {
            return;
        }

        LampBulbType bulbType = getInstalledBulbType();
        // Clearing the edge and counter here means a bulb put into an already powered holder still
        // gets its startup flicker.
        if (bulbType == null)
        {
            startupFlickerTicks = 0;
            wasPoweredLastTick = false;
            applyVisualState(false, 0, false);
            return;
        }

        int suppliedVoltage = WireVoltageManager.getVoltageAtBlock(field_145850_b, field_174879_c, true);
        // The burn check runs before any brightness work; burning empties the slot, so the next
        // update takes the no-bulb branch.
        if (shouldBurnBulb(bulbType, suppliedVoltage))
        {
            burnInstalledBulb();
            applyVisualState(false, 0, false);
            return;
        }

        boolean powered = suppliedVoltage > 0;
        // Only incandescent bulbs get 12 ticks of startup flicker and the first click.
        if (powered && !wasPoweredLastTick && bulbType.incandescent)
        {
            startupFlickerTicks = 12;
            playClick(0.6F);
        }
        wasPoweredLastTick = powered;

        // Captured before the decrement, so the tick that takes the counter from 1 to 0 still
        // counts as startup.
        boolean startupPhase = startupFlickerTicks > 0;
        if (startupFlickerTicks > 0)
        {
            startupFlickerTicks--;
            if (field_145850_b.field_73012_v.nextInt(6) == 0)
            {
                playClick(0.45F);
            }
        }

        int brightness = computeBrightness(bulbType, suppliedVoltage);

        if (brightness > 0 && bulbType.incandescent)
        {
            // Flicker applies during startup, or when the powered voltage sits at or below rated
            // minus the tolerance.
            boolean shouldFlicker = startupPhase || (powered && suppliedVoltage <= (bulbType.ratedVoltage - BURN_VOLTAGE_TOLERANCE));
            // Besides those cases, any powered incandescent tick has a 1-in-18 chance of
            // flickering.
            if (powered && field_145850_b.field_73012_v.nextInt(18) == 0)
            {
                shouldFlicker = true;
            }
            if (shouldFlicker)
            {
                // Flicker dims by 4 or 7 at random but never below 1, so brightness 5 minus 7
                // gives 1 rather than going dark.
                brightness = Math.max(1, brightness - (field_145850_b.field_73012_v.nextBoolean() ? 4 : 7));
            }
        }

        // The modern flag is set only for a lit non-incandescent bulb; an unlit holder always
        // writes modern as false.
        applyVisualState(brightness > 0, brightness, brightness > 0 && !bulbType.incandescent);
    }

    /**
     * Null means no usable bulb: an out-of-range index, an empty stack or a non-bulb item all give
     * null.
     */
    private LampBulbType getBulbTypeInSlot(int index)
    {
        if (index < 0 || index >= inventory.size())
        {
            return null;
        }

        ItemStack stack = inventory.get(index);
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof ItemLampBulb))
        {
            return null;
        }

        return ((ItemLampBulb) stack.func_77973_b()).getBulbType();
    }

    private boolean hasAnyBulb()
    {
        for (int i = 0; i < inventory.size(); i++)
        {
            if (getBulbTypeInSlot(i) != null)
            {
                return true;
            }
        }
        return false;
    }

    private boolean hasIncandescentBulb()
    {
        for (int i = 0; i < inventory.size(); i++)
        {
            LampBulbType type = getBulbTypeInSlot(i);
            if (type != null && type.incandescent)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Scales the bulb's nominal brightness by supplied over rated voltage; for nominal 7 rated 120
     * at 60 volts, 7 × 0.5 = 3.5 rounds to 4.
     */
    private int computeBrightness(LampBulbType bulbType, int suppliedVoltage)
    {
        if (suppliedVoltage <= 0)
        {
            return 0;
        }

        double ratio = suppliedVoltage / (double) bulbType.ratedVoltage;
        int nominalBrightness = getNominalBrightness(bulbType);
        int brightness = (int) Math.round(nominalBrightness * ratio);

        // Overvoltage of 20 or more adds 2; rated 120 at 140 gives round(7 × 1.167) = 8, plus 2 =
        // 10.
        if (suppliedVoltage >= bulbType.ratedVoltage + 20)
        {
            brightness += 2;
        }

        // Very low voltages can round to 0, which counts as dark; anything positive is clamped
        // into 1 to 15.
        if (brightness <= 0)
        {
            return 0;
        }

        return MathHelper.func_76125_a(brightness, 1, 15);
    }

    private int getNominalBrightness(LampBulbType bulbType)
    {
        // Only the two listed types use nominal 4; every other type uses 7.
        switch (bulbType)
        {
            case INCANDESCENT_50:
            case MODERN_100:
                return 4;
            default:
                return 7;
        }
    }

    private boolean shouldBurnBulb(LampBulbType bulbType, int suppliedVoltage)
    {
        // Zero or negative voltage never burns a bulb, so an unpowered holder keeps whatever it
        // holds.
        if (suppliedVoltage <= 0)
        {
            return false;
        }

        return Math.abs(suppliedVoltage - bulbType.ratedVoltage) > BURN_VOLTAGE_TOLERANCE;
    }

    /**
     * Clears slot 0 only, and resets the power edge and flicker so a replacement bulb starts
     * fresh.
     */
    private void burnInstalledBulb()
    {
        if (inventory.get(0).func_190926_b())
        {
            return;
        }

        inventory.set(0, ItemStack.field_190927_a);
        startupFlickerTicks = 0;
        wasPoweredLastTick = false;
        func_70296_d();
        playClick(0.75F);
    }

    private void playClick(float volume)
    {
        if (field_145850_b == null)
        {
            return;
        }

        // Pitch varies randomly between 0.9 and 1.1 around the given volume.
        field_145850_b.func_184133_a(null, field_174879_c, SoundEvents.field_187750_dc, SoundCategory.BLOCKS, volume, 0.9F + (field_145850_b.field_73012_v.nextFloat() * 0.2F));
    }

    /**
     * Copies each stack so the replacement tile entity shares no stack objects with this one.
     */
    private NonNullList<ItemStack> snapshotInventory()
    {
        NonNullList<ItemStack> snapshot = NonNullList.func_191197_a(inventory.size(), ItemStack.field_190927_a);
        for (int i = 0; i < inventory.size(); i++)
        {
            ItemStack stack = inventory.get(i);
            snapshot.set(i, stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l());
        }
        return snapshot;
    }

    /**
     * Slots beyond the snapshot's length are cleared, and each stack is copied again before
     * storing.
     */
    private void restoreFromSnapshot(NonNullList<ItemStack> snapshot, boolean litValue, int lightLevelValue, boolean poweredValue, int startupValue, int playersUsingValue)
    {
        for (int i = 0; i < inventory.size(); i++)
        {
            ItemStack stack = i < snapshot.size() ? snapshot.get(i) : ItemStack.field_190927_a;
            inventory.set(i, stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77946_l());
        }
        this.lit = litValue;
        this.lightLevel = lightLevelValue;
        this.wasPoweredLastTick = poweredValue;
        this.startupFlickerTicks = startupValue;
        this.playersUsing = playersUsingValue;
        func_70296_d();
    }

    /**
     * Compares both this tile's fields and the block state's properties; if the block is no longer
     * a lamp holder its state counts as unlit, not modern, band 0.
     */
    private void applyVisualState(boolean newLit, int newLightLevel, boolean modernLight)
    {
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        boolean blockIsLampHolder = state.func_177230_c() instanceof BlockLampHolder;
        boolean stateLit = blockIsLampHolder && state.func_177229_b(BlockLampHolder.LIT);
        boolean stateModern = blockIsLampHolder && state.func_177229_b(BlockLampHolder.MODERN);
        int stateLightBand = blockIsLampHolder ? state.func_177229_b(BlockLampHolder.LIGHT) : 0;
        int newLightBand = BlockLampHolder.toLightBand(newLightLevel);

        boolean lightChanged = this.lightLevel != newLightLevel;
        boolean litChanged = this.lit != newLit;
        boolean visualChanged = stateLit != newLit || stateModern != modernLight || stateLightBand != newLightBand;
        // Returning early when nothing differs avoids marking dirty and relighting on every tick.
        if (!lightChanged && !litChanged && !visualChanged)
        {
            return;
        }

        this.lit = newLit;
        this.lightLevel = newLightLevel;
        func_70296_d();

        // Replacing the block state may recreate the tile entity, so carry the current state over to the new one
        if (blockIsLampHolder && visualChanged && playersUsing <= 0)
        {
            NonNullList<ItemStack> inventorySnapshot = snapshotInventory();
            boolean poweredSnapshot = this.wasPoweredLastTick;
            int startupSnapshot = this.startupFlickerTicks;
            int usersSnapshot = this.playersUsing;

            field_145850_b.func_180501_a(field_174879_c, state
                .func_177226_a(BlockLampHolder.LIT, newLit)
                .func_177226_a(BlockLampHolder.MODERN, modernLight)
                .func_177226_a(BlockLampHolder.LIGHT, newLightBand), 3);

            TileEntity tileAfter = field_145850_b.func_175625_s(field_174879_c);
            // If the same tile entity survives the state change its fields are already correct and
            // nothing is copied.
            if (tileAfter instanceof TileEntityLampHolder && tileAfter != this)
            {
                TileEntityLampHolder restored = (TileEntityLampHolder) tileAfter;
                restored.restoreFromSnapshot(inventorySnapshot, newLit, newLightLevel, poweredSnapshot, startupSnapshot, usersSnapshot);
            }
        }

        if (lightChanged || litChanged || visualChanged)
        {
            field_145850_b.func_175664_x(field_174879_c);
        }
    }

    public int getLightLevel()
    {
        return lightLevel;
    }

    public LampBulbType getInstalledBulbType()
    {
        return getBulbTypeInSlot(0);
    }

    /**
     * Reports 0 with no bulb or when the voltage is too low to light it, otherwise 2 for bulbs
     * rated 200 or more and 1 below; no burn check is applied here.
     */
    public int getLoadUnitsAtVoltage(int suppliedVoltage)
    {
        LampBulbType bulbType = getInstalledBulbType();
        if (bulbType == null)
        {
            return 0;
        }

        if (computeBrightness(bulbType, suppliedVoltage) <= 0)
        {
            return 0;
        }

        return bulbType.ratedVoltage >= 200 ? 2 : 1;
    }

    // ── IInventory ────────────────────────────────────────────────────────────────

    @Override
    public int func_70302_i_()
    {
        return SLOT_COUNT;
    }

    @Override
    public boolean func_191420_l()
    {
        for (ItemStack stack : inventory)
        {
            if (!stack.func_190926_b())
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack func_70301_a(int index)
    {
        if (index < 0 || index >= inventory.size())
        {
            return ItemStack.field_190927_a;
        }
        return inventory.get(index);
    }

    @Override
    public ItemStack func_70298_a(int index, int count)
    {
        if (index < 0 || index >= inventory.size())
        {
            return ItemStack.field_190927_a;
        }

        // The helper splits off up to count items; the tile is marked dirty only when something
        // was actually removed.
        ItemStack result = ItemStackHelper.func_188382_a(inventory, index, count);
        if (!result.func_190926_b())
        {
            func_70296_d();
        }
        return result;
    }

    @Override
    public ItemStack func_70304_b(int index)
    {
        if (index < 0 || index >= inventory.size())
        {
            return ItemStack.field_190927_a;
        }

        ItemStack result = ItemStackHelper.func_188383_a(inventory, index);
        if (!result.func_190926_b())
        {
            func_70296_d();
        }
        return result;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack)
    {
        if (index < 0 || index >= inventory.size())
        {
            return;
        }

        // Non-bulb items are silently ignored rather than stored.
        if (!stack.func_190926_b() && !(stack.func_77973_b() instanceof ItemLampBulb))
        {
            return;
        }

        ItemStack normalized = ItemStack.field_190927_a;
        if (!stack.func_190926_b())
        {
            // Stores a copy set to count 1, so the caller's stack is never kept and the slot never
            // holds more than one bulb.
            normalized = stack.func_77946_l();
            normalized.func_190920_e(1);
        }

        inventory.set(index, normalized);
        func_70296_d();
    }

    @Override
    public int func_70297_j_()
    {
        return 1;
    }

    @Override
    public boolean func_70300_a(EntityPlayer player)
    {
        // Use requires this object to still be the tile entity at its position, and the player
        // within a squared distance of 64 from the block centre.
        if (field_145850_b == null || field_145850_b.func_175625_s(field_174879_c) != this)
        {
            return false;
        }
        return player.func_70092_e(field_174879_c.func_177958_n() + 0.5D, field_174879_c.func_177956_o() + 0.5D, field_174879_c.func_177952_p() + 0.5D) <= 64.0D;
    }

    @Override
    public void func_174889_b(EntityPlayer player)
    {
        playersUsing++;
    }

    @Override
    public void func_174886_c(EntityPlayer player)
    {
        // Floored at zero so an extra close cannot drive the count negative and block state
        // updates.
        playersUsing = Math.max(0, playersUsing - 1);
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack)
    {
        return index >= 0 && index < inventory.size() && !stack.func_190926_b() && stack.func_77973_b() instanceof ItemLampBulb;
    }

    @Override
    public int func_174887_a_(int id)
    {
        // Field 0 is the light level and field 1 the lit flag, matching the field count of 2.
        switch (id)
        {
            case 0:
                return lightLevel;
            case 1:
                return lit ? 1 : 0;
            default:
                return 0;
        }
    }

    @Override
    public void func_174885_b(int id, int value)
    {
        // Sets only the fields, with no block state change or dirty marking.
        switch (id)
        {
            case 0:
                lightLevel = value;
                break;
            case 1:
                lit = value != 0;
                break;
            default:
                break;
        }
    }

    @Override
    public int func_174890_g()
    {
        return 2;
    }

    @Override
    public void func_174888_l()
    {
        // Clearing leaves the power edge and flicker counter as they are; the next update sees no
        // bulb and resets them.
        for (int i = 0; i < inventory.size(); i++)
        {
            inventory.set(i, ItemStack.field_190927_a);
        }
        func_70296_d();
    }

    @Override
    public String func_70005_c_()
    {
        return "Lamp Holder";
    }

    @Override
    public boolean func_145818_k_()
    {
        return false;
    }

    @Override
    public ITextComponent func_145748_c_()
    {
        return new TextComponentString(func_70005_c_());
    }

    // ── NBT ───────────────────────────────────────────────────────────────────────

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound)
    {
        // The open-user count is not written, so it is not restored.
        super.func_189515_b(compound);
        ItemStackHelper.func_191282_a(compound, inventory);
        compound.func_74757_a("Lit", lit);
        compound.func_74768_a("LightLevel", lightLevel);
        compound.func_74757_a("WasPoweredLastTick", wasPoweredLastTick);
        compound.func_74768_a("StartupFlickerTicks", startupFlickerTicks);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound)
    {
        super.func_145839_a(compound);
        // Keys absent from an older save read back as false or 0, the same as a new holder.
        ItemStackHelper.func_191283_b(compound, inventory);
        lit = compound.func_74767_n("Lit");
        lightLevel = compound.func_74762_e("LightLevel");
        wasPoweredLastTick = compound.func_74767_n("WasPoweredLastTick");
        startupFlickerTicks = compound.func_74762_e("StartupFlickerTicks");
    }

    @Override
    public NBTTagCompound func_189517_E_()
    {
        // The full save is used as the client update tag, so clients also receive the slot
        // contents.
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_()
    {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt)
    {
        // The client re-reads the light level and bulb, then re-lights and re-renders its block.
        func_145839_a(pkt.func_148857_g());
        // Relighting and re-rendering happen only on the client copy.
        if (field_145850_b != null && field_145850_b.field_72995_K)
        {
            field_145850_b.func_175664_x(field_174879_c);
            field_145850_b.func_175704_b(field_174879_c, field_174879_c);
        }
    }

    @Override
    public void onLoad()
    {
        // On the server, a holder loaded with no bulb is forced dark, in case its saved block
        // state was still lit.
        if (field_145850_b != null && !field_145850_b.field_72995_K && !hasAnyBulb())
        {
            applyVisualState(false, 0, false);
        }
    }
}
