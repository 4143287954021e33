/*
 * Digital line levels used by DIO; getValue returns the ordinal, so DIO_VALUE_1 gives 0.
 */
package com.zalratec.sdk;

public enum DIOValue
{
	DIO_VALUE_1,
	DIO_VALUE_0;
	
	public final static int SIZE = Integer.SIZE;
	public int getValue()
	{
		return this.ordinal();
	}
	public static DIOValue forValue(int value)
	{
		return values()[value];
	}
}
