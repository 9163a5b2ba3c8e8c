// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util;

import java.util.Locale;

public class ResourceLocation implements Comparable<ResourceLocation> {
    protected final String field_110626_a; // namespace
    protected final String field_110625_b; // path

    /** "domain:path"; without a colon the domain is "minecraft". */
    public ResourceLocation(String name) {
        this(domainOf(name), pathOf(name));
    }

    public ResourceLocation(String domain, String path) {
        this.field_110626_a = (domain == null || domain.isEmpty() ? "minecraft" : domain).toLowerCase(Locale.ROOT);
        this.field_110625_b = path.toLowerCase(Locale.ROOT);
    }

    /**
     * A one-character domain is kept here, so "a:b" gives a:b, while the game keeps the domain
     * only when the colon is past index 1 and reads "a:b" as minecraft:b.
     */
    private static String domainOf(String name) {
        int i = name.indexOf(':');
        return i < 0 ? "minecraft" : name.substring(0, i);
    }

    private static String pathOf(String name) {
        int i = name.indexOf(':');
        return i < 0 ? name : name.substring(i + 1);
    }

    public String func_110624_b() { return field_110626_a; } // getResourceDomain

    public String func_110623_a() { return field_110625_b; } // getResourcePath

    @Override
    public String toString() { return field_110626_a + ":" + field_110625_b; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceLocation)) return false;
        ResourceLocation r = (ResourceLocation) o;
        return field_110626_a.equals(r.field_110626_a) && field_110625_b.equals(r.field_110625_b);
    }

    @Override
    public int hashCode() { return 31 * field_110626_a.hashCode() + field_110625_b.hashCode(); }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = field_110626_a.compareTo(o.field_110626_a);
        return c != 0 ? c : field_110625_b.compareTo(o.field_110625_b);
    }
}
