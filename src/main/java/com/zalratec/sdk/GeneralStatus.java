/*
 * Ranks status severity, most severe first; getValue and forValue convert to and from ordinal
 * positions.
 */
package com.zalratec.sdk;

// Critical > Error > Warning > None

public enum GeneralStatus {

CRITICAL,
	ERROR,
	WARNING,
	NONE,
	;
public static final int SIZE = Integer.SIZE;

public int getValue() { return this.ordinal(); }
public static GeneralStatus forValue(int value) { return values()[value]; }
}
