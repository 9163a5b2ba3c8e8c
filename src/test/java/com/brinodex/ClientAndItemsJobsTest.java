package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.advancement.Eln3AdvancementUtil;
import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.power.TileEntityFuelGenerator;
import com.brinodex.power.TileEntityThermalFurnace;
import com.brinodex.wire.WireType;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

// Jobs 27 to 32: wrench, names, advancements, config, Hwyla, client rendering and sounds.
class ClientAndItemsJobsTest {
    static BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    static void floor(Game g, int x0, int x1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) g.server.func_175656_a(at(x, 0, z), Blocks.field_150348_b.func_176223_P());
    }
    static ItemStack stack(Block b) { return new ItemStack(Item.func_150898_a(b)); }
    static void put(Game g, Block b, BlockPos pos) { g.place(stack(b), pos.func_177977_b(), EnumFacing.UP); }
    // A machine as loaded from a save where it had this much wear.
    static void worn(TileEntity te, double wear) {
        NBTTagCompound tag = te.func_189515_b(new NBTTagCompound());
        tag.func_74780_a("MachineWear", wear);
        te.func_145839_l(tag);
    }

    @Test
    void explore() {
        Game g = Game.start();
        floor(g, -3, 6, -3, 3);
        g.moveTo(-2.5, 1, -2.5);
        BlockPos gen = at(0, 1, 0), tf = at(3, 1, 0);
        put(g, ModBlocks.FUEL_GENERATOR, gen);
        put(g, ModBlocks.THERMAL_FURNACE, tf);
        TileEntityFuelGenerator gte = (TileEntityFuelGenerator) g.server.func_175625_s(gen);
        TileEntityThermalFurnace fte = (TileEntityThermalFurnace) g.server.func_175625_s(tf);
        worn(gte, 0.25); worn(fte, 0.25);
        System.out.println("hwyla gen " + g.hwylaLines(gen));
        System.out.println("hwyla tf " + g.hwylaLines(tf));
        g.hold(new ItemStack(ModItems.WRENCH));
        for (int i = 0; i < 6; i++) {
            System.out.println(g.rightClick(i < 3 ? gen : tf, EnumFacing.UP) + " " + g.held() + " dmg " + g.held().func_77952_i() + " " + gte.getMachineWear() + " " + fte.getMachineWear()
                + " adv " + Eln3AdvancementUtil.has(g.player, Eln3AdvancementUtil.REPAIRMAN) + " " + g.chat());
        }
        System.out.println("hwyla gen " + g.hwylaLines(gen));
        System.out.println("name " + g.held().func_82833_r() + " / " + new ItemStack(ModItems.WRENCH).func_82833_r());
        g.setLanguage("ru_ru");
        System.out.println("name " + new ItemStack(ModItems.WRENCH).func_82833_r() + " " + stack(ModBlocks.FUEL_GENERATOR).func_82833_r() + " " + net.minecraft.client.resources.I18n.func_135052_a("eln3.elevator.saved", 1, 2));
        g.setLanguage("en_us");
        System.out.println("frame " + g.renderFrame() + " " + net.minecraft.client.renderer.FrameRecord.tileEntitiesRendered + " v " + net.minecraft.client.renderer.FrameRecord.vertices);
        System.out.println("sounds " + net.minecraft.client.Minecraft.func_71410_x().func_147118_V().playing);
    }
}
