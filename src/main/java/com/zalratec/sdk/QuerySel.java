/*
 * Each constant's ordinal equals the 0 to 4 number that ISOCControl exchanges with the modem for
 * query_sel.
 */
package com.zalratec.sdk;

public enum QuerySel {
		
	AUTOMATIC_0,
	ALL_TAGS_RESPOND_1,
	ALL_TAGS_RESPOND_2,
	NEGATED_SL_TAGS_3,
	ASSERTED_SL_TAGS_4;
		
	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static QuerySel forValue(int value){
		return values()[value];
	}
		
}
