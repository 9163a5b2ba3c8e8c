// Stand-in of LWJGL, written for eln3 (the renderer and keyboard are devices). See README.
package org.lwjgl.input;

// No physical keyboard: a key code.
public class Keyboard {
    public static final int KEY_ESCAPE = 1;

    public static void enableRepeatEvents(boolean enable) {}
}
