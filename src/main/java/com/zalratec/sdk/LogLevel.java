/*
 * Four log levels keyed by ordinal: ERROR is 0 and DEBUG is 3.
 */
package com.zalratec.sdk;

public enum LogLevel {
		
	ERROR,
	WARNING,
	INFO,
	DEBUG;
		
	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static LogLevel forValue(int value){
		return values()[value];
	}
		
}
