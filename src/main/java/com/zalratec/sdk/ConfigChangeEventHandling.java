/*
 * Callback interface whose one method receives a ConfigChange.
 */
package com.zalratec.sdk;

public interface ConfigChangeEventHandling
{
	public void ConfigChangeCallback(ConfigChange configChange);
}
