package com.zalratec.sdk;

/**
 * Antenna port.<br>
 * ANTENNA_0 stands for all antenna ports the reader has.
 */
public enum AntennaPort
{
	ANTENNA_1,
	ANTENNA_2,
	ANTENNA_3,
	ANTENNA_4,
	ANTENNA_5,
	ANTENNA_6,
	/**
	 * ANTENNA_0 is declared last, so getValue() gives 6 for it and 0 for ANTENNA_1.
	 */
	ANTENNA_0;
	
	public final static int SIZE = Integer.SIZE;
	public int getValue()
	{
		return this.ordinal();
	}
	public static AntennaPort forValue(int value)
	{
		return values()[value];
	}
}
