/*
 * Four outputs keyed by zero-based ordinal; forValue(4) or a negative value throws
 * ArrayIndexOutOfBoundsException.
 */
package com.zalratec.sdk;

public enum OutputNum {
		
	OUTPUT_1,
	OUTPUT_2,
	OUTPUT_3,
	OUTPUT_4;
		
	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static OutputNum forValue(int value){
		return values()[value];
	}
		
}
