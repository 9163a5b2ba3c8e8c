package com.brinodex.elevator;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Landing numbers bound to heights and door sides.
 */
public final class ElevatorFloorRegistry {

    /**
     * Landing numbers run 1..MAX_FLOORS, and the dense arrays below have exactly this length.
     */
    public static final int MAX_FLOORS = 16;

    /** Landing number -> height, sorted by landing number. */
    private final Map<Integer, Integer> heights = new TreeMap<Integer, Integer>();

    /** Landing number -> door side (horizontal index). */
    private final Map<Integer, Integer> sides = new TreeMap<Integer, Integer>();

    public Map<Integer, Integer> heights() {
        return Collections.unmodifiableMap(heights);
    }

    public Map<Integer, Integer> sides() {
        return Collections.unmodifiableMap(sides);
    }

    /**
     * Binds a landing. The height must be free (or already belong to that
     * number) and in range.
     */
    public boolean remember(int number, int height, int side, int minHeight, int maxHeight) {
        // Rejects numbers outside 1..16, heights outside the given range and sides outside the
        // horizontal indices 0..3.
        if (number < 1 || number > MAX_FLOORS
                || height < minHeight || height > maxHeight
                || side < 0 || side > 3) {
            return false;
        }
        for (Map.Entry<Integer, Integer> stop : heights.entrySet()) {
            if (stop.getKey() != number && stop.getValue() == height) {
                return false;
            }
        }
        heights.put(number, height);
        sides.put(number, side);
        return true;
    }

    /**
     * Loads the bindings from saved arrays (height 0 = unset). A stop that no
     * longer fits the height range is dropped.
     */
    public void restore(int[] savedHeights, int[] savedSides, int minHeight, int maxHeight) {
        // Side entries that are missing default to 2, and entries past MAX_FLOORS are ignored.
        // remember() silently drops any stop that is out of range or whose height an earlier
        // landing already holds.
        heights.clear();
        sides.clear();
        for (int i = 0; i < Math.min(MAX_FLOORS, savedHeights.length); i++) {
            int side = i < savedSides.length ? savedSides[i] : 2;
            if (savedHeights[i] != 0) {
                remember(i + 1, savedHeights[i], side, minHeight, maxHeight);
            }
        }
    }

    /** Unbinds a landing; reports whether it was bound. */
    public boolean remove(int number) {
        // Both maps are always changed together, so their key sets stay equal.
        sides.remove(number);
        return heights.remove(number) != null;
    }

    /** The landing at the given height, 0 if none. */
    public int atHeight(double height) {
        for (Map.Entry<Integer, Integer> stop : heights.entrySet()) {
            // The 0.03 tolerance lets a cabin height slightly off an integer still match a
            // landing.
            if (Math.abs(stop.getValue() - height) < 0.03) {
                return stop.getKey();
            }
        }
        return 0;
    }

    /**
     * The landing at the panel's height, else the one a block below it, 0 if
     * neither exists.
     */
    public int forLanding(int panelY) {
        // e.g. a panel at y=65 matches a landing bound at 65, else one at 64.
        int exact = atHeight(panelY);
        return exact != 0 ? exact : atHeight(panelY - 1);
    }

    /** The smallest free landing number, 1 if all are bound. */
    public int firstFree() {
        for (int n = 1; n <= MAX_FLOORS; n++) {
            if (!heights.containsKey(n)) {
                return n;
            }
        }
        // When all 16 are bound this returns 1, a number that is already taken.
        return 1;
    }

    /** Dense array: index = landing number - 1, value = height (0 unset). */
    public int[] heightArray() {
        int[] result = new int[MAX_FLOORS];
        // remember() only stores keys 1..MAX_FLOORS, so number - 1 stays in bounds.
        heights.forEach((number, height) -> result[number - 1] = height);
        return result;
    }

    /** Dense array: index = landing number - 1, value = door side. */
    public int[] sideArray() {
        int[] result = new int[MAX_FLOORS];
        sides.forEach((number, side) -> result[number - 1] = side);
        return result;
    }
}
