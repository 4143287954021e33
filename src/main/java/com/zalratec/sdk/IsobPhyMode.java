package com.zalratec.sdk;

/**
 * getValue follows declaration order: PHY_ISOB_40_FM0_18P is 0 and PHY_ISOB_160_FM0_95P is 5.
 */
public enum IsobPhyMode {
		
	PHY_ISOB_40_FM0_18P,   //!< Modulation format - FM0, bandwidth - 18p
	PHY_ISOB_40_FM0_95P,   //!< Modulation format - FM0, bandwidth - 95p 
	PHY_ISOB_40_FM0,       //!< Modulation format - FM0
	PHY_ISOB_80_FM0,
	PHY_ISOB_160_FM0_18P,
	PHY_ISOB_160_FM0_95P;
		
	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static IsobPhyMode forValue(int value){
		return values()[value];
	}
		
}
