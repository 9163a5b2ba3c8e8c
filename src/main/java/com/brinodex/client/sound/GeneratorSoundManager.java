/*
 * Keeps one looping sound per running fuel generator in the client world, checked once per client
 * tick in the END phase. Each pass scans the world's tile entities, treats generators with
 * positive output voltage as running, and starts a GeneratorLoopSound for any running position
 * without a live sound. It then drops map entries whose generator was not running this tick or
 * whose sound has stopped. No world, func_147113_T reporting true, or a dimension change stops
 * every tracked sound and clears the map.
 */
package com.brinodex.client.sound;

import com.brinodex.power.TileEntityFuelGenerator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public final class GeneratorSoundManager {

    /**
     * One sound per position; a sound being replaced is stopped before the new one takes its key.
     */
    private final Map<BlockPos, GeneratorLoopSound> playingSounds = new HashMap<>();
    /**
     * MIN_VALUE marks no dimension yet, so the first tick with a world counts as a change; stopAll
     * on an empty map does nothing.
     */
    private int lastDimension = Integer.MIN_VALUE;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        World world = mc.field_71441_e;
        if (world == null || mc.func_147113_T()) {
            stopAll();
            // Resetting here makes the next tick with a world run the dimension-change branch
            // again.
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

        // Any generator with a positive output voltage is making noise.
        for (TileEntity tile : world.field_147482_g) {
            if (!(tile instanceof TileEntityFuelGenerator)) continue;
            TileEntityFuelGenerator generator = (TileEntityFuelGenerator) tile;
            if (generator.getOutputVoltage() <= 0) continue;

            BlockPos pos = generator.func_174877_v();
            running.add(pos);

            GeneratorLoopSound existing = playingSounds.get(pos);
            // An existing sound is kept only when it is not stopped and func_147692_c returns true
            // for it; otherwise it is stopped and replaced.
            if (existing != null && !existing.isStopped() && soundHandler.func_147692_c(existing)) continue;
            if (existing != null) existing.stop();

            GeneratorLoopSound sound = new GeneratorLoopSound(generator);
            playingSounds.put(pos, sound);
            soundHandler.func_147682_a(sound);
        }

        // Removal goes through the iterator because removing from the map while looping over
        // entrySet directly would throw ConcurrentModificationException.
        for (Iterator<Map.Entry<BlockPos, GeneratorLoopSound>> iterator = playingSounds.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<BlockPos, GeneratorLoopSound> entry = iterator.next();
            BlockPos pos = entry.getKey();
            GeneratorLoopSound sound = entry.getValue();
            // A position missing from running means its generator stopped or was not found this
            // tick, so its sound is stopped as well as dropped.
            if (!running.contains(pos) || sound == null || sound.isStopped()) {
                if (sound != null) sound.stop();
                iterator.remove();
            }
        }
    }

    private void stopAll() {
        for (GeneratorLoopSound sound : playingSounds.values()) {
            if (sound != null) sound.stop();
        }
        playingSounds.clear();
    }
}
