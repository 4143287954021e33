// ISO C inventory sessions; the reader reports the part after SESSION_.
package com.zalratec.sdk;

public enum SessionID
{
	SESSION_0,
	SESSION_1,
	SESSION_2,
	SESSION_3;
}
