package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.advancement.Eln3AdvancementUtil;
import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.power.TileEntityEnergyMeter;
import com.brinodex.wire.WireType;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

// Jobs 29 and 30: the advancements' conditions and the config file, with the rules they rest on.
class ConfigAndAdvancementTest {
    static final EnumFacing UP = EnumFacing.UP;
    static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    static void floor(Game g, int x0, int x1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) g.server.func_175656_a(at(x, 0, z), Blocks.field_150348_b.func_176223_P());
    }
    static ItemStack stack(Block b) { return new ItemStack(Item.func_150898_a(b)); }
    static void put(Game g, Block b, BlockPos pos) { g.place(stack(b), pos.func_177977_b(), UP); }
    static void wire(Game g, BlockPos pos) { put(g, ModBlocks.getWireBlock(WireType.THICK_BLACK), pos); }
    static boolean has(Game g, ResourceLocation id) { return Eln3AdvancementUtil.has(g.player, id); }
    // A lamp holder on the floor with a bulb put in through its screen.
    static void lamp(Game g, BlockPos pos, int bulb) {
        put(g, ModBlocks.LAMP_HOLDER, pos);
        g.hold(ItemStack.field_190927_a);
        g.player.field_71071_by.func_70299_a(1, new ItemStack(ModItems.LAMP_BULBS.get(bulb)));
        g.syncInventory();
        g.rightClick(pos, UP);
        g.clickSlot(29, 0, ClickType.QUICK_MOVE);
        g.key(1);
    }

    @Test
    void explore() throws Exception {
        Game g = Game.start();
        floor(g, -6, 6, -6, 6);
        g.moveTo(-4.5, 1, -4.5);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(0, 1, 4));
        wire(g, at(0, 1, 3));
        put(g, ModBlocks.ENERGY_METER, at(0, 1, 2));
        wire(g, at(0, 1, 1));
        wire(g, at(0, 1, 0));
        lamp(g, at(1, 1, 1), 3);
        lamp(g, at(-1, 1, 0), 3);
        TileEntityEnergyMeter m = (TileEntityEnergyMeter) g.server.func_175625_s(at(0, 1, 2));
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 14; i++) {
            g.tick(100);
            System.out.println(g.ticks + " " + m.getOutputVoltage() + " " + m.getFlowDirection() + " " + m.getLastLoadUnits() + " E " + m.getEnergyMilliJ()
                + " nom " + has(g, Eln3AdvancementUtil.NOMINAL_NETWORK) + " q " + has(g, Eln3AdvancementUtil.POWER_QUALITY) + " mj " + has(g, Eln3AdvancementUtil.FIRST_MEGAJOULE)
                + " hwyla " + g.hwylaLines(at(0, 1, 2)));
        }
        System.out.println("ms " + (System.currentTimeMillis() - t0) + " chat " + g.chat());
    }

    static String read(Game g, BlockPos p) {
        g.hold(new ItemStack(ModItems.VOLTMETER));
        int n = g.chat().size();
        g.rightClick(p, UP);
        g.hold(ItemStack.field_190927_a);
        return String.join(" | ", g.chat().subList(n, g.chat().size()));
    }

    @Test
    void exploreNightAndSystem() {
        Game g = Game.start();
        floor(g, -6, 8, -6, 8);
        g.moveTo(-4.5, 1, -4.5);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(0, 1, 6));
        wire(g, at(0, 1, 5));
        put(g, ModBlocks.CIRCUIT_BREAKER, at(0, 1, 4));
        wire(g, at(0, 1, 3));
        put(g, ModBlocks.ENERGY_METER, at(0, 1, 2));
        wire(g, at(0, 1, 1));
        wire(g, at(1, 1, 1)); wire(g, at(2, 1, 1)); wire(g, at(3, 1, 1));
        put(g, ModBlocks.BATTERY_BLOCK, at(3, 1, 0));
        wire(g, at(3, 1, -1));
        put(g, ModBlocks.TRANSFORMER, at(5, 1, 5));
        lamp(g, at(-1, 1, 1), 3);
        g.tick(5);
        System.out.println("brk " + g.hwylaLines(at(0, 1, 4)) + " bat " + g.hwylaLines(at(3, 1, 0)) + " meter " + g.hwylaLines(at(0, 1, 2)));
        g.tick(300);
        g.breakBlock(at(3, 1, 1));
        for (int i = 0; i < 8; i++) {
            g.tick(20);
            System.out.println(g.ticks + " sys " + has(g, Eln3AdvancementUtil.SYSTEM_ENGINEER) + " brk " + g.hwylaLines(at(0, 1, 4)) + " bat " + g.hwylaLines(at(3, 1, 0)) + " meter " + g.hwylaLines(at(0, 1, 2)));
        }
        g.breakBlock(at(0, 1, 6));
        g.server.func_72877_b(12900);
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 11; i++) {
            g.tick(1000);
            System.out.println(g.server.func_72820_D() + " night " + has(g, Eln3AdvancementUtil.NIGHT_AUTONOMY) + " bat " + g.hwylaLines(at(3, 1, 0)));
        }
        System.out.println("ms " + (System.currentTimeMillis() - t0) + " " + g.chat());
    }

    @Test
    void exploreHotLine() throws Exception {
        File dir = Files.createTempDirectory("h27").toFile();
        new File(dir, "config/Eln3").mkdirs();
        Files.write(new File(dir, "config/Eln3/Eln3.cfg").toPath(), "WIRE_HEAT_GAIN=4\n".getBytes());
        Game g = Game.start(dir);
        floor(g, -6, 6, -6, 6);
        g.moveTo(-4.5, 1, -4.5);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, at(0, 1, 4));
        wire(g, at(0, 1, 3));
        wire(g, at(0, 1, 2));
        wire(g, at(0, 1, 1));
        wire(g, at(0, 1, 0));
        lamp(g, at(1, 1, 1), 3);
        lamp(g, at(-1, 1, 0), 3);
        for (int i = 0; i < 10; i++) {
            g.tick(50);
            System.out.println(g.ticks + " hot " + has(g, Eln3AdvancementUtil.HOT_LINE) + " " + read(g, at(0, 1, 3)));
        }
        System.out.println(new String(Files.readAllBytes(new File(dir, "config/Eln3/Eln3.cfg").toPath()), "UTF-8").substring(0, 300));
    }
}
