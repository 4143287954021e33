// ISO C query target flag; sent lower-cased as query_target.
package com.zalratec.sdk;

/**
 * For example, B is sent as "b". Renaming a constant changes the wire value.
 */
public enum Target
{
	A,
	B;
}
