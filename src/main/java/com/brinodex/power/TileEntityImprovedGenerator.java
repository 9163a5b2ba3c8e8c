/*
 * A fuel generator variant that reports a quality bonus of 0.14, does not explode on critical
 * overload, and names itself Improved Generator.
 */
package com.brinodex.power;

public class TileEntityImprovedGenerator extends TileEntityFuelGenerator {

    @Override
    protected double getGeneratorQualityBonus() {
        return 0.14D;
    }

    @Override
    protected boolean shouldExplodeOnCriticalOverload() {
        return false;
    }

    @Override
    public String func_70005_c_() {
        return "Improved Generator";
    }
}
