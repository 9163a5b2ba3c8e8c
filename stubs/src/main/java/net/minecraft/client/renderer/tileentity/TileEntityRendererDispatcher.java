// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.tileentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.entity.Entity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

// Holds the bound special renderers; standinRenderFrame draws every client tile entity that has one.
public class TileEntityRendererDispatcher {
    public static final TileEntityRendererDispatcher field_147556_a = new TileEntityRendererDispatcher(); // instance
    public final Map<Class<? extends TileEntity>, TileEntitySpecialRenderer<? extends TileEntity>> field_147559_m =
        new HashMap<Class<? extends TileEntity>, TileEntitySpecialRenderer<? extends TileEntity>>(); // renderers
    public static double field_147554_b, field_147555_c, field_147552_d; // staticPlayerX/Y/Z

    // getRenderer: the renderer bound to the class or its nearest superclass.
    @SuppressWarnings("unchecked")
    public <T extends TileEntity> TileEntitySpecialRenderer<T> func_147546_a(Class<? extends TileEntity> c) {
        TileEntitySpecialRenderer<? extends TileEntity> r = field_147559_m.get(c);
        if (r == null && c != TileEntity.class && c.getSuperclass() != null && TileEntity.class.isAssignableFrom(c.getSuperclass())) {
            r = func_147546_a((Class<? extends TileEntity>) c.getSuperclass());
            if (r != null) field_147559_m.put(c, r);
        }
        return (TileEntitySpecialRenderer<T>) r;
    }

    public FontRenderer func_147548_a() { return Minecraft.func_71410_x().field_71466_p; } // getFontRenderer

    // One frame: the camera is the render view entity; each loaded client tile entity with a renderer is drawn.
    // Returns how many tile entities were rendered. FrameRecord is reset first.
    public static int standinRenderFrame(float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        FrameRecord.reset();
        World world = mc.field_71441_e;
        if (world == null) return 0;
        Entity cam = mc.func_175606_aa();
        field_147554_b = cam == null ? 0 : cam.field_70165_t;
        field_147555_c = cam == null ? 0 : cam.field_70163_u;
        field_147552_d = cam == null ? 0 : cam.field_70161_v;
        int n = 0;
        for (TileEntity te : new ArrayList<TileEntity>(world.field_147482_g)) {
            if (te.func_145837_r()) continue;
            int v0 = FrameRecord.vertices;
            if (field_147556_a.render(te, te.func_174877_v().func_177958_n() - field_147554_b,
                te.func_174877_v().func_177956_o() - field_147555_c, te.func_174877_v().func_177952_p() - field_147552_d, partialTicks)) {
                n++;
                FrameRecord.verticesByTile.merge(te.getClass().getSimpleName(), FrameRecord.vertices - v0, Integer::sum);
            }
        }
        return n;
    }

    public boolean render(TileEntity te, double x, double y, double z, float partialTicks) {
        TileEntitySpecialRenderer<TileEntity> r = func_147546_a(te.getClass());
        if (r == null) return false;
        r.func_192841_a(te, x, y, z, partialTicks, -1, 1.0F);
        return true;
    }
}
