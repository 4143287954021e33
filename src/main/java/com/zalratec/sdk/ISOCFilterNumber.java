/*
 * Eight ISO Class filter names; ISOCFilter drops the "FILTER_" prefix to build each command path.
 */
package com.zalratec.sdk;

public enum ISOCFilterNumber {
		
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
		
	public static ISOCFilterNumber forValue(int value){
		return values()[value];
	}
		
}
