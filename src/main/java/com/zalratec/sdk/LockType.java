/*
 * Four lock states keyed by ordinal, from UNSECURED at 0 to PERMA_SECURED at 3.
 */
package com.zalratec.sdk;

public enum LockType {
		
	UNSECURED,
	SECURED,
	PERMA_UNSECURED,
	PERMA_SECURED;

	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static LockType forValue(int value){
		return values()[value];
	}
		
}
