// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

// Drawing is recorded, not painted: what was drawn since the last reset().
public final class FrameRecord {
    public static int vertices;
    public static final List<String> strings = new ArrayList<String>();
    public static final List<ResourceLocation> textures = new ArrayList<ResourceLocation>();
    public static final List<ItemStack> items = new ArrayList<ItemStack>();
    public static final Map<String, Integer> verticesByTile = new TreeMap<String, Integer>(); // per rendered tile entity class
    // Each drawRect as {left, top, right, bottom, color}, in drawing order.
    public static final List<int[]> rectList = new ArrayList<int[]>();

    private FrameRecord() {}

    public static void reset() {
        vertices = 0;
        strings.clear();
        textures.clear();
        items.clear();
        verticesByTile.clear();
        rectList.clear();
    }
}
