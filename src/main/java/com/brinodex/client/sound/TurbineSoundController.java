/*
 * A client tick handler that keeps one TurbineLoopSound per steam turbine position in the loaded
 * world. After each tick it scans the world's tile entity list. It starts sounds for turbines
 * whose block is still STEAM_TURBINE, and replaces a sound that func_147692_c has not confirmed
 * for 20 ticks in a row. It asks a sound to fade after its block has changed for 24 ticks, or as
 * soon as its tile entity drops out of the list. Three maps keyed by BlockPos hold the sound and
 * the two counters for each position. Entries are removed once a sound reports func_147667_k.
 */
package com.brinodex.client.sound;

import com.brinodex.init.ModBlocks;
import com.brinodex.power.TileEntitySteamTurbine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public final class TurbineSoundController {
    private static final int STOP_REQUEST_GRACE_TICKS = 24;
    private static final int RESTART_IF_NOT_PLAYING_TICKS = 20;
    private final Map<BlockPos, TurbineLoopSound> activeSounds = new HashMap<BlockPos, TurbineLoopSound>();
    private final Map<BlockPos, Integer> inactiveTicksByPos = new HashMap<BlockPos, Integer>();
    private final Map<BlockPos, Integer> notPlayingTicksByPos = new HashMap<BlockPos, Integer>();

    @SubscribeEvent
    public void onClientTick(final TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the scan runs once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        final Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null || minecraft.func_147118_V() == null) {
            return;
        }
        final WorldClient world = minecraft.field_71441_e;
        if (world == null) {
            // With no world loaded, every tracked sound is asked to fade and all state is
            // forgotten.
            this.stopAndClearAll();
            return;
        }
        final SoundHandler soundHandler = minecraft.func_147118_V();
        // This collects the positions found this tick; the sweep below fades sounds whose tile
        // entity is no longer in the list.
        final Set<BlockPos> seen = new HashSet<BlockPos>();
        for (final TileEntity tile : world.field_147482_g) {
            if (!(tile instanceof TileEntitySteamTurbine)) {
                continue;
            }
            final TileEntitySteamTurbine turbine = (TileEntitySteamTurbine) tile;
            if (turbine.func_145837_r()) {
                continue;
            }
            final BlockPos pos = turbine.func_174877_v();
            seen.add(pos);
            final TurbineLoopSound sound = this.activeSounds.get(pos);
            final boolean active = this.shouldPlay(turbine);
            if (active) {
                this.inactiveTicksByPos.remove(pos);
                // A missing or finished sound is replaced with a fresh instance.
                if (sound == null || sound.func_147667_k()) {
                    this.startSound(soundHandler, pos, turbine);
                } else {
                    // This clears any stop request still pending, so a sound that was fading
                    // returns to its normal volume.
                    sound.setStopRequested(false);
                    if (soundHandler.func_147692_c(sound)) {
                        this.notPlayingTicksByPos.remove(pos);
                    } else {
                        // The counter is stored only while below 20; startSound removes it when it
                        // replaces the sound.
                        final int notPlayingTicks = this.notPlayingTicksByPos.getOrDefault(pos, 0) + 1;
                        if (notPlayingTicks >= RESTART_IF_NOT_PLAYING_TICKS) {
                            this.startSound(soundHandler, pos, turbine);
                        } else {
                            this.notPlayingTicksByPos.put(pos, notPlayingTicks);
                        }
                    }
                }
            } else if (sound != null) {
                // This counts consecutive ticks with the wrong block. Below 24 the sound keeps
                // playing, so brief changes cause no fade. The count resets when the turbine
                // becomes active again, and nothing is counted when there is no sound.
                final int inactiveTicks = this.inactiveTicksByPos.getOrDefault(pos, 0) + 1;
                this.inactiveTicksByPos.put(pos, inactiveTicks);
                if (inactiveTicks >= STOP_REQUEST_GRACE_TICKS) {
                    sound.setStopRequested(true);
                } else {
                    sound.setStopRequested(false);
                }
            }
        }
        // Finished sounds are dropped with their counters. Live sounds at positions not seen this
        // tick are asked to fade, but stay in the map until they report finished.
        final Iterator<Map.Entry<BlockPos, TurbineLoopSound>> it = this.activeSounds.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry<BlockPos, TurbineLoopSound> entry = it.next();
            final BlockPos pos = entry.getKey();
            final TurbineLoopSound sound = entry.getValue();
            if (sound == null || sound.func_147667_k()) {
                it.remove();
                this.inactiveTicksByPos.remove(pos);
                this.notPlayingTicksByPos.remove(pos);
            } else {
                if (!seen.contains(pos)) {
                    sound.setStopRequested(true);
                    this.inactiveTicksByPos.remove(pos);
                    this.notPlayingTicksByPos.remove(pos);
                }
            }
        }
    }

    private void stopAndClearAll() {
        for (final TurbineLoopSound sound : this.activeSounds.values()) {
            if (sound == null) {
                continue;
            }
            sound.setStopRequested(true);
        }
        // The maps are emptied at once, so sounds that are still fading are no longer tracked.
        this.activeSounds.clear();
        this.inactiveTicksByPos.clear();
        this.notPlayingTicksByPos.clear();
    }

    private void startSound(final SoundHandler soundHandler, final BlockPos pos, final TileEntitySteamTurbine turbine) {
        // The replaced instance is asked to fade. Once overwritten in the map, the controller no
        // longer tracks it.
        final TurbineLoopSound existing = this.activeSounds.get(pos);
        if (existing != null) {
            existing.setStopRequested(true);
        }
        final TurbineLoopSound sound = new TurbineLoopSound(turbine);
        this.activeSounds.put(pos, sound);
        this.notPlayingTicksByPos.remove(pos);
        soundHandler.func_147682_a(sound);
    }

    /**
     * A turbine plays only while it has a world and the block at its position is STEAM_TURBINE.
     */
    private boolean shouldPlay(final TileEntitySteamTurbine turbine) {
        return turbine != null && turbine.func_145831_w() != null && turbine.func_145831_w().func_180495_p(turbine.func_174877_v()).func_177230_c() == ModBlocks.STEAM_TURBINE;
    }
}
