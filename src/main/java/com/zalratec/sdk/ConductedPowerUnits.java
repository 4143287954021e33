/*
 * Units for conducted power, sent and read back by constant name in Antennas.
 */
package com.zalratec.sdk;

public enum ConductedPowerUnits
{
	CBM,
	MBM;
	
	public final static int SIZE = Integer.SIZE;
	public int getValue()
	{
		return this.ordinal();
	}
	public static ConductedPowerUnits forValue(int value)
	{
		return values()[value];
	}
}
