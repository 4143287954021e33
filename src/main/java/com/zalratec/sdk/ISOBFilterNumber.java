/*
 * Eight ISO Binary filter names; ISOBFilter drops the "FILTER_" prefix to build each command path.
 */
package com.zalratec.sdk;

public enum ISOBFilterNumber {
		
	FILTER_1,
	FILTER_2,
	FILTER_3,
	FILTER_4,
	FILTER_5,
	FILTER_6,
	FILTER_7,
	FILTER_8;
		
	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static ISOBFilterNumber forValue(int value){
		return values()[value];
	}
		
}
