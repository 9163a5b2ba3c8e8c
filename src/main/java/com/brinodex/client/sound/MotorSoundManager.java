/*
 * Keeps looping sounds for electric motors and moving elevator cabins near the player, updated
 * once per client tick in the END phase. Each pass walks a copy of the tile entity list and hands
 * elevator controllers to updateCabinSound. It starts a MotorLoopSound for each spinning motor
 * within range that has no live sound, recording the positions it saw in running and cabinsMoving.
 * Two cleanup passes then stop and drop any sound whose position was not seen this tick or that
 * has stopped. No world, no player, func_147113_T reporting true, or a dimension change stops both
 * kinds and clears both maps.
 */
package com.brinodex.client.sound;

import com.brinodex.elevator.TileEntityElevatorController;
import com.brinodex.power.TileEntityElectricMotor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public final class MotorSoundManager {
    /**
     * A squared limit, compared directly with func_174818_b's result: a motor giving 900 (30
     * blocks) passes, one giving 1681 (41 blocks) is skipped.
     */
    private static final double MAX_DISTANCE_SQ = 40.0 * 40.0;

    private final Map<BlockPos, MotorLoopSound> playingSounds = new HashMap<>();
    /**
     * Motors and cabins have separate maps, so one position can hold at most one sound of each
     * kind.
     */
    private final Map<BlockPos, CabinLoopSound> cabinSounds = new HashMap<>();
    private int lastDimension = Integer.MIN_VALUE;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        World world = mc.field_71441_e;
        // The player is required here because the range checks below use mc.field_71439_g.
        if (world == null || mc.field_71439_g == null || mc.func_147113_T()) {
            stopAll();
            lastDimension = Integer.MIN_VALUE;
            return;
        }

        int dimension = world.field_73011_w.func_186058_p().func_186068_a();
        if (dimension != lastDimension) {
            stopAll();
            lastDimension = dimension;
        }

        SoundHandler soundHandler = mc.func_147118_V();
        Set<BlockPos> running = new HashSet<>();
        Set<BlockPos> cabinsMoving = new HashSet<>();

        // Iterate over a copy of the tile entity list.
        for (TileEntity tile : new ArrayList<>(world.field_147482_g)) {
            // Controllers always continue here, so they never reach the motor checks.
            if (tile instanceof TileEntityElevatorController) {
                updateCabinSound(mc, soundHandler, (TileEntityElevatorController) tile, cabinsMoving);
                continue;
            }
            if (!(tile instanceof TileEntityElectricMotor)) continue;

            TileEntityElectricMotor motor = (TileEntityElectricMotor) tile;
            if (!motor.isSpinning() || motor.func_145837_r()) continue;

            BlockPos pos = motor.func_174877_v();
            // A motor out of range is not added to running, so any sound it had is stopped in the
            // cleanup below.
            if (mc.field_71439_g.func_174818_b(pos) > MAX_DISTANCE_SQ) continue;

            running.add(pos);
            MotorLoopSound existing = playingSounds.get(pos);
            // A sound is reused only when it is not stopped and func_147692_c returns true for it;
            // otherwise it is stopped and replaced.
            if (existing != null && !existing.isStopped() && soundHandler.func_147692_c(existing)) continue;
            if (existing != null) existing.stop();

            MotorLoopSound sound = new MotorLoopSound(motor);
            playingSounds.put(pos, sound);
            soundHandler.func_147682_a(sound);
        }

        // Keys are collected first and removed after the loop, because removing from the map
        // during an entrySet loop would throw ConcurrentModificationException.
        List<BlockPos> toRemove = new ArrayList<>();
        for (Map.Entry<BlockPos, MotorLoopSound> entry : playingSounds.entrySet()) {
            MotorLoopSound sound = entry.getValue();
            if (!running.contains(entry.getKey()) || sound == null || sound.isStopped()) {
                if (sound != null) sound.stop();
                toRemove.add(entry.getKey());
            }
        }
        for (BlockPos pos : toRemove) playingSounds.remove(pos);

        // Cabins are cleaned the same way, against cabinsMoving.
        List<BlockPos> cabinsToRemove = new ArrayList<>();
        for (Map.Entry<BlockPos, CabinLoopSound> entry : cabinSounds.entrySet()) {
            CabinLoopSound sound = entry.getValue();
            if (!cabinsMoving.contains(entry.getKey()) || sound == null || sound.isStopped()) {
                if (sound != null) sound.stop();
                cabinsToRemove.add(entry.getKey());
            }
        }
        for (BlockPos pos : cabinsToRemove) cabinSounds.remove(pos);
    }

    /**
     * A controller is recorded in cabinsMoving only when valid, moving at 0.01 or faster (the same
     * threshold CabinLoopSound uses) and within range, so a stopped or distant cabin loses its
     * sound in this tick's cleanup.
     */
    private void updateCabinSound(Minecraft mc, SoundHandler soundHandler, TileEntityElevatorController controller, Set<BlockPos> cabinsMoving) {
        if (controller.func_145837_r() || Math.abs(controller.getVelocity()) < 0.01D) return;
        BlockPos pos = controller.func_174877_v();
        if (mc.field_71439_g.func_174818_b(pos) > MAX_DISTANCE_SQ) return;
        cabinsMoving.add(pos);
        CabinLoopSound existing = cabinSounds.get(pos);
        if (existing == null || existing.isStopped() || !soundHandler.func_147692_c(existing)) {
            if (existing != null) existing.stop();
            CabinLoopSound sound = new CabinLoopSound(controller);
            cabinSounds.put(pos, sound);
            soundHandler.func_147682_a(sound);
        }
    }

    /**
     * Each sound is stopped before both maps are cleared, so the next tick rebuilds every sound
     * from scratch.
     */
    private void stopAll() {
        for (MotorLoopSound sound : playingSounds.values()) {
            if (sound != null) sound.stop();
        }
        playingSounds.clear();
        for (CabinLoopSound sound : cabinSounds.values()) {
            if (sound != null) sound.stop();
        }
        cabinSounds.clear();
    }
}
