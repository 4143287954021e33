/*
 * Lists eight filter action pairs; getValue and forValue convert by declaration position, so
 * reordering constants changes their numbers.
 */
package com.zalratec.sdk;

public enum FilterAction
{
	ASSERT_DEASSERT,
	ASSERT_NOTHING,
	NOTHING_DEASSERT,
	NEGATE_NOTHING,
	
	DEASSERT_ASSERT,
	DEASSERT_NOTHING,
	NOTHING_ASSERT,
	NOTHING_NEGATE;
	
	public static final int SIZE = java.lang.Integer.SIZE;
	public int getValue()
	{
		return this.ordinal();
	}
	public static FilterAction forValue( int value)
	{
		 return values()[value];
	}
}
