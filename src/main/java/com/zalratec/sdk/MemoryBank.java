/*
 * ISOCFilter sends these names lower-cased as mem_bank and rejects MEMBANK_RSVD when setting a
 * filter.
 */
package com.zalratec.sdk;

public enum MemoryBank {
		
	MEMBANK_RSVD ,
	MEMBANK_EPC ,
	MEMBANK_TID ,
	MEMBANK_USER ,
	NOT_USED;
		
	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static MemoryBank forValue(int value){
		return values()[value];
	}
		
}
