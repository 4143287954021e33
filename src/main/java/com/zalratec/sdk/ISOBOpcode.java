/*
 * ISOBFilter sends these names lower-cased and reads replies upper-cased, so each name must match
 * the modem's text.
 */
package com.zalratec.sdk;

public enum ISOBOpcode {
		
	SELECT_EQ,
	SELECT_NE,
	SELECT_GT,
	SELECT_LT,
	UNSELECT_EQ,
	UNSELECT_NE,
	UNSELECT_GT,
	UNSELECT_LT;
		
	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static ISOBOpcode forValue(int value){
		return values()[value];
	}
		
}
