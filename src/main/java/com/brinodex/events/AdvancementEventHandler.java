/*
 * Grants three advancements on the server by sampling the area around each player once every 20
 * ticks. Each check returns early if the player already has its advancement. Otherwise it either
 * adds 20 to a per-player counter kept by Eln3AdvancementUtil or resets that counter to 0, and
 * grants once the counter reaches its threshold. The night check also stores a flag, so its grant
 * is decided on the first daytime check after a night.
 */
package com.brinodex.events;

import com.brinodex.advancement.Eln3AdvancementUtil;
import com.brinodex.power.BlockCircuitBreaker;
import com.brinodex.power.IVoltageSource;
import com.brinodex.power.TileEntityBattery;
import com.brinodex.power.TileEntityCircuitBreaker;
import com.brinodex.power.TileEntityCreativePowerSource;
import com.brinodex.power.TileEntityEnergyMeter;
import com.brinodex.power.TileEntityFuelGenerator;
import com.brinodex.power.TileEntitySolarPanel;
import com.brinodex.power.TileEntitySteamTurbine;
import com.brinodex.power.TileEntityTransformer;
import com.brinodex.power.WireVoltageManager;

import java.util.ArrayList;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "eln3")
public final class AdvancementEventHandler {

    /**
     * Each passing check adds this amount, so every counter tracks roughly how many ticks its
     * condition has held.
     */
    private static final int CHECK_INTERVAL_TICKS = 20;
    /**
     * 400 ticks, which takes 20 consecutive passing checks.
     */
    private static final int HOT_LINE_REQUIRED_TICKS = 20 * 20;
    /**
     * 100 ticks, which takes 5 consecutive passing checks.
     */
    private static final int SYSTEM_ENGINEER_REQUIRED_TICKS = 20 * 5;
    /**
     * 10000 ticks, which takes 500 checks. The night window of 13000 to 23000 is also 10000 ticks
     * long, so the condition must hold through about all of one night.
     */
    private static final int NIGHT_REQUIRED_TICKS = 20 * 500;
    private static final double HOT_LINE_RADIUS = 24.0;
    private static final double SYSTEM_RADIUS = 28.0;

    /**
     * Keys under which Eln3AdvancementUtil stores each player's counters and flag.
     */
    private static final String HOT_LINE_COUNTER = "hot_line_ticks";
    private static final String NIGHT_COUNTER = "night_autonomy_ticks";
    private static final String NIGHT_FLAG = "night_autonomy_was_night";
    private static final String SYSTEM_COUNTER = "system_engineer_ticks";

    private AdvancementEventHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both phases, so filtering to END runs the checks only once per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Counters and grants operate on EntityPlayerMP, so other player types are ignored.
        if (!(event.player instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) event.player;
        if (player.field_70170_p == null || player.field_70170_p.field_72995_K) {
            return;
        }
        // Throttles the checks to when field_70173_aa is a multiple of CHECK_INTERVAL_TICKS.
        if ((player.field_70173_aa % CHECK_INTERVAL_TICKS) != 0) {
            return;
        }

        checkHotLine(player);
        checkNightAutonomy(player);
        checkSystemEngineer(player);
    }

    private static void checkHotLine(EntityPlayerMP player) {
        if (Eln3AdvancementUtil.has(player, Eln3AdvancementUtil.HOT_LINE)) {
            return;
        }

        World world = player.field_70170_p;
        BlockPos pos = player.func_180425_c();
        // Any check that finds no hot wire within 24 blocks resets the counter, so the 400 ticks
        // must be continuous.
        boolean hotWireNearby = WireVoltageManager.hasHotWireNearby(world, pos, HOT_LINE_RADIUS, 120.0, false);
        if (!hotWireNearby) {
            Eln3AdvancementUtil.setCounter(player, HOT_LINE_COUNTER, 0);
            return;
        }

        // incrementCounter returns the updated total, so the grant happens on the 20th consecutive
        // passing check, when the total reaches 400.
        int ticks = Eln3AdvancementUtil.incrementCounter(player, HOT_LINE_COUNTER, CHECK_INTERVAL_TICKS);
        if (ticks >= HOT_LINE_REQUIRED_TICKS) {
            Eln3AdvancementUtil.grant(player, Eln3AdvancementUtil.HOT_LINE);
        }
    }

    private static void checkNightAutonomy(EntityPlayerMP player) {
        if (Eln3AdvancementUtil.has(player, Eln3AdvancementUtil.NIGHT_AUTONOMY)) {
            return;
        }

        World world = player.field_70170_p;
        // Reduces world time to a position within the day, so 37000 becomes 13000 and counts as
        // night.
        long dayTime = world.func_72820_D() % 24000L;
        // Night spans day ticks 13000 to 23000
        boolean isNight = dayTime >= 13000L && dayTime < 23000L;
        // Read before the flag is overwritten below, so the daytime branch can tell that a night
        // has just ended.
        boolean wasNight = Eln3AdvancementUtil.getFlag(player, NIGHT_FLAG);

        if (isNight) {
            boolean batteryRunning = false;
            boolean generatorRunning = false;
            // The radius is fixed at 24 blocks, giving 576 for comparison with squared distances.
            double radiusSq = 24.0 * 24.0;
            BlockPos playerPos = player.func_180425_c();

            // Iterates over a snapshot copy of the world's tile list rather than the live list.
            for (TileEntity tile : new ArrayList<TileEntity>(world.field_147482_g)) {
                // Skips null tiles and any tile for which func_145837_r reports true.
                if (tile == null || tile.func_145837_r()) {
                    continue;
                }
                BlockPos tilePos = tile.func_174877_v();
                if (tilePos == null || tilePos.func_177951_i(playerPos) > radiusSq) {
                    continue;
                }

                if (tile instanceof TileEntityBattery) {
                    batteryRunning |= ((TileEntityBattery) tile).getOutputVoltage() > 0;
                } else if (isGenerator(tile)) {
                    generatorRunning |= ((IVoltageSource) tile).getOutputVoltage() > 0;
                }
            }

            // A running generator nearby, or no running battery, resets the night's progress to
            // zero.
            if (batteryRunning && !generatorRunning) {
                Eln3AdvancementUtil.incrementCounter(player, NIGHT_COUNTER, CHECK_INTERVAL_TICKS);
            } else {
                Eln3AdvancementUtil.setCounter(player, NIGHT_COUNTER, 0);
            }

            // Marks that this player was last checked at night.
            Eln3AdvancementUtil.setFlag(player, NIGHT_FLAG, true);
            return;
        }

        // The grant is decided only on the first daytime check after a night, using the total
        // built up during that night.
        if (wasNight) {
            int trackedTicks = Eln3AdvancementUtil.getCounter(player, NIGHT_COUNTER);
            if (trackedTicks >= NIGHT_REQUIRED_TICKS) {
                Eln3AdvancementUtil.grant(player, Eln3AdvancementUtil.NIGHT_AUTONOMY);
            }
        }

        // Runs on every daytime check, so each night starts counting from zero.
        Eln3AdvancementUtil.setCounter(player, NIGHT_COUNTER, 0);
        Eln3AdvancementUtil.setFlag(player, NIGHT_FLAG, false);
    }

    private static void checkSystemEngineer(EntityPlayerMP player) {
        if (Eln3AdvancementUtil.has(player, Eln3AdvancementUtil.SYSTEM_ENGINEER)) {
            return;
        }

        World world = player.field_70170_p;
        BlockPos playerPos = player.func_180425_c();
        double radiusSq = SYSTEM_RADIUS * SYSTEM_RADIUS;

        boolean hasGenerator = false;
        boolean hasBattery = false;
        boolean hasTransformer = false;
        boolean hasMeter = false;
        boolean hasBreaker = false;

        // Uses the same snapshot scan as the night check, but with a 28-block radius (784
        // squared).
        for (TileEntity tile : new ArrayList<TileEntity>(world.field_147482_g)) {
            if (tile == null || tile.func_145837_r()) {
                continue;
            }
            BlockPos tilePos = tile.func_174877_v();
            if (tilePos == null || tilePos.func_177951_i(playerPos) > radiusSq) {
                continue;
            }

            // The chain tests exact types before isGenerator. A transformer counts just by being
            // present, while a meter also needs positive output and a nonzero flow direction.
            if (tile instanceof TileEntityBattery) {
                hasBattery |= ((TileEntityBattery) tile).getOutputVoltage() > 0;
            } else if (tile instanceof TileEntityTransformer) {
                hasTransformer = true;
            } else if (tile instanceof TileEntityEnergyMeter) {
                TileEntityEnergyMeter meter = (TileEntityEnergyMeter) tile;
                hasMeter |= meter.getOutputVoltage() > 0 && meter.getFlowDirection() != 0;
            } else if (tile instanceof TileEntityCircuitBreaker) {
                TileEntityCircuitBreaker breaker = (TileEntityCircuitBreaker) tile;
                // A breaker counts only if its block state has ENABLED true and TRIPPED false and
                // it outputs positive voltage. If the block at that position is not a
                // BlockCircuitBreaker, the breaker adds nothing.
                IBlockState state = world.func_180495_p(tilePos);
                if (state.func_177230_c() instanceof BlockCircuitBreaker) {
                    hasBreaker |= state.func_177229_b(BlockCircuitBreaker.ENABLED)
                        && !state.func_177229_b(BlockCircuitBreaker.TRIPPED)
                        && breaker.getOutputVoltage() > 0;
                }
            } else if (isGenerator(tile)) {
                hasGenerator |= ((IVoltageSource) tile).getOutputVoltage() > 0;
            }
        }

        // All five kinds must be present at once for 5 consecutive checks. A single missing kind
        // resets the counter.
        if (hasGenerator && hasBattery && hasTransformer && hasMeter && hasBreaker) {
            int ticks = Eln3AdvancementUtil.incrementCounter(player, SYSTEM_COUNTER, CHECK_INTERVAL_TICKS);
            if (ticks >= SYSTEM_ENGINEER_REQUIRED_TICKS) {
                Eln3AdvancementUtil.grant(player, Eln3AdvancementUtil.SYSTEM_ENGINEER);
            }
        } else {
            Eln3AdvancementUtil.setCounter(player, SYSTEM_COUNTER, 0);
        }
    }

    /**
     * Callers cast any tile that matches one of these four types to IVoltageSource to read its
     * output voltage.
     */
    private static boolean isGenerator(TileEntity tile) {
        return tile instanceof TileEntityFuelGenerator
            || tile instanceof TileEntitySolarPanel
            || tile instanceof TileEntitySteamTurbine
            || tile instanceof TileEntityCreativePowerSource;
    }
}
