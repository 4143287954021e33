/*
 * Lists sessions S0 to S3, SL and NOT_USED, numbered by declaration position.
 */
package com.zalratec.sdk;

public enum FilterSession
{
	S0,
	S1,
	S2,
	S3,
	SL,
	NOT_USED;

	public static final int SIZE = java.lang.Integer.SIZE;
	public int getValue()
	{
		return this.ordinal();
	}
	public static FilterSession forValue( int value)
	{
		return values()[value];
	}
}
