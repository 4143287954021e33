/*
 * Holds the two marker values that conducted-power reads return in place of a power figure. Each
 * constant stores its value and registers itself in a map, so forValue can look it up. forValue
 * returns null for any other value.
 */
package com.zalratec.sdk;

import java.util.HashMap;

public enum AntennaPower
{
	PROTOCOL_SPECIFIC (GlobalMembers.PROTOCOL_SPECIFIC),
	ANTENNA_SPECFIC (GlobalMembers.ANTENNA_SPECFIC);
	
	public final static int SIZE = Integer.SIZE;
	
    private int intValue;
    private static HashMap<Integer, AntennaPower> mappings;
  
    private static HashMap<Integer, AntennaPower> getMappings()
    {
        if (mappings == null)
        {
        	synchronized (AntennaPower.class)
            {
                if (mappings == null)
                {
                    mappings = new HashMap<Integer, AntennaPower>();
                }
            }
        }
        return mappings;
    }
    
    AntennaPower (int value)
    {
        this.intValue = value;
        // Enum constructors run before the class's other static initialisation, so the map is
        // created inside getMappings on first use rather than by a field initialiser.
        getMappings().put(value, this);
    }
  
    public int getValue() 
    {
        return intValue; 
    }

	public static AntennaPower forValue (int value)
	{
		return getMappings().get(value);
	} 
}
