// Stand-in of LWJGL, written for eln3 (the renderer and keyboard are devices). See README.
package org.lwjgl.opengl;

// The renderer is a device: calls change nothing.
public class GL11 {
    public static final int GL_LINES = 1, GL_LINE_STRIP = 3, GL_TRIANGLES = 4, GL_QUADS = 7;
    public static final int GL_SRC_ALPHA = 770, GL_ONE_MINUS_SRC_ALPHA = 771;

    public static void glPushMatrix() {}
    public static void glPopMatrix() {}
    public static void glEnable(int cap) {}
    public static void glDisable(int cap) {}
}
