package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.wire.WireType;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

class SwitchingJobsTest {
    static final EnumFacing UP = EnumFacing.UP;
    static void stone(Game g, int x0, int x1, int y0, int y1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            g.server.func_175656_a(new BlockPos(x, y, z), Blocks.field_150348_b.func_176223_P());
    }
    static ItemStack stack(Block b) { return new ItemStack(Item.func_150898_a(b)); }
    static ItemStack wire() { return stack(ModBlocks.getWireBlock(WireType.THICK_BLACK)); }
    static String click(Game g, BlockPos p) {
        int n = g.chat().size();
        g.rightClick(p, UP);
        List<String> c = g.chat();
        return String.join(" | ", c.subList(n, c.size()));
    }
    static String read(Game g, BlockPos p) {
        g.hold(new ItemStack(ModItems.VOLTMETER));
        String s = click(g, p);
        g.hold(ItemStack.field_190927_a);
        return s;
    }
    static void lamp(Game g, BlockPos support, EnumFacing face) {
        g.place(stack(ModBlocks.LAMP_HOLDER), support, face);
        BlockPos p = support.func_177972_a(face);
        g.player.field_71071_by.func_70299_a(0, new ItemStack(ModItems.LAMP_BULBS.get(3)));
        g.player.field_71071_by.field_70461_c = 0;
        g.syncInventory();
        g.hold(ItemStack.field_190927_a);
        g.player.field_71071_by.func_70299_a(1, new ItemStack(ModItems.LAMP_BULBS.get(3)));
        g.syncInventory();
        g.rightClick(p, face);
        System.out.println("lamp screen " + g.screen());
        g.clickSlot(29, 0, ClickType.QUICK_MOVE);
        g.key(1);
    }

    @Test
    void explore() {
        Game g = Game.start();
        stone(g, -3, 6, 0, 0, -3, 6);
        g.moveTo(-2.5, 1, -2.5);
        g.place(stack(ModBlocks.CREATIVE_POWER_SOURCE), new BlockPos(0, 0, 4), UP);
        g.place(wire(), new BlockPos(0, 0, 3), UP);
        g.place(stack(ModBlocks.SWITCH_BLOCK), new BlockPos(0, 0, 2), UP);
        g.place(wire(), new BlockPos(0, 0, 1), UP);
        lamp(g, new BlockPos(0, 0, 0), UP);
        System.out.println("switch state " + g.server.func_180495_p(new BlockPos(0, 1, 2)).func_185899_b(g.server, new BlockPos(0,1,2)));
        g.tick(5);
        System.out.println(read(g, new BlockPos(0, 1, 3)));
        System.out.println(read(g, new BlockPos(0, 1, 1)));
        System.out.println(click(g, new BlockPos(0, 1, 2)));
        g.tick(5);
        System.out.println(read(g, new BlockPos(0, 1, 1)));
        System.out.println(click(g, new BlockPos(0, 1, 2)));
        g.tick(5);
        System.out.println(read(g, new BlockPos(0, 1, 1)));
        System.out.println(g.chat());
    }

    static String st(Game g, BlockPos p) { return g.server.func_180495_p(p).func_185899_b(g.server, p).toString(); }
    @Test
    void wallCeiling() {
        Game g = Game.start();
        stone(g, 5, 5, 0, 6, -1, 1);   // wall, west face at x=4
        g.moveTo(1.5, 0, 0.5);
        g.place(stack(ModBlocks.CREATIVE_POWER_SOURCE), new BlockPos(5, 0, 0), EnumFacing.WEST);
        g.place(wire(), new BlockPos(5, 1, 0), EnumFacing.WEST);
        g.place(stack(ModBlocks.SWITCH_BLOCK), new BlockPos(5, 2, 0), EnumFacing.WEST);
        g.place(wire(), new BlockPos(5, 3, 0), EnumFacing.WEST);
        lamp(g, new BlockPos(5, 4, 0), EnumFacing.WEST);
        for (int y = 0; y <= 4; y++) System.out.println(y + " " + st(g, new BlockPos(4, y, 0)));
        g.tick(5);
        System.out.println(read(g, new BlockPos(4, 1, 0)) + " // " + read(g, new BlockPos(4, 3, 0)));
        System.out.println(click(g, new BlockPos(4, 2, 0)));
        g.tick(5);
        System.out.println(read(g, new BlockPos(4, 1, 0)) + " // " + read(g, new BlockPos(4, 3, 0)));
        // ceiling
        stone(g, -2, 2, 6, 6, 10, 14);
        g.moveTo(0.5, 2, 12.5);
        g.place(stack(ModBlocks.CREATIVE_POWER_SOURCE), new BlockPos(0, 6, 14), EnumFacing.DOWN);
        g.place(wire(), new BlockPos(0, 6, 13), EnumFacing.DOWN);
        g.place(stack(ModBlocks.SWITCH_BLOCK), new BlockPos(0, 6, 12), EnumFacing.DOWN);
        g.place(wire(), new BlockPos(0, 6, 11), EnumFacing.DOWN);
        lamp(g, new BlockPos(0, 6, 10), EnumFacing.DOWN);
        for (int z = 10; z <= 14; z++) System.out.println(z + " " + st(g, new BlockPos(0, 5, z)));
        g.tick(5);
        System.out.println(read(g, new BlockPos(0, 5, 13)) + " // " + read(g, new BlockPos(0, 5, 11)));
        System.out.println(click(g, new BlockPos(0, 5, 12)));
        g.tick(5);
        System.out.println(read(g, new BlockPos(0, 5, 13)) + " // " + read(g, new BlockPos(0, 5, 11)));
    }

    static void setVolts(Game g, BlockPos src, int v) {
        g.hold(ItemStack.field_190927_a);
        g.rightClick(src, UP);
        for (int i = 0; i < 10; i++) g.key(14);
        g.type(String.valueOf(v));
        g.key(28);
    }
    @Test
    void breaker() {
        Game g = Game.start();
        stone(g, -6, 6, 0, 0, -6, 6);
        g.moveTo(-4.5, 1, -4.5);
        BlockPos src = new BlockPos(0, 1, 4);
        g.place(stack(ModBlocks.CREATIVE_POWER_SOURCE), new BlockPos(0, 0, 4), UP);
        g.place(stack(ModBlocks.getWireBlock(WireType.POWER_RED)), new BlockPos(0, 0, 3), UP);
        g.place(stack(ModBlocks.CIRCUIT_BREAKER), new BlockPos(0, 0, 2), UP);
        g.place(stack(ModBlocks.getWireBlock(WireType.POWER_RED)), new BlockPos(0, 0, 1), UP);
        BlockPos brk = new BlockPos(0, 1, 2);
        g.tick(5);
        System.out.println(click(g, brk) + " " + st(g, brk));
        g.tick(3);
        System.out.println(click(g, brk) + " " + st(g, brk));
        g.tick(3);
        setVolts(g, src, 240);
        System.out.println(g.chat().get(g.chat().size()-1));
        g.tick(3);
        System.out.println(st(g, brk) + read(g, new BlockPos(0,1,1)));
        setVolts(g, src, 220);
        g.tick(3);
        g.setSneaking(true);
        System.out.println(click(g, brk) + " " + st(g, brk) + " adv " + com.brinodex.advancement.Eln3AdvancementUtil.has(g.player, com.brinodex.advancement.Eln3AdvancementUtil.BREAKER_RESET));
        g.setSneaking(false);
        g.tick(3);
        System.out.println(st(g, brk) + read(g, new BlockPos(0,1,1)));
        setVolts(g, src, 150);
        g.tick(3);
        System.out.println(st(g, brk) + read(g, new BlockPos(0,1,1)));
        setVolts(g, src, 230);
        g.setSneaking(true); click(g, brk); g.setSneaking(false);
        g.tick(3);
        // motors for overcurrent
        BlockPos[] m = {new BlockPos(-1,1,1), new BlockPos(1,1,1), new BlockPos(-1,1,0), new BlockPos(1,1,0)};
        g.place(stack(ModBlocks.getWireBlock(WireType.POWER_RED)), new BlockPos(0, 0, 0), UP);
        for (BlockPos p : m) g.place(stack(ModBlocks.ELECTRIC_MOTOR), p.func_177977_b(), UP);
        for (BlockPos p : m) { g.rightClick(p, UP); System.out.println(g.screen()); g.clickButton(4); g.clickButton(6); }
        for (int i = 0; i < 14; i++) { g.tick(1); System.out.println(i + " " + st(g, brk) + read(g, new BlockPos(0,1,1))); }
    }

    @Test
    void instruments() {
        Game g = Game.start();
        stone(g, -6, 6, 0, 0, -6, 8);
        g.moveTo(-4.5, 1, -4.5);
        // meter line along z=.. : source (3,1,4), wire (3,1,3), meter (3,1,2), wire (3,1,1), wire(3,1,0) lamps at (2,1,1) (4,1,0)
        g.place(stack(ModBlocks.CREATIVE_POWER_SOURCE), new BlockPos(3, 0, 4), UP);
        g.place(wire(), new BlockPos(3, 0, 3), UP);
        g.place(stack(ModBlocks.ENERGY_METER), new BlockPos(3, 0, 2), UP);
        g.place(wire(), new BlockPos(3, 0, 1), UP);
        g.place(wire(), new BlockPos(3, 0, 0), UP);
        lamp(g, new BlockPos(2, 0, 1), UP);
        lamp(g, new BlockPos(4, 0, 0), UP);
        lamp(g, new BlockPos(3, 0, -1), UP);
        BlockPos met = new BlockPos(3, 1, 2);
        g.tick(40);
        System.out.println(click(g, met) + " " + st(g, met));
        com.brinodex.power.TileEntityEnergyMeter sm = (com.brinodex.power.TileEntityEnergyMeter) g.server.func_175625_s(met);
        com.brinodex.power.TileEntityEnergyMeter cm = (com.brinodex.power.TileEntityEnergyMeter) g.client.func_175625_s(met);
        System.out.println("server " + sm.getEnergyMilliJ() + " " + sm.getActiveTicks() + " client " + cm.getEnergyMilliJ() + " " + cm.getActiveTicks() + " " + cm.getLastLoadUnits());
        System.out.println(read(g, new BlockPos(3, 1, 1)) + " // " + read(g, new BlockPos(3, 1, 3)));
        net.minecraft.client.renderer.FrameRecord.reset();
        System.out.println("render " + g.renderFrame() + " v=" + net.minecraft.client.renderer.FrameRecord.vertices + " tex=" + net.minecraft.client.renderer.FrameRecord.textures);
        g.setSneaking(true);
        System.out.println(click(g, met));
        g.setSneaking(false);
        g.tick(1);
        System.out.println("server " + sm.getEnergyMilliJ() + " " + sm.getActiveTicks() + " client " + cm.getEnergyMilliJ() + " " + cm.getActiveTicks());
        // panel on a wall block east of wire (3,1,0)? use wall at (6,1,3) and wire
        stone(g, 5, 5, 1, 1, 3, 3);
        g.place(stack(ModBlocks.INSTRUMENT_PANEL), new BlockPos(5, 1, 3), EnumFacing.WEST);
        g.place(wire(), new BlockPos(4, 0, 3), UP);
        g.tick(10);
        System.out.println(st(g, new BlockPos(4,1,3)) + " " + click(g, new BlockPos(4, 1, 3)) + read(g, new BlockPos(3,1,3)));
        net.minecraft.client.renderer.FrameRecord.reset();
        System.out.println("render " + g.renderFrame() + " v=" + net.minecraft.client.renderer.FrameRecord.vertices + " tex=" + net.minecraft.client.renderer.FrameRecord.textures);
        // probe
        g.place(stack(ModBlocks.CREATIVE_POWER_SOURCE), new BlockPos(-2, 0, 0), UP);
        g.place(wire(), new BlockPos(-1, 0, 0), UP);
        g.place(stack(ModBlocks.ELECTRIC_PROBE), new BlockPos(0, 0, 0), UP);
        g.place(wire(), new BlockPos(1, 0, 0), UP);
        ItemStack sig = stack(ModBlocks.getWireBlock(WireType.SIGNAL_GREEN));
        g.place(sig, new BlockPos(0, 0, 1), UP);
        g.place(sig, new BlockPos(0, 0, 2), UP);
        g.look(180, 0);
        g.place(stack(ModBlocks.OSCILLOSCOPE), new BlockPos(0, 0, 3), UP);
        g.look(0, 0);
        g.tick(10);
        System.out.println(st(g, new BlockPos(0,1,0)) + " " + st(g, new BlockPos(0,1,3)) + " " + click(g, new BlockPos(0, 1, 0)) + read(g, new BlockPos(0,1,2)));
        for (int z = 0; z <= 3; z++) System.out.println(z + " " + st(g, new BlockPos(0,1,z)) + " " + com.brinodex.power.WireVoltageManager.getWireVoltage(g.server, new BlockPos(0,1,z)));
        g.rightClick(new BlockPos(0, 1, 3), UP);
        System.out.println(g.screen());
        g.tick(5);
        net.minecraft.client.renderer.FrameRecord.reset();
        System.out.println("render " + g.renderFrame() + " v=" + net.minecraft.client.renderer.FrameRecord.vertices + " tex=" + net.minecraft.client.renderer.FrameRecord.textures+ " " + net.minecraft.client.renderer.FrameRecord.strings);
    }
}
