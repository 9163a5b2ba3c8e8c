// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;

/** An explosion: every block whose resistance the blast overcomes along the straight line from the centre goes. */
public class Explosion {
    private final World world;
    @Nullable private final Entity exploder;
    private final double x, y, z;
    private final float size;
    private final boolean damagesTerrain;
    private final List<BlockPos> affected = new ArrayList<>();

    public Explosion(World world, @Nullable Entity exploder, double x, double y, double z, float size, boolean flaming, boolean damagesTerrain) {
        this.world = world;
        this.exploder = exploder;
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
        this.damagesTerrain = damagesTerrain;
    }

    public void func_77278_a() { // doExplosionA: find the blocks in reach
        // Rays go out from the centre towards every point on the surface of a 16x16x16 cube; each
        // loses strength with each 0.3 step and with the resistance of the blocks it passes.
        Set<BlockPos> found = new LinkedHashSet<>();
        for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++) for (int k = 0; k < 16; k++) {
            if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
            double dx = i / 15.0 * 2.0 - 1.0, dy = j / 15.0 * 2.0 - 1.0, dz = k / 15.0 * 2.0 - 1.0;
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            dx /= len;
            dy /= len;
            dz /= len;
            float power = size;
            double px = x, py = y, pz = z;
            while (power > 0.0F) {
                BlockPos p = new BlockPos(px, py, pz);
                IBlockState s = world.func_180495_p(p);
                if (s.func_185904_a() != Material.field_151579_a)
                    power -= (s.func_177230_c().getExplosionResistance(world, p, exploder, this) + 0.3F) * 0.3F;
                if (power > 0.0F && s.func_185904_a() != Material.field_151579_a && !World.func_189509_E(p)) found.add(p);
                px += dx * 0.3;
                py += dy * 0.3;
                pz += dz * 0.3;
                power -= 0.225F;
            }
        }
        affected.addAll(found);
    }

    public void func_77279_a(boolean spawnParticles) { // doExplosionB: remove the blocks
        world.func_184148_a(null, x, y, z, World.explosionSound(), net.minecraft.util.SoundCategory.BLOCKS, 4.0F, 1.0F);
        world.standinParticle(size >= 2.0F ? "EXPLOSION_HUGE" : "EXPLOSION_LARGE", x, y, z);
        if (!damagesTerrain) return;
        for (BlockPos pos : affected) {
            IBlockState state = world.func_180495_p(pos);
            Block block = state.func_177230_c();
            if (state.func_185904_a() == Material.field_151579_a) continue;
            if (block.func_149659_a(this)) block.func_180653_a(world, pos, state, 1.0F / size, 0);
            block.onBlockExploded(world, pos, this);
        }
    }
}
