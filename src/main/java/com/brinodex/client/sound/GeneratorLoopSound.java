/*
 * A looping client sound for a fuel generator that stays centred on its block. Each tick it sets
 * volume and pitch from output voltage, machine wear, power quality and recent voltage jumps.
 * Volume and pitch move a fixed fraction toward their targets each tick instead of jumping to
 * them. The sound ends itself when the tile entity is invalid, has no world, or reports zero or
 * negative voltage, and nothing here starts it again.
 */
package com.brinodex.client.sound;

import com.brinodex.power.TileEntityFuelGenerator;

import net.minecraft.client.audio.MovingSound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class GeneratorLoopSound extends MovingSound {
    private static final SoundEvent SOUND = new SoundEvent(new ResourceLocation("eln3", "generator_loop"));
    private static final float VOLUME_SMOOTHING = 0.16F;
    private static final float PITCH_SMOOTHING = 0.2F;

    private final TileEntityFuelGenerator tileEntity;
    /**
     * A value of -1 means no reading has been taken yet, so the first update records no jump.
     */
    private int previousVoltage = -1;
    private float voltageSwing = 0.0F;
    private float pitchJitter = 0.0F;

    public GeneratorLoopSound(TileEntityFuelGenerator tileEntity) {
        super(SOUND, SoundCategory.BLOCKS);
        this.tileEntity = tileEntity;
        this.field_147659_g = true;
        this.field_147665_h = 0;
        this.field_147662_b = 0.18F;
        this.field_147663_c = 0.86F;
        this.updatePosition();
    }

    @Override
    public void func_73660_a() {
        if (this.tileEntity == null || this.tileEntity.func_145837_r() || this.tileEntity.func_145831_w() == null) {
            this.stop();
            return;
        }

        this.updatePosition();

        int currentVoltage = Math.max(0, this.tileEntity.getOutputVoltage());
        if (currentVoltage <= 0) {
            this.stop();
            return;
        }

        if (this.previousVoltage >= 0) {
            int delta = Math.abs(currentVoltage - this.previousVoltage);
            float deltaFactor = this.clamp(delta / 30.0F, 0.0F, 1.0F);
            // A running average of voltage jumps: a jump of 15 V gives a factor of 0.5, which
            // raises a swing of 0 to 0.11 and then decays by 0.78 each calm tick.
            this.voltageSwing = this.voltageSwing * 0.78F + deltaFactor * 0.22F;
        }

        this.previousVoltage = currentVoltage;

        float load = this.clamp(currentVoltage / 220.0F, 0.0F, 1.0F);
        float wear = this.clamp((float) this.tileEntity.getMachineWear(), 0.0F, 1.0F);
        float qualityInstability = this.clamp(1.0F - (float) this.tileEntity.getPowerQuality(), 0.0F, 1.0F);
        // Instability is the largest of the swing, wear scaled by 0.85, and the power-quality
        // shortfall scaled by 0.75.
        float instability = this.clamp(Math.max(this.voltageSwing, Math.max(wear * 0.85F, qualityInstability * 0.75F)), 0.0F, 1.0F);

        float baseVolume = 0.24F + load * 0.42F;
        // At 110 V the load is 0.5 and the base volume is 0.45. An instability of 0.4 cuts this by
        // 18%, to 0.369.
        float targetVolume = this.clamp(baseVolume * (1.0F - instability * 0.45F), 0.06F, 0.75F);
        this.field_147662_b += (targetVolume - this.field_147662_b) * VOLUME_SMOOTHING;

        float basePitch = 0.84F + load * 0.22F;
        float jitterAmplitude = 0.01F + instability * 0.085F;
        float randomJitter = (this.tileEntity.func_145831_w().field_73012_v.nextFloat() * 2.0F - 1.0F) * jitterAmplitude;
        this.pitchJitter += (randomJitter - this.pitchJitter) * 0.42F;

        float misfireDrop = 0.0F;
        // Misfires happen only above 0.2 instability, at a per-tick chance of instability × 0.16.
        // At 0.5 that is an 8% chance of a 0.09 pitch dip.
        if (instability > 0.2F && this.tileEntity.func_145831_w().field_73012_v.nextFloat() < instability * 0.16F) {
            misfireDrop = 0.05F + instability * 0.08F;
        }

        float targetPitch = this.clamp(basePitch + this.pitchJitter - misfireDrop, 0.62F, 1.12F);
        this.field_147663_c += (targetPitch - this.field_147663_c) * PITCH_SMOOTHING;
    }

    /**
     * Sets field_147668_j, which isStopped reports.
     */
    public void stop() {
        this.field_147668_j = true;
    }

    public boolean isStopped() {
        return this.field_147668_j;
    }

    private void updatePosition() {
        BlockPos pos = this.tileEntity.func_174877_v();
        this.field_147660_d = pos.func_177958_n() + 0.5F;
        this.field_147661_e = pos.func_177956_o() + 0.5F;
        this.field_147658_f = pos.func_177952_p() + 0.5F;
    }

    private float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
