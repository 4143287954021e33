/*
 * One changed setting, holding its name, new value and old value, printed as "name = new : old".
 */
package com.zalratec.sdk;

public class ConfigChange
{
	public String VariableName;
	public String NewValue;
	public String OldValue;
	
	@Override
	public String toString()
	{
		return VariableName + " = " + NewValue + " : " + OldValue;
	}
}
