// Failure of a reader call: unchecked, with the reason in its public error field.
package com.zalratec.sdk;

public class ReaderException extends RuntimeException
{
	public String error;
	
	/**
	 * Returns error unchanged, so an exception whose error is unset has a null message.
	 */
	@Override
	public String getMessage()
	{
		return error;
	}
}
