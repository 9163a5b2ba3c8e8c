package com.brinodex.power;

/**
 * Actuation fed by the drive network (push model).
 */
public interface IDrivable {
    /**
     * @param speedFactor speed factor passed from the motor
     * @param reverse     whether to drive in reverse
     * @param time        world time this drive pass started
     */
    void drive(double speedFactor, boolean reverse, long time);

    /**
     * The load this node adds to the network it is driven from; zero by default.
     */
    default double getDriveLoadUnits() {
        // Nodes that do not override this add nothing to the load summed by DriveNetwork.
        return 0.0;
    }
}
