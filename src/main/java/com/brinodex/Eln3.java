/*
 * Mod id, display name and version string read by Main's @Mod annotation.
 */
package com.brinodex;

public class Eln3 {
    public static final String MODID = "eln3";
    public static final String NAME = "Electrical Network 3";
    public static final String VERSION = "2.5.4-BETA";
}
