// ISO C sessions: query_session carries the part after SESSION_, session_id the whole name lower-cased.
package com.zalratec.sdk;

public enum SessionID
{
	SESSION_0,
	SESSION_1,
	SESSION_2,
	SESSION_3;
}
