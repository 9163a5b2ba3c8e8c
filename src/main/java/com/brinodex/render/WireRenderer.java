/*
 * Draws one wire as a single coloured line segment between its two endpoints, placed relative to
 * the camera, in the colour packed into the wire's type.
 */
package com.brinodex.render;

import com.brinodex.wire.Wire;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.Vec3d;

import org.lwjgl.opengl.GL11;

public class WireRenderer {
    
    public static void renderWire(Wire wire, Vec3d cameraPos) {
        Vec3d startPos = wire.getStartPos().func_178788_d(cameraPos);
        Vec3d endPos = wire.getEndPos().func_178788_d(cameraPos);
        
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        
        // The matrix push and the two capability disables are undone in reverse order at the end;
        // dropping either half would leave GL state changed for later rendering.
        GL11.glPushMatrix();
        GL11.glDisable(3553);
        GL11.glDisable(2896);
        
        int color = wire.getType().color;
        // Colour is packed as ARGB bytes, so 0x80FF0000 gives r 1.0, g 0, b 0 and a about 0.50.
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = ((color) & 0xFF) / 255.0F;
        float a = ((color >> 24) & 0xFF) / 255.0F;
        
        // Line mode pairs vertices, so the two vertices below form one segment.
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        
        buffer.func_181662_b(startPos.field_72450_a, startPos.field_72448_b, startPos.field_72449_c)
              .func_181666_a(r, g, b, a).func_181675_d();
        buffer.func_181662_b(endPos.field_72450_a, endPos.field_72448_b, endPos.field_72449_c)
              .func_181666_a(r, g, b, a).func_181675_d();
        
        tessellator.func_78381_a();
        
        GL11.glEnable(3553);
        GL11.glEnable(2896);
        GL11.glPopMatrix();
    }
}
