package com.brinodex.power;

import com.brinodex.config.Eln3Config;

/**
 * Only getOutputVoltage must be implemented; the rest have defaults.
 */
public interface IVoltageSource {
    /**
     * Returns the target output voltage in Volts.
     */
    int getOutputVoltage();

    /**
     * Returns a quality scale (0.0-1.0) where 1.0 means clean/stable voltage.
     * Default: 1.0 (perfect quality)
     */
    default double getPowerQuality() {
        return 1.0;
    }

    /**
     * Returns internal source resistance in ohms.
     * Higher values mean more voltage drop under load.
     * Default: Eln3Config.SOURCE_INTERNAL_RESISTANCE
     */
    default double getInternalResistance() {
        return Eln3Config.SOURCE_INTERNAL_RESISTANCE;
    }

    /**
     * Returns the maximum current this source can deliver in Amperes.
     * Default is unlimited (Double.POSITIVE_INFINITY)
     */
    default double getMaxCurrent() {
        // Infinity exceeds every finite current, so limits compared against it never trigger.
        return Double.POSITIVE_INFINITY;
    }
}
