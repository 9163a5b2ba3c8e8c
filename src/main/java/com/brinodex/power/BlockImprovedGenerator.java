/*
 * Reuses every behavior of the fuel generator block under its own registry name, but creates an
 * improved generator tile entity instead.
 */
package com.brinodex.power;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockImprovedGenerator extends BlockFuelGenerator {

    public BlockImprovedGenerator() {
        super("improved_generator");
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityImprovedGenerator();
    }
}
