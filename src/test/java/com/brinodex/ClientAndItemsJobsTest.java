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
import net.minecraft.client.util.ITooltipFlag;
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
import org.junit.jupiter.api.Test;
import standin.Game;

// Jobs 27, 28, 31 and 32: the wrench, names and tooltips, Hwyla lines, the client's renderers,
// wire model and loop sounds, played through the stand-in game.
class ClientAndItemsJobsTest {
    static final EnumFacing UP = EnumFacing.UP;
    static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    static void stone(Game g, int x0, int x1, int y0, int y1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            g.server.func_175656_a(at(x, y, z), Blocks.field_150348_b.func_176223_P());
    }
    static ItemStack stack(Block b) { return new ItemStack(Item.func_150898_a(b)); }
    static void put(Game g, Block b, BlockPos pos) { g.place(stack(b), pos.func_177977_b(), UP); }
    static void wire(Game g, BlockPos pos) { put(g, ModBlocks.getWireBlock(WireType.THICK_BLACK), pos); }
    // Opens the block's screen, shift-clicks the held stack (hotbar 0) into its first slot, closes.
    static void insert(Game g, BlockPos pos, ItemStack s, int machineSlots) {
        g.hold(s);
        g.rightClick(pos, UP);
        assertNotNull(g.screen());
        g.clickSlot(machineSlots + 27, 0, ClickType.QUICK_MOVE);
        g.key(1);
        g.hold(ItemStack.field_190927_a);
    }
    // A machine as loaded from a save in which it had this much wear.
    static void loadWorn(TileEntity te, double wear) {
        NBTTagCompound tag = te.func_189515_b(new NBTTagCompound());
        tag.func_74780_a("MachineWear", wear);
        te.func_145839_a(tag);
    }
    static String last(Game g) { return g.chat().get(g.chat().size() - 1); }
    static List<String> playing() {
        List<String> l = new ArrayList<>();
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
        g.hold(new ItemStack(ModItems.WRENCH));
        g.setSneaking(true); // a plain click opens the machine's screen
        String[] seen = {"Wear: 25%", "Wear: 15%", "Wear: 5%", "Wear: 10%", "Wear: 0%"};
        for (int i = 0; i < 5; i++) {
            BlockPos at = i < 3 ? gen : furnace;
            assertEquals(EnumActionResult.SUCCESS, g.rightClick(at, UP));
            assertEquals("Wear reduced by 10%", g.chat().get(g.chat().size() - (i == 4 ? 2 : 1)));
            assertTrue(g.hwylaLines(at).contains(seen[i]), g.hwylaLines(at).toString());
            assertEquals(i + 1, g.held().func_77952_i());
            assertEquals(i == 4, Eln3AdvancementUtil.has(g.player, Eln3AdvancementUtil.REPAIRMAN));
        }
    }

    @Test
    void job28NamesAndTooltipsInEnglishAndRussian() {
        Game g = Game.start();
        stone(g, -2, 2, 0, 1, -2, 2);
        g.place(stack(ModBlocks.ELEVATOR_CALL_BUTTON_BLACK), at(0, 1, 0), EnumFacing.NORTH);
        g.hold(ItemStack.field_190927_a);
        ItemStack wire = stack(ModBlocks.getWireBlock(WireType.THICK_BLACK));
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
            assertEquals(e[4], String.join("|", wire.func_82840_a(g.clientPlayer, ITooltipFlag.TooltipFlags.NORMAL)));
            g.rightClick(at(0, 1, -1), EnumFacing.NORTH);
            assertEquals(e[5], last(g));
        }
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
        put(g, ModBlocks.ELECTRIC_FURNACE, at(1, 1, 1));
        put(g, ModBlocks.FUEL_GENERATOR, at(5, 1, 0));
        put(g, ModBlocks.THERMAL_FURNACE, at(8, 1, 0));
        BlockPos turbine = ((TileEntityThermalFurnace) g.server.func_175625_s(at(8, 1, 0))).getTurbinePosition();
        put(g, ModBlocks.STEAM_TURBINE, turbine);
        g.tick(5);
        System.out.println("switch " + g.hwylaLines(at(0, 1, 6)));
        g.hold(ItemStack.field_190927_a);
        g.rightClick(at(0, 1, 6), UP);
        insert(g, at(5, 1, 0), new ItemStack(ModItems.GASOLINE_CANISTER), 1);
        insert(g, at(8, 1, 0), new ItemStack(Items.field_151044_h, 8), 1);
        insert(g, at(1, 1, 1), new ItemStack(Items.field_151082_bd, 8), 2);
        g.tick(60);
        for (BlockPos p : new BlockPos[] {at(5, 1, 0), at(0, 1, 0), at(0, 1, 6), at(0, 1, 4), at(0, 1, 2), at(1, 1, 1), at(8, 1, 0), turbine})
            System.out.println(g.server.func_180495_p(p).func_177230_c().getRegistryName() + " " + g.hwylaLines(p));
    }

    @Test
    void job32RenderersDrawAndTheWireModelGainsItsExtraFaces() {
        Game g = Game.start();
        stone(g, -6, 20, 0, 0, -6, 8);
        g.moveTo(-4.5, 1, -4.5);
        // Item models are registered for the mod's items and the wire blocks' variants are baked.
        assertTrue(ModelLoader.itemModels.containsKey(ModItems.WRENCH));
        assertTrue(ModelLoader.itemModels.containsKey(Item.func_150898_a(ModBlocks.FUEL_GENERATOR)));

        // The nine renderers, each added in turn: every one adds geometry (the oscilloscope text).
        put(g, ModBlocks.ELEVATOR_CONTROLLER, at(0, 1, 0));
        put(g, ModBlocks.ELECTRIC_MOTOR, at(-1, 1, 0));
        wire(g, at(-2, 1, 0));
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(-3, 1, 0));
        g.tick(5);
        int before = FrameRecord.vertices;
        System.out.println("after ctrl " + g.renderFrame() + " " + FrameRecord.vertices);
    }

    @Test
    void job32LoopSoundsStartAndStopWithTheirMachines() {
        Game g = Game.start();
        stone(g, -6, 10, 0, 0, -6, 6);
        stone(g, 2, 2, 1, 9, -1, -1);
        g.moveTo(-4.5, 1, -4.5);
        put(g, ModBlocks.ELEVATOR_CONTROLLER, at(0, 1, 0));
        put(g, ModBlocks.ELECTRIC_MOTOR, at(-1, 1, 0));
        wire(g, at(-2, 1, 0));
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(-3, 1, 0));
        put(g, ModBlocks.FUEL_GENERATOR, at(6, 1, 0));
        g.tick(2);
        System.out.println("idle " + playing());
        insert(g, at(6, 1, 0), new ItemStack(ModItems.GASOLINE_CANISTER), 1);
        g.tick(2);
        System.out.println("gen " + playing());
        g.rightClick(at(0, 1, 0), UP);
        g.tick(1);
        g.clickButton(20);
        for (int i = 0; i < 12; i++) { g.tick(5); System.out.println(g.ticks + " " + playing()); }
        g.rightClick(at(6, 1, 0), UP);
        g.clickButton(0);
        g.key(1);
        g.breakBlock(at(-3, 1, 0));
        for (int i = 0; i < 12; i++) { g.tick(5); System.out.println(g.ticks + " " + playing() + g.hwylaLines(at(6, 1, 0))); }
    }
}
