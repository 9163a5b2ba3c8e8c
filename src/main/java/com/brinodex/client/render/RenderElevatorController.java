/*
 * Draws an elevator cabin and its landing doors from the controller tile entity, using untextured
 * colour-only quads. Everything is placed relative to the cabin origin at the interpolated cabin
 * height. Drawing happens in separate batches: the cabin structure with its own doors, then one
 * batch per floor for the landing doors and frame, then the ceiling lamp with its own lightmap,
 * then translucent glass panes sorted far to near. The static helpers reduce every shape to box
 * and quad, which write shaded four-vertex faces into the shared BufferBuilder; each batch starts
 * the buffer in GL_QUADS mode and is flushed by the tessellator before the next one starts.
 */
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

import org.lwjgl.opengl.GL11;

public class RenderElevatorController extends TileEntitySpecialRenderer<TileEntityElevatorController> 
{

    /**
     * Slab depth below the floor top at fRel.
     */
    private static final double FLOOR_THICKNESS = 0.1875;

    /**
     * Gap from the cabin edges to the slab, corner posts and ceiling.
     */
    private static final double INSET = 0.0625;

    /**
     * Wall end of both cabin door leaves and also the depth at which the cabin leaves sit.
     */
    private static final double DOOR_INSET   = 0.14;
    /**
     * Full landing doorway height, used unless a higher floor on the same side forces it lower.
     */
    private static final double DOOR_HEIGHT  = 2.0;

    @Override
    public void func_192841_a(TileEntityElevatorController te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) 
    {
        if (te == null || te.func_145831_w() == null) return;

        World world = te.func_145831_w();

        BlockPos pos = te.func_174877_v();
        BlockPos origin = te.getCabinOrigin();
        double size = te.getCabinSize();
        // size is a double, so mid can be fractional; for a size of 3, mid is 1.5.
        double mid = size / 2.0;

        double floorY = te.getRenderCabinY(partialTicks);
        // The translation below moves only x and z, so every vertical coordinate is relative to
        // the controller's y.
        double fRel = floorY - pos.func_177956_o();

        // Poles and cable reach at least 3 above the top floor and never less than 0.5 above the
        // cabin roof at fRel + 2.30. Example: topY 70, controller y 64, fRel 10 gives max(9, 12.8)
        // = 12.8.
        double poleTopRel = Math.max(te.getTopY() + 3.0 - pos.func_177956_o(), fRel + 2.30 + 0.50);

        double doorProgress = te.getDoorProgress(partialTicks);

        int[] floorYs = te.getFloorYs();
        int[] floorSides = te.getFloorSides();
        int currentFloor = te.getCurrentFloor();

        // Cabin light is sampled at the cabin centre one block above the floor. The BlockPos
        // double constructor floors its arguments, so origin x 100 plus 1.5 samples x 101.
        BlockPos lightPos = new BlockPos(origin.func_177958_n() + mid, Math.floor(floorY) + 1, origin.func_177952_p() + mid);
        int cabinLight = world.func_175626_b(lightPos, 0);

        GlStateManager.func_179094_E();
        // After this translation the helpers work in 0..size horizontally, so camera positions
        // later must also be made relative to origin.
        GlStateManager.func_179137_b(x + origin.func_177958_n() - pos.func_177958_n(), y,z + origin.func_177952_p() - pos.func_177952_p());
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179131_c(1, 1, 1, 1);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, cabinLight & 0xFFFF, cabinLight >> 16);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder b = tessellator.func_178180_c();
        // quad() emits exactly four vertices per face.
        b.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        // The two poles stand in opposite corners, each 0.018 to 0.046 in from the edges.
        double poleIn  = 0.046;
        double poleOut = 0.018;

        box(b, poleOut, 0.997, poleOut, poleIn, poleTopRel, poleIn, 0.32F, 0.34F, 0.38F);
        box(b, size - poleIn, 0.997, size - poleIn, size - poleOut, poleTopRel, size - poleOut, 0.32F, 0.34F, 0.38F);

        double cableWidth = 0.03;
        // The cable starts 0.003 below the roof top (fRel + 2.20 + 0.10) so it overlaps the
        // ceiling instead of leaving a seam.
        box(b, mid - cableWidth / 2, fRel + 2.30 - 0.003, mid - cableWidth / 2, mid + cableWidth / 2, poleTopRel, mid + cableWidth / 2, 0.10F, 0.10F, 0.11F);

        {
            // Floor slab without its top face; the top is drawn as a panel with a yellow border.
            double slabMin = INSET;
            double slabMax = size - INSET;
            double bottomY = fRel - FLOOR_THICKNESS;
            // topFace false leaves the slab top open for the panel and rim strips below.
            box(b, slabMin,bottomY,slabMin, slabMax,fRel, slabMax, 0.20F, 0.22F, 0.26F, 1.0F, false);
            double rimWidth = 0.045;
            double rimInner = slabMin + rimWidth;

            // Inner panel, inset by rimWidth on every side.
            topSurface(b, rimInner, rimInner, slabMax - rimWidth, slabMax - rimWidth, fRel, 0.20F, 0.22F, 0.26F);

            // The four strips tile the rimWidth-wide rim without overlap: north and south span the
            // full width, west and east fill only the space between them.
            topSurface(b, slabMin, slabMin, slabMax, rimInner, fRel, 0.90F, 0.74F, 0.10F);

            topSurface(b, slabMin, slabMax - rimWidth, slabMax, slabMax, fRel, 0.90F, 0.74F, 0.10F);

            topSurface(b, slabMin, rimInner, rimInner, slabMax - rimWidth, fRel, 0.90F, 0.74F, 0.10F);

            topSurface(b, slabMax - rimWidth, rimInner, slabMax, slabMax - rimWidth, fRel, 0.90F, 0.74F, 0.10F);
        }

        // Wall height from floor top to ceiling underside; the 0.10 ceiling raises the roof to
        // fRel + 2.30, the figure the poles and cable use.
        double height = 2.30 - 0.10;

        {
            double reach = 0.0625;
            float red = 0.55F;
            float green = 0.58F;
            float blue = 0.63F;

            double bWest = INSET;
            double bEast = size - INSET;
            double postOverlap = 0.003;
            // Corner posts reach postOverlap past the floor top and the ceiling underside so they
            // overlap both.
            box(b, bWest, fRel - postOverlap, bWest, bWest + reach, fRel + height + postOverlap, bWest + reach, red, green, blue);
            // The other three posts are the first one mirrored to the remaining corners, each
            // reach wide.
            box(b, bEast - reach, fRel - postOverlap, bWest, bEast, fRel + height + postOverlap, bWest + reach, red, green, blue);
            box(b, bWest, fRel - postOverlap, bEast - reach, bWest + reach, fRel + height + postOverlap, bEast, red, green, blue);
            box(b, bEast - reach, fRel - postOverlap, bEast - reach, bEast, fRel + height + postOverlap, bEast, red, green, blue);

            double ceilingThickness = 0.10;
            box(b, bWest, fRel + height, bWest, bEast, fRel + height + ceilingThickness, bEast, 0.34F, 0.36F, 0.40F);
        }

        // Bit n of the mask marks a door on the side whose horizontal index is n; sides without a
        // bit get a glass pane later.
        int doors = te.getCabinDoorMask();
        for (EnumFacing side : EnumFacing.field_176754_o) 
        {
            if ((doors & (1 << side.func_176736_b())) == 0) continue;
            // Only the side named as the current door side animates; other door sides stay drawn
            // closed.
            double sideDoorProgress = side == te.getCurrentDoorSide() ? doorProgress : 0.0;
            // Cabin leaves sit 0.14 in from the wall, 0.025 thick, with a 0.005 gap to the floor
            // and ceiling.
            doorLeaves(b, side, size, DOOR_INSET, 0.025, fRel + 0.005, fRel + height - 0.005, sideDoorProgress, 0.72F, 0.75F, 0.80F);

            emergencyHandles(b, side, size, fRel, sideDoorProgress);
        }

        // Structure batch ends here because each floor below needs its own lightmap value, which
        // can only change between draws.
        tessellator.func_78381_a();

        for (int i = 0; i < floorYs.length; i++) 
        {
            // Floor entries at or below zero are skipped.
            if (floorYs[i] <= 0) continue;

            BlockPos floorLightPos = new BlockPos(origin.func_177958_n() + mid, floorYs[i] + 1, origin.func_177952_p() + mid);
            int floorLight = world.func_175626_b(floorLightPos, 0);

            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, floorLight & 0xFFFF, floorLight >> 16);

            // The low two bits of the side entry select the facing by horizontal index.
            EnumFacing side = EnumFacing.func_176731_b(floorSides[i] & 3);
            double doorAreaY = floorYs[i] - pos.func_177956_o();

            double opening = DOOR_HEIGHT;

            // Lower the doorway when a higher floor on the same side leaves less room.
            for (int other = 0; other < floorYs.length; other++)
            {
                // Example: floors at 64 and 66 on one side give min(2.0, 2 - 0.12) = 1.88, so the
                // lower doorway stays below the upper floor.
                if (floorYs[other] > floorYs[i] && floorSides[other] == floorSides[i])
                    opening = Math.min(opening, floorYs[other] - floorYs[i] - 0.12);
            }

            // currentFloor counts floors from 1, so entry i opens only when currentFloor is i + 1.
            double floorDoorProgress = currentFloor == i + 1 ? doorProgress : 0;

            b.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            // Landing leaves sit 0.022 from the wall, at the shaft edge rather than the cabin's
            // 0.14.
            doorLeaves(b, side, size, 0.022, 0.025, doorAreaY + 0.005, doorAreaY + opening - 0.005, floorDoorProgress, 0.60F, 0.63F, 0.68F);

            double frameDepthMin = 0.008;
            double frameDepthMax = 0.06;
            double lintelBottom = doorAreaY + opening;
            double lintelTop = doorAreaY + opening + 0.1;
            // Post tops sit 0.003 into the lintel, which spans jamb to size - jamb over the opening.
            double postTop = doorAreaY + opening + 0.003;
            double jamb = 0.025;
            double post = 0.13;

            // Left post, from jamb to post; the next call mirrors it to the right edge, and the
            // lintel spans both.
            doorPart(b, side, size, jamb, post, frameDepthMin, frameDepthMax, doorAreaY, postTop, 0.26F, 0.28F, 0.32F);

            doorPart(b, side, size, size - post, size - jamb, frameDepthMin, frameDepthMax, doorAreaY, postTop, 0.26F, 0.28F, 0.32F);

            doorPart(b, side, size, jamb, size - jamb, frameDepthMin, frameDepthMax, lintelBottom, lintelTop, 0.26F, 0.28F, 0.32F);

            tessellator.func_78381_a();
        }

        boolean lit = te.isCabinLightOn();

        // A lit lamp uses lightmap 240, 240 so it looks fully bright whatever the world light is;
        // an unlit one uses the cabin's sampled light.
        if (lit)
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240, 240);

        else
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, cabinLight & 0xFFFF, cabinLight >> 16);

        b.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        double lampHalf = 0.20;

        // Lamp hangs just under the ceiling, 0.4 wide, warm white when lit and grey when off.
        box(b, mid - lampHalf, fRel + height - 0.035, mid - lampHalf, mid + lampHalf, fRel + height - 0.005,mid + lampHalf, lit ? 1.00F : 0.30F, lit ? 0.97F : 0.31F, lit ? 0.85F : 0.32F);
        tessellator.func_78381_a();

        // Back to cabin light for the panes, since the lamp's value would otherwise carry over.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, cabinLight & 0xFFFF, cabinLight >> 16);

        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        // The panes draw at alpha 0.20.
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Depth writes are off while the translucent panes draw, so a nearer pane cannot hide a
        // farther one; they are turned back on after the pane batch.
        GlStateManager.func_179132_a(false);

        Entity camera = Minecraft.func_71410_x().func_175606_aa();
        // Camera coordinates are made relative to origin to match the translated space; without a
        // camera every pane is measured from the cabin centre.
        double cameraX = camera == null ? mid : camera.field_70165_t - origin.func_177958_n();
        double cameraZ = camera == null ? mid : camera.field_70161_v - origin.func_177952_p();

        List<EnumFacing> panes = new ArrayList<>();

        for (EnumFacing side : EnumFacing.field_176754_o)
        {
            if ((doors & (1<<side.func_176736_b())) == 0) 
                panes.add(side);
        }

        // Draw the farthest panes first so blending looks right.
        panes.sort(Comparator.comparingDouble((EnumFacing side) -> paneDistance(side, cameraX, cameraZ, size)).reversed());

        b.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

        double paneInset = 0.135;

        for (EnumFacing side : panes) 
            glassPane(b, side, size, paneInset, size - paneInset, 0.094, fRel + 0.20, fRel + height - 0.02);

        tessellator.func_78381_a();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1, 1, 1, 1);
        GlStateManager.func_179121_F();
    }

    /**
     * Squared horizontal distance from the camera to the pane centre; the root is skipped because
     * only the order matters. Example: size 3 and a side with x offset +1 puts the centre at x 1.5
     * + 1.406 = 2.906, z 1.5.
     */
    private static double paneDistance(EnumFacing side, double x, double z, double size) 
    {
        double depth = 0.094;
        double ox = size / 2.0 + side.func_82601_c() * (size / 2.0 - depth);
        double oz = size / 2.0 + side.func_82599_e() * (size / 2.0 - depth);

        return (x - ox) * (x - ox) + (z - oz) * (z - oz);
    }

    /**
     * Fixed pale blue at full shade and alpha 0.20, placed depth in from the wall on the given
     * side.
     */
    private static void glassPane(BufferBuilder b, EnumFacing side, double size, double t0, double t1,double depth, double y0, double y1) 
    {
        // North/south panes span along X; east/west span along Z.
        if (side == EnumFacing.NORTH || side == EnumFacing.SOUTH) 
        {
            double z = side == EnumFacing.NORTH ? depth : size - depth;
            quad(b, t0, y0, z, t1, y0, z, t1, y1, z, t0, y1, z, 0.55F, 0.82F, 0.95F, 1.0F, 0.20F);
        } 

        else 
        {
            double px = side == EnumFacing.WEST ? depth : size - depth;
            quad(b, px, y0, t0, px, y0, t1, px, y1, t1, px, y1, t0, 0.55F, 0.82F, 0.95F, 1.0F, 0.20F);
        }
    }

    /**
     * One upward face at full shade, for flat floor panels.
     */
    private static void topSurface(BufferBuilder b, double x0, double z0, double x1, double z1, double y, float r, float g, float bl) 
    {
        quad(b, x0, y, z0, x1, y, z0,  x1, y, z1, x0, y, z1, r, g, bl, 1.0F, 1.0F);
    }

    private static void doorLeaves(BufferBuilder b, EnumFacing side, double size, double depth, double t,double y0, double y1, double doorProgress, float r, float g, float bl) 
    {
        // At doorProgress = 1 the left edge ends at DOOR_INSET - 0.004 and the leaf is skipped.
        // E.g. size = 3: travel 1.36, and doorProgress = 0.5 puts the left edge at
        // 1.5 - 0.004 - 0.68 = 0.816.
        double travel = (size / 2.0 - DOOR_INSET);
        double shift = doorProgress * travel;

        // Closed leaves meet at the centre with an 0.008 gap; the right leaf mirrors the left.
        double split = size / 2.0;

        double left  = split - 0.004 - shift;
        double right = split + 0.004 + shift;

        if (left  > DOOR_INSET)
            doorPart(b, side, size, DOOR_INSET, left,  depth, depth + t, y0, y1, r, g, bl);

        if (right < size - DOOR_INSET) 
            doorPart(b, side, size, right, size - DOOR_INSET, depth, depth + t, y0, y1, r, g, bl);
    }

    private static void emergencyHandles(BufferBuilder b, EnumFacing side, double size, double fRel, double doorProgress) 
    {
        // Repeats the leaf-edge math of doorLeaves so the handles move with the leaves. Each
        // handle spans 0.035 to 0.10 back from its edge and sits 0.9 to 1.1 above the floor.
        double travel = (size / 2.0 - DOOR_INSET);
        double split  = size / 2.0;
        double shift  = doorProgress * travel;

        double leftEdge  = split - 0.004 - shift;
        double rightEdge = split + 0.004 + shift;

        double handleOuter = 0.10;
        double handleInner = 0.035;
        double handleDepthMin = 0.168;
        double handleDepthMax = 0.18;

        float r = 0.95F, g = 0.12F, bl = 0.08F;

        // Handles follow the leaf edges and show only while the leaf is wider than handleOuter.
        // Depth 0.168..0.18 puts them 0.003 off the cabin leaf face at 0.14 + 0.025.
        if (leftEdge > DOOR_INSET + handleOuter) {
            doorPart(b, side, size, leftEdge  - handleOuter, leftEdge  - handleInner, handleDepthMin, handleDepthMax, fRel + 0.9, fRel + 1.1, r, g, bl);
        }

        if (rightEdge < size - DOOR_INSET - handleOuter) {
            doorPart(b, side, size, rightEdge + handleInner, rightEdge + handleOuter, handleDepthMin, handleDepthMax, fRel + 0.9, fRel + 1.1, r, g, bl);
        }
    }


    /**
     * Opaque door piece.
     */
    private static void doorPart(BufferBuilder b, EnumFacing side, double size, double tMin, double tMax, double depthMin, double depthMax, double y0, double y1, float r, float g, float bl) 
    {
        doorPartAlpha(b, side, size, tMin, tMax, depthMin, depthMax, y0, y1, r, g, bl, 1.0F);
    }

    private static void doorPartAlpha(BufferBuilder b, EnumFacing side, double size, double tMin, double tMax, double depthMin, double depthMax, double y0, double y1, float r, float g, float bl, float a) 
    {
        // t runs along the wall and depth inward from it; SOUTH and the default branch mirror
        // depth from size. The default branch takes every side but NORTH, SOUTH and WEST.
        switch (side) 
        {
            case NORTH:
                    box(b, tMin, y0, depthMin, tMax, y1, depthMax, r, g, bl, a);
                    break;

            case SOUTH:
                    box(b, tMin, y0, size - depthMax, tMax, y1, size - depthMin, r, g, bl, a);
                    break;

            case WEST:
                    box(b, depthMin, y0, tMin, depthMax, y1, tMax, r, g, bl, a);
                    break;

            default:
                    box(b, size - depthMax, y0, tMin, size - depthMin, y1, tMax, r, g, bl, a);
                    break;
        }
    }

    /**
     * Opaque box with all six faces.
     */
    static void box(BufferBuilder b,double x0, double y0, double z0,double x1, double y1, double z1,float r, float g, float bl)
    { box(b, x0, y0, z0, x1, y1, z1, r, g, bl, 1.0F); }

    private static void box(BufferBuilder b, double x0, double y0, double z0,double x1, double y1, double z1, float r, float g, float bl, float a)
    { box(b, x0, y0, z0, x1, y1, z1, r, g, bl, a, true); }

    /**
     * Shade factors fake directional light: top 1.0, bottom 0.5, faces across z 0.8 and faces
     * across x 0.65.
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

    /**
     * Writes the four corners in the given order with one colour. Shade s scales only r, g and b,
     * not alpha, so r 0.9 at s 0.5 gives 0.45.
     */
    private static void quad(BufferBuilder b, double x0, double y0, double z0, double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3, float r, float g, float bl, float s, float a) 
    {
        b.func_181662_b(x0, y0, z0).func_181666_a(r * s, g * s, bl * s, a).func_181675_d();

        b.func_181662_b(x1, y1, z1).func_181666_a(r * s, g * s, bl * s, a).func_181675_d();
        b.func_181662_b(x2, y2, z2).func_181666_a(r * s, g * s, bl * s, a).func_181675_d();
        b.func_181662_b(x3, y3, z3).func_181666_a(r * s, g * s, bl * s, a).func_181675_d();
    }
}
