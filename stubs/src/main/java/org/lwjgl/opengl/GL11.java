// Stand-in of LWJGL, written for eln3 (the renderer and keyboard are devices). See README.
package org.lwjgl.opengl;

// The renderer is a device: calls change nothing, only the matrix depth is tracked.
public class GL11 {
    public static final int GL_LINES = 1, GL_LINE_STRIP = 3, GL_TRIANGLES = 4, GL_QUADS = 7;
    public static final int GL_SRC_ALPHA = 770, GL_ONE_MINUS_SRC_ALPHA = 771;
    public static final int GL_LIGHTING = 2896, GL_TEXTURE_2D = 3553, GL_BLEND = 3042, GL_CULL_FACE = 2884;
    public static int matrixDepth;

    public static void glPushMatrix() { matrixDepth++; }
    public static void glPopMatrix() { matrixDepth--; }
    public static void glEnable(int cap) {}
    public static void glDisable(int cap) {}
}
