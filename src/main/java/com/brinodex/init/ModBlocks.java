/*
 * Creates this mod's block singletons and registers them, plus one item per placeable block,
 * through Forge registry events. Class initialisation builds every block, including one wire block
 * for each WireType value. Forge then calls registerBlocks and registerItems with each registry
 * event. Each handler first asks isRegistryFor whether the event targets its registry type, then
 * passes entries to registerReflective, which finds and invokes the registry's register method by
 * reflection. Items wrap the same block instances created here, so a block and its item share one
 * object.
 */
package com.brinodex.init;

import com.brinodex.elevator.BlockElevatorCallButton;
import com.brinodex.elevator.BlockElevatorController;
import com.brinodex.elevator.BlockElevatorExtension;
import com.brinodex.elevator.BlockElevatorLight;
import com.brinodex.elevator.BlockElevatorPanel;
import com.brinodex.item.ItemBatteryBlock;
import com.brinodex.item.ItemCircuitBreakerBlock;
import com.brinodex.item.ItemCreativePowerSourceBlock;
import com.brinodex.item.ItemLampHolderBlock;
import com.brinodex.item.ItemNamedBlock;
import com.brinodex.item.ItemSolarPanelBlock;
import com.brinodex.item.ItemSwitchBlock;
import com.brinodex.item.ItemTransformerBlock;
import com.brinodex.item.ItemWireBlock;
import com.brinodex.lighting.BlockLampHolder;
import com.brinodex.power.BatteryTier;
import com.brinodex.power.BlockBattery;
import com.brinodex.power.BlockCircuitBreaker;
import com.brinodex.power.BlockConveyor;
import com.brinodex.power.BlockCreativePowerSource;
import com.brinodex.power.BlockElectricFurnace;
import com.brinodex.power.BlockElectricMotor;
import com.brinodex.power.BlockElectricProbe;
import com.brinodex.power.BlockEnergyMeter;
import com.brinodex.power.BlockFuelGenerator;
import com.brinodex.power.BlockImprovedGenerator;
import com.brinodex.power.BlockInstrumentPanel;
import com.brinodex.power.BlockLiftShaft;
import com.brinodex.power.BlockOscilloscope;
import com.brinodex.power.BlockSolarPanel;
import com.brinodex.power.BlockSteamTurbine;
import com.brinodex.power.BlockSwitch;
import com.brinodex.power.BlockThermalFurnace;
import com.brinodex.power.BlockTransformer;
import com.brinodex.power.BlockTransformerBound;
import com.brinodex.power.BlockTurbineRadiator;
import com.brinodex.power.BlockWaterWheel;
import com.brinodex.power.BlockWindTurbine;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.BlockWire;
import com.brinodex.wire.WireType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "eln3")
public class ModBlocks {

    /**
     * Filled by the static block below, in WireType.values() order; both registration loops walk
     * this list, so wire blocks and wire items are registered in the same order.
     */
    public static final List<BlockWire> WIRE_BLOCKS = new ArrayList<BlockWire>();
    /**
     * EnumMap keyed by WireType for constant-time lookup; it holds the same instances as
     * WIRE_BLOCKS.
     */
    private static final Map<WireType, BlockWire> WIRE_BLOCK_BY_TYPE = new EnumMap<WireType, BlockWire>(WireType.class);

    /**
     * Every WireType value is put in the map during class init, so any non-null type finds its
     * block; EnumMap.get returns null for a null key.
     */
    public static BlockWire getWireBlock(WireType type) {
        return WIRE_BLOCK_BY_TYPE.get(type);
    }

    /**
     * Each block is built once, during class initialisation, before either handler can run; the
     * same instance is later passed to the block registry and to its item's constructor.
     */
    public static final BlockCreativePowerSource CREATIVE_POWER_SOURCE = new BlockCreativePowerSource();
    public static final BlockSolarPanel SOLAR_PANEL = new BlockSolarPanel();
    public static final BlockWindTurbine WIND_TURBINE = new BlockWindTurbine();
    public static final BlockWaterWheel WATER_WHEEL = new BlockWaterWheel();
    public static final BlockElectricMotor ELECTRIC_MOTOR = new BlockElectricMotor();
    public static final BlockConveyor CONVEYOR = new BlockConveyor();
    public static final BlockLiftShaft LIFT_SHAFT = new BlockLiftShaft();
    public static final BlockBattery BATTERY_BLOCK = new BlockBattery();
    /**
     * The three battery blocks share one class and differ only in the name string and BatteryTier
     * passed here; the default constructor supplies the first one's values.
     */
    public static final BlockBattery BATTERY_BLOCK_CAPACIOUS = new BlockBattery("battery_block_capacious", BatteryTier.CAPACIOUS);
    public static final BlockBattery BATTERY_BLOCK_POWERFUL = new BlockBattery("battery_block_powerful", BatteryTier.POWERFUL);
    public static final BlockFuelGenerator FUEL_GENERATOR = new BlockFuelGenerator();
    public static final BlockImprovedGenerator IMPROVED_GENERATOR = new BlockImprovedGenerator();
    public static final BlockSwitch SWITCH_BLOCK = new BlockSwitch();
    public static final BlockCircuitBreaker CIRCUIT_BREAKER = new BlockCircuitBreaker();
    public static final BlockEnergyMeter ENERGY_METER = new BlockEnergyMeter();
    public static final BlockInstrumentPanel INSTRUMENT_PANEL = new BlockInstrumentPanel();
    public static final BlockElevatorController ELEVATOR_CONTROLLER = new BlockElevatorController();
    public static final BlockElevatorPanel ELEVATOR_PANEL = new BlockElevatorPanel();
    public static final BlockElevatorExtension ELEVATOR_EXTENSION = new BlockElevatorExtension();
    public static final BlockElevatorLight ELEVATOR_LIGHT = new BlockElevatorLight();
    /**
     * Both call buttons share one class and are told apart only by the name string given to the
     * constructor.
     */
    public static final BlockElevatorCallButton ELEVATOR_CALL_BUTTON_BLACK = new BlockElevatorCallButton("elevator_call_button_black");
    public static final BlockElevatorCallButton ELEVATOR_CALL_BUTTON_RED = new BlockElevatorCallButton("elevator_call_button_red");
    public static final BlockElectricProbe ELECTRIC_PROBE = new BlockElectricProbe();
    public static final BlockOscilloscope OSCILLOSCOPE = new BlockOscilloscope();
    public static final BlockElectricFurnace ELECTRIC_FURNACE = new BlockElectricFurnace();
    public static final BlockThermalFurnace THERMAL_FURNACE = new BlockThermalFurnace();
    public static final BlockSteamTurbine STEAM_TURBINE = new BlockSteamTurbine();
    public static final BlockTurbineRadiator TURBINE_RADIATOR = new BlockTurbineRadiator();
    public static final BlockTransformer TRANSFORMER = new BlockTransformer();
    /**
     * This block is registered in registerBlocks, but registerItems builds no item for it.
     */
    public static final BlockTransformerBound TRANSFORMER_BOUND = new BlockTransformerBound();
    /**
     * Three lamp holder variants share one class and differ only by the name passed in.
     */
    public static final BlockLampHolder LAMP_HOLDER = new BlockLampHolder("lamp_holder");
    public static final BlockLampHolder LAMP_HOLDER_PANEL = new BlockLampHolder("lamp_holder_panel");
    public static final BlockLampHolder LAMP_HOLDER_BOX = new BlockLampHolder("lamp_holder_box");

    static {
        // Runs after the field initialisers above, because static initialisers execute in textual
        // order; the list and map are declared first, so they are already non-null here.
        for (WireType type : WireType.values()) {
            BlockWire wire = new BlockWire(type);
            WIRE_BLOCKS.add(wire);
            WIRE_BLOCK_BY_TYPE.put(type, wire);
        }
    }

    /**
     * Takes the raw event type and filters at runtime, so Forge calls this for every registry
     * event and non-block events are ignored.
     */
    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register event) {
        // Without this check, blocks would be offered to the item or sound registries as well.
        if (!isRegistryFor(event, Block.class)) {
            return;
        }

        // Wires go first, then the fixed blocks in field order.
        for (BlockWire wire : WIRE_BLOCKS) {
            registerReflective(event, wire);
        }
        registerReflective(event, CREATIVE_POWER_SOURCE);
        registerReflective(event, SOLAR_PANEL);
        registerReflective(event, WIND_TURBINE);
        registerReflective(event, WATER_WHEEL);
        registerReflective(event, ELECTRIC_MOTOR);
        registerReflective(event, CONVEYOR);
        registerReflective(event, LIFT_SHAFT);
        registerReflective(event, BATTERY_BLOCK);
        registerReflective(event, BATTERY_BLOCK_CAPACIOUS);
        registerReflective(event, BATTERY_BLOCK_POWERFUL);
        registerReflective(event, FUEL_GENERATOR);
        registerReflective(event, IMPROVED_GENERATOR);
        registerReflective(event, SWITCH_BLOCK);
        registerReflective(event, CIRCUIT_BREAKER);
        registerReflective(event, ENERGY_METER);
        registerReflective(event, INSTRUMENT_PANEL);
        registerReflective(event, ELEVATOR_CONTROLLER);
        registerReflective(event, ELEVATOR_PANEL);
        registerReflective(event, ELEVATOR_EXTENSION);
        registerReflective(event, ELEVATOR_LIGHT);
        registerReflective(event, ELEVATOR_CALL_BUTTON_BLACK);
        registerReflective(event, ELEVATOR_CALL_BUTTON_RED);
        registerReflective(event, ELECTRIC_PROBE);
        registerReflective(event, OSCILLOSCOPE);
        registerReflective(event, ELECTRIC_FURNACE);
        registerReflective(event, THERMAL_FURNACE);
        registerReflective(event, STEAM_TURBINE);
        registerReflective(event, TURBINE_RADIATOR);
        registerReflective(event, TRANSFORMER);
        registerReflective(event, TRANSFORMER_BOUND);
        registerReflective(event, LAMP_HOLDER);
        registerReflective(event, LAMP_HOLDER_PANEL);
        registerReflective(event, LAMP_HOLDER_BOX);
    }

    /**
     * Must run after registerBlocks has registered the blocks these items wrap; like it, this
     * handler sees every registry event and keeps only the one whose super type is Item.
     */
    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register event) {
        if (!isRegistryFor(event, Item.class)) {
            return;
        }

        // Each wire gets an ItemWireBlock named from its type's name field, so a type whose name
        // is x yields the registry name wire_x.
        for (BlockWire wire : WIRE_BLOCKS) {
            ItemBlock itemBlock = new ItemWireBlock(wire);
            setRegistryName(itemBlock, "wire_" + wire.getWireType().name);
            registerReflective(event, itemBlock);
        }

        // Blocks needing custom item behaviour get a dedicated ItemBlock subclass; the rest use
        // ItemNamedBlock with explicit names.
        ItemBlock powerSourceItem = new ItemCreativePowerSourceBlock(CREATIVE_POWER_SOURCE);
        setRegistryName(powerSourceItem, "creative_power_source");
        registerReflective(event, powerSourceItem);

        ItemBlock solarPanelItem = new ItemSolarPanelBlock(SOLAR_PANEL);
        setRegistryName(solarPanelItem, "solar_panel");
        registerReflective(event, solarPanelItem);

        // ItemNamedBlock takes the block, a key matching the registry name, an English display
        // name and a second display name written as Unicode escapes.
        ItemBlock windTurbineItem = new ItemNamedBlock(WIND_TURBINE, "wind_turbine", "Wind Turbine", "\u0412\u0435\u0442\u0440\u043e\u0433\u0435\u043d\u0435\u0440\u0430\u0442\u043e\u0440");
        setRegistryName(windTurbineItem, "wind_turbine");
        registerReflective(event, windTurbineItem);

        ItemBlock waterWheelItem = new ItemNamedBlock(WATER_WHEEL, "water_wheel", "Water Wheel", "\u0412\u043e\u0434\u044f\u043d\u043e\u0435 \u043a\u043e\u043b\u0435\u0441\u043e");
        setRegistryName(waterWheelItem, "water_wheel");
        registerReflective(event, waterWheelItem);

        ItemBlock electricMotorItem = new ItemNamedBlock(ELECTRIC_MOTOR, "electric_motor", "Electric Motor", "\u042d\u043b\u0435\u043a\u0442\u0440\u043e\u043c\u043e\u0442\u043e\u0440");
        setRegistryName(electricMotorItem, "electric_motor");
        registerReflective(event, electricMotorItem);

        ItemBlock conveyorItem = new ItemNamedBlock(CONVEYOR, "conveyor", "Conveyor", "\u041a\u043e\u043d\u0432\u0435\u0439\u0435\u0440");
        setRegistryName(conveyorItem, "conveyor");
        registerReflective(event, conveyorItem);

        ItemBlock liftShaftItem = new ItemNamedBlock(LIFT_SHAFT, "lift_shaft", "Lift Shaft", "\u041b\u0438\u0444\u0442\u043e\u0432\u0430\u044f \u0448\u0430\u0445\u0442\u0430");
        setRegistryName(liftShaftItem, "lift_shaft");
        registerReflective(event, liftShaftItem);

        ItemBlock batteryItem = new ItemBatteryBlock(BATTERY_BLOCK);
        setRegistryName(batteryItem, "battery_block");
        registerReflective(event, batteryItem);

        ItemBlock batteryCapaciousItem = new ItemNamedBlock(BATTERY_BLOCK_CAPACIOUS, "battery_block_capacious", "Capacious Battery", "\u0415\u043c\u043a\u0438\u0439 \u0430\u043a\u043a\u0443\u043c\u0443\u043b\u044f\u0442\u043e\u0440");
        setRegistryName(batteryCapaciousItem, "battery_block_capacious");
        registerReflective(event, batteryCapaciousItem);

        ItemBlock batteryPowerfulItem = new ItemNamedBlock(BATTERY_BLOCK_POWERFUL, "battery_block_powerful", "Powerful Battery", "\u041c\u043e\u0449\u043d\u044b\u0439 \u0430\u043a\u043a\u0443\u043c\u0443\u043b\u044f\u0442\u043e\u0440");
        setRegistryName(batteryPowerfulItem, "battery_block_powerful");
        registerReflective(event, batteryPowerfulItem);

        ItemBlock fuelGeneratorItem = new ItemNamedBlock(FUEL_GENERATOR, "fuel_generator", "Fuel Generator", "\u0422\u043e\u043f\u043b\u0438\u0432\u043d\u044b\u0439 \u0433\u0435\u043d\u0435\u0440\u0430\u0442\u043e\u0440");
        setRegistryName(fuelGeneratorItem, "fuel_generator");
        registerReflective(event, fuelGeneratorItem);

        ItemBlock improvedGeneratorItem = new ItemNamedBlock(IMPROVED_GENERATOR, "improved_generator", "Improved Generator", "\u0423\u043b\u0443\u0447\u0448\u0435\u043d\u043d\u044b\u0439 \u0433\u0435\u043d\u0435\u0440\u0430\u0442\u043e\u0440");
        setRegistryName(improvedGeneratorItem, "improved_generator");
        registerReflective(event, improvedGeneratorItem);

        ItemBlock switchItem = new ItemSwitchBlock(SWITCH_BLOCK);
        setRegistryName(switchItem, "switch_block");
        registerReflective(event, switchItem);

        ItemBlock breakerItem = new ItemCircuitBreakerBlock(CIRCUIT_BREAKER);
        setRegistryName(breakerItem, "circuit_breaker");
        registerReflective(event, breakerItem);

        ItemBlock meterItem = new ItemNamedBlock(ENERGY_METER, "energy_meter", "Energy Meter", "\u0421\u0447\u0451\u0442\u0447\u0438\u043a \u044d\u043d\u0435\u0440\u0433\u0438\u0438");
        setRegistryName(meterItem, "energy_meter");
        registerReflective(event, meterItem);

        ItemBlock instrumentPanelItem = new ItemNamedBlock(INSTRUMENT_PANEL, "instrument_panel", "Instrument Panel", "\u0429\u0438\u0442\u043e\u043a \u0441 \u0432\u043e\u043b\u044c\u0442\u043c\u0435\u0442\u0440\u043e\u043c \u0438 \u0430\u043c\u043f\u0435\u0440\u043c\u0435\u0442\u0440\u043e\u043c");
        setRegistryName(instrumentPanelItem, "instrument_panel");
        registerReflective(event, instrumentPanelItem);

        ItemBlock elevatorControllerItem = new ItemNamedBlock(ELEVATOR_CONTROLLER, "elevator_controller", "Elevator Drive", "\u041f\u0440\u0438\u0432\u043e\u0434 \u043b\u0438\u0444\u0442\u0430");
        setRegistryName(elevatorControllerItem, "elevator_controller");
        registerReflective(event, elevatorControllerItem);

        ItemBlock elevatorPanelItem = new ItemNamedBlock(ELEVATOR_PANEL, "elevator_panel", "Elevator Panel", "\u041f\u0430\u043d\u0435\u043b\u044c \u043b\u0438\u0444\u0442\u0430");
        setRegistryName(elevatorPanelItem, "elevator_panel");
        registerReflective(event, elevatorPanelItem);

        ItemBlock extensionItem = new ItemNamedBlock(ELEVATOR_EXTENSION, "elevator_extension", "Elevator Extension", "\u0411\u043b\u043e\u043a \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u0438\u044f \u043b\u0438\u0444\u0442\u0430");
        setRegistryName(extensionItem, "elevator_extension");
        registerReflective(event, extensionItem);

        ItemBlock blackCallButton = new ItemNamedBlock(ELEVATOR_CALL_BUTTON_BLACK, "elevator_call_button_black", "Black Elevator Call Button", "\u0427\u0451\u0440\u043d\u0430\u044f \u043a\u043d\u043e\u043f\u043a\u0430 \u0432\u044b\u0437\u043e\u0432\u0430 \u043b\u0438\u0444\u0442\u0430");
        setRegistryName(blackCallButton, "elevator_call_button_black");
        registerReflective(event, blackCallButton);

        ItemBlock redCallButton = new ItemNamedBlock(ELEVATOR_CALL_BUTTON_RED, "elevator_call_button_red", "Red Elevator Call Button", "\u041a\u0440\u0430\u0441\u043d\u0430\u044f \u043a\u043d\u043e\u043f\u043a\u0430 \u0432\u044b\u0437\u043e\u0432\u0430 \u043b\u0438\u0444\u0442\u0430");
        setRegistryName(redCallButton, "elevator_call_button_red");
        registerReflective(event, redCallButton);

        ItemBlock electricProbeItem = new ItemNamedBlock(ELECTRIC_PROBE, "electric_probe", "Electric Probe", "\u042d\u043b\u0435\u043a\u0442\u0440\u0438\u0447\u0435\u0441\u043a\u0438\u0439 \u0437\u043e\u043d\u0434");
        setRegistryName(electricProbeItem, "electric_probe");
        registerReflective(event, electricProbeItem);

        ItemBlock oscilloscopeItem = new ItemNamedBlock(OSCILLOSCOPE, "oscilloscope", "Oscilloscope", "\u041e\u0441\u0446\u0438\u043b\u043b\u043e\u0433\u0440\u0430\u0444");
        setRegistryName(oscilloscopeItem, "oscilloscope");
        registerReflective(event, oscilloscopeItem);

        ItemBlock furnaceItem = new ItemNamedBlock(ELECTRIC_FURNACE, "electric_furnace", "Electric Furnace", "\u042d\u043b\u0435\u043a\u0442\u0440\u043e\u043f\u0435\u0447\u044c");
        setRegistryName(furnaceItem, "electric_furnace");
        registerReflective(event, furnaceItem);

        ItemBlock thermalFurnaceItem = new ItemNamedBlock(THERMAL_FURNACE, "thermal_furnace", "Thermal Furnace", "\u0422\u0435\u043f\u043b\u043e\u0432\u0430\u044f \u043f\u0435\u0447\u044c");
        setRegistryName(thermalFurnaceItem, "thermal_furnace");
        registerReflective(event, thermalFurnaceItem);

        ItemBlock steamTurbineItem = new ItemNamedBlock(STEAM_TURBINE, "steam_turbine", "Steam Turbine", "\u041f\u0430\u0440\u043e\u0432\u0430\u044f \u0442\u0443\u0440\u0431\u0438\u043d\u0430");
        setRegistryName(steamTurbineItem, "steam_turbine");
        registerReflective(event, steamTurbineItem);

        ItemBlock turbineRadiatorItem = new ItemNamedBlock(TURBINE_RADIATOR, "turbine_radiator", "Turbine Radiator", "\u0420\u0430\u0434\u0438\u0430\u0442\u043e\u0440 \u0442\u0443\u0440\u0431\u0438\u043d\u044b");
        setRegistryName(turbineRadiatorItem, "turbine_radiator");
        registerReflective(event, turbineRadiatorItem);

        ItemBlock transformerItem = new ItemTransformerBlock(TRANSFORMER);
        setRegistryName(transformerItem, "transformer");
        registerReflective(event, transformerItem);

        // Lamp holder items take only a key and one English name, with no second display name.
        ItemBlock lampHolderItem = new ItemLampHolderBlock(LAMP_HOLDER, "lamp_holder", "Lamp Holder");
        setRegistryName(lampHolderItem, "lamp_holder");
        registerReflective(event, lampHolderItem);

        ItemBlock lampHolderPanelItem = new ItemLampHolderBlock(LAMP_HOLDER_PANEL, "lamp_holder_panel", "Panel Lamp Holder");
        setRegistryName(lampHolderPanelItem, "lamp_holder_panel");
        registerReflective(event, lampHolderPanelItem);

        ItemBlock lampHolderBoxItem = new ItemLampHolderBlock(LAMP_HOLDER_BOX, "lamp_holder_box", "Box Lamp Holder");
        setRegistryName(lampHolderBoxItem, "lamp_holder_box");
        registerReflective(event, lampHolderBoxItem);
    }

    /**
     * Delegates to RegistryNameCompat so that naming goes through one helper in every handler.
     */
    private static void setRegistryName(Item item, String name) {
        RegistryNameCompat.setRegistryName(item, name);
    }

    /**
     * Registers entry without compile-time knowledge of the registry's generic type: it scans the
     * registry's public methods for a one-argument method named register and invokes it.
     */
    private static void registerReflective(RegistryEvent.Register<?> event, Object entry) {
        Object registry = event.getRegistry();
        for (Method method : registry.getClass().getMethods()) {
            // getMethods returns methods in no particular order, so if the registry class exposes
            // several one-argument register overloads, the one invoked is whichever appears first.
            if ("register".equals(method.getName()) && method.getParameterCount() == 1) {
                try {
                    method.invoke(registry, entry);
                    return;
                } catch (ReflectiveOperationException e) {
                    // Covers access errors and exceptions thrown inside register
                    // (InvocationTargetException); the entry's toString goes into the message. An
                    // IllegalArgumentException from a mismatched parameter type is not a
                    // ReflectiveOperationException and escapes unwrapped.
                    throw new RuntimeException("Failed to register entry: " + entry, e);
                }
            }
        }
        // Reached only when no public one-argument register method exists on the registry class.
        throw new IllegalStateException("Registry has no register(Object) method: " + registry.getClass().getName());
    }

    /**
     * Reads the registry's element type through a public no-argument getRegistrySuperType method
     * and compares it by exact class equality, so a registry of Item.class matches Item but not
     * Block.
     */
    private static boolean isRegistryFor(RegistryEvent.Register event, Class<?> expectedSuperType) {
        Object registry = event.getRegistry();
        try {
            Method method = registry.getClass().getMethod("getRegistrySuperType");
            Object actualType = method.invoke(registry);
            // Returns false when the method returns a non-Class value or null, since instanceof
            // fails on null.
            return actualType instanceof Class && expectedSuperType.equals(actualType);
        } catch (ReflectiveOperationException ignored) {
            // If the method is absent or its call fails, the check answers true, so in that case
            // every handler in this class treats the event as its own.
            return true;
        }
    }
}
