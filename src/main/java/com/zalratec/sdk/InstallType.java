/*
 * Eleven install types keyed by zero-based ordinal; reordering the constants changes what getValue
 * and forValue return.
 */
package com.zalratec.sdk;

public enum InstallType {
		
	ORT,
	PACS,
	PORTAL,
	SIM,
	SHELF,
	POS,
	CONVEYOR,
	EAS,
	PRINTER,
	HANDHELD,
	DESKTOP;
		
	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static InstallType forValue(int value){
		return values()[value];
	}
		
}
