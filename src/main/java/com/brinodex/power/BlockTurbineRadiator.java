package com.brinodex.power;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/**
 * Plain cooling block. A steam turbine with one of these on any side does not explode at high
 * output (TileEntitySteamTurbine looks for it).
 */
public class BlockTurbineRadiator extends Block {

    public BlockTurbineRadiator() {
        super(Material.field_151573_f);
        func_149663_c("turbine_radiator");
        RegistryNameCompat.setRegistryName(this, "turbine_radiator");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.0f);
        func_149752_b(10.0f);
    }
}
