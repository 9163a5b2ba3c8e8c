// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class RayTraceResult {
    private BlockPos blockPos;
    public Type field_72313_a; // typeOfHit
    public EnumFacing field_178784_b; // sideHit
    public Vec3d field_72307_f; // hitVec

    public RayTraceResult(Vec3d hitVec, EnumFacing side, BlockPos pos) { this(Type.BLOCK, hitVec, side, pos); }

    public RayTraceResult(Vec3d hitVec, EnumFacing side) { this(Type.BLOCK, hitVec, side, BlockPos.field_177992_a); }

    public RayTraceResult(Type type, Vec3d hitVec, EnumFacing side, BlockPos pos) {
        this.field_72313_a = type;
        this.blockPos = pos;
        this.field_178784_b = side;
        this.field_72307_f = new Vec3d(hitVec.field_72450_a, hitVec.field_72448_b, hitVec.field_72449_c);
    }

    public BlockPos func_178782_a() { return blockPos; } // getBlockPos

    @Override
    public String toString() {
        return "HitResult{type=" + field_72313_a + ", blockpos=" + blockPos + ", f=" + field_178784_b + ", pos=" + field_72307_f + "}";
    }

    /**
     * The game's enum also has ENTITY; this stub has only MISS and BLOCK, so no result names an
     * entity hit.
     */
    public enum Type {
        MISS, BLOCK
    }
}
