// Digital input triggers; sent lower-cased in dio.<trigger>.<input>.
package com.zalratec.sdk;

/**
 * For example, STOP becomes the "stop" segment of the dio key.
 */
public enum Trigger
{
	START,
	STOP;
}
