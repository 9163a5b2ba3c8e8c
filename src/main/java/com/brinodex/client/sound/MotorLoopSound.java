/*
 * Looping sound tied to one electric motor, placed at the block center, whose volume and pitch
 * ease toward targets derived from the motor's spin. Each update stops it once the tile is gone,
 * has no world or is no longer spinning. Otherwise spin() and tail() give the targets, and tail()
 * softens both as spin drops below 0.25.
 */
package com.brinodex.client.sound;

import com.brinodex.power.TileEntityElectricMotor;

import net.minecraft.client.audio.MovingSound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class MotorLoopSound extends MovingSound {
    private static final SoundEvent SOUND =
            new SoundEvent(new ResourceLocation("eln3", "electric_motor_loop"));

    /**
     * Each update closes 12% of the gap to the target.
     */
    private static final float SMOOTHING = 0.12f;

    private final TileEntityElectricMotor tileEntity;

    public MotorLoopSound(TileEntityElectricMotor tileEntity) {
        super(SOUND, SoundCategory.BLOCKS);
        this.tileEntity = tileEntity;
        this.field_147659_g = true;        // repeat
        this.field_147665_h = 0;            // no delay between loops
        this.field_147662_b = 0.0475f;       // start quiet and fade in
        this.field_147663_c = targetPitch();
        updatePosition();
    }

    @Override
    public void func_73660_a() {
        if (tileEntity == null || tileEntity.func_145837_r() || tileEntity.func_145831_w() == null || !tileEntity.isSpinning()) {
            stop();
            return;
        }
        updatePosition();
        field_147662_b += (targetVolume() - field_147662_b) * SMOOTHING;
        field_147663_c += (targetPitch() - field_147663_c) * SMOOTHING;
    }

    public void stop() {
        this.field_147668_j = true;
    }

    public boolean isStopped() {
        return this.field_147668_j;
    }

    // spin capped at 1.2; tail fades from 1 to 0 below a quarter spin
    private float spin() { return (float) Math.min(1.2, tileEntity.getSpin()); }
    /**
     * Spin 0.1 gives a tail of 0.4, and any spin of 0.25 or more gives 1.
     */
    private float tail() { return Math.min(1f, spin() / 0.25f); }

    private float targetVolume() {
        // At spin 1: 0.95 * 0.8 = 0.76. At spin 0.1: 0.95 * 0.305 * 0.4 = 0.116.
        return 0.95f * (0.25f + 0.55f * Math.min(1f, spin())) * tail();
    }

    private float targetPitch() {
        // The tail pulls the pitch down towards 0.5 as the motor slows.
        float base = 0.75f + 0.45f * Math.min(1f, spin());
        // At spin 1 the base is 1.2 and the tail 1, so the pitch is 1.2; at spin 0.1 the base
        // 0.795 with tail 0.4 gives 0.5 + 0.295 * 0.4 = 0.618.
        return 0.5f + (base - 0.5f) * tail();
    }

    private void updatePosition() {
        BlockPos pos = tileEntity.func_174877_v();
        this.field_147660_d = pos.func_177958_n() + 0.5f;
        this.field_147661_e = pos.func_177956_o() + 0.5f;
        this.field_147658_f = pos.func_177952_p() + 0.5f;
    }
}
