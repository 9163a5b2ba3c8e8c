/*
 * A looping turbine sound that stays at the block centre. Volume and pitch ease toward targets
 * derived from output voltage, rotor speed and internal temperature. A stop request lowers the
 * volume target to zero and sets field_147668_j only once the sound is almost silent. If the tile
 * entity is gone, or the block at its position is no longer STEAM_TURBINE, the volume decays by a
 * fixed factor instead. func_147667_k exposes that flag so a controller can drop finished sounds.
 */
package com.brinodex.client.sound;

import com.brinodex.init.ModBlocks;
import com.brinodex.power.TileEntitySteamTurbine;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.audio.MovingSound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class TurbineLoopSound extends MovingSound {
    private static final float VOLUME_SMOOTHING = 0.22f;
    private static final float PITCH_SMOOTHING = 0.22f;
    private static final SoundEvent SOUND = new SoundEvent(new ResourceLocation("eln3", "heat_turbine"));
    private final TileEntitySteamTurbine turbine;
    /**
     * This can be cleared again before the fade ends, which lets the volume climb back.
     */
    private boolean stopRequested = false;

    public TurbineLoopSound(final TileEntitySteamTurbine turbine) {
        super(SOUND, SoundCategory.BLOCKS);
        this.turbine = turbine;
        this.field_147659_g = true;
        this.field_147665_h = 0;
        this.field_147662_b = 0.2f;
        this.field_147663_c = 0.72f;
        this.updatePosition();
    }

    public void setStopRequested(final boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public boolean func_147667_k() {
        return this.field_147668_j;
    }

    public void func_73660_a() {
        if (this.turbine == null || this.turbine.func_145837_r() || this.turbine.func_145831_w() == null) {
            this.fadeOutAndMaybeStop();
            return;
        }
        final IBlockState state = this.turbine.func_145831_w().func_180495_p(this.turbine.func_174877_v());
        if (state.func_177230_c() != ModBlocks.STEAM_TURBINE) {
            this.fadeOutAndMaybeStop();
            return;
        }
        this.updatePosition();
        final float targetVolume = this.stopRequested ? 0f : this.computeTargetVolume();
        this.field_147662_b += (targetVolume - this.field_147662_b) * VOLUME_SMOOTHING;
        // The volume snaps to the target once within 0.0015, so the easing actually reaches the
        // target, including zero.
        if (Math.abs(targetVolume - this.field_147662_b) < 0.0015f) {
            this.field_147662_b = targetVolume;
        }
        final float voltageFactor = this.clamp(this.turbine.getOutputVoltage() / 500.0f, 0.0f, 1.0f);
        final float rotorFactor = this.computeRotorFactor();
        // Pitch ranges from 0.68 to 1.10. At 250 V with the rotor at 0.5 it is 0.68 + 0.17 + 0.04
        // = 0.89.
        final float targetPitch = 0.68f + voltageFactor * 0.34f + rotorFactor * 0.08f;
        this.field_147663_c += (targetPitch - this.field_147663_c) * PITCH_SMOOTHING;
        // The stop waits until the fade has all but reached silence, so the sound is never cut off
        // at full volume.
        if (this.stopRequested && this.field_147662_b <= 0.002f) {
            this.field_147668_j = true;
        }
    }

    private void fadeOutAndMaybeStop() {
        // Multiplying by 0.86 each tick takes a volume of 1.0 below 0.002 in 42 ticks, and a
        // volume of 0.2 in 31.
        this.field_147662_b *= 0.86f;
        if (this.field_147662_b <= 0.002f) {
            this.field_147668_j = true;
        }
    }

    private float computeTargetVolume() {
        final float voltageFactor = this.clamp(this.turbine.getOutputVoltage() / 500.0f, 0.0f, 1.0f);
        float volume;
        // Any voltage gives 0.1 + 0.9 × factor, with a floor of 0.2. For example, 50 V gives 0.19,
        // which is raised to 0.2. Without voltage the idle hum peaks at (0.1 + 0.06) × 0.35 =
        // 0.056, with the rotor at full speed and the temperature at 240 or more.
        if (this.turbine.getOutputVoltage() > 0) {
            volume = 0.1f + voltageFactor * 0.9f;
        } else {
            final float rotorFactor = this.computeRotorFactor();
            final float tempFactor = this.clamp((float) ((this.turbine.getInternalTemperature() - 20.0) / 220.0), 0.0f, 1.0f);
            volume = (rotorFactor * 0.1f + tempFactor * 0.06f) * 0.35f;
        }
        if (this.turbine.getOutputVoltage() > 0) {
            volume = Math.max(volume, 0.2f);
        }
        // A faint idle sound is halved again, so 0.03 becomes 0.015.
        if (volume < 0.04f) {
            volume *= 0.5f;
        }
        return this.clamp(volume, 0f, 1f);
    }

    private float computeRotorFactor() {
        return this.clamp((float) this.turbine.getRotorSpeedNormalized(), 0f, 1f);
    }

    private void updatePosition() {
        this.field_147660_d = this.turbine.func_174877_v().func_177958_n() + 0.5f;
        this.field_147661_e = this.turbine.func_174877_v().func_177956_o() + 0.5f;
        this.field_147658_f = this.turbine.func_174877_v().func_177952_p() + 0.5f;
    }

    private float clamp(final float value, final float min, final float max) {
        return Math.max(min, Math.min(max, value));
    }
}
