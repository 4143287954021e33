/*
 * Status severity levels, mapped to and from ints by ordinal, so forValue(1) gives WarningType.
 */
package com.zalratec.sdk;

public enum StatusType
{
    ErrorType,
    WarningType,
    InfoType;

    public static final int SIZE = java.lang.Integer.SIZE;

    public int getValue() {
        return this.ordinal();
    }

    public static StatusType forValue(int value) {
        return values()[value];
    }
}
