package com.zalratec.sdk;

/**
 * Enumeration type of antenna gain units
 */
public enum GainUnits {
    DBD, /* Gain units dBd */
    DBI; /* Gain units dBi */

    public static final int SIZE = Integer.SIZE;

    /**
     * The value is the declaration position, so reordering the constants changes it.
     */
    public int getValue() {
        return this.ordinal();
    }

    public static GainUnits forValue(int value) {
        // A value outside 0..1 throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
