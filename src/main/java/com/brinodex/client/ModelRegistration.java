/*
 * Runs on the client's ModelRegistryEvent. It binds each listed block item and mod item to an
 * inventory model at metadata 0, then attaches a special renderer to each of nine tile entity
 * classes. Wire items and lamp bulbs get model names built from their type, and every other entry
 * uses a fixed eln3 path. The transformer block also gets a state mapper that leaves MODE out of
 * its blockstate variants. Every item goes through registerModel, which skips a null item instead
 * of failing.
 */
package com.brinodex.client;

import com.brinodex.client.render.RenderConveyorItems;
import com.brinodex.client.render.RenderElevatorController;
import com.brinodex.client.render.RenderElevatorPanel;
import com.brinodex.client.render.RenderEnergyMeter;
import com.brinodex.client.render.RenderInstrumentPanel;
import com.brinodex.client.render.RenderOscilloscopeScreen;
import com.brinodex.client.render.RenderSteamTurbine;
import com.brinodex.client.render.RenderWaterWheel;
import com.brinodex.client.render.RenderWindTurbine;
import com.brinodex.elevator.TileEntityElevatorController;
import com.brinodex.elevator.TileEntityElevatorPanel;
import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.item.ItemLampBulb;
import com.brinodex.power.BlockTransformer;
import com.brinodex.power.TileEntityConveyor;
import com.brinodex.power.TileEntityEnergyMeter;
import com.brinodex.power.TileEntityInstrumentPanel;
import com.brinodex.power.TileEntityOscilloscope;
import com.brinodex.power.TileEntitySteamTurbine;
import com.brinodex.power.TileEntityWaterWheel;
import com.brinodex.power.TileEntityWindTurbine;
import com.brinodex.wire.BlockWire;

import net.minecraft.block.properties.IProperty;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.StateMap;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The annotation registers the static handler for the CLIENT side only, so the render and model
 * classes it uses are not registered on a dedicated server.
 */
@SuppressWarnings("unused")
@Mod.EventBusSubscriber(modid = "eln3", value = Side.CLIENT)
public class ModelRegistration {

    /**
     * Model bindings made here must be in place before models are baked; WireModelEvents later
     * replaces some of the baked wire models.
     */
    @SubscribeEvent
    public static void onModelRegistry(ModelRegistryEvent event) {
        // Register wire block item models
        for (BlockWire wireBlock : ModBlocks.WIRE_BLOCKS) {
            // One pass per entry in ModBlocks.WIRE_BLOCKS, so adding a wire block to that
            // collection gives it an item model with no change here.
            Item item = Item.func_150898_a(wireBlock);
            // The path comes from the wire type's name: a type whose name field is "a" maps to
            // eln3:wire_a. Because this is the inventory variant, with no face= in it,
            // WireModelEvents does not wrap these item models even though the path starts with
            // wire_.
            String modelPath = "eln3:wire_" + wireBlock.getWireType().name;
            registerModel(item, modelPath);
        }

        // Transformer blockstates ignore MODE. Inventory item still uses eln3:transformer.
        ModelLoader.setCustomStateMapper(ModBlocks.TRANSFORMER,
            new StateMap.Builder().func_178442_a(new IProperty[]{BlockTransformer.MODE}).func_178441_a());

        // Other blocks use their registry name directly.
        registerModel(Item.func_150898_a(ModBlocks.CREATIVE_POWER_SOURCE), "eln3:creative_power_source");
        // Each string must match a model or blockstate resource; a mismatch is not detected here,
        // so a renamed block needs its path updated by hand.
        registerModel(Item.func_150898_a(ModBlocks.SOLAR_PANEL), "eln3:solar_panel");
        registerModel(Item.func_150898_a(ModBlocks.WIND_TURBINE), "eln3:wind_turbine");
        registerModel(Item.func_150898_a(ModBlocks.WATER_WHEEL), "eln3:water_wheel");
        registerModel(Item.func_150898_a(ModBlocks.ELECTRIC_MOTOR), "eln3:electric_motor");
        registerModel(Item.func_150898_a(ModBlocks.CONVEYOR), "eln3:conveyor");
        registerModel(Item.func_150898_a(ModBlocks.LIFT_SHAFT), "eln3:lift_shaft");
        registerModel(Item.func_150898_a(ModBlocks.BATTERY_BLOCK), "eln3:battery_block");
        registerModel(Item.func_150898_a(ModBlocks.BATTERY_BLOCK_CAPACIOUS), "eln3:battery_block_capacious");
        registerModel(Item.func_150898_a(ModBlocks.BATTERY_BLOCK_POWERFUL), "eln3:battery_block_powerful");
        registerModel(Item.func_150898_a(ModBlocks.FUEL_GENERATOR), "eln3:fuel_generator");
        registerModel(Item.func_150898_a(ModBlocks.IMPROVED_GENERATOR), "eln3:improved_generator");
        registerModel(Item.func_150898_a(ModBlocks.SWITCH_BLOCK), "eln3:switch_block");
        registerModel(Item.func_150898_a(ModBlocks.CIRCUIT_BREAKER), "eln3:circuit_breaker");
        registerModel(Item.func_150898_a(ModBlocks.ENERGY_METER), "eln3:energy_meter");
        registerModel(Item.func_150898_a(ModBlocks.INSTRUMENT_PANEL), "eln3:instrument_panel");
        registerModel(Item.func_150898_a(ModBlocks.ELEVATOR_CONTROLLER), "eln3:elevator_controller");
        registerModel(Item.func_150898_a(ModBlocks.ELEVATOR_PANEL), "eln3:elevator_panel");
        registerModel(Item.func_150898_a(ModBlocks.ELEVATOR_EXTENSION), "eln3:elevator_extension");
        registerModel(Item.func_150898_a(ModBlocks.ELEVATOR_CALL_BUTTON_BLACK), "eln3:elevator_call_button_black");
        registerModel(Item.func_150898_a(ModBlocks.ELEVATOR_CALL_BUTTON_RED), "eln3:elevator_call_button_red");
        registerModel(Item.func_150898_a(ModBlocks.ELECTRIC_PROBE), "eln3:electric_probe");
        registerModel(Item.func_150898_a(ModBlocks.OSCILLOSCOPE), "eln3:oscilloscope");
        registerModel(Item.func_150898_a(ModBlocks.ELECTRIC_FURNACE), "eln3:electric_furnace");
        registerModel(Item.func_150898_a(ModBlocks.THERMAL_FURNACE), "eln3:thermal_furnace");
        registerModel(Item.func_150898_a(ModBlocks.STEAM_TURBINE), "eln3:steam_turbine");
        registerModel(Item.func_150898_a(ModBlocks.TURBINE_RADIATOR), "eln3:turbine_radiator");
        // This item binding uses the plain inventory variant of eln3:transformer. The state mapper
        // set earlier only changes block-state variant names by dropping MODE, so one blockstate
        // entry covers every MODE value.
        registerModel(Item.func_150898_a(ModBlocks.TRANSFORMER), "eln3:transformer");
        registerModel(Item.func_150898_a(ModBlocks.LAMP_HOLDER), "eln3:lamp_holder");
        registerModel(Item.func_150898_a(ModBlocks.LAMP_HOLDER_PANEL), "eln3:lamp_holder_panel");
        registerModel(Item.func_150898_a(ModBlocks.LAMP_HOLDER_BOX), "eln3:lamp_holder_box");
        // ModItems fields are passed directly; a null field is skipped by registerModel rather
        // than reported.
        registerModel(ModItems.VOLTMETER, "eln3:voltmeter");
        registerModel(ModItems.WRENCH, "eln3:wrench");
        registerModel(ModItems.SOLAR_TRACKING_MODULE, "eln3:solar_tracking_module");
        registerModel(ModItems.GASOLINE_CANISTER, "eln3:gasoline_canister");
        registerModel(ModItems.DIESEL_CANISTER, "eln3:diesel_canister");
        registerModel(ModItems.BIOFUEL_CANISTER, "eln3:biofuel_canister");

        // Wire brushes
        registerModel(ModItems.WIRE_BRUSH_RED, "eln3:wire_brush_red");
        // Each brush colour is a separate item with its own model path, so a new colour needs its
        // own line.
        registerModel(ModItems.WIRE_BRUSH_BLUE, "eln3:wire_brush_blue");
        registerModel(ModItems.WIRE_BRUSH_YELLOW, "eln3:wire_brush_yellow");
        registerModel(ModItems.WIRE_BRUSH_BLACK, "eln3:wire_brush_black");

        // Creative tab icon
        registerModel(ModItems.CREATIVE_TAB_ICON, "eln3:creative_tab_icon");

        // Lamp bulbs, one model per bulb type
        for (ItemLampBulb lampBulb : ModItems.LAMP_BULBS) {
            // One model per bulb type, named by the type's id: an id of "x" gives eln3:lamp_x, so
            // every entry in ModItems.LAMP_BULBS needs a matching model file.
            registerModel(lampBulb, "eln3:lamp_" + lampBulb.getBulbType().id);
        }

        // Tile entity special renderers
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityEnergyMeter.class, new RenderEnergyMeter());
        // Each call creates one renderer instance for its tile entity class, and that instance
        // serves every tile entity of the class.
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityInstrumentPanel.class, new RenderInstrumentPanel());
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityElevatorController.class, new RenderElevatorController());
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityElevatorPanel.class, new RenderElevatorPanel());
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityOscilloscope.class, new RenderOscilloscopeScreen());
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntitySteamTurbine.class, new RenderSteamTurbine());
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityWindTurbine.class, new RenderWindTurbine());
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityWaterWheel.class, new RenderWaterWheel());
        // The renderer is tied to TileEntityConveyor by exact class, so a subclass needs its own
        // binding.
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityConveyor.class, new RenderConveyorItems());
    }

    /**
     * Registers metadata 0 only, with the inventory variant; other metadata values of the same
     * item get no model from here.
     */
    private static void registerModel(Item item, String modelPath) {
        // Null items return early, so one missing block or item does not stop the rest of the
        // registrations.
        if (item == null) return;
        ModelLoader.setCustomModelResourceLocation(item, 0,
            new ModelResourceLocation(modelPath, "inventory"));
    }

}
