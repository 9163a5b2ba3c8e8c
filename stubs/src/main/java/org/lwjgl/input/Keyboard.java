// Stand-in of LWJGL, written for eln3 (the renderer and keyboard are devices). See README.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

// No physical keyboard: a key code, and a set of held keys the host may fill.
public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final Set<Integer> held = new HashSet<Integer>();

    public static void enableRepeatEvents(boolean enable) {}
    public static boolean isKeyDown(int key) { return held.contains(key); }
}
