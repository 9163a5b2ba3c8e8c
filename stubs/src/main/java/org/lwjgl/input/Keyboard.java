// Stand-in of LWJGL, written for eln3 (the renderer and keyboard are devices). See README.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

// No physical keyboard: key codes, the repeat flag, and a set of held keys the host may fill.
public class Keyboard {
    public static final int KEY_ESCAPE = 1, KEY_BACK = 14, KEY_TAB = 15, KEY_E = 18, KEY_RETURN = 28,
        KEY_LCONTROL = 29, KEY_LSHIFT = 42, KEY_RSHIFT = 54, KEY_NUMPADENTER = 156, KEY_RCONTROL = 157,
        KEY_HOME = 199, KEY_LEFT = 203, KEY_RIGHT = 205, KEY_END = 207, KEY_DELETE = 211;
    public static final Set<Integer> held = new HashSet<Integer>();
    private static boolean repeat;

    public static void enableRepeatEvents(boolean enable) { repeat = enable; }
    public static boolean areRepeatEventsEnabled() { return repeat; }
    public static boolean isKeyDown(int key) { return held.contains(key); }
}
