// ISO C sessions: query_session and session_id carry the whole name lower-cased.
package com.zalratec.sdk;

/**
 * For example, SESSION_2 is sent as "session_2", prefix included.
 */
public enum SessionID
{
	SESSION_0,
	SESSION_1,
	SESSION_2,
	SESSION_3;
}
