// Input edges that fire a digital input trigger; sent lower-cased.
package com.zalratec.sdk;

/**
 * NONE is sent as well, as "none". The wire values come from the constant names.
 */
public enum TriggerMode
{
	NONE,
	RISING,
	FALLING,
	BOTH;
}
