// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util;

public enum EnumParticleTypes {
    EXPLOSION_NORMAL("explode", 0), EXPLOSION_LARGE("largeexplode", 1), EXPLOSION_HUGE("hugeexplosion", 2),
    WATER_SPLASH("splash", 5), CRIT("crit", 9), SMOKE_NORMAL("smoke", 11), SMOKE_LARGE("largesmoke", 12),
    SPELL("spell", 13), FLAME("flame", 26), LAVA("lava", 27), CLOUD("cloud", 29), REDSTONE("reddust", 30),
    BLOCK_CRACK("blockcrack_", 37), BLOCK_DUST("blockdust_", 38);

    private final String name;
    private final int id;

    EnumParticleTypes(String name, int id) { this.name = name; this.id = id; }

    public String func_179346_b() { return name; } // getParticleName

    public int func_179348_c() { return id; } // getParticleID
}
