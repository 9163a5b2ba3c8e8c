package com.brinodex;

import static org.junit.jupiter.api.Assertions.*;

import com.brinodex.elevator.TileEntityElevatorController;
import com.brinodex.init.ModBlocks;
import com.brinodex.wire.WireType;
import net.minecraft.block.Block;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

class ElevatorJobTest {
    static ItemStack stack(Block b) { return new ItemStack(Item.func_150898_a(b)); }
    static final BlockPos CTRL = new BlockPos(0, 1, 0);

    static void stone(Game g, int x0, int x1, int y, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++)
            g.server.func_175656_a(new BlockPos(x, y, z), Blocks.field_150348_b.func_176223_P());
    }
    static String screen(Game g) {
        FrameRecord.reset();
        GuiScreen s = g.screen();
        s.standinDraw(0, 0);
        StringBuilder b = new StringBuilder(String.join("|", FrameRecord.strings));
        for (net.minecraft.client.gui.GuiButton x : s.standinButtons()) b.append(" [").append(x.field_146126_j).append(x.field_146124_l ? "" : "-off").append("]");
        return b.toString();
    }
    static TileEntityElevatorController ctrl(Game g) { return (TileEntityElevatorController) g.server.func_175625_s(CTRL); }
    static TileEntityElevatorController cctrl(Game g) { return (TileEntityElevatorController) g.client.func_175625_s(CTRL); }
    static int settle(Game g) {
        int n = 0;
        while (n < 400) { g.tick(1); n++; if (ctrl(g).isStopped() && ctrl(g).getDoorProgress(1) > 0.99) break; }
        return n;
    }
    static void st(Game g, String what) {
        TileEntityElevatorController c = ctrl(g), k = cctrl(g);
        System.out.println(what + ": t" + g.ticks + " y=" + c.getCabinY() + " cy=" + k.getCabinY() + " v=" + c.getVelocity() + " doors=" + c.getDoorProgress(1) + " cur=" + c.getCurrentFloor() + " q=" + c.getQueueMask() + " floors=" + c.getFloorNumbers()
            + " pow=" + c.isPowered() + " light=" + c.getCabinLightPos() + " blk=" + c.isBlocked() + " ov=" + c.isOverload() + " w=" + c.getOccupantWeight()
            + " player=" + g.player.field_70163_u + "/" + g.clientPlayer.field_70163_u + " chat=" + g.chat());
    }
    static void panel(Game g, BlockPos p, int n) {
        int row = (n - 1) / 4, col = (n - 1) % 4;
        double u = (3 + 2.5 * col + 1.25) / 16, v = (5 + 2.5 * row + 1.25) / 16;
        g.hold(ItemStack.field_190927_a);
        g.rightClick(p, EnumFacing.EAST, 1F, (float) (1 - v), (float) (1 - u));
    }

    @Test
    void explore() {
        Game g = Game.start();
        stone(g, -6, 6, 0, -6, 6);
        stone(g, -1, 3, 1, -3, -1); // base landing
        stone(g, 2, 2, 2, -1, -1); stone(g, 2, 2, 3, -1, -1); stone(g, 2, 2, 4, -1, -1); stone(g, 2, 2, 5, -1, -1);
        stone(g, 2, 2, 6, -1, -1); stone(g, 2, 2, 7, -1, -1); stone(g, 2, 2, 8, -1, -1);
        stone(g, 0, 1, 4, -2, -1); stone(g, 0, 1, 7, -2, -1); // upper landings
        g.moveTo(-4.5, 1, -4.5);
        g.place(stack(ModBlocks.ELEVATOR_CONTROLLER), new BlockPos(0, 0, 0), EnumFacing.UP);
        g.place(stack(ModBlocks.ELEVATOR_EXTENSION), new BlockPos(1, 0, 0), EnumFacing.UP);
        g.place(stack(ModBlocks.ELEVATOR_EXTENSION), new BlockPos(0, 0, 1), EnumFacing.UP);
        g.place(stack(ModBlocks.ELEVATOR_EXTENSION), new BlockPos(1, 0, 1), EnumFacing.UP);
        g.place(stack(ModBlocks.ELECTRIC_MOTOR), new BlockPos(-1, 0, 0), EnumFacing.UP);
        g.place(stack(ModBlocks.getWireBlock(WireType.THICK_BLACK)), new BlockPos(-2, 0, 0), EnumFacing.UP);
        g.place(stack(ModBlocks.CREATIVE_POWER_SOURCE), new BlockPos(-3, 0, 0), EnumFacing.UP);
        for (int y : new int[] {2, 5, 8}) {
            g.place(stack(ModBlocks.ELEVATOR_CALL_BUTTON_BLACK), new BlockPos(2, y, -1), EnumFacing.NORTH);
            g.place(stack(ModBlocks.ELEVATOR_PANEL), new BlockPos(2, y, -1), EnumFacing.EAST);
        }
        g.tick(40);
        st(g, "built");
        g.setFlying(false);
        g.moveTo(1.0, 2, -1.5);
        g.tick(5);
        st(g, "moved");
        g.hold(ItemStack.field_190927_a);
        g.rightClick(CTRL, EnumFacing.UP);
        g.tick(1);
        System.out.println(screen(g));
        g.clickButton(23); g.tick(2);
        System.out.println(screen(g));
        for (int i = 0; i < 3; i++) { g.clickButton(20); System.out.println("jog " + settle(g)); }
        st(g, "jogged");
        g.clickButton(23); g.tick(2);
        for (int i = 0; i < 3; i++) { g.clickButton(20); System.out.println("jog " + settle(g)); }
        g.clickButton(23); g.tick(2);
        g.clickButton(20); settle(g);
        g.clickButton(23); g.tick(2);
        System.out.println(screen(g));
        System.out.println(java.util.Arrays.toString(cctrl(g).getFloorYs()) + " stopped " + cctrl(g).isStopped());
        System.out.println(g.clickButton(4) + " " + g.clickButton(24)); g.tick(2);
        System.out.println(screen(g));
        st(g, "taught");
        g.key(1);
        System.out.println("screen " + g.screen());
        g.rightClick(new BlockPos(2, 2, -2), EnumFacing.NORTH);
        for (int i = 0; i < 200; i += 10) { g.tick(10); st(g, "call"); }
        panel(g, new BlockPos(3, 2, -1), 3);
        st(g, "pressed 3");
        g.moveTo(1.0, 2.0, 1.0);
        for (int i = 0; i < 200; i += 10) { g.tick(10); st(g, "ride up"); }
        g.moveTo(1.0, 8.0, -1.5); g.tick(2);
        panel(g, new BlockPos(3, 8, -1), 1);
        g.moveTo(1.0, 8.0, 1.0);
        for (int i = 0; i < 200; i += 10) { g.tick(10); st(g, "ride down"); }
    }
}
