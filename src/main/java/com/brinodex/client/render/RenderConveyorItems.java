/*
 * Draws the item stacks riding on a conveyor tile entity as ground-style item models. Each item's
 * belt progress is interpolated by partial ticks and clamped to 0..1. The belt shape is computed
 * from the world and the block's facing, and together they give BlockConveyor.itemPoint the offset
 * inside the block. Lightmap and blend state are set once before the loop and switched off after
 * it.
 */
package com.brinodex.client.render;

import com.brinodex.power.BlockConveyor;
import com.brinodex.power.TileEntityConveyor;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.util.EnumFacing;

public class RenderConveyorItems extends TileEntitySpecialRenderer<TileEntityConveyor> 
{
    @Override
    public void func_192841_a(TileEntityConveyor te, double x, double y, double z,float partialTicks, int destroyStage, float alpha) 
    {
        // Nothing can be drawn without a world to read the block state and light from.
        if (te == null || te.func_145831_w() == null) return;

        List<TileEntityConveyor.BeltItem> items = te.getItems();
        if (items.isEmpty()) return;

        IBlockState state = te.func_145831_w().func_180495_p(te.func_174877_v());

        // FACING and computeShape below only make sense for a conveyor block, so any other block
        // at this position is skipped.
        if (!(state.func_177230_c() instanceof BlockConveyor)) return;

        EnumFacing facing = state.func_177229_b(BlockConveyor.FACING);
        BlockConveyor.Shape shape = BlockConveyor.computeShape(te.func_145831_w(), te.func_174877_v(), facing);

        // Light is sampled one block above the belt. The packed value holds block light in the low
        // 16 bits and sky light in the high 16, so 0x00F000F0 becomes lightmap coordinates 240 and
        // 240.
        int light = te.func_145831_w().func_175626_b(te.func_174877_v().func_177984_a(), 0);
        OpenGlHelper.func_77475_a(
            OpenGlHelper.field_77476_b,
            light & 0xFFFF, light >> 16);

        GlStateManager.func_179091_B();
        GlStateManager.func_179147_l();
        GlStateManager.func_187428_a(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
            GlStateManager.SourceFactor.ONE,
            GlStateManager.DestFactor.ZERO);
        RenderHelper.func_74519_b();

        for (TileEntityConveyor.BeltItem beltItem : items) 
        {
            // Predicts progress between ticks. For example, pos 0.9, vel 0.2 and partialTicks 0.75
            // give 1.05, which is clamped to 1 so the item never leaves the belt end.
            double p = Math.max(0, Math.min(1, beltItem.pos + beltItem.vel * partialTicks));
            double[] xyz = BlockConveyor.itemPoint(shape, facing, p);

            GlStateManager.func_179094_E();
            // The 0.14 lift keeps the item above the belt surface; each item gets its own push/pop
            // so the 0.8 scale does not accumulate.
            GlStateManager.func_179137_b(x + xyz[0], y + xyz[1] + 0.14, z + xyz[2]);
            GlStateManager.func_179152_a(0.80f, 0.80f, 0.80f);

            Minecraft mc = Minecraft.func_71410_x();
            mc.func_175599_af().func_181564_a(beltItem.stack,ItemCameraTransforms.TransformType.GROUND);

            GlStateManager.func_179121_F();
        }

        RenderHelper.func_74518_a();
        GlStateManager.func_179084_k();
        GlStateManager.func_179101_C();
    }
}
