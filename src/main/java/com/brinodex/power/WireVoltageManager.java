/*
 * Solves each server world's wire network as a resistive circuit and caches per-wire voltage,
 * current, temperature and power quality. At the END of a world tick, recalculate collects devices
 * from the world's tile entities and flood-fills the wires they touch into numbered nodes. It
 * links those nodes by wire and connector resistances, adds sources as conductance plus injected
 * current and loads as conductance to ground, then solves. It solves again after transformer and
 * probe injections. The solved voltages drive device state updates, wire heating and burning, and
 * the cached maps that the public getters read. Each getter calls ensureCalculated first, so a
 * query may start a fresh pass when the cache is older than the configured interval.
 */
package com.brinodex.power;

import com.brinodex.config.Eln3Config;
import com.brinodex.lighting.LampBulbType;
import com.brinodex.lighting.TileEntityLampHolder;
import com.brinodex.util.CircuitSolver;
import com.brinodex.wire.BlockAccessWireWorld;
import com.brinodex.wire.BlockWire;
import com.brinodex.wire.WireCell;
import com.brinodex.wire.WireConnections;
import com.brinodex.wire.WireType;
import com.brinodex.wire.WireWorld;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Registered on the event bus under the eln3 mod id, so the static onWorldTick handler receives
 * world ticks without any instance of this class.
 */
@Mod.EventBusSubscriber(modid = "eln3")
public class WireVoltageManager {
    /**
     * Per-world caches whose inner maps are keyed by wire position, held in weak-keyed maps.
     * Voltages, currents and quality are replaced wholesale on every pass. Temperatures persist
     * and are edited in place, because heat accumulates from one pass to the next.
     */
    private static final Map<World, Map<BlockPos, Double>> WIRE_VOLTAGES = new WeakHashMap<>();
    private static final Map<World, Map<BlockPos, Double>> WIRE_CURRENTS = new WeakHashMap<>();
    private static final Map<World, Map<BlockPos, Double>> WIRE_TEMPERATURES = new WeakHashMap<>();
    private static final Map<World, Map<BlockPos, Double>> WIRE_POWER_QUALITY = new WeakHashMap<>();
    /**
     * Game time of the last pass for each world. Both recalculate and ensureCalculated compare
     * against it to enforce the interval.
     */
    private static final Map<World, Long> LAST_RECALC_TICK = new WeakHashMap<>();
    /**
     * Overload counter for each breaker position. It rises by one on each overloaded pass, falls
     * by one otherwise, and is reset to zero on a trip or while the breaker is open or tripped.
     */
    private static final Map<World, Map<BlockPos, Integer>> BREAKER_OVERLOAD_TICKS = new WeakHashMap<>();

    /**
     * Floor applied to every resistance before dividing, so no conductance in the network exceeds
     * 1 / 1e-4 = 10000 siemens.
     */
    private static final double MIN_RESISTANCE = 1e-4;
    /**
     * Bound passed to the solver and used as the ceiling when stored voltages are clamped; the
     * floor of that clamp is zero.
     */
    private static final double MAX_VOLTAGE = 1_000_000.0;

    /**
     * One wire block in the solved network. id is dense and equals the node's index in the sorted
     * node list, which the solver arrays and the component search both rely on. links holds the
     * neighbour positions found by the flood fill, while edges holds only the neighbours accepted
     * as electrical links. gToGround and iInjected accumulate the source and load terms for this
     * node.
     */
    private static final class Node {
        private final int id;
        private final BlockPos pos;
        private final WireType wireType;
        private final List<Edge> edges = new ArrayList<>();
        private List<BlockPos> links = Collections.emptyList();
        private double gToGround = 0.0;
        private double iInjected = 0.0;

        private Node(int id, BlockPos pos, WireType wireType) {
            this.id = id;
            this.pos = pos;
            this.wireType = wireType;
        }
    }

    /**
     * A driving element (source, transformer output or probe signal) together with the wires it
     * feeds. Its internal resistance is split evenly across attachedWires. The same record is
     * later used to weight power quality by outputVoltage.
     */
    private static final class SourceContribution {
        private final List<BlockPos> attachedWires;
        private final double internalResistance;
        private final int outputVoltage;
        private final double powerQuality;

        private SourceContribution(List<BlockPos> attachedWires, double internalResistance,
                                   int outputVoltage, double powerQuality) {
            this.attachedWires = attachedWires;
            this.internalResistance = internalResistance;
            this.outputVoltage = outputVoltage;
            // Quality is kept within 0..1 when the record is built, so a later weighted average
            // can never exceed one.
            this.powerQuality = clamp(powerQuality, 0.0, 1.0);
        }
    }

    /**
     * One half of a symmetric link. addEdge stores one Edge on each endpoint, each pointing at the
     * other node's id.
     */
    private static final class Edge {
        private final int otherId;
        private final double resistance;
        private final double conductance;

        private Edge(int otherId, double resistance) {
            this.otherId = otherId;
            this.resistance = resistance;
            // The 10000 fallback equals 1 / MIN_RESISTANCE, so a non-positive resistance behaves
            // like the smallest resistance allowed elsewhere.
            this.conductance = resistance <= 0.0 ? 10000.0 : (1.0 / resistance);
        }
    }

    /**
     * Kinds of two-sided connector blocks that join an input wire to an output wire. The kind is
     * used to find each connector's edge again when its device state is updated.
     */
    private enum LinkType {
        SWITCH,
        BREAKER,
        METER,
        PROBE
    }

    /**
     * Records a connector link by node ids and by the connector's sides, so breaker and meter
     * updates can recompute the current through it from the solved voltages.
     */
    private static final class ConnectorEdge {
        private final int inputNodeId;
        private final int outputNodeId;
        private final double resistance;
        private final LinkType type;
        private final BlockPos connectorPos;
        private final EnumFacing inputSide;
        private final EnumFacing outputSide;

        private ConnectorEdge(int inputNodeId, int outputNodeId, double resistance, LinkType type,
                              BlockPos connectorPos, EnumFacing inputSide, EnumFacing outputSide) {
            this.inputNodeId = inputNodeId;
            this.outputNodeId = outputNodeId;
            this.resistance = resistance;
            this.type = type;
            this.connectorPos = connectorPos;
            this.inputSide = inputSide;
            this.outputSide = outputSide;
        }
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Skipped on the client and in the START phase. recalculate still enforces
        // the configured interval.
        if (event.world.field_72995_K || event.phase != TickEvent.Phase.END) {
            return;
        }
        recalculate(event.world);
    }

    public static int getWireVoltage(World world, BlockPos wirePos) {
        return getWireVoltage(world, wirePos, false);
    }

    /**
     * Rounds the cached voltage to the nearest whole volt; a position outside the last solved
     * network reads 0. With realtime true, a pass runs unless one has already run at this exact
     * game time.
     */
    public static int getWireVoltage(World world, BlockPos wirePos, boolean realtime) {
        ensureCalculated(world, realtime);

        Map<BlockPos, Double> voltages = WIRE_VOLTAGES.get(world);
        if (voltages == null) {
            return 0;
        }

        Double voltage = voltages.get(wirePos);
        return voltage == null ? 0 : (int) Math.round(voltage);
    }

    public static double getWireCurrent(World world, BlockPos wirePos) {
        return getWireCurrent(world, wirePos, false);
    }

    /**
     * The value is the largest branch current found at that wire, not a signed net flow, so it is
     * never negative.
     */
    public static double getWireCurrent(World world, BlockPos wirePos, boolean realtime) {
        ensureCalculated(world, realtime);

        Map<BlockPos, Double> currents = WIRE_CURRENTS.get(world);
        if (currents == null) {
            return 0.0;
        }

        Double current = currents.get(wirePos);
        return current == null ? 0.0 : current;
    }

    public static double getWireTemperature(World world, BlockPos wirePos) {
        return getWireTemperature(world, wirePos, false);
    }

    /**
     * A world with no network, or a wire that has never been solved, reports the configured
     * ambient temperature rather than zero, which matches the heat model's starting point.
     */
    public static double getWireTemperature(World world, BlockPos wirePos, boolean realtime) {
        ensureCalculated(world, realtime);

        Map<BlockPos, Double> temps = WIRE_TEMPERATURES.get(world);
        if (temps == null) {
            return Eln3Config.WIRE_HEAT_AMBIENT;
        }

        Double temp = temps.get(wirePos);
        return temp == null ? Eln3Config.WIRE_HEAT_AMBIENT : temp;
    }

    public static double getWirePowerQuality(World world, BlockPos wirePos) {
        return getWirePowerQuality(world, wirePos, false);
    }

    /**
     * Quality is clamped again on read; unknown positions read 0.
     */
    public static double getWirePowerQuality(World world, BlockPos wirePos, boolean realtime) {
        ensureCalculated(world, realtime);

        Map<BlockPos, Double> qualities = WIRE_POWER_QUALITY.get(world);
        if (qualities == null) {
            return 0.0;
        }

        Double quality = qualities.get(wirePos);
        return quality == null ? 0.0 : clamp(quality, 0.0, 1.0);
    }

    public static boolean hasHotWireNearby(World world, BlockPos center, double radius, double minTemperature) {
        return hasHotWireNearby(world, center, radius, minTemperature, false);
    }

    /**
     * Scans every cached temperature in the world, not only the area around center, so cost grows
     * with the total number of wires. Null inputs or a non-positive radius return false before any
     * pass can be triggered.
     */
    public static boolean hasHotWireNearby(World world, BlockPos center, double radius,
                                           double minTemperature, boolean realtime) {
        if (world == null || center == null || radius <= 0.0) {
            return false;
        }

        ensureCalculated(world, realtime);
        Map<BlockPos, Double> temperatures = WIRE_TEMPERATURES.get(world);
        if (temperatures == null || temperatures.isEmpty()) {
            return false;
        }

        double radiusSq = radius * radius;
        for (Map.Entry<BlockPos, Double> entry : temperatures.entrySet()) {
            Double temp = entry.getValue();
            if (temp == null || temp < minTemperature) {
                continue;
            }

            BlockPos wirePos = entry.getKey();
            if (wirePos == null || wirePos.func_177951_i(center) > radiusSq) {
                continue;
            }

            // The cache can still list a position whose wire has been removed since the last pass,
            // so the block there is checked before a hot wire is reported.
            IBlockState state = world.func_180495_p(wirePos);
            if (state.func_177230_c() instanceof BlockWire) {
                return true;
            }
        }

        return false;
    }

    public static double getPowerQualityAtBlock(World world, BlockPos pos) {
        return getPowerQualityAtBlock(world, pos, false);
    }

    /**
     * Takes the best quality among up to six neighbouring wires whose face mask reaches this
     * block. A wire next to the block but laid on a face that does not touch it is ignored. The
     * inner getWirePowerQuality call passes realtime false because the pass this query needed has
     * already been handled above.
     */
    public static double getPowerQualityAtBlock(World world, BlockPos pos, boolean realtime) {
        ensureCalculated(world, realtime);
        double bestQuality = 0.0;

        for (EnumFacing side : EnumFacing.values()) {
            BlockPos wirePos = pos.func_177972_a(side);
            IBlockState wireState = world.func_180495_p(wirePos);

            if (!(wireState.func_177230_c() instanceof BlockWire)) {
                continue;
            }

            EnumFacing wireToBlockDirection = side.func_176734_d();
            int wireFaces = BlockWire.getFaceMask(world, wirePos, wireState);
            if (!isWireTouchingDirection(wireFaces, wireToBlockDirection)) {
                continue;
            }

            bestQuality = Math.max(bestQuality, getWirePowerQuality(world, wirePos, false));
        }

        return clamp(bestQuality, 0.0, 1.0);
    }

    public static int getVoltageAtBlock(World world, BlockPos pos) {
        return getVoltageAtBlock(world, pos, false);
    }

    /**
     * Uses the same neighbour filter as getPowerQualityAtBlock and reports the highest rounded
     * voltage. The result is 0 when no touching wire is powered.
     */
    public static int getVoltageAtBlock(World world, BlockPos pos, boolean realtime) {
        ensureCalculated(world, realtime);
        int maxVoltage = 0;

        for (EnumFacing side : EnumFacing.values()) {
            BlockPos wirePos = pos.func_177972_a(side);
            IBlockState wireState = world.func_180495_p(wirePos);

            if (!(wireState.func_177230_c() instanceof BlockWire)) {
                continue;
            }

            EnumFacing wireToBlockDirection = side.func_176734_d();
            int wireFaces = BlockWire.getFaceMask(world, wirePos, wireState);
            if (!isWireTouchingDirection(wireFaces, wireToBlockDirection)) {
                continue;
            }

            maxVoltage = Math.max(maxVoltage, getWireVoltage(world, wirePos, false));
        }

        return maxVoltage;
    }

    /**
     * Highest branch current among touching neighbour wires. This method has no realtime variant
     * and always reads the interval-limited cache.
     */
    public static double getCurrentAtBlock(World world, BlockPos pos) {
        ensureCalculated(world, false);
        double maxCurrent = 0.0;

        for (EnumFacing side : EnumFacing.values()) {
            BlockPos wirePos = pos.func_177972_a(side);
            IBlockState wireState = world.func_180495_p(wirePos);

            if (!(wireState.func_177230_c() instanceof BlockWire)) {
                continue;
            }

            EnumFacing wireToBlockDirection = side.func_176734_d();
            int wireFaces = BlockWire.getFaceMask(world, wirePos, wireState);
            if (!isWireTouchingDirection(wireFaces, wireToBlockDirection)) {
                continue;
            }

            maxCurrent = Math.max(maxCurrent, getWireCurrent(world, wirePos, false));
        }

        return maxCurrent;
    }

    /**
     * Reads only the single wire on the given side, and only if that wire's face mask reaches back
     * to sourcePos; any other case reads 0.
     */
    public static int getWireVoltageFromSide(World world, BlockPos sourcePos, EnumFacing side, boolean realtime) {
        ensureCalculated(world, realtime);

        BlockPos wirePos = sourcePos.func_177972_a(side);
        IBlockState wireState = world.func_180495_p(wirePos);

        if (!(wireState.func_177230_c() instanceof BlockWire)) {
            return 0;
        }

        EnumFacing wireToSourceDirection = side.func_176734_d();
        int wireFaces = BlockWire.getFaceMask(world, wirePos, wireState);
        if (!isWireTouchingDirection(wireFaces, wireToSourceDirection)) {
            return 0;
        }

        Map<BlockPos, Double> voltages = WIRE_VOLTAGES.get(world);
        if (voltages == null) {
            return 0;
        }

        Double voltage = voltages.get(wirePos);
        return voltage == null ? 0 : (int) Math.round(voltage);
    }

    /**
     * A pure block check with no solve: true when a wire sits on that side and its faces touch the
     * source block.
     */
    public static boolean hasWireConnectionOnSide(World world, BlockPos sourcePos, EnumFacing side) {
        BlockPos wirePos = sourcePos.func_177972_a(side);
        IBlockState wireState = world.func_180495_p(wirePos);

        if (!(wireState.func_177230_c() instanceof BlockWire)) {
            return false;
        }

        EnumFacing wireToSourceDirection = side.func_176734_d();
        int wireFaces = BlockWire.getFaceMask(world, wirePos, wireState);
        return isWireTouchingDirection(wireFaces, wireToSourceDirection);
    }

    public static int getNetworkLoadUnitsFromSide(World world, BlockPos sourcePos, EnumFacing side, int sourceVoltage) {
        return getNetworkLoadUnitsFromSide(world, sourcePos, side, sourceVoltage, null);
    }

    /**
     * Estimates how many load units the network on one side would draw from a source at
     * sourceVoltage. A null world, a non-positive voltage, a missing or non-touching wire, or zero
     * current all give 0.
     */
    public static int getNetworkLoadUnitsFromSide(World world, BlockPos sourcePos, EnumFacing side,
                                                  int sourceVoltage, @Nullable BlockPos blockedConnectorPos) {
        if (world == null || sourceVoltage <= 0) {
            return 0;
        }

        BlockPos wirePos = sourcePos.func_177972_a(side);
        IBlockState wireState = world.func_180495_p(wirePos);

        if (!(wireState.func_177230_c() instanceof BlockWire)) {
            return 0;
        }

        EnumFacing wireToSourceDirection = side.func_176734_d();
        int wireFaces = BlockWire.getFaceMask(world, wirePos, wireState);
        if (!isWireTouchingDirection(wireFaces, wireToSourceDirection)) {
            return 0;
        }

        // Network current already reflects connected loads (including live switch/breaker states).
        double current = getWireCurrent(world, wirePos, false);
        if (current <= 0.0) {
            return 0;
        }
        // The loads are fixed resistances, so the current is scaled to what they draw at
        // sourceVoltage; a source that sags under load still counts the whole load.
        int wireVoltage = getWireVoltage(world, wirePos, false);
        // Example: 5 A measured while the wire sits at 100 V, with a 120 V source, gives 5 * 120 /
        // 100 = 6 A. A LOAD_UNIT_AMPS of 0.5 then rounds that to 12 units. A wire reading 0 V
        // leaves the current unscaled.
        if (wireVoltage > 0) {
            current *= sourceVoltage / (double) wireVoltage;
        }

        // The floor on the divisor keeps a zero or negative setting from producing an infinite or
        // negative unit count.
        double units = current / Math.max(1.0e-6, Eln3Config.LOAD_UNIT_AMPS);
        if (units < 0.0) {
            return 0;
        }
        return (int) Math.round(units);
    }

    /**
     * Decides whether a query needs a fresh pass. Normally the cache is stale when no pass has run
     * yet or when at least interval ticks have passed, with interval at least 1. Example with
     * interval 5 and the last pass at 100: at 103 a normal query uses the cache. A realtime query
     * at 103 recalculates because 100 differs from 103, and a second realtime query at 103 reuses
     * that result.
     */
    private static void ensureCalculated(World world, boolean realtime) {
        if (world == null) {
            return;
        }

        long now = world.func_82737_E();
        Long lastTick = LAST_RECALC_TICK.get(world);
        int interval = Math.max(1, Eln3Config.SIMULATION_INTERVAL_TICKS);

        boolean stale = (lastTick == null) || (now - lastTick >= interval);
        if (realtime) {
            // Faster updates if requested
            if (lastTick == null || lastTick != now) {
                stale = true;
            }
        }

        if (stale) {
            // recalculate keeps the configured interval, so a realtime pass clears the stamp first.
            if (realtime) {
                LAST_RECALC_TICK.remove(world);
            }
            recalculate(world);
        }
    }

    /**
     * Runs one full pass for a world and returns early, leaving every cache untouched, when called
     * within interval ticks of the last pass. The stamp is stored before the work begins.
     */
    private static void recalculate(World world) {
        if (world == null) {
            return;
        }

        long now = world.func_82737_E();
        int interval = Math.max(1, Eln3Config.SIMULATION_INTERVAL_TICKS);
        Long lastTick = LAST_RECALC_TICK.get(world);
        if (lastTick != null && (now - lastTick) < interval) {
            return;
        }
        LAST_RECALC_TICK.put(world, now);

        List<IVoltageSource> sources = new ArrayList<>();
        List<TileEntitySwitch> switches = new ArrayList<>();
        List<TileEntityCircuitBreaker> breakers = new ArrayList<>();
        List<TileEntityEnergyMeter> meters = new ArrayList<>();
        List<TileEntityElectricProbe> probes = new ArrayList<>();
        List<TileEntityTransformer> transformers = new ArrayList<>();
        List<TileEntityLampHolder> lamps = new ArrayList<>();
        List<TileEntityElectricFurnace> furnaces = new ArrayList<>();
        List<TileEntityElectricMotor> motors = new ArrayList<>();

        // Iterates a copy of the world's tile-entity list. Classification is first match: a tile
        // caught by an earlier branch, such as a switch, is never also collected as a voltage
        // source even if it implements IVoltageSource.
        for (TileEntity tileEntity : new ArrayList<>(world.field_147482_g)) {
            if (tileEntity == null || tileEntity.func_145837_r()) {
                continue;
            }

            if (tileEntity instanceof TileEntitySwitch) {
                switches.add((TileEntitySwitch) tileEntity);
                continue;
            }

            if (tileEntity instanceof TileEntityCircuitBreaker) {
                breakers.add((TileEntityCircuitBreaker) tileEntity);
                continue;
            }

            if (tileEntity instanceof TileEntityEnergyMeter) {
                meters.add((TileEntityEnergyMeter) tileEntity);
                continue;
            }

            if (tileEntity instanceof TileEntityElectricProbe) {
                probes.add((TileEntityElectricProbe) tileEntity);
                continue;
            }

            if (tileEntity instanceof TileEntityTransformer) {
                transformers.add((TileEntityTransformer) tileEntity);
                continue;
            }

            if (tileEntity instanceof TileEntityLampHolder) {
                lamps.add((TileEntityLampHolder) tileEntity);
                continue;
            }

            if (tileEntity instanceof TileEntityElectricFurnace) {
                furnaces.add((TileEntityElectricFurnace) tileEntity);
                continue;
            }

            if (tileEntity instanceof TileEntityElectricMotor) {
                motors.add((TileEntityElectricMotor) tileEntity);
                continue;
            }

            // Only the leader of a water wheel cluster is kept as a source, so each cluster
            // contributes once. The leader feeds the wires next to every cluster top through
            // getSourceAttachWires.
            if (tileEntity instanceof TileEntityWaterWheel
                    && !((TileEntityWaterWheel) tileEntity).isClusterLeader()) {
                continue;
            }

            if (tileEntity instanceof IVoltageSource) {
                sources.add((IVoltageSource) tileEntity);
            }
        }

        // Seed wires are those touching any collected device. The flood fill starts only from
        // them, so a wire run that reaches no device is never solved and reads 0 V.
        Set<BlockPos> seedWires = new HashSet<>();
        for (IVoltageSource source : sources) {
            seedWires.addAll(getSourceAttachWires(world, (TileEntity) source));
        }
        for (TileEntityLampHolder lamp : lamps) {
            seedWires.addAll(getAdjacentWirePositions(world, lamp.func_174877_v()));
        }
        for (TileEntityElectricFurnace furnace : furnaces) {
            seedWires.addAll(getAdjacentWirePositions(world, furnace.func_174877_v()));
        }
        for (TileEntityElectricMotor motor : motors) {
            seedWires.addAll(getAdjacentWirePositions(world, motor.func_174877_v()));
        }
        for (TileEntitySwitch sw : switches) {
            BlockPos pos = sw.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            // Devices whose block at that position is no longer the matching type are skipped here
            // and in the edge step; the update methods later reset such devices to zero readings.
            if (!(state.func_177230_c() instanceof BlockSwitch)) {
                continue;
            }
            seedWires.addAll(getWirePositionsOnSides(world, pos, BlockSwitch.getInputSide(world, pos, state),
                    BlockSwitch.getOutputSide(world, pos, state)));
        }
        for (TileEntityCircuitBreaker breaker : breakers) {
            BlockPos pos = breaker.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockCircuitBreaker)) {
                continue;
            }
            seedWires.addAll(getWirePositionsOnSides(world, pos, BlockCircuitBreaker.getInputSide(world, pos, state),
                    BlockCircuitBreaker.getOutputSide(world, pos, state)));
        }
        for (TileEntityEnergyMeter meter : meters) {
            BlockPos pos = meter.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockEnergyMeter)) {
                continue;
            }
            seedWires.addAll(getWirePositionsOnSides(world, pos, BlockEnergyMeter.getInputSide(world, pos, state),
                    BlockEnergyMeter.getOutputSide(world, pos, state)));
        }
        for (TileEntityElectricProbe probe : probes) {
            BlockPos pos = probe.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockElectricProbe)) {
                continue;
            }
            seedWires.addAll(getWirePositionsOnSides(world, pos, BlockElectricProbe.getInputSide(world, pos, state),
                    BlockElectricProbe.getOutputSide(world, pos, state)));
            // The signal side is passed twice so only that one wire is looked up; the set removes
            // the duplicate.
            seedWires.addAll(getWirePositionsOnSides(world, pos, BlockElectricProbe.getSignalSide(world, pos, state),
                    BlockElectricProbe.getSignalSide(world, pos, state)));
        }
        for (TileEntityTransformer transformer : transformers) {
            BlockPos masterPos = transformer.func_174877_v();
            IBlockState masterState = world.func_180495_p(masterPos);
            if (!(masterState.func_177230_c() instanceof BlockTransformer)) {
                continue;
            }
            // Both transformer ports are seeded with the wires adjacent to the port positions, so
            // the input and output networks are solved even when they share no wire.
            BlockPos inputPort = BlockTransformer.getInputPortPos(masterPos, masterState);
            BlockPos outputPort = BlockTransformer.getOutputPortPos(masterPos, masterState);
            seedWires.addAll(getAdjacentWirePositions(world, inputPort));
            seedWires.addAll(getAdjacentWirePositions(world, outputPort));
        }

        // With no seed, or with no node after the flood fill, the caches are replaced by empty
        // maps and temperatures are dropped, so the getters fall back to 0 and ambient.
        if (seedWires.isEmpty()) {
            WIRE_VOLTAGES.put(world, Collections.emptyMap());
            WIRE_CURRENTS.put(world, Collections.emptyMap());
            WIRE_POWER_QUALITY.put(world, Collections.emptyMap());
            WIRE_TEMPERATURES.remove(world);
            return;
        }

        Map<BlockPos, Node> nodesByPos = new HashMap<>();
        buildWireNodes(world, seedWires, nodesByPos);
        if (nodesByPos.isEmpty()) {
            WIRE_VOLTAGES.put(world, Collections.emptyMap());
            WIRE_CURRENTS.put(world, Collections.emptyMap());
            WIRE_POWER_QUALITY.put(world, Collections.emptyMap());
            WIRE_TEMPERATURES.remove(world);
            return;
        }

        // Hash map iteration order is arbitrary, so nodes are sorted by id. Because the flood fill
        // assigns ids 0, 1, 2 and so on, nodes.get(i).id equals i after sorting.
        List<Node> nodes = new ArrayList<>(nodesByPos.size());
        for (BlockPos pos : nodesByPos.keySet()) {
            Node node = nodesByPos.get(pos);
            if (node != null) {
                nodes.add(node);
            }
        }
        nodes.sort((first, second) -> Integer.compare(first.id, second.id));

        // Shared by the wire and connector steps, so any pair of nodes is linked at most once. A
        // connector between two wires that already touch leaves the earlier wire edge in place.
        Map<Long, Boolean> edgeKeys = new HashMap<>();
        addWireEdges(world, nodesByPos, nodes, edgeKeys);

        List<ConnectorEdge> connectorEdges = new ArrayList<>();
        addConnectorEdges(world, nodesByPos, nodes, edgeKeys, switches, breakers, meters, probes, connectorEdges);

        // The order matters: all edges must exist before injections, because
        // applySummedSourceInjections groups contributions by connected component. Loads only add
        // conductance, so their position relative to sources does not change the result.
        List<SourceContribution> qualityContributions = new ArrayList<>();
        addSourceInjections(world, nodesByPos, nodes, sources, qualityContributions);
        addLoadConductance(world, nodesByPos, nodes, lamps, furnaces, motors);

        // The first solve starts from the previous pass's voltages as a guess. Stored voltages are
        // clamped to 0..MAX_VOLTAGE.
        double[] nodeVoltages = solveNetwork(nodes, previousVoltages(world, nodes));
        Map<BlockPos, Double> voltageMap = new HashMap<>();
        for (Node node : nodes) {
            voltageMap.put(node.pos, clamp(nodeVoltages[node.id], 0.0, MAX_VOLTAGE));
        }

        // Transformers read their input from the first solution. Their outputs are then added as
        // extra sources and the network is solved again, starting from the first result. Those
        // injections add to the gToGround and iInjected totals already present.
        boolean transformerApplied = addTransformerOutputs(world, nodesByPos, nodes, transformers, voltageMap, qualityContributions);
        if (transformerApplied) {
            nodeVoltages = solveNetwork(nodes, nodeVoltages);
            voltageMap.clear();
            for (Node node : nodes) {
                voltageMap.put(node.pos, clamp(nodeVoltages[node.id], 0.0, MAX_VOLTAGE));
            }
        }

        // Probe signal injections read the voltages after any transformer solve. They trigger one
        // more solve only when at least one injection landed.
        boolean probeSignalApplied = addProbeSignalInjections(world, nodesByPos, nodes, voltageMap, probes, qualityContributions);
        if (probeSignalApplied) {
            nodeVoltages = solveNetwork(nodes, nodeVoltages);
            voltageMap.clear();
            for (Node node : nodes) {
                voltageMap.put(node.pos, clamp(nodeVoltages[node.id], 0.0, MAX_VOLTAGE));
            }
        }

        Map<BlockPos, Double> currentMap = new HashMap<>();
        // Reuses the persisted per-world temperature map and edits it in place, so heat carries
        // over between passes.
        Map<BlockPos, Double> tempMap = WIRE_TEMPERATURES.computeIfAbsent(world, k -> new HashMap<>());
        List<BlockPos> wiresToBurn = new ArrayList<>();

        // 1. Calculate currents and apply heat physics
        for (Node node : nodes) {
            // A node's current is the largest magnitude over its edges, I = |Va - Vb| / R; for
            // example 2 V across a 0.02 ohm edge gives 100 A. Current through the source or load
            // conductance to ground is not counted here.
            double maxCurrent = 0.0;
            for (Edge edge : node.edges) {
                double dv = nodeVoltages[node.id] - nodeVoltages[edge.otherId];
                double current = Math.abs(dv / Math.max(MIN_RESISTANCE, edge.resistance));
                if (current > maxCurrent) {
                    maxCurrent = current;
                }
            }
            currentMap.put(node.pos, maxCurrent);

            // --- PHYSICS UPDATE ---
            double resistance = node.wireType.resistance * Eln3Config.WIRE_RESISTANCE_MULTIPLIER;
            // Heating uses the wire's own scaled resistance, not the averaged edge resistance used
            // in the solve.
            resistance = Math.max(MIN_RESISTANCE, resistance);

            // Wires new to the network start at ambient.
            double ambient = Eln3Config.WIRE_HEAT_AMBIENT;
            double temp = tempMap.containsKey(node.pos) ? tempMap.get(node.pos) : ambient;

            // Joule heating: P = I^2 * R
            double powerLoss = (maxCurrent * maxCurrent) * resistance;

            // Heat up
            double heatGain = powerLoss * Eln3Config.WIRE_HEAT_GAIN;

            // Cool down (Newton's Law of Cooling: Rate * (T - T_ambient))
            double cooling = (temp - ambient) * Eln3Config.WIRE_HEAT_COOLING;

            // One pass is one step of the model, with illustrative settings of gain 5 and cooling
            // 0.1: 10 A through 0.01 ohm is 1 W, giving +5. A wire at 40 with ambient 20 loses 2,
            // so 40 becomes 43. The floor below keeps a wire from cooling past ambient.
            temp = temp + heatGain - cooling;
            if (temp < ambient) {
                temp = ambient;
            }

            tempMap.put(node.pos, temp);

            // --- CHECK FOR BURN ---
            boolean burn = false;
            // Instant burnout check (extreme overcurrent)
            double burnoutThreshold = node.wireType.maxTransfer * Eln3Config.WIRE_OVERCURRENT_BURN_FACTOR;
            // Overcurrent burns a wire regardless of its temperature. The thermal test is reached
            // only otherwise, so this loop lists each wire at most once.
            if (maxCurrent > burnoutThreshold) {
                burn = true;
            }
            // Thermal burnout check (heat accumulation)
            else if (temp >= Eln3Config.WIRE_OVERHEAT_TEMPERATURE) {
                burn = true;
            }

            if (burn) {
                wiresToBurn.add(node.pos);
            }
        }

        // Cleanup old temperatures for removed wires
        tempMap.keySet().retainAll(nodesByPos.keySet());

        // Device states are written from this pass's voltages before any wire is destroyed, so
        // they reflect the network as solved, including wires about to burn.
        updateSwitchStates(world, nodesByPos, voltageMap, switches);
        updateBreakerStates(world, nodesByPos, voltageMap, connectorEdges);
        updateMeterStates(world, nodesByPos, voltageMap, connectorEdges, meters);
        updateProbeStates(world, voltageMap, probes);
        updateTransformerStates(world, voltageMap, transformers);
        // Adds wires whose rounded voltage exceeds their type's limit to the same burn list. A
        // wire can end up listed twice; the second visit in applyWireBurning no longer finds a
        // wire and only clears the temperature again.
        removeOvervoltageWires(world, voltageMap, wiresToBurn);

        // 2. Destroy wires that failed the checks
        applyWireBurning(world, wiresToBurn, tempMap);

        // 3. Visual effects
        spawnWireHeatParticles(world, tempMap, voltageMap);

        // Components are recomputed from the final edge set, including connector edges, so quality
        // is averaged over everything electrically joined.
        Map<Integer, Integer> nodeComponents = buildNodeComponents(nodes);
        Map<BlockPos, Double> qualityMap = buildNodeQualityMap(nodes, nodeComponents, nodesByPos, qualityContributions);
        // Burned wires lose their quality entry. Their voltage and current entries remain in the
        // cache until the next pass.
        for (BlockPos burned : wiresToBurn) {
            qualityMap.remove(burned);
        }

        WIRE_VOLTAGES.put(world, voltageMap);
        WIRE_CURRENTS.put(world, currentMap);
        WIRE_POWER_QUALITY.put(world, qualityMap);
    }

    /**
     * Breadth-first flood fill from the seeds. Positions without a wire cell are marked visited
     * and skipped, so they neither become nodes nor spread the search. A new node's id is the map
     * size at that moment, which gives ids 0..n-1 with no gaps.
     */
    private static void buildWireNodes(World world, Set<BlockPos> seeds, Map<BlockPos, Node> nodesByPos) {
        WireWorld wireWorld = new BlockAccessWireWorld(world);
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(seeds);
        Set<BlockPos> visited = new HashSet<>();

        while (!queue.isEmpty()) {
            BlockPos pos = queue.removeFirst();
            if (!visited.add(pos)) {
                continue;
            }

            WireCell cell = wireWorld.getWire(pos);
            if (cell == null) {
                continue;
            }

            Node node = nodesByPos.get(pos);
            if (node == null) {
                node = new Node(nodesByPos.size(), pos, cell.type);
                nodesByPos.put(pos, node);
            }

            // Every neighbour reported by WireConnections is kept in links, including incompatible
            // ones; addWireEdges filters them later.
            node.links = WireConnections.neighbors(wireWorld, pos, cell);
            for (BlockPos neighbor : node.links) {
                if (!visited.contains(neighbor)) {
                    queue.add(neighbor);
                }
            }
        }
    }

    /**
     * Each wire link becomes an edge whose resistance is the mean of the two wire types' scaled
     * resistances; for example 0.01 and 0.03 give 0.02 ohm. Each link is listed from both ends,
     * and addEdge drops the second copy. Incompatible types leave adjacent wires unlinked.
     */
    private static void addWireEdges(World world, Map<BlockPos, Node> nodesByPos, List<Node> nodes,
                                     Map<Long, Boolean> edgeKeys) {
        for (Node node : nodes) {
            for (BlockPos neighborPos : node.links) {
                Node neighbor = nodesByPos.get(neighborPos);
                if (neighbor == null || !node.wireType.isCompatibleWith(neighbor.wireType)) {
                    continue;
                }

                double r1 = node.wireType.resistance * Eln3Config.WIRE_RESISTANCE_MULTIPLIER;
                double r2 = neighbor.wireType.resistance * Eln3Config.WIRE_RESISTANCE_MULTIPLIER;
                double resistance = Math.max(MIN_RESISTANCE, (r1 + r2) / 2.0);

                addEdge(node, neighbor, resistance, edgeKeys);
            }
        }
    }

    /**
     * Open switches, and breakers that are disabled or tripped, get no edge, which is how they cut
     * a circuit. Meters and probes always conduct. Every connector uses the same contact
     * resistance.
     */
    private static void addConnectorEdges(World world, Map<BlockPos, Node> nodesByPos, List<Node> nodes,
                                          Map<Long, Boolean> edgeKeys, List<TileEntitySwitch> switches,
                                          List<TileEntityCircuitBreaker> breakers,
                                          List<TileEntityEnergyMeter> meters,
                                          List<TileEntityElectricProbe> probes,
                                          List<ConnectorEdge> connectorEdges) {
        double resistance = Math.max(MIN_RESISTANCE, Eln3Config.CONTACT_RESISTANCE);

        for (TileEntitySwitch sw : switches) {
            BlockPos pos = sw.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockSwitch)) {
                continue;
            }
            if (!state.func_177229_b(BlockSwitch.ENABLED)) {
                continue;
            }

            EnumFacing inputSide = BlockSwitch.getInputSide(world, pos, state);
            EnumFacing outputSide = BlockSwitch.getOutputSide(world, pos, state);
            addConnectorEdge(world, nodesByPos, edgeKeys, connectorEdges, LinkType.SWITCH,
                    pos, inputSide, outputSide, resistance);
        }

        for (TileEntityCircuitBreaker breaker : breakers) {
            BlockPos pos = breaker.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockCircuitBreaker)) {
                continue;
            }
            if (!state.func_177229_b(BlockCircuitBreaker.ENABLED)) {
                continue;
            }
            if (state.func_177229_b(BlockCircuitBreaker.TRIPPED)) {
                continue;
            }

            EnumFacing inputSide = BlockCircuitBreaker.getInputSide(world, pos, state);
            EnumFacing outputSide = BlockCircuitBreaker.getOutputSide(world, pos, state);
            addConnectorEdge(world, nodesByPos, edgeKeys, connectorEdges, LinkType.BREAKER,
                    pos, inputSide, outputSide, resistance);
        }

        for (TileEntityEnergyMeter meter : meters) {
            BlockPos pos = meter.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockEnergyMeter)) {
                continue;
            }

            EnumFacing inputSide = BlockEnergyMeter.getInputSide(world, pos, state);
            EnumFacing outputSide = BlockEnergyMeter.getOutputSide(world, pos, state);
            addConnectorEdge(world, nodesByPos, edgeKeys, connectorEdges, LinkType.METER,
                    pos, inputSide, outputSide, resistance);
        }

        for (TileEntityElectricProbe probe : probes) {
            BlockPos pos = probe.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockElectricProbe)) {
                continue;
            }

            EnumFacing inputSide = BlockElectricProbe.getInputSide(world, pos, state);
            EnumFacing outputSide = BlockElectricProbe.getOutputSide(world, pos, state);
            addConnectorEdge(world, nodesByPos, edgeKeys, connectorEdges, LinkType.PROBE,
                    pos, inputSide, outputSide, resistance);
        }
    }

    /**
     * Links the wire on the connector's input side to the wire on its output side. Both must be
     * nodes of this pass and both face masks must reach the connector. Otherwise nothing is added
     * and no ConnectorEdge is recorded, and breaker and meter updates then see zero current.
     */
    private static void addConnectorEdge(World world, Map<BlockPos, Node> nodesByPos, Map<Long, Boolean> edgeKeys,
                                         List<ConnectorEdge> connectorEdges, LinkType type,
                                         BlockPos connectorPos, EnumFacing inputSide, EnumFacing outputSide,
                                         double resistance) {
        BlockPos inputWirePos = connectorPos.func_177972_a(inputSide);
        BlockPos outputWirePos = connectorPos.func_177972_a(outputSide);

        Node nodeA = nodesByPos.get(inputWirePos);
        Node nodeB = nodesByPos.get(outputWirePos);
        if (nodeA == null || nodeB == null) {
            return;
        }

        if (!isWireTouchingBlock(world, inputWirePos, connectorPos, inputSide.func_176734_d())) {
            return;
        }

        if (!isWireTouchingBlock(world, outputWirePos, connectorPos, outputSide.func_176734_d())) {
            return;
        }

        if (!nodeA.wireType.isCompatibleWith(nodeB.wireType)) {
            // Probes may bridge incompatible wire types as long as neither side is a signal wire.
            boolean allowProbeBridge = type == LinkType.PROBE
                    && !nodeA.wireType.isSignal()
                    && !nodeB.wireType.isSignal();
            if (!allowProbeBridge) {
                return;
            }
        }

        // If the two wires were already linked directly, addEdge keeps the earlier edge, but the
        // ConnectorEdge is still recorded with the contact resistance that the current estimates
        // use.
        addEdge(nodeA, nodeB, resistance, edgeKeys);
        connectorEdges.add(new ConnectorEdge(nodeA.id, nodeB.id, resistance, type,
                connectorPos, inputSide, outputSide));
    }

    /**
     * Water wheels feed the wires around each cluster top, deduplicated in first-seen order.
     * Batteries feed only their output side, and any other source feeds every touching neighbour.
     * For a battery the side is passed twice, so one wire can appear twice; each copy then gets
     * half the per-wire share, and the node still receives the full amount.
     */
    private static List<BlockPos> getSourceAttachWires(World world, TileEntity source) {
        if (source instanceof TileEntityWaterWheel) {
            Set<BlockPos> union = new LinkedHashSet<>();
            for (BlockPos top : ((TileEntityWaterWheel) source).getClusterTops()) {
                union.addAll(getAdjacentWirePositions(world, top));
            }
            return new ArrayList<>(union);
        }
        if (source instanceof TileEntityBattery) {
            EnumFacing out = ((TileEntityBattery) source).getOutputSide();
            return getWirePositionsOnSides(world, source.func_174877_v(), out, out);
        }
        return new ArrayList<>(getAdjacentWirePositions(world, source.func_174877_v()));
    }

    /**
     * Sources with non-positive output, or with no attached power wire in the network, are
     * dropped. Each remaining source becomes a contribution injected into the nodes and is also
     * kept for the power quality average.
     */
    private static void addSourceInjections(World world, Map<BlockPos, Node> nodesByPos, List<Node> nodes,
                                              List<IVoltageSource> sources,
                                              List<SourceContribution> qualityContributions) {
        List<SourceContribution> contributions = new ArrayList<>();
        for (IVoltageSource source : sources) {
            int voltage = source.getOutputVoltage();
            if (voltage <= 0) {
                continue;
            }

            TileEntity tileEntity = (TileEntity) source;
            // signalOnly false keeps only power wires, so a source never drives a signal wire
            // directly.
            List<BlockPos> attachedWires = filterAttachedWiresBySignal(nodesByPos,
                    getSourceAttachWires(world, tileEntity), false);
            if (attachedWires.isEmpty()) {
                continue;
            }

            double internalR = Math.max(MIN_RESISTANCE, source.getInternalResistance());
            contributions.add(new SourceContribution(attachedWires, internalR, voltage, source.getPowerQuality()));
        }

        applySummedSourceInjections(nodesByPos, nodes, contributions);
        qualityContributions.addAll(contributions);
    }

    /**
     * Returns whether any transformer injected, which the caller uses to decide on a second solve.
     * Every live transformer still gets its calculated voltages, even when its output is not
     * injected. Contributions join the quality list only if something was applied.
     */
    private static boolean addTransformerOutputs(World world, Map<BlockPos, Node> nodesByPos, List<Node> nodes,
                                                 List<TileEntityTransformer> transformers,
                                                 Map<BlockPos, Double> voltageMap,
                                                 List<SourceContribution> qualityContributions) {
        List<SourceContribution> contributions = new ArrayList<>();
        for (TileEntityTransformer transformer : transformers) {
            if (transformer.func_145837_r()) {
                continue;
            }

            BlockPos masterPos = transformer.func_174877_v();
            IBlockState state = world.func_180495_p(masterPos);
            if (!(state.func_177230_c() instanceof BlockTransformer)) {
                transformer.setCalculatedVoltages(0, 0);
                continue;
            }

            BlockPos inputPort = BlockTransformer.getInputPortPos(masterPos, state);
            int inputVoltage = getVoltageAtBlockFromMap(world, voltageMap, inputPort);
            int mode = state.func_177229_b(BlockTransformer.MODE);
            int outputVoltage = BlockTransformer.transformVoltage(inputVoltage, mode);
            transformer.setCalculatedVoltages(inputVoltage, outputVoltage);

            if (outputVoltage <= 0) {
                continue;
            }

            BlockPos outputPort = BlockTransformer.getOutputPortPos(masterPos, state);
            List<BlockPos> attachedWires = filterAttachedWiresBySignal(nodesByPos,
                    getAdjacentWirePositions(world, outputPort), false);
            if (attachedWires.isEmpty()) {
                continue;
            }

            // Transformer outputs use the configured source internal resistance rather than a
            // value of their own.
            double internalR = Math.max(MIN_RESISTANCE, Eln3Config.SOURCE_INTERNAL_RESISTANCE);
            contributions.add(new SourceContribution(attachedWires, internalR, outputVoltage,
                    transformer.getPowerQuality()));
        }

        boolean applied = applySummedSourceInjections(nodesByPos, nodes, contributions);
        if (applied) {
            qualityContributions.addAll(contributions);
        }
        return applied;
    }

    /**
     * Each probe puts max(input, output) onto its signal wire as a source with quality 1.0. The
     * signal wire must be a signal type and must touch the probe. The power sides are read from
     * the supplied voltage map.
     */
    private static boolean addProbeSignalInjections(World world, Map<BlockPos, Node> nodesByPos, List<Node> nodes,
                                                    Map<BlockPos, Double> voltageMap,
                                                    List<TileEntityElectricProbe> probes,
                                                    List<SourceContribution> qualityContributions) {
        List<SourceContribution> contributions = new ArrayList<>();
        for (TileEntityElectricProbe probe : probes) {
            if (probe == null || probe.func_145837_r()) {
                continue;
            }

            BlockPos pos = probe.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockElectricProbe)) {
                continue;
            }

            EnumFacing inputSide = BlockElectricProbe.getInputSide(world, pos, state);
            EnumFacing outputSide = BlockElectricProbe.getOutputSide(world, pos, state);
            EnumFacing signalSide = BlockElectricProbe.getSignalSide(world, pos, state);

            int inputVoltage = getWireVoltageAtSide(world, voltageMap, pos, inputSide);
            int outputVoltage = getWireVoltageAtSide(world, voltageMap, pos, outputSide);
            int signalVoltage = Math.max(inputVoltage, outputVoltage);
            if (signalVoltage <= 0) {
                continue;
            }

            BlockPos signalWirePos = pos.func_177972_a(signalSide);
            Node signalNode = nodesByPos.get(signalWirePos);
            if (signalNode == null || !signalNode.wireType.isSignal()
                    || !isWireTouchingBlock(world, signalWirePos, pos, signalSide.func_176734_d())) {
                continue;
            }

            double internalR = Math.max(MIN_RESISTANCE, Eln3Config.SOURCE_INTERNAL_RESISTANCE);
            contributions.add(new SourceContribution(Collections.singletonList(signalWirePos),
                    internalR, signalVoltage, 1.0));
        }

        boolean applied = applySummedSourceInjections(nodesByPos, nodes, contributions);
        if (applied) {
            qualityContributions.addAll(contributions);
        }
        return applied;
    }

    /**
     * Keeps only positions that are nodes of this pass and whose signal flag equals signalOnly.
     */
    private static List<BlockPos> filterAttachedWiresBySignal(Map<BlockPos, Node> nodesByPos,
                                                              List<BlockPos> wires,
                                                              boolean signalOnly) {
        List<BlockPos> filtered = new ArrayList<>();
        for (BlockPos wirePos : wires) {
            Node node = nodesByPos.get(wirePos);
            if (node == null) {
                continue;
            }
            if (signalOnly != node.wireType.isSignal()) {
                continue;
            }
            filtered.add(wirePos);
        }
        return filtered;
    }

    /**
     * Turns each contribution into a Norton equivalent on its wires: conductance 1/R split evenly
     * over the wires, plus an injected current. The voltage behind that current is not the
     * contribution's own output. It is the sum of outputVoltage over every contribution touching
     * the same connected component, each contribution counted once per component.
     */
    private static boolean applySummedSourceInjections(Map<BlockPos, Node> nodesByPos, List<Node> nodes,
                                                       List<SourceContribution> contributions) {
        if (contributions.isEmpty()) {
            return false;
        }

        Map<Integer, Integer> componentByNodeId = buildNodeComponents(nodes);
        Map<Integer, Double> componentVoltageSums = new HashMap<>();

        // Example: two 120 V sources on one component make its sum 240, so each source injects 240
        // V times its own conductance. A source whose wires span two components adds its voltage
        // to both sums.
        for (SourceContribution contribution : contributions) {
            if (contribution.outputVoltage <= 0 || contribution.attachedWires.isEmpty()) {
                continue;
            }

            Set<Integer> touchedComponents = new HashSet<>();
            for (BlockPos wirePos : contribution.attachedWires) {
                Node node = nodesByPos.get(wirePos);
                if (node == null) {
                    continue;
                }

                Integer componentId = componentByNodeId.get(node.id);
                if (componentId == null || !touchedComponents.add(componentId)) {
                    continue;
                }

                componentVoltageSums.put(componentId,
                        componentVoltageSums.getOrDefault(componentId, 0.0) + contribution.outputVoltage);
            }
        }

        boolean applied = false;
        for (SourceContribution contribution : contributions) {
            if (contribution.outputVoltage <= 0 || contribution.attachedWires.isEmpty()) {
                continue;
            }

            // Each wire gets conductance/n and a current of componentVoltage * conductance / n.
            // Example: 0.5 ohm over 2 wires with a sum of 120 V gives each wire 1 S and 120 A.
            double conductance = 1.0 / Math.max(MIN_RESISTANCE, contribution.internalResistance);
            double perWireConductance = conductance / contribution.attachedWires.size();

            for (BlockPos wirePos : contribution.attachedWires) {
                Node node = nodesByPos.get(wirePos);
                if (node == null) {
                    continue;
                }

                Integer componentId = componentByNodeId.get(node.id);
                if (componentId == null) {
                    continue;
                }

                double componentVoltage = componentVoltageSums.getOrDefault(componentId, 0.0);
                // A component whose sum is not positive gets nothing. true is returned only if at
                // least one node received an injection.
                if (componentVoltage <= 0.0) {
                    continue;
                }

                node.gToGround += perWireConductance;
                node.iInjected += componentVoltage * conductance / contribution.attachedWires.size();
                applied = true;
            }
        }

        return applied;
    }

    /**
     * Labels each node with a component number by breadth-first search over edges. Components are
     * numbered 0, 1, 2 in order of their lowest node id. The method indexes visited and nodes by
     * id, so it needs the node list sorted with id equal to index.
     */
    private static Map<Integer, Integer> buildNodeComponents(List<Node> nodes) {
        Map<Integer, Integer> componentByNodeId = new HashMap<>();
        boolean[] visited = new boolean[nodes.size()];
        int componentId = 0;

        for (Node seed : nodes) {
            if (seed.id < 0 || seed.id >= visited.length || visited[seed.id]) {
                continue;
            }

            ArrayDeque<Node> queue = new ArrayDeque<>();
            queue.add(seed);
            visited[seed.id] = true;

            while (!queue.isEmpty()) {
                Node node = queue.removeFirst();
                componentByNodeId.put(node.id, componentId);

                for (Edge edge : node.edges) {
                    if (edge.otherId < 0 || edge.otherId >= nodes.size() || visited[edge.otherId]) {
                        continue;
                    }
                    visited[edge.otherId] = true;
                    queue.add(nodes.get(edge.otherId));
                }
            }

            componentId++;
        }

        return componentByNodeId;
    }

    /**
     * Loads are modelled as fixed resistances to ground, sized at their rated voltage. A lamp
     * without a bulb adds nothing; furnaces and motors use their own class's WORK_VOLTAGE.
     */
    private static void addLoadConductance(World world, Map<BlockPos, Node> nodesByPos, List<Node> nodes,
                                           List<TileEntityLampHolder> lamps,
                                           List<TileEntityElectricFurnace> furnaces,
                                           List<TileEntityElectricMotor> motors) {
        for (TileEntityLampHolder lamp : lamps) {
            LampBulbType type = lamp.getInstalledBulbType();
            if (type == null) {
                continue;
            }
            int loadUnits = lamp.getLoadUnitsAtVoltage(type.ratedVoltage);
            addLoadToWires(world, nodesByPos, lamp.func_174877_v(), type.ratedVoltage, loadUnits);
        }

        for (TileEntityElectricFurnace furnace : furnaces) {
            int loadUnits = furnace.getLoadUnitsAtVoltage(TileEntityElectricFurnace.WORK_VOLTAGE);
            addLoadToWires(world, nodesByPos, furnace.func_174877_v(), TileEntityElectricFurnace.WORK_VOLTAGE, loadUnits);
        }

        for (TileEntityElectricMotor motor : motors) {
            int loadUnits = motor.getLoadUnitsAtVoltage(TileEntityElectricMotor.WORK_VOLTAGE);
            addLoadToWires(world, nodesByPos, motor.func_174877_v(), TileEntityElectricMotor.WORK_VOLTAGE, loadUnits);
        }
    }

    /**
     * R = ratedVoltage / (loadUnits * LOAD_UNIT_AMPS). Example: 120 V and 4 units at 0.5 A each
     * give 2 A, so 60 ohm. Its 1/60 S is split over the touching wires, 1/120 S each for two
     * wires. A touching wire that is not a node of this pass is skipped, and its share is not
     * added anywhere.
     */
    private static void addLoadToWires(World world, Map<BlockPos, Node> nodesByPos,
                                       BlockPos loadPos, int ratedVoltage, int loadUnits) {
        if (ratedVoltage <= 0 || loadUnits <= 0) {
            return;
        }

        List<BlockPos> wires = getAdjacentWirePositions(world, loadPos);
        if (wires.isEmpty()) {
            return;
        }

        double current = loadUnits * Math.max(1.0e-6, Eln3Config.LOAD_UNIT_AMPS);
        double resistance = ratedVoltage / current;
        resistance = Math.max(MIN_RESISTANCE, resistance);
        double conductance = 1.0 / resistance;
        double perWireConductance = conductance / wires.size();

        for (BlockPos wirePos : wires) {
            Node node = nodesByPos.get(wirePos);
            if (node == null) {
                continue;
            }
            node.gToGround += perWireConductance;
        }
    }

    /**
     * Packs the node graph into compressed sparse rows for CircuitSolver. Row i's neighbours sit
     * at colIdx[rowStart[i]..rowStart[i+1]) with matching conductances, alongside each node's
     * ground conductance and injected current. Row i must be node id i, which the sorted node list
     * provides. Example: edge counts 2, 1 and 3 give rowStart 0, 2, 3, 6.
     */
    private static double[] solveNetwork(List<Node> nodes, @Nullable double[] guess) {
        int nodeCount = nodes.size();
        int[] rowStart = new int[nodeCount + 1];
        int edgeCount = 0;
        for (int i = 0; i < nodeCount; i++) {
            rowStart[i] = edgeCount;
            edgeCount += nodes.get(i).edges.size();
        }
        rowStart[nodeCount] = edgeCount;

        int[] colIdx = new int[edgeCount];
        double[] conductance = new double[edgeCount];
        double[] gGround = new double[nodeCount];
        double[] injected = new double[nodeCount];

        int e = 0;
        for (int i = 0; i < nodeCount; i++) {
            Node node = nodes.get(i);
            gGround[i] = node.gToGround;
            injected[i] = node.iInjected;
            for (Edge edge : node.edges) {
                colIdx[e] = edge.otherId;
                conductance[e] = edge.conductance;
                e++;
            }
        }

        return CircuitSolver.solve(nodeCount, rowStart, colIdx, conductance,
                gGround, injected, guess, MAX_VOLTAGE).voltages;
    }

    /**
     * Warm start taken from the last cached voltages; new nodes, and every node when there is no
     * cache, start at 0.
     */
    private static double[] previousVoltages(World world, List<Node> nodes) {
        double[] guess = new double[nodes.size()];
        Map<BlockPos, Double> previous = WIRE_VOLTAGES.get(world);
        if (previous == null || previous.isEmpty()) {
            return guess;
        }

        for (int i = 0; i < guess.length; i++) {
            Double v = previous.get(nodes.get(i).pos);
            guess[i] = v == null ? 0.0 : v;
        }
        return guess;
    }

    /**
     * An open switch reports 0 on its output even if its output wire is live from elsewhere.
     */
    private static void updateSwitchStates(World world, Map<BlockPos, Node> nodesByPos,
                                           Map<BlockPos, Double> voltages, List<TileEntitySwitch> switches) {
        for (TileEntitySwitch sw : switches) {
            BlockPos pos = sw.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockSwitch)) {
                sw.setCalculatedVoltages(0, 0);
                continue;
            }

            EnumFacing inputSide = BlockSwitch.getInputSide(world, pos, state);
            EnumFacing outputSide = BlockSwitch.getOutputSide(world, pos, state);
            int inputVoltage = getWireVoltageAtSide(world, voltages, pos, inputSide);
            int outputVoltage = state.func_177229_b(BlockSwitch.ENABLED)
                    ? getWireVoltageAtSide(world, voltages, pos, outputSide)
                    : 0;
            sw.setCalculatedVoltages(inputVoltage, outputVoltage);
        }
    }

    /**
     * Walks the world's whole tile-entity list rather than the collected breakers list. Each
     * breaker's current is recomputed from its ConnectorEdge as |Vin - Vout| / contact resistance.
     * A breaker with no edge in this pass reads 0 A.
     */
    private static void updateBreakerStates(World world, Map<BlockPos, Node> nodesByPos,
                                            Map<BlockPos, Double> voltages, List<ConnectorEdge> connectorEdges) {
        Map<BlockPos, ConnectorEdge> edgeByPos = new HashMap<>();
        for (ConnectorEdge edge : connectorEdges) {
            if (edge.type == LinkType.BREAKER) {
                edgeByPos.put(edge.connectorPos, edge);
            }
        }

        // Every breaker with an edge gets a counter entry. Counters for other positions stay in
        // the map until they are reset.
        Map<BlockPos, Integer> overloadTicks = BREAKER_OVERLOAD_TICKS.computeIfAbsent(world, k -> new HashMap<>());
        for (Map.Entry<BlockPos, ConnectorEdge> entry : edgeByPos.entrySet()) {
            overloadTicks.putIfAbsent(entry.getKey(), 0);
        }

        for (TileEntity tile : new ArrayList<>(world.field_147482_g)) {
            if (!(tile instanceof TileEntityCircuitBreaker)) {
                continue;
            }
            TileEntityCircuitBreaker breaker = (TileEntityCircuitBreaker) tile;
            BlockPos pos = breaker.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockCircuitBreaker)) {
                breaker.setCalculatedState(0, 0, false);
                continue;
            }

            EnumFacing inputSide = BlockCircuitBreaker.getInputSide(world, pos, state);
            EnumFacing outputSide = BlockCircuitBreaker.getOutputSide(world, pos, state);
            int inputVoltage = getWireVoltageAtSide(world, voltages, pos, inputSide);
            int outputVoltage = state.func_177229_b(BlockCircuitBreaker.ENABLED)
                    && !state.func_177229_b(BlockCircuitBreaker.TRIPPED)
                    ? getWireVoltageAtSide(world, voltages, pos, outputSide)
                    : 0;

            ConnectorEdge edge = edgeByPos.get(pos);
            double current = 0.0;
            if (edge != null) {
                double vIn = voltages.containsKey(pos.func_177972_a(edge.inputSide)) ? voltages.get(pos.func_177972_a(edge.inputSide)) : 0.0;
                double vOut = voltages.containsKey(pos.func_177972_a(edge.outputSide)) ? voltages.get(pos.func_177972_a(edge.outputSide)) : 0.0;
                current = Math.abs((vIn - vOut) / Math.max(MIN_RESISTANCE, edge.resistance));
            }

            boolean tripped = state.func_177229_b(BlockCircuitBreaker.TRIPPED);
            if (!tripped && state.func_177229_b(BlockCircuitBreaker.ENABLED)) {
                int maxInput = Math.max(inputVoltage, outputVoltage);
                // Trips when either side is above MAX_SAFE_VOLTAGE or is live but below
                // MIN_SAFE_VOLTAGE. A fully dead breaker, with both sides at 0, does not trip on
                // voltage.
                if (maxInput > BlockCircuitBreaker.MAX_SAFE_VOLTAGE || (maxInput > 0 && maxInput < BlockCircuitBreaker.MIN_SAFE_VOLTAGE)) {
                    tripped = true;
                    BlockCircuitBreaker.setTripped(world, pos, state, true);
                }

                // The counter changes once per recalculation, so the delay counts passes, not
                // ticks. Example with a delay of 3: passes that are over, over, under, over, over
                // give 1, 2, 1, 2, 3, and the breaker trips on the fifth, resetting the counter to
                // 0.
                double threshold = Eln3Config.BREAKER_RATED_CURRENT * Eln3Config.BREAKER_TRIP_CURRENT_MULTIPLIER;
                int ticks = overloadTicks.getOrDefault(pos, 0);
                if (current > threshold) {
                    ticks++;
                } else {
                    ticks = Math.max(0, ticks - 1);
                }
                overloadTicks.put(pos, ticks);

                if (ticks >= Math.max(1, Eln3Config.BREAKER_TRIP_DELAY_TICKS)) {
                    tripped = true;
                    BlockCircuitBreaker.setTripped(world, pos, state, true);
                    overloadTicks.put(pos, 0);
                }
            } else {
                overloadTicks.put(pos, 0);
            }

            // The reported output drops to 0 at once. The edge used in this pass's solve was still
            // closed, so the network opens only on a later pass, when addConnectorEdges reads the
            // breaker's block state again.
            if (tripped || !state.func_177229_b(BlockCircuitBreaker.ENABLED)) {
                outputVoltage = 0;
            }

            breaker.setCalculatedState(inputVoltage, outputVoltage, tripped);
        }
    }

    /**
     * Flow is +1 when more than 1 mA runs from the input wire to the output wire, -1 for the
     * reverse, and 0 otherwise. Example: 120.01 V in and 120.00 V out across a 0.001 ohm contact
     * gives 10 A, so flow is +1.
     */
    private static void updateMeterStates(World world, Map<BlockPos, Node> nodesByPos,
                                          Map<BlockPos, Double> voltages, List<ConnectorEdge> connectorEdges,
                                          List<TileEntityEnergyMeter> meters) {
        Map<BlockPos, ConnectorEdge> edgeByPos = new HashMap<>();
        for (ConnectorEdge edge : connectorEdges) {
            if (edge.type == LinkType.METER) {
                edgeByPos.put(edge.connectorPos, edge);
            }
        }

        for (TileEntityEnergyMeter meter : meters) {
            BlockPos pos = meter.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockEnergyMeter)) {
                meter.setCalculatedState(0, 0, 0);
                continue;
            }

            EnumFacing inputSide = BlockEnergyMeter.getInputSide(world, pos, state);
            EnumFacing outputSide = BlockEnergyMeter.getOutputSide(world, pos, state);
            int inputVoltage = getWireVoltageAtSide(world, voltages, pos, inputSide);
            int outputVoltage = getWireVoltageAtSide(world, voltages, pos, outputSide);

            ConnectorEdge edge = edgeByPos.get(pos);
            double current = 0.0;
            if (edge != null) {
                double vIn = voltages.containsKey(pos.func_177972_a(edge.inputSide)) ? voltages.get(pos.func_177972_a(edge.inputSide)) : 0.0;
                double vOut = voltages.containsKey(pos.func_177972_a(edge.outputSide)) ? voltages.get(pos.func_177972_a(edge.outputSide)) : 0.0;
                current = (vIn - vOut) / Math.max(MIN_RESISTANCE, edge.resistance);
            }
            int flow = 0;
            if (current > 1.0e-3) {
                flow = 1;
            } else if (current < -1.0e-3) {
                flow = -1;
            }

            meter.setCalculatedState(inputVoltage, outputVoltage, flow);
        }
    }

    /**
     * Reports the same max(input, output) that addProbeSignalInjections used, but taken from the
     * final voltages.
     */
    private static void updateProbeStates(World world, Map<BlockPos, Double> voltages,
                                          List<TileEntityElectricProbe> probes) {
        for (TileEntityElectricProbe probe : probes) {
            BlockPos pos = probe.func_174877_v();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockElectricProbe)) {
                probe.setCalculatedState(0, 0, 0);
                continue;
            }

            EnumFacing inputSide = BlockElectricProbe.getInputSide(world, pos, state);
            EnumFacing outputSide = BlockElectricProbe.getOutputSide(world, pos, state);
            int inputVoltage = getWireVoltageAtSide(world, voltages, pos, inputSide);
            int outputVoltage = getWireVoltageAtSide(world, voltages, pos, outputSide);
            int signalVoltage = Math.max(inputVoltage, outputVoltage);

            probe.setCalculatedState(inputVoltage, outputVoltage, signalVoltage);
        }
    }

    /**
     * Repeats the transformer calculation against the final voltages, so the reported input
     * includes any change from the later solves.
     */
    private static void updateTransformerStates(World world, Map<BlockPos, Double> voltages,
                                                List<TileEntityTransformer> transformers) {
        for (TileEntityTransformer transformer : transformers) {
            if (transformer.func_145837_r()) {
                continue;
            }

            BlockPos masterPos = transformer.func_174877_v();
            IBlockState state = world.func_180495_p(masterPos);
            if (!(state.func_177230_c() instanceof BlockTransformer)) {
                transformer.setCalculatedVoltages(0, 0);
                continue;
            }

            BlockPos inputPort = BlockTransformer.getInputPortPos(masterPos, state);
            int inputVoltage = getVoltageAtBlockFromMap(world, voltages, inputPort);
            int mode = state.func_177229_b(BlockTransformer.MODE);
            int outputVoltage = BlockTransformer.transformVoltage(inputVoltage, mode);
            transformer.setCalculatedVoltages(inputVoltage, outputVoltage);
        }
    }

    /**
     * Compares each rounded solved voltage with the limit of the wire type at that block.
     * Positions whose block is no longer a wire are skipped.
     */
    private static void removeOvervoltageWires(World world, Map<BlockPos, Double> voltages,
                                               List<BlockPos> wiresToBurn) {
        for (Map.Entry<BlockPos, Double> entry : voltages.entrySet()) {
            BlockPos pos = entry.getKey();
            IBlockState state = world.func_180495_p(pos);
            if (!(state.func_177230_c() instanceof BlockWire)) {
                continue;
            }

            BlockWire wire = (BlockWire) state.func_177230_c();
            int maxVoltage = wire.getWireType().getMaxVoltage();
            if (Math.round(entry.getValue()) > maxVoltage) {
                wiresToBurn.add(pos);
            }
        }
    }

    /**
     * Destroys each listed wire without drops after clearing its extras, and forgets its
     * temperature whether or not a wire was still there.
     */
    private static void applyWireBurning(World world, List<BlockPos> wiresToBurn, Map<BlockPos, Double> tempMap) {
        if (wiresToBurn.isEmpty()) {
            return;
        }

        for (BlockPos pos : wiresToBurn) {
            IBlockState state = world.func_180495_p(pos);
            if (state.func_177230_c() instanceof BlockWire) {
                // Clear the wire's extras, then destroy it without drops.
                BlockWire.clearExtras(world, pos);
                world.func_175655_b(pos, false);
            }
            // Remove from temperature map since it's gone
            tempMap.remove(pos);
        }
    }

    // --- Visual effects ---
    private static void spawnWireHeatParticles(World world, Map<BlockPos, Double> tempMap, Map<BlockPos, Double> voltages) {
        // Only spawn particles on server side
        if (!(world instanceof WorldServer)) {
            return;
        }

        WorldServer ws = (WorldServer) world;

        // About 12% of wires hotter than ambient + 40 emit one smoke particle per pass. Wires
        // within 15 degrees of the overheat temperature also emit a crit particle a quarter of
        // that time, about 3%.
        for (Map.Entry<BlockPos, Double> entry : tempMap.entrySet()) {
            double temp = entry.getValue();

            // Only spawn particles if significantly hotter than ambient
            if (temp < Eln3Config.WIRE_HEAT_AMBIENT + 40.0) {
                continue;
            }

            // Random chance to limit density
            if (ws.field_73012_v.nextFloat() > 0.12f) {
                continue;
            }

            BlockPos pos = entry.getKey();
            double x = pos.func_177958_n() + 0.5;
            double y = pos.func_177956_o() + 0.1;
            double z = pos.func_177952_p() + 0.5;

            // Base smoke for any heated wire
            ws.func_175739_a(EnumParticleTypes.SMOKE_NORMAL, x, y, z, 1, 0.05, 0.05, 0.05, 0.0);

            // Add sparks if getting dangerously hot (near overheat temp)
            if (temp > Eln3Config.WIRE_OVERHEAT_TEMPERATURE - 15.0) {
                if (ws.field_73012_v.nextFloat() < 0.25f) {
                    ws.func_175739_a(EnumParticleTypes.CRIT, x, y + 0.05, z, 1, 0.05, 0.05, 0.05, 0.0);
                }
            }
        }
    }

    /**
     * Links two nodes once, in both directions. The key packs the smaller id into the high 32 bits
     * and the larger into the low 32, so (3, 7) and (7, 3) both give 3 << 32 | 7. Masking the low
     * part stops a negative int from sign-extending over the high half.
     */
    private static void addEdge(Node nodeA, Node nodeB, double resistance, Map<Long, Boolean> edgeKeys) {
        int idA = nodeA.id;
        int idB = nodeB.id;
        int min = Math.min(idA, idB);
        int max = Math.max(idA, idB);
        long key = (((long) min) << 32) | (max & 0xffffffffL);

        if (edgeKeys.containsKey(key)) {
            return;
        }
        edgeKeys.put(key, Boolean.TRUE);

        nodeA.edges.add(new Edge(idB, resistance));
        nodeB.edges.add(new Edge(idA, resistance));
    }

    /**
     * Neighbour wires whose face mask reaches back to pos, in EnumFacing order.
     */
    private static List<BlockPos> getAdjacentWirePositions(World world, BlockPos pos) {
        List<BlockPos> wires = new ArrayList<>();
        for (EnumFacing side : EnumFacing.values()) {
            BlockPos wirePos = pos.func_177972_a(side);
            if (isWireTouchingBlock(world, wirePos, pos, side.func_176734_d())) {
                wires.add(wirePos);
            }
        }
        return wires;
    }

    /**
     * The same test for just two sides; passing one side twice can return that wire twice.
     */
    private static List<BlockPos> getWirePositionsOnSides(World world, BlockPos pos, EnumFacing sideA, EnumFacing sideB) {
        List<BlockPos> wires = new ArrayList<>();

        BlockPos wirePosA = pos.func_177972_a(sideA);
        if (isWireTouchingBlock(world, wirePosA, pos, sideA.func_176734_d())) {
            wires.add(wirePosA);
        }

        BlockPos wirePosB = pos.func_177972_a(sideB);
        if (isWireTouchingBlock(world, wirePosB, pos, sideB.func_176734_d())) {
            wires.add(wirePosB);
        }

        return wires;
    }

    private static boolean isWireTouchingBlock(World world, BlockPos wirePos, BlockPos blockPos,
                                               EnumFacing directionToBlock) {
        IBlockState wireState = world.func_180495_p(wirePos);
        if (!(wireState.func_177230_c() instanceof BlockWire)) {
            return false;
        }

        int wireFaces = BlockWire.getFaceMask(world, wirePos, wireState);
        return BlockWire.maskTouchesDirection(wireFaces, directionToBlock);
    }

    /**
     * Works like getWireVoltageFromSide but reads the supplied voltage map and never triggers a
     * pass, so it can be used during recalculation.
     */
    private static int getWireVoltageAtSide(World world, Map<BlockPos, Double> voltages,
                                            BlockPos sourcePos, EnumFacing side) {
        BlockPos wirePos = sourcePos.func_177972_a(side);
        IBlockState wireState = world.func_180495_p(wirePos);

        if (!(wireState.func_177230_c() instanceof BlockWire)) {
            return 0;
        }

        EnumFacing wireToSourceDirection = side.func_176734_d();
        int wireFaces = BlockWire.getFaceMask(world, wirePos, wireState);
        if (!isWireTouchingDirection(wireFaces, wireToSourceDirection)) {
            return 0;
        }

        Double voltage = voltages.get(wirePos);
        return voltage == null ? 0 : (int) Math.round(voltage);
    }

    /**
     * Map-based counterpart of getVoltageAtBlock, used for transformer input ports during a pass.
     */
    private static int getVoltageAtBlockFromMap(World world, Map<BlockPos, Double> voltages, BlockPos pos) {
        int maxVoltage = 0;
        for (EnumFacing side : EnumFacing.values()) {
            BlockPos wirePos = pos.func_177972_a(side);
            IBlockState wireState = world.func_180495_p(wirePos);
            if (!(wireState.func_177230_c() instanceof BlockWire)) {
                continue;
            }

            EnumFacing wireToBlockDirection = side.func_176734_d();
            int wireFaces = BlockWire.getFaceMask(world, wirePos, wireState);
            if (!isWireTouchingDirection(wireFaces, wireToBlockDirection)) {
                continue;
            }

            Double voltage = voltages.get(wirePos);
            if (voltage != null) {
                maxVoltage = Math.max(maxVoltage, (int) Math.round(voltage));
            }
        }
        return maxVoltage;
    }

    /**
     * Averages source quality per component, weighted by output voltage. Example: a 120 V source
     * at quality 1.0 and a 240 V source at 0.5 on one component give (120 + 120) / 360 = 0.67.
     * Sources with zero quality are skipped and add no weight, and a component with no weighted
     * source reads 0.
     */
    private static Map<BlockPos, Double> buildNodeQualityMap(List<Node> nodes,
                                                             Map<Integer, Integer> nodeComponents,
                                                             Map<BlockPos, Node> nodesByPos,
                                                             List<SourceContribution> contributions) {
        Map<Integer, Double> qualityWeighted = new HashMap<>();
        Map<Integer, Double> qualityWeights = new HashMap<>();

        for (SourceContribution contribution : contributions) {
            if (contribution.outputVoltage <= 0 || contribution.attachedWires.isEmpty()) {
                continue;
            }

            double quality = clamp(contribution.powerQuality, 0.0, 1.0);
            if (quality <= 0.0) {
                continue;
            }

            double weight = Math.max(1.0, contribution.outputVoltage);
            Set<Integer> touchedComponents = new HashSet<>();

            for (BlockPos wirePos : contribution.attachedWires) {
                Node node = nodesByPos.get(wirePos);
                if (node == null) {
                    continue;
                }

                Integer componentId = nodeComponents.get(node.id);
                if (componentId == null || !touchedComponents.add(componentId)) {
                    continue;
                }

                qualityWeighted.put(componentId,
                        qualityWeighted.getOrDefault(componentId, 0.0) + (quality * weight));
                qualityWeights.put(componentId,
                        qualityWeights.getOrDefault(componentId, 0.0) + weight);
            }
        }

        Map<BlockPos, Double> qualityMap = new HashMap<>();
        for (Node node : nodes) {
            Integer componentId = nodeComponents.get(node.id);
            double quality = 0.0;
            if (componentId != null) {
                double totalWeight = qualityWeights.getOrDefault(componentId, 0.0);
                if (totalWeight > 0.0) {
                    quality = qualityWeighted.getOrDefault(componentId, 0.0) / totalWeight;
                }
            }
            qualityMap.put(node.pos, clamp(quality, 0.0, 1.0));
        }

        return qualityMap;
    }

    private static boolean isWireTouchingDirection(int wireFaces, EnumFacing direction) {
        return BlockWire.maskTouchesDirection(wireFaces, direction);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
