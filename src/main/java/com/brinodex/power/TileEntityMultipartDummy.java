package com.brinodex.power;

import net.minecraft.tileentity.TileEntity;

/**
 * Вспомогательный tile без собственных данных.
 */
public class TileEntityMultipartDummy extends TileEntity {
}
