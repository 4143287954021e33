/*
 * Nine protocol values keyed by ordinal, from ISOC at 0 to UNKNOWN at 8.
 */
package com.zalratec.sdk;

public enum Protocol {
		
	ISOC,
	ISOB,
	PS111,
	ISO10374,
	ISOB_40K,
	ISOB_80K,
	T21,
	ALL,
	UNKNOWN;

	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static Protocol forValue(int value){
		return values()[value];
	}
		
}
