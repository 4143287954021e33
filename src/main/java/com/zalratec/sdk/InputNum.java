/*
 * Four inputs keyed by zero-based ordinal: forValue(0) gives INPUT_1, and forValue(4) throws
 * ArrayIndexOutOfBoundsException.
 */
package com.zalratec.sdk;

public enum InputNum {
		
	INPUT_1,
	INPUT_2,
	INPUT_3,
	INPUT_4;
		
	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static InputNum forValue(int value){
		return values()[value];
	}
		
}
