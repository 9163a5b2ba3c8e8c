// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public abstract class Entity {
    public World field_70170_p; // world
    public double field_70165_t, field_70163_u, field_70161_v; // posX, posY, posZ
    public double field_70159_w, field_70181_x, field_70179_y; // motionX, motionY, motionZ
    public float field_70177_z, field_70125_A; // rotationYaw, rotationPitch
    public boolean field_70122_E; // onGround
    public boolean field_70124_G; // collidedVertically
    public boolean field_70128_L; // isDead
    public boolean field_70133_I; // velocityChanged
    public float field_70143_R; // fallDistance
    public boolean field_70145_X; // noClip
    public int field_70173_aa; // ticksExisted
    public float field_70130_N = 0.6F, field_70131_O = 1.8F; // width, height
    protected UUID entityUniqueID = UUID.randomUUID();
    private AxisAlignedBB boundingBox = new AxisAlignedBB(0, 0, 0, 0, 0, 0);
    private boolean sneaking;

    /**
     * Only stores the world and puts the box at the origin; the game's constructor also sets up
     * the data manager and calls entityInit.
     */
    public Entity(World world) {
        this.field_70170_p = world;
        func_70107_b(0, 0, 0);
    }

    public UUID func_110124_au() { return entityUniqueID; } // getUniqueID

    protected void func_70105_a(float width, float height) { // setSize
        this.field_70130_N = width;
        this.field_70131_O = height;
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }

    public void func_70107_b(double x, double y, double z) { // setPosition
        field_70165_t = x; field_70163_u = y; field_70161_v = z;
        double w = field_70130_N / 2.0;
        boundingBox = new AxisAlignedBB(x - w, y, z - w, x + w, y + field_70131_O, z + w);
    }

    public AxisAlignedBB func_174813_aQ() { return boundingBox; } // getEntityBoundingBox
    public void func_174826_a(AxisAlignedBB box) { boundingBox = box; } // setEntityBoundingBox

    /**
     * Only counts ticks in this stub; the game's version also handles fire, water, portals and the
     * previous-position fields.
     */
    public void func_70071_h_() { // onUpdate
        field_70173_aa++;
    }

    // Moves by (x, y, z), clipped against the world's collision boxes (Y first, then X, then Z).
    public void func_70091_d(MoverType type, double x, double y, double z) {
        if (field_70145_X) {
            func_174826_a(boundingBox.func_72317_d(x, y, z));
            syncPositionFromBox();
            return;
        }
        // Unlike the game, this move has no step-up over low ledges (stepHeight), no stop at edges
        // while sneaking, no web slowdown and no step sounds.
        double wantX = x, wantY = y, wantZ = z;
        List<AxisAlignedBB> boxes = field_70170_p.func_184144_a(this, boundingBox.func_72321_a(x, y, z));
        AxisAlignedBB box = boundingBox;
        for (AxisAlignedBB b : boxes) y = clipY(b, box, y);
        box = box.func_72317_d(0, y, 0);
        for (AxisAlignedBB b : boxes) x = clipX(b, box, x);
        box = box.func_72317_d(x, 0, 0);
        for (AxisAlignedBB b : boxes) z = clipZ(b, box, z);
        box = box.func_72317_d(0, 0, z);
        func_174826_a(box);
        syncPositionFromBox();
        field_70124_G = wantY != y;
        field_70122_E = field_70124_G && wantY < 0.0;
        if (field_70122_E) field_70143_R = 0.0F;
        else if (y < 0.0) field_70143_R -= (float) y;
        if (wantX != x) field_70159_w = 0.0;
        if (wantY != y) field_70181_x = 0.0;
        if (wantZ != z) field_70179_y = 0.0;
        field_70170_p.standinCollideWithBlocks(this); // doBlockCollisions
    }

    private void syncPositionFromBox() {
        field_70165_t = (boundingBox.field_72340_a + boundingBox.field_72336_d) / 2.0;
        field_70163_u = boundingBox.field_72338_b;
        field_70161_v = (boundingBox.field_72339_c + boundingBox.field_72334_f) / 2.0;
    }

    private static double clipY(AxisAlignedBB o, AxisAlignedBB m, double d) {
        if (m.field_72336_d <= o.field_72340_a || m.field_72340_a >= o.field_72336_d || m.field_72334_f <= o.field_72339_c || m.field_72339_c >= o.field_72334_f) return d;
        if (d > 0 && m.field_72337_e <= o.field_72338_b) return Math.min(d, o.field_72338_b - m.field_72337_e);
        if (d < 0 && m.field_72338_b >= o.field_72337_e) return Math.max(d, o.field_72337_e - m.field_72338_b);
        return d;
    }

    private static double clipX(AxisAlignedBB o, AxisAlignedBB m, double d) {
        if (m.field_72337_e <= o.field_72338_b || m.field_72338_b >= o.field_72337_e || m.field_72334_f <= o.field_72339_c || m.field_72339_c >= o.field_72334_f) return d;
        if (d > 0 && m.field_72336_d <= o.field_72340_a) return Math.min(d, o.field_72340_a - m.field_72336_d);
        if (d < 0 && m.field_72340_a >= o.field_72336_d) return Math.max(d, o.field_72336_d - m.field_72340_a);
        return d;
    }

    private static double clipZ(AxisAlignedBB o, AxisAlignedBB m, double d) {
        if (m.field_72336_d <= o.field_72340_a || m.field_72340_a >= o.field_72336_d || m.field_72337_e <= o.field_72338_b || m.field_72338_b >= o.field_72337_e) return d;
        if (d > 0 && m.field_72334_f <= o.field_72339_c) return Math.min(d, o.field_72339_c - m.field_72334_f);
        if (d < 0 && m.field_72339_c >= o.field_72334_f) return Math.max(d, o.field_72334_f - m.field_72339_c);
        return d;
    }

    public double func_70092_e(double x, double y, double z) { // getDistanceSq
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_174818_b(BlockPos pos) { // getDistanceSq(BlockPos)
        return func_70092_e(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }

    public BlockPos func_180425_c() { // getPosition
        return new BlockPos(field_70165_t, field_70163_u + 0.5, field_70161_v);
    }

    public float func_70047_e() { return field_70131_O * 0.85F; } // getEyeHeight

    /**
     * partialTicks is ignored here and in getLook, so both always use the current position and
     * rotation; the game interpolates from the previous tick when partialTicks is not 1.
     */
    public Vec3d func_174824_e(float partialTicks) { // getPositionEyes
        return new Vec3d(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
    }

    public Vec3d func_70676_i(float partialTicks) { // getLook
        double yaw = Math.toRadians(-field_70177_z) - Math.PI, pitch = Math.toRadians(-field_70125_A);
        double cosPitch = -Math.cos(pitch);
        return new Vec3d(Math.sin(yaw) * cosPitch, Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public EnumFacing func_174811_aO() { // getHorizontalFacing
        return EnumFacing.func_176731_b(MathHelper.func_76128_c(field_70177_z * 4.0F / 360.0F + 0.5D) & 3);
    }

    public boolean func_184218_aH() { return false; } // isRiding: nothing rides in the stand-in
    public boolean func_70093_af() { return sneaking; } // isSneaking
    public void func_70095_a(boolean value) { sneaking = value; } // setSneaking
    public void func_70106_y() { field_70128_L = true; } // setDead

    public void func_70100_b_(net.minecraft.entity.player.EntityPlayer player) {} // onCollideWithPlayer
}
