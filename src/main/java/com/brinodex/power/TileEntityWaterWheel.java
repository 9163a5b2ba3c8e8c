package com.brinodex.power;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

/**
 * The water wheel — a voltage source driven by the water flowing under it.
 * <ul>
 *   <li>own voltage = 80 + 17 * water_strength, sign = flow direction.</li>
 *   <li>cluster topology: the leader of a row of wheels on the same axle reports
 *       the summed own voltage of the whole row, capped at
 *       {@code MAX_CLUSTER_VOLTAGE}.</li>
 *   <li>water output: while enough water flows in, a water source is kept on the
 *       downstream side; it is removed again once the flow stops.</li>
 * </ul>
 */
public class TileEntityWaterWheel extends TileEntity implements ITickable, IVoltageSource {

    private static final int MAX_ROW = 16;
    private static final int MAX_CLUSTER_VOLTAGE = 400;
    private static final int REGAIN_COOLDOWN_TICKS = 60;

    private int ownVoltage = 0;
    private int flowSign = 0;                 // +1 / -1 / 0

    // the side water flows in from; kept until its water is gone, after which
    // a cooldown runs before a new side is chosen
    private EnumFacing inputSide = null;
    private int cooldown = 0;
    private int tickCounter = 0;

    // the at most 1 downstream water block this wheel currently holds alive
    private BlockPos outputPos = null;

    // client-side rotor render state
    public float wheelAngle = 0.0F;
    public double lastRenderTime = -1.0D;

    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;

        tickCounter++;
        // runs every second tick only
        if (tickCounter % 2 != 0) return;
        // Matches the every-second-tick gate above: the cooldown loses 2 per run, so 60 ticks of
        // cooldown last 30 runs.
        final int dt = 2;

        IBlockState selfState = field_145850_b.func_180495_p(field_174879_c);
        if (!(selfState.func_177230_c() instanceof BlockWaterWheel)) return;
        EnumFacing facing = selfState.func_177229_b(BlockWaterWheel.FACING);
        EnumFacing flowDir = facing.func_176746_e();

        BlockPos throughWaterPos = field_174879_c.func_177977_b();
        EnumFacing reverseDir = flowDir.func_176734_d();

        // drop the input side once its water is gone and wait before choosing again
        if (inputSide != null && flowStrength(throughWaterPos.func_177972_a(inputSide)) == 0) {
            // This runs before the selection step, so the side that was just dropped cannot be
            // chosen again on the same run. Selection waits until the cooldown has counted down to
            // 0 or below.
            inputSide = null;
            cooldown = REGAIN_COOLDOWN_TICKS;
        }

        // after the cooldown, pick the stronger side (ties go to the first one)
        if (cooldown > 0) {
            cooldown -= dt;
        } else if (inputSide == null) {
            int forwardStrength = flowStrength(throughWaterPos.func_177972_a(flowDir));
            int reverseStrength = flowStrength(throughWaterPos.func_177972_a(reverseDir));
            if (forwardStrength > 0 || reverseStrength > 0) {
                // A chosen side always has a strength above 0. If forwardStrength is 0, then
                // reverseStrength is above 0 and reverseDir is picked.
                inputSide = forwardStrength >= reverseStrength ? flowDir : reverseDir;
            }
        }

        int newVoltage = 0;
        int newSign = 0;
        if (inputSide != null) {
            // Strength is 1..7 here because the side was just checked or just chosen with water on
            // it. Voltage therefore runs from 97 (strength 1) to 199 (strength 7).
            int strength = flowStrength(throughWaterPos.func_177972_a(inputSide)); // 1..7
            newVoltage = 80 + 17 * strength;
            // Water entering from the positive side flows toward negative, giving -1. Water
            // entering from the negative side gives +1.
            newSign = (inputSide.func_176743_c() == EnumFacing.AxisDirection.POSITIVE) ? -1 : 1;

            // feed the downstream side unless the inflow is at its weakest
            int inLevel = 8 - strength;
            // inLevel recovers the water level 1..7, with falling water counting as 1. Only
            // strength 1 (level 7) releases the output.
            if (inLevel < 7) {
                feedOutput(throughWaterPos.func_177972_a(inputSide.func_176734_d()));
            } else {
                releaseOutput();
            }
        } else {
            releaseOutput();
        }

        // The block is marked dirty and a client update is sent only when the voltage or the sign
        // changes, not on every run.
        if (newVoltage != ownVoltage || newSign != flowSign) {
            ownVoltage = newVoltage;
            flowSign = newSign;
            func_70296_d();
            field_145850_b.func_184138_a(field_174879_c, selfState, selfState, 3);
        }
    }

    /**
     * Flow strength of a water position: 7 (level 1 or falling water) .. 1 (level 7);
     * 0 if the block is not water or is a source block.
     */
    private int flowStrength(BlockPos pos) {
        IBlockState state = field_145850_b.func_180495_p(pos);
        if (state.func_185904_a() != Material.field_151586_h) return 0;
        if (!(state.func_177230_c() instanceof BlockLiquid)) return 0;
        int level = state.func_177229_b(BlockLiquid.field_176367_b);
        // Source blocks count as no flow, so a wheel over still water produces nothing.
        if (level == 0) return 0;
        // Falling water (level 8 and above) is treated as level 1, the strongest flow, strength 7.
        if (level >= 8) level = 1;
        return 8 - level;
    }

    /**
     * Places a water source on the downstream side and remembers it. Flowing
     * water or replaceable blocks are overwritten; an existing source is left alone.
     */
    private void feedOutput(BlockPos out) {
        // The old output is released before a new one is placed, so at most one tracked source
        // exists.
        if (outputPos != null && !outputPos.equals(out)) {
            // the output position changed: remove the old one first
            releaseOutput();
        }
        IBlockState existing = field_145850_b.func_180495_p(out);
        if (existing.func_185904_a() == Material.field_151586_h
                && existing.func_177230_c() instanceof BlockLiquid) {
            int level = existing.func_177229_b(BlockLiquid.field_176367_b);
            // An existing source is never adopted: outputPos stays as it was. Release therefore
            // never removes a source this wheel did not place.
            if (level == 0) {
                return;
            }
            field_145850_b.func_180501_a(out, Blocks.field_150355_j.func_176223_P(), 3);
            outputPos = out;
            func_70296_d();
        } else if (field_145850_b.func_175623_d(out) || existing.func_185904_a().func_76222_j()) {
            field_145850_b.func_180501_a(out, Blocks.field_150355_j.func_176223_P(), 3);
            outputPos = out;
            func_70296_d();
        }
    }

    /** Removes the water source this wheel placed, if it is still a source. */
    private void releaseOutput() {
        if (outputPos == null) return;
        BlockPos out = outputPos;
        // Tracking is dropped even when the block is no longer a source. Anything that replaced it
        // is left alone.
        outputPos = null;
        func_70296_d();
        IBlockState state = field_145850_b.func_180495_p(out);
        if (state.func_185904_a() == Material.field_151586_h
                && state.func_177230_c() instanceof BlockLiquid
                && state.func_177229_b(BlockLiquid.field_176367_b) == 0) {
            field_145850_b.func_175698_g(out);
        }
    }

    @Override
    public void func_145843_s() {
        // World blocks are changed only on the server.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            releaseOutput();
        }
        super.func_145843_s();
    }

    // ============ cluster topology ============

    /** True if the position holds a top-part wheel of the same axis. */
    private boolean isWheelTop(BlockPos pos, EnumFacing axis) {
        IBlockState state = field_145850_b.func_180495_p(pos);
        // Only the axis is compared, so wheels facing opposite ways on the same axle still count
        // as one row.
        return state.func_177230_c() instanceof BlockWaterWheel
                && state.func_177229_b(BlockWaterWheel.PART) == BlockWaterWheel.Part.TOP
                && state.func_177229_b(BlockWaterWheel.FACING).func_176740_k() == axis.func_176740_k();
    }

    private EnumFacing negativeDirection() {
        IBlockState state = field_145850_b.func_180495_p(field_174879_c);
        EnumFacing facing = state.func_177230_c() instanceof BlockWaterWheel
                ? state.func_177229_b(BlockWaterWheel.FACING) : EnumFacing.NORTH;
        return facing.func_176743_c() == EnumFacing.AxisDirection.NEGATIVE
                ? facing : facing.func_176734_d();
    }

    /** True if no wheel of the same axis sits next to this one on the negative side. */
    public boolean isClusterLeader() {
        if (field_145850_b == null) return true;
        EnumFacing negative = negativeDirection();
        // Only the negative-most wheel leads, so the row's voltage is reported once and not once
        // per wheel.
        return !isWheelTop(field_174879_c.func_177972_a(negative), negative);
    }

    /** The positions of all wheels in this wheel's row, from the negative end on. */
    public List<BlockPos> getClusterTops() {
        List<BlockPos> tops = new ArrayList<BlockPos>();
        if (field_145850_b == null) {
            // Without a world the row is just this position.
            tops.add(field_174879_c);
            return tops;
        }
        EnumFacing negative = negativeDirection();
        EnumFacing positive = negative.func_176734_d();

        BlockPos start = field_174879_c;
        // Each walk is bounded by MAX_ROW, so the list never holds more than 16 positions.
        for (int i = 0; i < MAX_ROW && isWheelTop(start.func_177972_a(negative), negative); i++) {
            start = start.func_177972_a(negative);
        }
        for (int i = 0; i < MAX_ROW && isWheelTop(start, negative); i++) {
            tops.add(start);
            start = start.func_177972_a(positive);
        }
        return tops;
    }

    /** The voltage this wheel itself contributes. */
    public int getOwnVoltage() {
        return ownVoltage;
    }

    public int getFlowSign() {
        return flowSign;
    }

    @Override
    public int getOutputVoltage() {
        if (field_145850_b == null || !isClusterLeader()) return 0;
        int sum = 0;
        for (BlockPos top : getClusterTops()) {
            TileEntity te = field_145850_b.func_175625_s(top);
            if (te instanceof TileEntityWaterWheel) {
                // Only the magnitudes are summed, and flowSign is not applied. For example, three
                // wheels at 199 give 597, capped to 400.
                sum += ((TileEntityWaterWheel) te).ownVoltage;
            }
        }
        return Math.min(MAX_CLUSTER_VOLTAGE, sum);
    }

    @Override
    public double getPowerQuality() {
        return 0.95;
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        return new AxisAlignedBB(field_174879_c.func_177958_n() - 1, field_174879_c.func_177956_o() - 1,
                field_174879_c.func_177952_p() - 1,
                field_174879_c.func_177958_n() + 2, field_174879_c.func_177956_o() + 1,
                field_174879_c.func_177952_p() + 2);
    }

    // ============ NBT + Sync ============

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74768_a("OwnVoltage", ownVoltage);
        nbt.func_74768_a("FlowSign", flowSign);
        if (outputPos != null) {
            // Persisted so that after a reload the wheel still knows which source to remove.
            // inputSide and cooldown are not saved and restart at null and 0.
            nbt.func_74772_a("OutputPos", outputPos.func_177986_g());
        }
        return nbt;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        ownVoltage = nbt.func_74762_e("OwnVoltage");
        flowSign = nbt.func_74762_e("FlowSign");
        outputPos = nbt.func_74764_b("OutputPos")
                ? BlockPos.func_177969_a(nbt.func_74763_f("OutputPos")) : null;
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        // The update tag is the full save data, OutputPos included.
        return func_189515_b(new NBTTagCompound());
    }

    @Override
    @Nullable
    public SPacketUpdateTileEntity func_189518_D_() {
        return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net,
                             SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }
}
