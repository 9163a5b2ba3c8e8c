package com.brinodex.power;

/**
 * TileEntity шахты лифта; собственных данных не хранит.
 */
public class TileEntityLiftShaft extends TileEntityDrivenBase {
}
