// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.GetCollisionBoxesEvent;

/**
 * One world: block states per position (air elsewhere, y 0..255), tile entities, entities, scheduled
 * block updates, time and weather; sounds, particles and events are recorded in lists.
 */
public abstract class World implements IBlockAccess {
    public final boolean field_72995_K; // isRemote
    public final Random field_73012_v = new Random(); // rand
    public final WorldProvider field_73011_w = new WorldProvider(DimensionType.OVERWORLD); // provider
    public final List<EntityPlayer> field_73010_i = new ArrayList<>(); // playerEntities
    public final List<Entity> field_72996_f = new ArrayList<>(); // loadedEntityList
    public final List<TileEntity> field_147482_g = new ArrayList<>(); // loadedTileEntityList
    public final List<TileEntity> field_175730_i = new ArrayList<>(); // tickableTileEntities
    public final List<IWorldEventListener> field_73021_x = new ArrayList<>(); // eventListeners

    // Recorded output: "name x y z" per sound, "TYPE x y z" per particle, explosions.
    public final List<String> playedSounds = new ArrayList<>();
    public final List<String> spawnedParticles = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();

    private final Map<Long, IBlockState> states = new HashMap<>();
    private final Map<Long, TileEntity> tiles = new HashMap<>();
    private final Set<Long> lightSources = new HashSet<>();
    private final TreeSet<TickEntry> pendingTicks = new TreeSet<>();
    private final Set<TickEntry> pendingSet = new HashSet<>();
    private long tickCounter;
    private final Set<Long> creatingTiles = new HashSet<>();
    private boolean processingTiles; // while tile entities update, new ones wait in addedTiles
    private final List<TileEntity> addedTiles = new ArrayList<>();

    private long totalTime;
    private long dayTime;
    private float rainStrength, thunderStrength;
    protected int field_73008_k; // skylightSubtracted

    protected World(boolean isRemote) {
        this.field_72995_K = isRemote;
    }

    private static long key(BlockPos pos) {
        return ((long) pos.func_177958_n() & 0x3FFFFFFL) << 38 | ((long) pos.func_177956_o() & 0xFFFL) << 26 | ((long) pos.func_177952_p() & 0x3FFFFFFL);
    }

    private static BlockPos fromKey(long k) {
        int x = (int) (k >> 38);
        int y = (int) (k << 26 >> 52);
        int z = (int) (k << 38 >> 38);
        return new BlockPos(x, y, z);
    }

    public static boolean func_189509_E(BlockPos pos) { return pos.func_177956_o() < 0 || pos.func_177956_o() >= 256; } // isOutsideBuildHeight

    // ---------------------------------------------------------------- block states

    @Override
    public IBlockState func_180495_p(BlockPos pos) { // getBlockState
        if (func_189509_E(pos)) return Blocks.field_150350_a.func_176223_P();
        IBlockState s = states.get(key(pos));
        return s == null ? Blocks.field_150350_a.func_176223_P() : s;
    }

    public boolean func_175623_d(BlockPos pos) { // isAirBlock
        IBlockState s = func_180495_p(pos);
        return s.func_177230_c().isAir(s, this, pos);
    }

    /**
     * Any position within the height range counts as loaded; the game also needs its chunk loaded
     * and x and z within 30000000.
     */
    public boolean func_175667_e(BlockPos pos) { return !func_189509_E(pos); } // isBlockLoaded

    /**
     * Sets a state. Flags: 1 notify neighbours (server), 2 send to clients, 4 no re-render (client).
     * The old block's breakBlock runs on the server when the block changes; a tile entity goes when
     * its shouldRefresh says so; the new block's onBlockAdded runs on the server when the block changes.
     */
    public boolean func_180501_a(BlockPos pos, IBlockState newState, int flags) { // setBlockState
        if (func_189509_E(pos)) return false;
        pos = pos.func_185334_h();
        long k = key(pos);
        IBlockState old = func_180495_p(pos);
        if (old == newState) return false;
        Block oldBlock = old.func_177230_c(), newBlock = newState.func_177230_c();
        if (newState.func_185904_a() == Material.field_151579_a && newBlock == Blocks.field_150350_a) states.remove(k);
        else states.put(k, newState);

        if (!field_72995_K) {
            if (oldBlock != newBlock) oldBlock.func_180663_b(this, pos, old);
            TileEntity te = tiles.get(k);
            if (te != null && te.shouldRefresh(this, pos, old, newState)) func_175713_t(pos);
        } else if (oldBlock.hasTileEntity(old)) {
            TileEntity te = tiles.get(k);
            if (te != null && te.shouldRefresh(this, pos, old, newState)) func_175713_t(pos);
        }
        if (func_180495_p(pos).func_177230_c() != newBlock) return false; // breakBlock replaced it
        if (!field_72995_K && oldBlock != newBlock) newBlock.func_176213_c(this, pos, newState);
        if (newBlock.hasTileEntity(newState)) {
            if (tiles.get(k) == null) createTile(pos, newState);
        }
        func_175664_x(pos);

        if ((flags & 2) != 0 && (!field_72995_K || (flags & 4) == 0)) func_184138_a(pos, old, newState, flags);
        // Unlike the game, no comparator output update follows for states with a comparator input,
        // and observers are never told of the change here.
        if (!field_72995_K && (flags & 1) != 0) func_175685_c(pos, oldBlock, true);
        return true;
    }

    public boolean func_175698_g(BlockPos pos) { return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3); } // setBlockToAir

    /** Breaks a block as a player's digging does, the drops falling as items when asked. */
    public boolean func_175655_b(BlockPos pos, boolean dropBlock) { // destroyBlock
        IBlockState state = func_180495_p(pos);
        Block block = state.func_177230_c();
        // Emptiness is judged by material here; the game asks the block's isAir, which a modded
        // block may answer otherwise.
        if (state.func_185904_a() == Material.field_151579_a) return false;
        func_175718_b(2001, pos, block.func_176201_c(state));
        if (dropBlock) block.func_176226_b(this, pos, state, 0);
        return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
    }

    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) { // notifyBlockUpdate
        for (IWorldEventListener l : new ArrayList<>(field_73021_x)) l.func_184376_a(this, pos, oldState, newState, flags);
    }

    /**
     * Does nothing here; the game forwards the range to each event listener.
     */
    public void func_175704_b(BlockPos a, BlockPos b) { } // markBlockRangeForRenderUpdate

    /**
     * No NeighborNotifyEvent is posted and updateObservers is ignored, unlike the game; neighbours
     * follow EnumFacing.values() order rather than west, east, down, up, north, south.
     */
    public void func_175685_c(BlockPos pos, Block block, boolean updateObservers) { // notifyNeighborsOfStateChange
        for (EnumFacing f : EnumFacing.values()) func_190524_a(pos.func_177972_a(f), block, pos);
    }

    public void func_190524_a(BlockPos pos, Block fromBlock, BlockPos fromPos) { // neighborChanged
        if (field_72995_K) return;
        IBlockState s = func_180495_p(pos);
        s.func_189546_a(this, pos, fromBlock, fromPos);
    }

    public void func_175646_b(BlockPos pos, TileEntity te) { } // markChunkDirty: nothing is saved to disk


    // ---------------------------------------------------------------- tile entities

    @Override
    @Nullable
    public TileEntity func_175625_s(BlockPos pos) { // getTileEntity: made on first ask when the block has one
        if (func_189509_E(pos)) return null;
        long k = key(pos);
        TileEntity te = tiles.get(k);
        if (te != null && te.func_145837_r()) {
            tiles.remove(k);
            te = null;
        }
        if (te == null) {
            IBlockState s = func_180495_p(pos);
            if (s.func_177230_c().hasTileEntity(s)) te = createTile(pos.func_185334_h(), s);
        }
        return te;
    }

    @Nullable
    private TileEntity createTile(BlockPos pos, IBlockState state) {
        long k = key(pos);
        if (!creatingTiles.add(k)) return null;
        try {
            TileEntity te = state.func_177230_c().createTileEntity(this, state);
            if (te != null) func_175690_a(pos, te);
            return te;
        } finally {
            creatingTiles.remove(k);
        }
    }

    /**
     * Unlike the game, no comparator output update follows the new tile entity.
     */
    public void func_175690_a(BlockPos pos, @Nullable TileEntity te) { // setTileEntity
        if (te == null || te.func_145837_r() || func_189509_E(pos)) return;
        pos = pos.func_185334_h();
        long k = key(pos);
        TileEntity old = tiles.get(k);
        if (old != null && old != te) {
            old.func_145843_s();
            field_147482_g.remove(old);
            field_175730_i.remove(old);
        }
        te.func_145834_a(this);
        te.func_174878_a(pos);
        te.func_145829_t();
        tiles.put(k, te);
        if (processingTiles) {
            if (!field_147482_g.contains(te) && !addedTiles.contains(te)) addedTiles.add(te);
        } else if (!field_147482_g.contains(te)) {
            loadTile(te);
        }
    }

    private void loadTile(TileEntity te) {
        field_147482_g.add(te);
        if (te instanceof ITickable) field_175730_i.add(te);
        te.onLoad();
    }

    public void func_175713_t(BlockPos pos) { // removeTileEntity
        TileEntity te = tiles.remove(key(pos));
        if (te != null) {
            te.func_145843_s();
            field_147482_g.remove(te);
            field_175730_i.remove(te);
        }
    }

    // ---------------------------------------------------------------- scheduled updates

    public void func_175684_a(BlockPos pos, Block block, int delay) { func_175654_a(pos, block, delay, 0); } // scheduleUpdate

    public void func_175654_a(BlockPos pos, Block block, int delay, int priority) { // updateBlockTick
        if (field_72995_K) return;
        TickEntry e = new TickEntry(pos.func_185334_h(), block, totalTime + Math.max(0, delay), priority, tickCounter++);
        if (pendingSet.add(e)) pendingTicks.add(e);
    }

    private void runScheduledTicks() {
        // Every due entry runs here in one tick; the game's server world runs at most 65536 of
        // them per tick and leaves the rest for later.
        List<TickEntry> due = new ArrayList<>();
        Iterator<TickEntry> it = pendingTicks.iterator();
        while (it.hasNext()) {
            TickEntry e = it.next();
            if (e.time > totalTime) break;
            it.remove();
            pendingSet.remove(e);
            due.add(e);
        }
        for (TickEntry e : due) {
            IBlockState s = func_180495_p(e.pos);
            if (s.func_185904_a() != Material.field_151579_a && Block.func_149680_a(s.func_177230_c(), e.block))
                s.func_177230_c().func_180650_b(this, e.pos, s, field_73012_v);
        }
    }

    private static final class TickEntry implements Comparable<TickEntry> {
        final BlockPos pos;
        final Block block;
        final long time, order;
        final int priority;

        TickEntry(BlockPos pos, Block block, long time, int priority, long order) {
            this.pos = pos;
            this.block = block;
            this.time = time;
            this.priority = priority;
            this.order = order;
        }

        @Override public boolean equals(Object o) {
            return o instanceof TickEntry && ((TickEntry) o).pos.equals(pos) && ((TickEntry) o).block == block;
        }

        @Override public int hashCode() { return pos.hashCode() * 31 + System.identityHashCode(block); }

        @Override public int compareTo(TickEntry o) {
            if (time != o.time) return time < o.time ? -1 : 1;
            if (priority != o.priority) return priority < o.priority ? -1 : 1;
            return Long.compare(order, o.order);
        }
    }

    // ---------------------------------------------------------------- ticking

    /** One game tick: time, scheduled block updates (server), entities, then tickable tile entities. */
    public void standinTick() {
        totalTime++;
        dayTime++;
        func_72835_b();
        if (!field_72995_K) runScheduledTicks();
        for (Entity e : new ArrayList<>(field_72996_f)) {
            if (!e.field_70128_L) e.func_70071_h_();
        }
        for (Entity e : new ArrayList<>(field_72996_f)) {
            if (e.field_70128_L) removeEntityNow(e);
        }
        processingTiles = true;
        try {
            for (TileEntity te : new ArrayList<>(field_175730_i)) {
                if (!te.func_145837_r() && te.func_145830_o() && field_175730_i.contains(te)) ((ITickable) te).func_73660_a();
            }
        } finally {
            processingTiles = false;
        }
        // Tile entities made while the others updated join the lists (and load) only now.
        for (TileEntity te : new ArrayList<>(addedTiles)) if (!te.func_145837_r() && tiles.get(key(te.func_174877_v())) == te) loadTile(te);
        addedTiles.clear();
        field_175730_i.removeIf(TileEntity::func_145837_r);
        field_147482_g.removeIf(TileEntity::func_145837_r);
    }

    public void func_72835_b() { // calculateInitialSkylight / updateSkylight
        double angle = func_72826_c(1.0F);
        double day = MathHelper.func_76131_a((float) (Math.cos(angle * Math.PI * 2.0) * 2.0 + 0.5), 0.0F, 1.0F);
        day *= 1.0 - rainStrength * 5.0 / 16.0;
        // The raw thunder strength is used; the game uses getThunderStrength, thunder times rain,
        // so thunder without rain darkens the sky here but not in the game.
        day *= 1.0 - thunderStrength * 5.0 / 16.0;
        field_73008_k = (int) ((1.0 - day) * 11.0);
    }

    // ---------------------------------------------------------------- time and weather

    public long func_82737_E() { return totalTime; } // getTotalWorldTime
    public long func_72820_D() { return dayTime; } // getWorldTime
    public void func_72877_b(long time) { dayTime = time; func_72835_b(); } // setWorldTime
    public void setTotalWorldTime(long time) { totalTime = time; }

    /** Sun angle 0..1: 0 at noon, 0.5 at midnight. */
    public float func_72826_c(float partialTicks) { // getCelestialAngle
        float f = ((dayTime % 24000L) + partialTicks) / 24000.0F - 0.25F;
        if (f < 0.0F) f += 1.0F;
        // eased so that the sun lingers near noon and midnight a little
        float eased = 1.0F - (float) ((Math.cos(f * Math.PI) + 1.0) / 2.0);
        return f + (eased - f) / 3.0F;
    }

    public boolean func_72935_r() { return field_73008_k < 4; } // isDaytime

    /**
     * partialTicks is ignored here; the game blends the previous and current rain strength by it.
     */
    public float func_72867_j(float partialTicks) { return rainStrength; } // getRainStrength
    /**
     * Clamped to 0..1 with the sky darkness recomputed at once; the game stores the value as
     * given.
     */
    public void func_72894_k(float strength) { rainStrength = MathHelper.func_76131_a(strength, 0.0F, 1.0F); func_72835_b(); } // setRainStrength
    public float func_72819_i(float partialTicks) { return thunderStrength * rainStrength; } // getThunderStrength
    public void func_147442_i(float strength) { thunderStrength = MathHelper.func_76131_a(strength, 0.0F, 1.0F); func_72835_b(); } // setThunderStrength
    public boolean func_72896_J() { return rainStrength > 0.2F; } // isRaining
    public boolean func_72911_I() { return func_72819_i(1.0F) > 0.9F; } // isThundering

    // ---------------------------------------------------------------- sky and light

    /** True when nothing that stops light stands above the position. */
    public boolean func_175678_i(BlockPos pos) { // canSeeSky
        for (int y = Math.max(0, pos.func_177956_o()); y < 256; y++) {
            IBlockState s = states.get(key(new BlockPos(pos.func_177958_n(), y, pos.func_177952_p())));
            if (s != null && s.func_185891_c() > 0) return false;
        }
        return true;
    }

    public int func_175642_b(EnumSkyBlock type, BlockPos pos) { // getLightFor
        // Sky light is just 15 or 0; the game spreads it, so shaded spots beside open sky get
        // values in between.
        if (type == EnumSkyBlock.SKY) return func_175678_i(pos) ? 15 : 0;
        int best = func_180495_p(pos).getLightValue(this, pos);
        // Block light drops one per block of Manhattan distance from each source with walls
        // ignored; the game's light spreads around opaque blocks instead of through them.
        for (long k : lightSources) {
            BlockPos p = fromKey(k);
            int d = Math.abs(p.func_177958_n() - pos.func_177958_n()) + Math.abs(p.func_177956_o() - pos.func_177956_o())
                    + Math.abs(p.func_177952_p() - pos.func_177952_p());
            IBlockState s = func_180495_p(p);
            best = Math.max(best, s.getLightValue(this, p) - d);
        }
        return Math.max(0, best);
    }

    public int func_175626_b(BlockPos pos, int lightValue) { // getCombinedLight
        int sky = func_175642_b(EnumSkyBlock.SKY, pos);
        int block = Math.max(func_175642_b(EnumSkyBlock.BLOCK, pos), lightValue);
        return sky << 20 | block << 4;
    }

    public boolean func_175664_x(BlockPos pos) { // checkLight: re-reads the light the block gives
        long k = key(pos);
        IBlockState s = func_180495_p(pos);
        if (s.getLightValue(this, pos) > 0) lightSources.add(k);
        else lightSources.remove(k);
        return true;
    }

    // ---------------------------------------------------------------- entities

    public boolean func_72838_d(Entity entity) { // spawnEntity
        // No EntityJoinWorldEvent is posted, so subscribers cannot cancel a spawn as they can in
        // the game.
        if (field_72996_f.contains(entity)) return false;
        entity.field_70170_p = this;
        field_72996_f.add(entity);
        if (entity instanceof EntityPlayer) field_73010_i.add((EntityPlayer) entity);
        return true;
    }

    private void removeEntityNow(Entity entity) {
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_72872_a(Class<? extends T> clazz, AxisAlignedBB box) { // getEntitiesWithinAABB
        List<T> out = new ArrayList<>();
        for (Entity e : field_72996_f) {
            if (!e.field_70128_L && clazz.isInstance(e) && e.func_174813_aQ().func_72326_a(box)) out.add((T) e);
        }
        return out;
    }

    /** True when no living entity stands in the box (other than the one given). */
    public boolean func_72917_a(AxisAlignedBB box, @Nullable Entity except) { // checkNoEntityCollision
        // Living entities block here; the game asks each entity's preventEntitySpawning flag
        // instead and skips ones riding along with the given entity.
        for (Entity e : field_72996_f) {
            if (e != except && !e.field_70128_L && e instanceof EntityLivingBase && e.func_174813_aQ().func_72326_a(box)) return false;
        }
        return true;
    }

    /** Whether a block may be placed at pos: the place is replaceable, the block accepts the side, no one stands there. */
    public boolean func_190527_a(Block block, BlockPos pos, boolean skipCollisionCheck, EnumFacing side, @Nullable Entity placer) { // mayPlace
        IBlockState here = func_180495_p(pos);
        AxisAlignedBB box = skipCollisionCheck ? null : block.func_176223_P().func_185890_d(this, pos);
        if (box != Block.field_185506_k && !func_72917_a(box.func_186670_a(pos), placer)) return false;
        // The game's rule letting an anvil always go onto a block of circuits material is absent
        // here.
        return here.func_177230_c().func_176200_f(this, pos) && block.func_176198_a(this, pos, side);
    }

    // ---------------------------------------------------------------- collisions and ray traces

    /** Boxes of the blocks meeting the box, then what GetCollisionBoxesEvent subscribers add. */
    public List<AxisAlignedBB> func_184144_a(@Nullable Entity entity, AxisAlignedBB box) { // getCollisionBoxes
        List<AxisAlignedBB> out = new ArrayList<>();
        int x0 = MathHelper.func_76128_c(box.field_72340_a) - 1, x1 = MathHelper.func_76143_f(box.field_72336_d) + 1;
        int y0 = MathHelper.func_76128_c(box.field_72338_b) - 1, y1 = MathHelper.func_76143_f(box.field_72337_e) + 1;
        int z0 = MathHelper.func_76128_c(box.field_72339_c) - 1, z1 = MathHelper.func_76143_f(box.field_72334_f) + 1;
        for (int x = x0; x < x1; x++) for (int y = Math.max(0, y0); y < Math.min(256, y1); y++) for (int z = z0; z < z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            IBlockState s = func_180495_p(p);
            if (s.func_185904_a() == Material.field_151579_a) continue;
            s.func_185908_a(this, p, box, out, entity, false);
        }
        // The game also adds the collision boxes of entities near the given entity; only block
        // boxes are gathered here.
        MinecraftForge.EVENT_BUS.post(new GetCollisionBoxesEvent(this, box, out));
        return out;
    }

    /** Runs each block's onEntityCollision for the blocks an entity's box is in (entity movement calls this). */
    public void standinCollideWithBlocks(Entity entity) {
        AxisAlignedBB box = entity.func_174813_aQ();
        int x0 = MathHelper.func_76128_c(box.field_72340_a + 0.001), x1 = MathHelper.func_76128_c(box.field_72336_d - 0.001);
        int y0 = MathHelper.func_76128_c(box.field_72338_b + 0.001), y1 = MathHelper.func_76128_c(box.field_72337_e - 0.001);
        int z0 = MathHelper.func_76128_c(box.field_72339_c + 0.001), z1 = MathHelper.func_76128_c(box.field_72334_f - 0.001);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            IBlockState s = func_180495_p(p);
            if (s.func_185904_a() != Material.field_151579_a) s.func_177230_c().func_180634_a(this, p, s, entity);
        }
    }

    /** The first block the segment hits, cell by cell from start to end. */
    @Nullable
    public RayTraceResult func_147447_a(Vec3d start, Vec3d end, boolean stopOnLiquid, boolean ignoreBlockWithoutBoundingBox, boolean returnLastUncollidableBlock) { // rayTraceBlocks
        double dx = end.field_72450_a - start.field_72450_a, dy = end.field_72448_b - start.field_72448_b, dz = end.field_72449_c - start.field_72449_c;
        int x = MathHelper.func_76128_c(start.field_72450_a), y = MathHelper.func_76128_c(start.field_72448_b), z = MathHelper.func_76128_c(start.field_72449_c);
        int ex = MathHelper.func_76128_c(end.field_72450_a), ey = MathHelper.func_76128_c(end.field_72448_b), ez = MathHelper.func_76128_c(end.field_72449_c);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx), tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy), tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tmx = dx == 0 ? Double.MAX_VALUE : ((dx > 0 ? x + 1 - start.field_72450_a : start.field_72450_a - x) * tdx);
        double tmy = dy == 0 ? Double.MAX_VALUE : ((dy > 0 ? y + 1 - start.field_72448_b : start.field_72448_b - y) * tdy);
        double tmz = dz == 0 ? Double.MAX_VALUE : ((dz > 0 ? z + 1 - start.field_72449_c : start.field_72449_c - z) * tdz);
        RayTraceResult lastMiss = null;
        // Up to 1000 cells are walked; the game stops after about 200 and gives the last
        // uncollidable block its entry point and side, not start and UP.
        for (int guard = 0; guard < 1000; guard++) {
            BlockPos p = new BlockPos(x, y, z);
            IBlockState s = func_180495_p(p);
            Block b = s.func_177230_c();
            if ((!ignoreBlockWithoutBoundingBox || s.func_185890_d(this, p) != Block.field_185506_k) && b.func_176209_a(s, stopOnLiquid)) {
                RayTraceResult hit = s.func_185910_a(this, p, start, end);
                if (hit != null) return hit;
            } else if (returnLastUncollidableBlock) {
                lastMiss = new RayTraceResult(RayTraceResult.Type.MISS, start, EnumFacing.UP, p);
            }
            if (x == ex && y == ey && z == ez) break;
            if (tmx <= tmy && tmx <= tmz) { if (tmx > 1) break; x += sx; tmx += tdx; }
            else if (tmy <= tmz) { if (tmy > 1) break; y += sy; tmy += tdy; }
            else { if (tmz > 1) break; z += sz; tmz += tdz; }
        }
        return returnLastUncollidableBlock ? lastMiss : null;
    }

    // ---------------------------------------------------------------- explosions, sounds, particles, events

    public Explosion func_72876_a(@Nullable Entity exploder, double x, double y, double z, float strength, boolean damagesTerrain) { // createExplosion
        return func_72885_a(exploder, x, y, z, strength, false, damagesTerrain);
    }

    public Explosion func_72885_a(@Nullable Entity exploder, double x, double y, double z, float strength, boolean flaming, boolean damagesTerrain) { // newExplosion
        Explosion e = new Explosion(this, exploder, x, y, z, strength, flaming, damagesTerrain);
        explosions.add(e);
        // No ExplosionEvent.Start is posted, so none can cancel it, and only the server seeks
        // blocks; the game's base world seeks them on both sides.
        if (!field_72995_K) e.func_77278_a();
        e.func_77279_a(true);
        return e;
    }

    static SoundEvent explosionSound() { return new SoundEvent(new ResourceLocation("entity.generic.explode")); }

    public void func_184133_a(@Nullable EntityPlayer player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) { // playSound
        func_184148_a(player, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, sound, category, volume, pitch);
    }

    public void func_184148_a(@Nullable EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) { // playSound
        // Only recorded here; the game hands the sound to each event listener to play.
        playedSounds.add(sound.func_187503_a() + " " + x + " " + y + " " + z);
    }

    public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) { // playSound (client)
        playedSounds.add(sound.func_187503_a() + " " + x + " " + y + " " + z);
    }

    void standinParticle(String type, double x, double y, double z) {
        spawnedParticles.add(type + " " + x + " " + y + " " + z);
    }

    /**
     * Does nothing here; the game passes the event to each event listener.
     */
    public void func_180498_a(@Nullable EntityPlayer player, int type, BlockPos pos, int data) { } // playEvent

    public void func_175718_b(int type, BlockPos pos, int data) { func_180498_a(null, type, pos, data); } // playEvent

    // ---------------------------------------------------------------- listeners

    public void func_72954_a(IWorldEventListener listener) { field_73021_x.add(listener); } // addEventListener
}
