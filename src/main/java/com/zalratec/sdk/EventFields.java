/*
 * Names the tag event fields; getValue and forValue convert by declaration position.
 */
package com.zalratec.sdk;

public enum EventFields
{
	
	TAG_ID,
	TID,
	USER_DATA,
	TYPE,
	ANTENNA,
	RSSI,
	FREQ,
	TX_POWER,
	TIME;
		
	public static final int SIZE = java.lang.Integer.SIZE;
	public int getValue()
	{
		return this.ordinal();
	}
	public static EventFields forValue( int value)
	{
		 return values()[value];
	}
}
