/*
 * Two operating modes keyed by ordinal: ACTIVE is 0 and STANDBY is 1.
 */
package com.zalratec.sdk;

public enum OperatingMode {
		
	ACTIVE,
	STANDBY;

	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static OperatingMode forValue(int value){
		return values()[value];
	}
		
}
