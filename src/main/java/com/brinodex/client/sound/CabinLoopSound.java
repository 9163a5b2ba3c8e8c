/*
 * Plays a looping sound that follows an elevator cabin while it moves, easing volume and pitch
 * toward targets derived from the controller's velocity. The constructor places it at the
 * controller's column and cabin height. Each update either stops it, when the controller is gone,
 * has no world or moves slower than 0.01, or refreshes the position and smooths both values.
 * MotorSoundManager creates one per moving controller position and replaces it once stopped.
 */
package com.brinodex.client.sound;

import com.brinodex.elevator.TileEntityElevatorController;

import net.minecraft.client.audio.MovingSound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Elevator cabin travel loop. Uses the electric motor loop sample, pitched and scaled from the
 * cabin's velocity, and stops as soon as the cabin stops.
 */
@SideOnly(Side.CLIENT)
public class CabinLoopSound extends MovingSound {
    private static final SoundEvent SOUND =
            new SoundEvent(new ResourceLocation("eln3", "electric_motor_loop"));

    /**
     * Each update closes 15% of the gap to the target: volume 0.02 toward 0.5 becomes 0.02 + 0.48
     * * 0.15 = 0.092.
     */
    private static final float SMOOTHING = 0.15f;
    private static final double MAX_SPEED = 0.2;

    private final TileEntityElevatorController tileEntity;

    public CabinLoopSound(TileEntityElevatorController tileEntity) {
        super(SOUND, SoundCategory.BLOCKS);
        this.tileEntity = tileEntity;
        this.field_147659_g = true;        // repeat
        this.field_147665_h = 0;            // no delay between loops
        this.field_147662_b = 0.02f;         // start quiet and fade in
        // Pitch starts at its target, so it does not glide in as the volume does.
        this.field_147663_c = targetPitch();
        updatePosition();
    }

    @Override
    public void func_73660_a() {
        // The 0.01 threshold matches updateCabinSound, so the manager and the sound agree on when
        // a cabin counts as stopped.
        if (tileEntity == null || tileEntity.func_145837_r() || tileEntity.func_145831_w() == null
                || Math.abs(tileEntity.getVelocity()) < 0.01D) { stop(); return; }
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

    // 0..1.2, 1.0 at MAX_SPEED
    private float speed() {
        // Velocity 0.1 gives 0.5, and 0.3 gives 1.5, capped at 1.2; both targets clamp again to 1.
        return (float) Math.min(1.2, Math.abs(tileEntity.getVelocity()) / MAX_SPEED);
    }

    private float targetVolume() {
        // Volume spans 0.12 to 0.5 and pitch 0.5 to 0.8; at speed 0.5 they are 0.31 and 0.65.
        return 0.12f + 0.38f * Math.min(1f, speed());
    }

    private float targetPitch() {
        return 0.5f + 0.3f * Math.min(1f, speed());
    }

    private void updatePosition() {
        BlockPos pos = tileEntity.func_174877_v();
        // Follow the rendered cabin height.
        this.field_147660_d = pos.func_177958_n() + 0.5f;
        // Height follows getRenderCabinY at partial tick 1 plus one block, while x and z stay at
        // the controller column center.
        this.field_147661_e = (float) tileEntity.getRenderCabinY(1f) + 1f;
        this.field_147658_f = pos.func_177952_p() + 0.5f;
    }
}
