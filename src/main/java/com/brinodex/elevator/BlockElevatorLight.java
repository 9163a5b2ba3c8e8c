/*
 * Light source placed by ElevatorLighting that reports itself as air and replaceable, is never
 * targeted, renders nothing and emits ElevatorLighting.LIGHT_LEVEL. On the server, being added
 * starts a chain of scheduled ticks CLEANUP_TICKS apart. Each tick either schedules the next one
 * or, once ElevatorLighting.inUse says no, removes the block.
 */
package com.brinodex.elevator;

import com.brinodex.util.RegistryNameCompat;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * An invisible, non-solid light source used by the elevator. It checks itself
 * every 20 ticks and removes itself once {@link ElevatorLighting} no longer
 * uses it.
 */
public class BlockElevatorLight extends Block {

    public BlockElevatorLight() {
        super(Material.field_151579_a);
        RegistryNameCompat.setRegistryName(this, "elevator_light");
        func_149663_c("elevator_light");
        // LIGHT_LEVEL is divided by 15 so this fractional setting matches the whole level returned
        // below.
        func_149715_a(ElevatorLighting.LIGHT_LEVEL / 15f);
        func_149713_g(0);
    }

    /** Fixed light level of the block. */
    @Override
    public int func_149750_m(IBlockState state) {
        return ElevatorLighting.LIGHT_LEVEL;
    }

    @Nullable
    @Override
    public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess world, BlockPos pos) {
        return field_185506_k;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    /**
     * Returning true lets other blocks be placed into this cell.
     */
    @Override
    public boolean func_176200_f(IBlockAccess world, BlockPos pos) {
        return true;
    }

    @Override
    public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos) {
        return true;
    }

    @Override
    public boolean func_176209_a(IBlockState state, boolean hitIfLiquid) {
        return false;
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.INVISIBLE;
    }

    /**
     * No items are dropped.
     */
    @Override
    public int func_149745_a(Random random) {
        return 0;
    }

    @Override
    public void func_176213_c(World world, BlockPos pos, IBlockState state) {
        // Starts the cleanup chain; without this first tick the light would never check itself.
        if (!world.field_72995_K) {
            world.func_175684_a(pos, this, ElevatorLighting.CLEANUP_TICKS);
        }
    }

    @Override
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random random) {
        // The cell may hold another block by the time the tick fires, so the check runs only while
        // it still holds this one; rescheduling keeps the chain alive and removal ends it.
        if (!world.field_72995_K && world.func_180495_p(pos).func_177230_c() == this) {
            // Stay while the elevator still uses this light, otherwise disappear.
            if (ElevatorLighting.inUse(world, pos, null)) {
                world.func_175684_a(pos, this, ElevatorLighting.CLEANUP_TICKS);
            } else {
                world.func_175698_g(pos);
            }
        }
    }
}
