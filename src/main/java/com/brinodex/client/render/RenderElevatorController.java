package com.brinodex.client.render;

import com.brinodex.elevator.TileEntityElevatorController;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Draws the cabin, each floor's landing door and the glass walls. X and Z are relative to the
 * cabin origin, Y to the controller block.
 */
public class RenderElevatorController extends TileEntitySpecialRenderer<TileEntityElevatorController> 
{

    private static final double FLOOR_THICKNESS = 0.1875;

    private static final double INSET = 0.0625;

    private static final double DOOR_INSET   = 0.14;
    private static final double DOOR_HEIGHT  = 2.0;

    @Override
    public void func_192841_a(TileEntityElevatorController te, double x, double y, double z, float pt, int destroy, float alpha) 
    {
        if (te == null || te.func_145831_w() == null) return;

        World world = te.func_145831_w();

        BlockPos p = te.func_174877_v();
        BlockPos o = te.getCabinOrigin();
        double S  = te.getCabinSize();
        double mid = S / 2.0;

        double floorY = te.getRenderCabinY(pt);
        double fRel = floorY - p.func_177956_o();

        // Pole tops reach at least 3 above the top Y and always at least 2.80 above the cabin
        // floor, e.g. top Y 70, controller at 64, fRel 7 gives max(9.0, 9.8) = 9.8.
        double cRel = Math.max(te.getTopY() + 3.0 - p.func_177956_o(), fRel + 2.30 + 0.50);

        double f = te.getDoorProgress(pt);

        int[] floorYs = te.getFloorYs();
        int[] floorSides = te.getFloorSides();
        int cur  = te.getCurrentFloor();

        // Light is sampled at the cabin centre, one block above the floored cabin Y.
        BlockPos lpos = new BlockPos(o.func_177958_n() + mid, Math.floor(floorY) + 1, o.func_177952_p() + mid);
        int sky = world.func_175626_b(lpos, 0);

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + o.func_177958_n() - p.func_177958_n(), y,z + o.func_177952_p() - p.func_177952_p());
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179131_c(1, 1, 1, 1);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, sky & 0xFFFF, sky >> 16);

        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder b = tess.func_178180_c();
        // Mode 7 is OpenGL quads; quad() emits exactly four vertices per face.
        b.func_181668_a(7, DefaultVertexFormats.field_181706_f);

        double m = 0.018;
        double tt = 0.046;

        double poleIn  = tt;
        double poleOut = m;

        box(b, poleOut, 0.997, poleOut, poleIn, cRel, poleIn, 0.32F, 0.34F, 0.38F);
        box(b, S - poleIn, 0.997, S - poleIn, S - poleOut, cRel, S - poleOut, 0.32F, 0.34F, 0.38F);

        double bh = 0.03;
        // The cable starts 0.003 below fRel + 2.30, the ceiling top (height about 2.2 plus 0.10),
        // so no gap shows between them.
        box(b, mid - bh / 2, fRel + 2.30 - 0.003, mid - bh / 2, mid + bh / 2, cRel, mid + bh / 2, 0.10F, 0.10F, 0.11F);

        {
            // Floor slab without its top face; the top is drawn as a panel with a yellow border.
            double r = INSET;
            double r2 = S - INSET;
            double bottomY = fRel - FLOOR_THICKNESS;
            // Two faces in one plane at fRel would flicker, so only the panels cover the top.
            box(b, r,bottomY,r, r2,fRel, r2, 0.20F, 0.22F, 0.26F, 1.0F, false);
            double rb = 0.045;
            double ri = r + rb;

            topSurface(b, ri, ri, r2 - rb, r2 - rb, fRel, 0.20F, 0.22F, 0.26F);

            // The four strips tile the rb-wide rim without overlap: north and south span the full
            // width, west and east fill only the space between them.
            topSurface(b, r, r, r2, ri, fRel, 0.90F, 0.74F, 0.10F);

            topSurface(b, r, r2 - rb, r2, r2, fRel, 0.90F, 0.74F, 0.10F);

            topSurface(b, r, ri, ri, r2 - rb, fRel, 0.90F, 0.74F, 0.10F);

            topSurface(b, r2 - rb, ri, r2, r2 - rb, fRel, 0.90F, 0.74F, 0.10F);
        }

        double height = 2.1999999999999997;

        {
            double reach = 0.0625;
            float R = 0.55F;
            float G = 0.58F;
            float B = 0.63F;

            double bWest = INSET;
            double bEast = S - INSET;
            double bt = 0.003;
            // Corner posts reach bt past the floor top and the ceiling underside so they overlap
            // both.
            box(b, bWest, fRel - bt, bWest, bWest + reach, fRel + height + bt, bWest + reach, R, G, B);
            box(b, bEast - reach, fRel - bt, bWest, bEast, fRel + height + bt, bWest + reach, R, G, B);
            box(b, bWest, fRel - bt, bEast - reach, bWest + reach, fRel + height + bt, bEast, R, G, B);
            box(b, bEast - reach, fRel - bt, bEast - reach, bEast, fRel + height + bt, bEast, R, G, B);

            double ceilingThickness = 0.10;
            box(b, bWest, fRel + height, bWest, bEast, fRel + height + ceilingThickness, bEast, 0.34F, 0.36F, 0.40F);
        }

        int doors = te.getCabinDoorMask();
        for (EnumFacing side : EnumFacing.field_176754_o) 
        {
            // A set bit for a side's horizontal index puts a door there; unset sides get a glass
            // pane further down. Only the current door side opens, the rest stay at 0.
            if ((doors & (1 << side.func_176736_b())) == 0) continue;
            double side_f = side == te.getCurrentDoorSide() ? f : 0.0;
            doorLeaves(b, side, S, DOOR_INSET, 0.025, fRel + 0.005, fRel + height - 0.005, side_f, 0.72F, 0.75F, 0.80F);

            emergencyHandles(b, side, S, fRel, side_f);
        }

        tess.func_78381_a();

        for (int i = 0; i < floorYs.length; i++) 
        {
            // Floor Y values of 0 or below mark unused entries.
            if (floorYs[i] <= 0) continue;

            BlockPos flpos = new BlockPos(o.func_177958_n() + mid, floorYs[i] + 1, o.func_177952_p() + mid);
            int fsky = world.func_175626_b(flpos, 0);

            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, fsky & 0xFFFF, fsky >> 16);

            // Only the low two bits pick the side, so any value maps to one of the four horizontal
            // facings.
            EnumFacing side = EnumFacing.func_176731_b(floorSides[i] & 3);
            double doorAreaY = floorYs[i] - p.func_177956_o();

            double opening = DOOR_HEIGHT;

            // Lower the doorway when a higher floor on the same side leaves less room.
            for (int i2 = 0; i2 < floorYs.length; i2++)
            {
                // E.g. floors at 64 and 66 on one side give min(2.0, 2 - 0.12) = 1.88.
                if (floorYs[i2] > floorYs[i] && floorSides[i2] == floorSides[i])
                    opening = Math.min(opening, floorYs[i2] - floorYs[i] - 0.12);
            }

            // cur counts floors from 1, so entry i opens only when cur is i + 1.
            double dl = cur == i + 1 ? f : 0;

            // Each floor gets its own batch so the light pair set just above applies to that floor
            // alone.
            b.func_181668_a(7, DefaultVertexFormats.field_181706_f);
            doorLeaves(b, side, S, 0.022, 0.025, doorAreaY + 0.005, doorAreaY + opening - 0.005, dl, 0.60F, 0.63F, 0.68F);

            double rt = 0.008;
            double jt = 0.06;
            double jy0 = doorAreaY + opening;
            double jy1 = doorAreaY + opening + 0.1;
            // Post tops sit 0.003 into the lintel, which spans jamb to S - jamb over the opening.
            double postTop = doorAreaY + opening + 0.003;
            double jamb = 0.025;
            double post = 0.13;

            doorPart(b, side, S, jamb, post, rt, jt, doorAreaY, postTop, 0.26F, 0.28F, 0.32F);

            doorPart(b, side, S, S - post, S - jamb, rt, jt, doorAreaY, postTop, 0.26F, 0.28F, 0.32F);

            doorPart(b, side, S, jamb, S - jamb, rt, jt, jy0, jy1, 0.26F, 0.28F, 0.32F);

            tess.func_78381_a();
        }

        boolean lit = te.isCabinLightOn();

        // 240, 240 is the packed pair 0x00F000F0, used for a lit lamp; an unlit lamp takes the
        // cabin sample.
        if (lit)
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240, 240);

        else
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, sky & 0xFFFF, sky >> 16);

        b.func_181668_a(7, DefaultVertexFormats.field_181706_f);

        double push = 0.20;

        box(b, mid - push, fRel + height - 0.035, mid - push, mid + push, fRel + height - 0.005,mid + push, lit ? 1.00F : 0.30F, lit ? 0.97F : 0.31F, lit ? 0.85F : 0.32F);
        tess.func_78381_a();

        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, sky & 0xFFFF, sky >> 16);

        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        // 770 and 771 are the OpenGL SRC_ALPHA and ONE_MINUS_SRC_ALPHA factors; the panes draw at
        // alpha 0.20.
        GlStateManager.func_179112_b(770, 771);
        GlStateManager.func_179132_a(false);

        Entity cam = Minecraft.func_71410_x().func_175606_aa();
        // With no camera entity every pane is the same distance from the centre, and the stable
        // sort keeps the side order.
        double ccx = cam == null ? mid : cam.field_70165_t - o.func_177958_n();
        double ccz = cam == null ? mid : cam.field_70161_v - o.func_177952_p();

        List<EnumFacing> panes = new ArrayList<>();

        for (EnumFacing side : EnumFacing.field_176754_o)
        {
            if ((doors & (1<<side.func_176736_b())) == 0) 
                panes.add(side);
        }

        // Draw the farthest panes first so blending looks right.
        panes.sort(Comparator.comparingDouble((EnumFacing side) -> paneDistance(side, ccx, ccz, S)).reversed());

        b.func_181668_a(7, DefaultVertexFormats.field_181706_f);

        double pt2 = 0.135;

        for (EnumFacing side : panes) 
            glassPane(b, side, S, pt2, S - pt2, 0.094, fRel + 0.20, fRel + height - 0.02);

        tess.func_78381_a();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179121_F();
    }

    /**
     * Squared distance from (x, z) to the pane centre, 0.094 in from its side as in glassPane;
     * only the order matters, so no root is taken.
     */
    private static double paneDistance(EnumFacing side, double x, double z, double S) 
    {
        double depth = 0.094;
        double ox = S / 2.0 + side.func_82601_c() * (S / 2.0 - depth);
        double oz = S / 2.0 + side.func_82599_e() * (S / 2.0 - depth);

        return (x - ox) * (x - ox) + (z - oz) * (z - oz);
    }

    private static void glassPane(BufferBuilder b, EnumFacing side, double S, double t0, double t1,double depth, double y0, double y1) 
    {
        // North/south panes span along X; east/west span along Z.
        if (side == EnumFacing.NORTH || side == EnumFacing.SOUTH) 
        {
            double z = side == EnumFacing.NORTH ? depth : S - depth;
            quad(b, t0, y0, z, t1, y0, z, t1, y1, z, t0, y1, z, 0.55F, 0.82F, 0.95F, 1.0F, 0.20F);
        } 

        else 
        {
            double px = side == EnumFacing.WEST ? depth : S - depth;
            quad(b, px, y0, t0, px, y0, t1, px, y1, t1, px, y1, t0, 0.55F, 0.82F, 0.95F, 1.0F, 0.20F);
        }
    }

    private static void topSurface(BufferBuilder b, double x0, double z0, double x1, double z1, double y, float r, float g, float bl) 
    {
        quad(b, x0, y, z0, x1, y, z0,  x1, y, z1, x0, y, z1, r, g, bl, 1.0F, 1.0F);
    }

    private static void doorLeaves(BufferBuilder b, EnumFacing side, double S, double depth, double t,double y0, double y1, double f, float r, float g, float bl) 
    {
        // At f = 1 the left edge ends at DOOR_INSET - 0.004 and the leaf is skipped. E.g. S = 3:
        // travel 1.36, and f = 0.5 puts the left edge at 1.5 - 0.004 - 0.68 = 0.816.
        double travel = (S / 2.0 - DOOR_INSET);
        double shift = f * travel;

        double split = S / 2.0;

        // 0.004 on each side leaves a 0.008 seam between closed leaves.
        double left  = split - 0.004 - shift;
        double right = split + 0.004 + shift;

        if (left  > DOOR_INSET)
            doorPart(b, side, S, DOOR_INSET, left,  depth, depth + t, y0, y1, r, g, bl);

        if (right < S - DOOR_INSET) 
            doorPart(b, side, S, right, S - DOOR_INSET, depth, depth + t, y0, y1, r, g, bl);
    }

    private static void emergencyHandles(BufferBuilder b, EnumFacing side, double S, double fRel, double f) 
    {
        double travel = (S / 2.0 - DOOR_INSET);
        double split  = S / 2.0;
        double shift  = f * travel;

        double leftEdge  = split - 0.004 - shift;
        double rightEdge = split + 0.004 + shift;

        double hl = 0.10;
        double hw = 0.035;
        double d0 = 0.168;
        double d1 = 0.18;

        float r = 0.95F, gg = 0.12F, bb = 0.08F;

        // Handles follow the leaf edges and show only while the leaf is wider than hl. Depth
        // 0.168..0.18 puts them 0.003 off the cabin leaf face at 0.14 + 0.025.
        if (leftEdge > DOOR_INSET + hl) {
            doorPart(b, side, S, leftEdge  - hl, leftEdge  - hw, d0, d1, fRel + 0.9, fRel + 1.1, r, gg, bb);
        }

        if (rightEdge < S - DOOR_INSET - hl) {
            doorPart(b, side, S, rightEdge + hw, rightEdge + hl, d0, d1, fRel + 0.9, fRel + 1.1, r, gg, bb);
        }
    }


    private static void doorPart(BufferBuilder b, EnumFacing side, double S, double tMin, double tMax, double depthMin, double depthMax, double y0, double y1, float r, float g, float bl) 
    {
        doorPartAlpha(b, side, S, tMin, tMax, depthMin, depthMax, y0, y1, r, g, bl, 1.0F);
    }

    private static void doorPartAlpha(BufferBuilder b, EnumFacing side, double S, double tMin, double tMax, double depthMin, double depthMax, double y0, double y1, float r, float g, float bl, float a) 
    {
        // t runs along the wall and depth inward from it; SOUTH and the default branch mirror
        // depth from S. The default branch takes every side but NORTH, SOUTH and WEST.
        switch (side) 
        {
            case NORTH:
                    box(b, tMin, y0, depthMin, tMax, y1, depthMax, r, g, bl, a);
                    break;

            case SOUTH:
                    box(b, tMin, y0, S - depthMax, tMax, y1, S - depthMin, r, g, bl, a);
                    break;

            case WEST:
                    box(b, depthMin, y0, tMin, depthMax, y1, tMax, r, g, bl, a);
                    break;

            default:
                    box(b, S - depthMax, y0, tMin, S - depthMin, y1, tMax, r, g, bl, a);
                    break;
        }
    }

    static void box(BufferBuilder b,double x0, double y0, double z0,double x1, double y1, double z1,float r, float g, float bl)
    { box(b, x0, y0, z0, x1, y1, z1, r, g, bl, 1.0F); }

    private static void box(BufferBuilder b, double x0, double y0, double z0,double x1, double y1, double z1, float r, float g, float bl, float a)
    { box(b, x0, y0, z0, x1, y1, z1, r, g, bl, a, true); }

    /**
     * Faces get fixed shade factors: top 1.0, bottom 0.5, Z faces 0.80, X faces 0.65, e.g. a red
     * of 0.20 becomes 0.13 on an X face.
     */
    private static void box(BufferBuilder b, double x0, double y0, double z0,double x1, double y1, double z1, float r, float g, float bl, float a, boolean topFace) 
    {
        if (topFace)
            quad(b, x0, y1, z0, x1, y1, z0, x1, y1, z1, x0, y1, z1, r, g, bl, 1.00F, a);

        quad(b, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, r, g, bl, 0.50F, a);

        quad(b, x0, y0, z0, x1, y0, z0, x1, y1, z0, x0, y1, z0, r, g, bl, 0.80F, a);

        quad(b, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, r, g, bl, 0.80F, a);

        quad(b, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, r, g, bl, 0.65F, a);

        quad(b, x1, y0, z0, x1, y0, z1, x1, y1, z1, x1, y1, z0, r, g, bl, 0.65F, a);
    }

    private static void quad(BufferBuilder b, double x0, double y0, double z0, double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3, float r, float g, float bl, float s, float a) 
    {
        b.func_181662_b(x0, y0, z0).func_181666_a(r * s, g * s, bl * s, a).func_181675_d();

        b.func_181662_b(x1, y1, z1).func_181666_a(r * s, g * s, bl * s, a).func_181675_d();
        b.func_181662_b(x2, y2, z2).func_181666_a(r * s, g * s, bl * s, a).func_181675_d();
        b.func_181662_b(x3, y3, z3).func_181666_a(r * s, g * s, bl * s, a).func_181675_d();
    }
}
