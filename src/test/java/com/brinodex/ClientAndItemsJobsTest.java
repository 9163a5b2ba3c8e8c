/*
 * Plays whole scenarios through Game: stone() lays a floor, put() and wire() place blocks,
 * insert() feeds machines through their screens, and loadWorn() injects saved wear. Results are
 * read back as chat lines, Hwyla lines, rendered frame records and the sound handler's playing
 * list. Each test starts its own Game, and put() clicks the top face of the block below its
 * target, which is why it takes the target cell itself.
 */
package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.advancement.Eln3AdvancementUtil;
import com.brinodex.client.model.WireBundleModel;
import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.power.TileEntityThermalFurnace;
import com.brinodex.wire.WireType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.event.RegistryEvent;
import org.junit.jupiter.api.Test;
import standin.Game;

// Jobs 27, 28, 31 and 32: the wrench, names and tooltips, Hwyla lines, the client's renderers,
// wire model and loop sounds, played through the stand-in game.
class ClientAndItemsJobsTest {
    static final EnumFacing UP = EnumFacing.UP;
    static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    /**
     * Fills the inclusive box x0..x1, y0..y1, z0..z1 with stone. Flag 3 notifies neighbours and
     * clients, so stone(g, -4, 6, 0, 0, -4, 4) lays an 11 by 9 floor at y 0.
     */
    static void stone(Game g, int x0, int x1, int y0, int y1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            g.server.func_180501_a(at(x, y, z), Blocks.field_150348_b.func_176223_P(), 3);
    }
    static ItemStack stack(Block b) { return new ItemStack(Item.func_150898_a(b)); }
    /**
     * Clicks the UP face of the block below pos, so the block lands at pos itself; there must be a
     * block under it to click.
     */
    static void put(Game g, Block b, BlockPos pos) { g.place(stack(b), pos.func_177977_b(), UP); }
    /**
     * Every wire these tests lay is the thick black type.
     */
    static void wire(Game g, BlockPos pos) { put(g, ModBlocks.getWireBlock(WireType.THICK_BLACK), pos); }
    // Opens the block's screen, shift-clicks the held stack (hotbar 0) into its first slot, closes.
    static void insert(Game g, BlockPos pos, ItemStack s, int machineSlots) {
        g.hold(s);
        g.rightClick(pos, UP);
        assertNotNull(g.screen());
        // Container slots list the machine's own slots first, then 27 main-inventory slots, then
        // the hotbar, so hotbar slot 0 is index machineSlots + 27. That is 28 for a one-slot
        // machine and 29 for the two-slot electric furnace.
        g.clickSlot(machineSlots + 27, 0, ClickType.QUICK_MOVE);
        // Key code 1 is Escape, which closes the screen; the hand is then emptied so later clicks
        // act bare-handed.
        g.key(1);
        g.hold(ItemStack.field_190927_a);
    }
    // A machine as loaded from a save in which it had this much wear.
    static void loadWorn(TileEntity te, double wear) {
        // Round-trips through NBT: the tile writes its state, only MachineWear is replaced, and
        // the rest is fed back as written. Wear is a fraction, so 0.35 reads as Wear: 35%.
        NBTTagCompound tag = te.func_189515_b(new NBTTagCompound());
        tag.func_74780_a("MachineWear", wear);
        te.func_145839_a(tag);
    }
    /**
     * Newest chat line; it throws if chat is empty.
     */
    static String last(Game g) { return g.chat().get(g.chat().size() - 1); }
    static List<String> playing() {
        List<String> l = new ArrayList<>();
        // Simple class names of the sounds the client's sound handler lists as playing, so
        // assertions compare names like MotorLoopSound in that list's order.
        for (ISound s : Minecraft.func_71410_x().func_147118_V().playing) l.add(s.getClass().getSimpleName());
        return l;
    }

    @Test
    void job27WrenchRepairsWearAndTheFifthRepairGrantsRepairman() {
        Game g = Game.start();
        stone(g, -4, 6, 0, 0, -4, 4);
        g.moveTo(-2.5, 1, -2.5);
        BlockPos gen = at(0, 1, 0), furnace = at(3, 1, 0);
        put(g, ModBlocks.FUEL_GENERATOR, gen);
        put(g, ModBlocks.THERMAL_FURNACE, furnace);
        loadWorn(g.server.func_175625_s(gen), 0.35);
        loadWorn(g.server.func_175625_s(furnace), 0.2);
        assertTrue(g.hwylaLines(gen).contains("Wear: 35%"));
        // The mod counts repairs per player for the whole run (across worlds): start this one at 0.
        Eln3AdvancementUtil.setCounter(g.player, "repair_steps", 0);
        g.hold(new ItemStack(ModItems.WRENCH));
        g.setSneaking(true); // a plain click opens the machine's screen
        // Three repairs take the generator from 35% down 10 each to 5%, then two take the furnace
        // from 20% to 0%.
        String[] seen = {"Wear: 25%", "Wear: 15%", "Wear: 5%", "Wear: 10%", "Wear: 0%"};
        for (int i = 0; i < 5; i++) {
            BlockPos at = i < 3 ? gen : furnace;
            assertEquals(EnumActionResult.SUCCESS, g.rightClick(at, UP));
            // On the fifth repair one more chat line is posted after the wear message, so it is
            // second to last; earlier it is the newest line.
            assertEquals("Wear reduced by 10%", g.chat().get(g.chat().size() - (i == 4 ? 2 : 1)));
            assertTrue(g.hwylaLines(at).contains(seen[i]), g.hwylaLines(at).toString());
            // Each successful repair adds one point of damage to the held wrench, so damage equals
            // the repair count.
            assertEquals(i + 1, g.held().func_77960_j());
            // Repairman must appear on exactly the fifth repair and not before.
            assertEquals(i == 4, Eln3AdvancementUtil.has(g.player, Eln3AdvancementUtil.REPAIRMAN));
        }
    }

    @Test
    void wrenchRepairsOnlyRealWearAndWearsOut() {
        Game g = Game.start();
        stone(g, -4, 6, 0, 0, -4, 4);
        g.moveTo(-2.5, 1, -2.5);
        BlockPos gen = at(0, 1, 0);
        put(g, ModBlocks.FUEL_GENERATOR, gen);
        g.setSneaking(true);
        ItemStack wrench = new ItemStack(ModItems.WRENCH);
        g.hold(wrench);
        int chat = g.chat().size();
        // Nothing to mend (a machine without wear, plain stone): no cost, no message, no count.
        for (int i = 0; i < 5; i++) assertEquals(EnumActionResult.PASS, g.rightClick(i % 2 == 0 ? gen : at(2, 0, 0), UP));
        // The five clicks alternate generator, stone at (2,0,0), generator, stone, generator, and
        // the chat length taken before them must not move.
        assertEquals(chat, g.chat().size());
        assertEquals(0, g.held().func_77960_j());
        // A last bit of wear under a step is still a repair, down to 0, not below.
        loadWorn(g.server.func_175625_s(gen), 0.04);
        // A repair that removes only 4 points still returns SUCCESS.
        assertEquals(EnumActionResult.SUCCESS, g.rightClick(gen, UP));
        assertTrue(g.hwylaLines(gen).contains("Wear: 0%"));
        assertFalse(Eln3AdvancementUtil.has(g.player, Eln3AdvancementUtil.REPAIRMAN));
        // A wrench with all 30 uses spent breaks on its next repair.
        ItemStack spent = new ItemStack(ModItems.WRENCH);
        spent.func_77964_b(30);
        g.hold(spent);
        loadWorn(g.server.func_175625_s(gen), 0.5);
        assertEquals(EnumActionResult.SUCCESS, g.rightClick(gen, UP));
        assertTrue(g.held().func_190926_b());
        // The repair that breaks the wrench still takes effect: 50% drops to 40%.
        assertTrue(g.hwylaLines(gen).contains("Wear: 40%"));
    }

    @Test
    void job28NamesAndTooltipsInEnglishAndRussian() {
        Game g = Game.start();
        stone(g, -2, 2, 0, 0, -2, 2);
        stone(g, 0, 0, 1, 1, 0, 0);
        // The stone at (0,1,0) is clicked on its NORTH face, so the call button sits at (0,1,-1),
        // the cell right-clicked below.
        g.place(stack(ModBlocks.ELEVATOR_CALL_BUTTON_BLACK), at(0, 1, 0), EnumFacing.NORTH);
        g.hold(ItemStack.field_190927_a);
        ItemStack wire = stack(ModBlocks.getWireBlock(WireType.THICK_BLACK));
        // Each row holds the language code, the wrench, generator and tab-icon names, the wire's
        // name and tooltip joined by |, and the call button's chat reply.
        String[][] expect = {
            {"en_us", "Wrench", "Fuel Generator", "Electrical age 3", "Thick Black Wire|Max transfer: 64 EU/t|Max voltage: 1000 V",
                "No saved floor at this call button's height"},
            {"ru_ru", "Гаечный ключ", "Топливный генератор", "Electrical age 3", "Толстый черный провод|Макс. передача: 64 EU/t|Макс. напряжение: 1000 V",
                "На высоте этой кнопки вызова нет сохранённого этажа"}};
        for (String[] e : expect) {
            g.setLanguage(e[0]);
            assertEquals(e[1], new ItemStack(ModItems.WRENCH).func_82833_r());
            assertEquals(e[2], stack(ModBlocks.FUEL_GENERATOR).func_82833_r());
            assertEquals(e[3], new ItemStack(ModItems.CREATIVE_TAB_ICON).func_82833_r());
            List<String> tip = new ArrayList<>(Arrays.asList(wire.func_82833_r()));
            // The list starts with the display name, and the item appends its tooltip lines after
            // it, with a null tooltip flag.
            wire.func_77973_b().func_77624_a(wire, g.client, tip, null);
            assertEquals(e[4], String.join("|", tip));
            g.rightClick(at(0, 1, -1), EnumFacing.NORTH);
            assertEquals(e[5], last(g));
            // Every item of the mod has a name, not a bare key.
            for (Item i : RegistryEvent.Registry.of(Item.class, "items").getValues())
                if (i.getRegistryName().func_110624_b().equals("eln3")) assertFalse(new ItemStack(i).func_82833_r().endsWith(".name"), i.func_77658_a());
        }
        // Leaves the client in English after the Russian pass.
        g.setLanguage("en_us");
    }

    @Test
    void job31HwylaLinesForEachMachine() {
        Game g = Game.start();
        stone(g, -6, 10, 0, 0, -6, 10);
        g.moveTo(-4.5, 1, -4.5);
        // source - wire - switch - wire - breaker - wire - meter - wire - battery and electric furnace
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(0, 1, 8));
        wire(g, at(0, 1, 7));
        put(g, ModBlocks.SWITCH_BLOCK, at(0, 1, 6));
        wire(g, at(0, 1, 5));
        put(g, ModBlocks.CIRCUIT_BREAKER, at(0, 1, 4));
        wire(g, at(0, 1, 3));
        put(g, ModBlocks.ENERGY_METER, at(0, 1, 2));
        wire(g, at(0, 1, 1));
        put(g, ModBlocks.BATTERY_BLOCK, at(0, 1, 0));
        // The electric furnace at (1,1,1) sits beside the wire at (0,1,1) that joins the meter to
        // the battery.
        put(g, ModBlocks.ELECTRIC_FURNACE, at(1, 1, 1));
        put(g, ModBlocks.IMPROVED_GENERATOR, at(5, 1, 0)); // the plain one may explode on gasoline at random
        put(g, ModBlocks.THERMAL_FURNACE, at(8, 1, 0));
        // The furnace reports where its turbine must stand, behind its front, and the turbine is
        // placed exactly there.
        BlockPos turbine = ((TileEntityThermalFurnace) g.server.func_175625_s(at(8, 1, 0))).getTurbinePosition();
        put(g, ModBlocks.STEAM_TURBINE, turbine);
        g.tick(5);
        // Empty machines: no tank line without a burn, no fuel line in a cold furnace.
        assertEquals(Arrays.asList("Output: 0 V", "Fuel: 0 s", "Switch: ON", "Load: 0", "Power quality: 0%", "Wear: 0%"), g.hwylaLines(at(5, 1, 0)));
        assertEquals(Arrays.asList("Heat: 0%", "Combustion quality: 0%", "Wear: 0%", "Turbine: CONNECTED"), g.hwylaLines(at(8, 1, 0)));
        // The generator and thermal furnace have one machine slot each and the electric furnace
        // two, which sets the slot index insert clicks.
        insert(g, at(5, 1, 0), new ItemStack(ModItems.GASOLINE_CANISTER), 1);
        insert(g, at(8, 1, 0), new ItemStack(Items.field_151044_h, 8), 1);
        insert(g, at(1, 1, 1), new ItemStack(Items.field_151082_bd, 8), 2);
        g.tick(60);
        List<String> gen = g.hwylaLines(at(5, 1, 0));
        // The pattern accepts 150 to 229 V: 15 to 19 or 20 to 22, followed by one digit.
        assertTrue(gen.get(0).matches("Output: (1[5-9]|2[0-2])\\d V") && gen.containsAll(Arrays.asList("Tank: 50%", "Switch: ON")), gen.toString());
        // Readings fall by about a volt per wire from the 220 V source: 219 V at the switch and
        // breaker, and 218 V at the meter's output and at the battery.
        assertEquals(Arrays.asList("In: 218 V", "Out: 0 V"), g.hwylaLines(at(0, 1, 0)).subList(1, 3));
        assertEquals(Arrays.asList("Switch: ON", "In: 219 V", "Out: 219 V"), g.hwylaLines(at(0, 1, 6)));
        assertEquals(Arrays.asList("Breaker: ON", "Tripped: NO", "In: 219 V", "Out: 219 V"), g.hwylaLines(at(0, 1, 4)));
        assertEquals(Arrays.asList("Load: 6", "V_in: 219 V", "V_out: 218 V", "Flow: ->"), g.hwylaLines(at(0, 1, 2)).subList(2, 6));
        assertEquals(Arrays.asList("Voltage: 218 V", "Active: YES"), g.hwylaLines(at(1, 1, 1)).subList(0, 2));
        List<String> furnace = g.hwylaLines(at(8, 1, 0));
        assertTrue(furnace.get(3).matches("Fuel: \\d+ s") && furnace.get(0).matches("Heat: [1-9]\\d*%"), furnace.toString());
        List<String> turb = g.hwylaLines(turbine);
        assertEquals(4, turb.size()); // no instability line while it is steady
        // After 60 ticks of burning, the turbine temperature must differ from 20 C.
        assertTrue(turb.get(3).matches("Temperature: \\d+ C") && !turb.get(3).equals("Temperature: 20 C"), turb.toString());
        // The switch opened by hand: its lines and the breaker's follow.
        g.rightClick(at(0, 1, 6), UP);
        g.tick(2);
        // With the switch open no current flows, so its input reads the full 220 V with no drop,
        // while the breaker beyond it sees 0 V.
        assertEquals(Arrays.asList("Switch: OFF", "In: 220 V", "Out: 0 V"), g.hwylaLines(at(0, 1, 6)));
        assertEquals("In: 0 V", g.hwylaLines(at(0, 1, 4)).get(2));
    }

    @Test
    void job32RenderersDrawAndTheWireModelGainsItsExtraFaces() {
        Game g = Game.start();
        stone(g, -6, 20, 0, 0, -6, 8);
        g.moveTo(-4.5, 1, -4.5);
        // Item models are registered for the mod's items and the wire blocks' variants are baked.
        assertTrue(ModelLoader.itemModels.containsKey(ModItems.WRENCH));
        assertTrue(ModelLoader.itemModels.containsKey(Item.func_150898_a(ModBlocks.FUEL_GENERATOR)));

        // The nine renderers, each added in turn: every one draws its tile entity and adds geometry.
        stone(g, 1, 1, 1, 3, -1, -1);
        stone(g, 6, 6, 1, 1, 4, 4);
        // Each step adds one machine whose renderer is checked after 25 ticks. The first builds a
        // powered drive for the elevator controller, and the sixth lets the thermal furnace burn
        // coal for 100 ticks first.
        Runnable[] steps = {
            () -> { put(g, ModBlocks.ELEVATOR_CONTROLLER, at(0, 1, 0)); put(g, ModBlocks.ELECTRIC_MOTOR, at(-1, 1, 0));
                    wire(g, at(-2, 1, 0)); put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(-3, 1, 0)); },
            () -> g.place(stack(ModBlocks.ELEVATOR_PANEL), at(1, 2, -1), EnumFacing.EAST),
            () -> put(g, ModBlocks.ENERGY_METER, at(4, 1, 2)),
            () -> g.place(stack(ModBlocks.INSTRUMENT_PANEL), at(6, 1, 4), EnumFacing.WEST),
            () -> put(g, ModBlocks.OSCILLOSCOPE, at(8, 1, 2)),
            () -> { put(g, ModBlocks.THERMAL_FURNACE, at(10, 1, 0));
                    put(g, ModBlocks.STEAM_TURBINE, ((TileEntityThermalFurnace) g.server.func_175625_s(at(10, 1, 0))).getTurbinePosition());
                    insert(g, at(10, 1, 0), new ItemStack(Items.field_151044_h, 8), 1); g.tick(100); },
            () -> put(g, ModBlocks.WIND_TURBINE, at(13, 1, 2)),
            () -> put(g, ModBlocks.WATER_WHEEL, at(16, 1, 2)),
            () -> { put(g, ModBlocks.CONVEYOR, at(19, 1, 2)); g.server.func_72838_d(new EntityItem(g.server, 19.5, 1.2, 2.5, new ItemStack(Items.field_151044_h))); }};
        // tiles[i] is the tile entity class name, without its TileEntity prefix, that step i must
        // have drawn.
        String[] tiles = {"ElevatorController", "ElevatorPanel", "EnergyMeter", "InstrumentPanel", "Oscilloscope", "SteamTurbine",
            "WindTurbine", "WaterWheel", "Conveyor"};
        for (int i = 0; i < steps.length; i++) {
            steps[i].run();
            g.tick(25);
            // renderFrame returns the running frame count, so it equals i + 1 only if each step
            // drew exactly one frame.
            assertEquals(i + 1, g.renderFrame());
            Integer v = FrameRecord.verticesByTile.get("TileEntity" + tiles[i]);
            assertNotNull(v, tiles[i]);
            if (i == 1) assertEquals(Arrays.asList("--", "--"), FrameRecord.strings); // the lit panel's floor display
            else if (i == 8) assertSame(Items.field_151044_h, FrameRecord.items.get(0).func_77973_b()); // the item on the belt
            else assertTrue(v > 0, tiles[i] + " drew nothing");
        }
        assertTrue(FrameRecord.strings.contains("M:220"));

        // The wire model: a second face in one cell brings the quads of that face's own model.
        stone(g, 0, 0, 1, 1, 6, 6);
        // Two wires are held: the first goes on the floor of cell (1,1,6), and the second onto the
        // east face of the stone at (0,1,6), the west side of that same cell.
        g.place(new ItemStack(Item.func_150898_a(ModBlocks.getWireBlock(WireType.THICK_BLACK)), 2), at(1, 0, 6), UP);
        List<BakedQuad> single = g.blockQuads(at(1, 1, 6));
        g.rightClick(at(0, 1, 6), EnumFacing.EAST);
        List<BakedQuad> both = g.blockQuads(at(1, 1, 6));
        assertTrue(Minecraft.func_71410_x().func_175602_ab().func_175023_a()
                .func_178125_b(g.client.func_180495_p(at(1, 1, 6)).func_185899_b(g.client, at(1, 1, 6))) instanceof WireBundleModel);
        // One face gives 6 quads, and the second face's model doubles that to 12.
        assertEquals(6, single.size());
        assertEquals(12, both.size());
        assertTrue(both.stream().anyMatch(q -> q.toString().contains("extra=false,face=west")), both.toString());
    }

    @Test
    void job32LoopSoundsStartAndStopWithTheirMachines() {
        Game g = Game.start();
        stone(g, -6, 10, 0, 0, -6, 6);
        stone(g, 2, 2, 1, 9, -1, -1);
        g.moveTo(-4.5, 1, -4.5);
        // The controller's motor is fed over one wire from the source at (-3,1,0), which starts
        // MotorLoopSound.
        put(g, ModBlocks.ELEVATOR_CONTROLLER, at(0, 1, 0));
        put(g, ModBlocks.ELECTRIC_MOTOR, at(-1, 1, 0));
        wire(g, at(-2, 1, 0));
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(-3, 1, 0));
        put(g, ModBlocks.IMPROVED_GENERATOR, at(6, 1, 0)); // the plain one may explode on gasoline at random
        g.tick(2);
        assertEquals(Arrays.asList("MotorLoopSound"), playing()); // the powered drive's motor spins
        insert(g, at(6, 1, 0), new ItemStack(ModItems.GASOLINE_CANISTER), 1);
        // Waits up to 40 ticks for a second loop sound to join the motor's.
        for (int i = 0; i < 40 && playing().size() < 2; i++) g.tick(1); // as the generator spools up
        assertEquals(Arrays.asList("MotorLoopSound", "GeneratorLoopSound"), playing());
        // The cabin sound plays while the cabin travels a block up, and stops when it stands.
        g.rightClick(at(0, 1, 0), UP);
        g.clickButton(20);
        g.key(1);
        boolean cabin = false;
        // Polls up to 60 ticks for the cabin sound to start, then 60 more for it to end.
        for (int i = 0; i < 60 && !cabin; i++) { g.tick(1); cabin = playing().contains("CabinLoopSound"); }
        assertTrue(cabin);
        g.tick(60);
        assertEquals(Arrays.asList("MotorLoopSound", "GeneratorLoopSound"), playing());
        // The generator switched off winds down and falls silent; the motor stops without power.
        g.rightClick(at(6, 1, 0), UP);
        // Button 0 on the generator's screen switches it off, and the source at (-3,1,0) is broken
        // to cut the motor.
        g.clickButton(0);
        g.key(1);
        g.breakBlock(at(-3, 1, 0));
        g.tick(60);
        // After 60 ticks no loop sound may remain and the generator must read 0 V.
        assertEquals(Arrays.asList(), playing());
        assertTrue(g.hwylaLines(at(6, 1, 0)).contains("Output: 0 V"));
    }
}
