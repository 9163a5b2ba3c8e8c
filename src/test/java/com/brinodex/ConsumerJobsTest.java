package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.item.ItemLampBulb;
import com.brinodex.lighting.TileEntityLampHolder;
import net.minecraft.world.EnumSkyBlock;
import com.brinodex.power.TileEntityElectricFurnace;
import com.brinodex.wire.WireType;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

class ConsumerJobsTest {
    static ItemStack stack(Block b, int n) { return new ItemStack(Item.func_150898_a(b), n); }
    static BlockPos p(int x, int y, int z) { return new BlockPos(x, y, z); }
    static void stone(Game g, int x, int y, int z) { g.server.func_175656_a(p(x, y, z), Blocks.field_150348_b.func_176223_P()); }

    static Game world() {
        Game g = Game.start();
        for (int x = -5; x <= 8; x++) for (int z = -5; z <= 6; z++) stone(g, x, 0, z);
        g.moveTo(0.5, 1, 4.5);
        return g;
    }

    // Places a block from an item on the top of the block below 'at'.
    static void put(Game g, Block b, BlockPos at) { g.place(stack(b, 1), at.func_177977_b(), EnumFacing.UP); }
    static void wire(Game g, BlockPos at) { put(g, ModBlocks.getWireBlock(WireType.THICK_BLACK), at); }

    // The creative source's screen: clear the field, type the voltage, Apply.
    static void volts(Game g, BlockPos src, int v) {
        g.hold(ItemStack.field_190927_a);
        g.rightClick(src, EnumFacing.UP);
        for (int i = 0; i < 8; i++) g.key(14);
        g.type(String.valueOf(v));
        g.clickButton(0);
    }

    static IInventory inv(Game g, BlockPos at) { return (IInventory) g.server.func_175625_s(at); }

    // Moves the held stack into slot 'slot' of the open container (hotbar slot 0 is container slot 'hotbar0').
    static void insert(Game g, ItemStack s, int hotbar0, int slot) {
        g.hold(s);
        g.clickSlot(hotbar0 + g.player.field_71071_by.field_70461_c, 0, ClickType.PICKUP);
        g.clickSlot(slot, 0, ClickType.PICKUP);
    }

    @Test
    void electricFurnace() {
        Game g = world();
        stone(g, 0, 1, 0); stone(g, 1, 1, 0);
        BlockPos src = p(0, 2, 0), low = p(2, 1, 0), f = p(2, 2, 0), top = p(2, 3, 0);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, p(1, 2, 0));
        put(g, Blocks.field_150438_bZ, low);
        put(g, ModBlocks.ELECTRIC_FURNACE, f);
        g.setSneaking(true);
        put(g, Blocks.field_150438_bZ, top);
        g.setSneaking(false);
        volts(g, src, 230);
        TileEntityElectricFurnace fe = (TileEntityElectricFurnace) g.server.func_175625_s(f);

        // Through the screen: two iron ore in, power off.
        g.hold(ItemStack.field_190927_a);
        g.rightClick(f, EnumFacing.UP);
        insert(g, stack(Blocks.field_150366_p, 2), 29, 0);
        assertEquals(2, fe.func_70301_a(0).func_190916_E());
        g.clickButton(0);
        g.tick(2);
        assertEquals("POWER: OFF", g.screen().standinButton(0).field_146126_j);
        g.tick(400);
        assertEquals(2, fe.func_70301_a(0).func_190916_E());
        g.clickButton(0);
        g.key(1);
        g.tick(400);
        assertTrue(fe.func_70301_a(0).func_190926_b());
        assertEquals(Items.field_151042_j, inv(g, low).func_70301_a(0).func_77973_b());
        assertEquals(2, inv(g, low).func_70301_a(0).func_190916_E());

        // At 150 V the gold ore fed by the hopper on top waits; at 230 V it smelts.
        volts(g, src, 150);
        inv(g, top).func_70299_a(0, stack(Blocks.field_150352_o, 1));
        g.tick(400);
        assertTrue(Math.abs(fe.getLastSuppliedVoltage() - 150) <= 2, "" + fe.getLastSuppliedVoltage());
        assertEquals(Item.func_150898_a(Blocks.field_150352_o), fe.func_70301_a(0).func_77973_b());
        volts(g, src, 230);
        g.tick(250);
        assertEquals(Items.field_151043_k, inv(g, low).func_70301_a(1).func_77973_b());
    }

    @Test
    void lampHolders() {
        Game g = world();
        BlockPos src = p(0, 1, 0), w = p(1, 1, 0);
        put(g, ModBlocks.CREATIVE_POWER_SOURCE, src);
        wire(g, w);
        BlockPos[] at = {p(2, 1, 0), p(1, 1, 1), p(1, 1, -1)};
        Block[] kinds = {ModBlocks.LAMP_HOLDER, ModBlocks.LAMP_HOLDER_PANEL, ModBlocks.LAMP_HOLDER_BOX};
        for (int i = 0; i < 3; i++) put(g, kinds[i], at[i]);
        for (ItemLampBulb bulb : ModItems.LAMP_BULBS) {
            int rating = bulb.getBulbType().ratedVoltage;
            volts(g, src, rating);
            for (BlockPos h : at) {
                g.hold(ItemStack.field_190927_a);
                g.rightClick(h, EnumFacing.UP);
                insert(g, new ItemStack(bulb), 28, 0);
                g.key(1);
            }
            g.tick(20);
            for (BlockPos h : at) {
                TileEntityLampHolder te = (TileEntityLampHolder) g.server.func_175625_s(h);
                System.out.println(bulb.getBulbType() + " " + g.server.func_180495_p(h) + " " + te.getLightLevel() + " " + g.server.func_175642_b(EnumSkyBlock.BLOCK, h) + " " + te.func_70301_a(0) + " client " + g.client.func_180495_p(h));
            }
            volts(g, src, rating + 60);
            System.out.println("screen " + g.screen() + " chat " + g.chat() + " v " + com.brinodex.power.WireVoltageManager.getVoltageAtBlock(g.server, at[0], true));
            g.tick(5);
            for (BlockPos h : at) {
                TileEntityLampHolder te = (TileEntityLampHolder) g.server.func_175625_s(h);
                System.out.println(" burn " + g.server.func_180495_p(h) + " " + te.getLightLevel() + " " + g.server.func_175642_b(EnumSkyBlock.BLOCK, h) + " " + te.func_70301_a(0));
            }
            volts(g, src, 0);
            g.tick(5);
        }
    }
}
