/*
 * Six radio states keyed by ordinal: NONE is 0, then five shutdown causes ending with
 * REGULATORY_SHUTDOWN at 5.
 */
package com.zalratec.sdk;

public enum RadioStatus {
		
	NONE,
	VSWR_SHUTDOWN,
	TEMP_SHUTDOWN,
	INTERNAL_PORT_SHUTDOWN,
	ERROR_SHUTDOWN,
	REGULATORY_SHUTDOWN;

	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static RadioStatus forValue(int value){
		return values()[value];
	}
		
}
