package com.zalratec.sdk;

/**
 * Constants are not sorted by data rate, and getValue follows declaration order:
 * PHY_C1G2_MODE_538_FM0 is 7 and PHY_C1G2_MODE_640_FM0 is 13. Appending keeps existing numbers;
 * inserting shifts every constant after it.
 */
public enum IsocPhyMode {
		
	PHY_C1G2_MODE_192_FM0,        //!< format - FM0,    data rate - 192 kbps 
	PHY_C1G2_MODE_256_MILLER2,    //!< format - Miller, sub-carriers - 2, data rate - 256 kbps 
	PHY_C1G2_MODE_256_MILLER4,    //!< format - Miller, sub-carriers - 4, data rate - 256 kbps 
	PHY_C1G2_MODE_256_MILLER8,    //!< format - Miller, sub-carriers - 8, data rate - 256 kbps 
	PHY_C1G2_MODE_384_FM0,        //!< format - FM0,    data rate - 384 kbps 
	PHY_C1G2_MODE_500_MILLER2,    //!< format - Miller, sub-carriers - 2, data rate - 500 kbps 
	PHY_C1G2_MODE_640_MILLER2,    //!< format - Miller, sub-carriers - 2, data rate - 640 kbps 
	PHY_C1G2_MODE_538_FM0,        //!< format - FM0,    data rate - 538 kbps 
	PHY_C1G2_MODE_256_FM0,        //!< format - FM0,    data rate - 256 kbps 
	PHY_C1G2_MODE_320_MILLER2,    //!< format - Miller, sub-carriers - 2, data rate - 320 kbps 
	PHY_C1G2_MODE_320_MILLER4,    //!< format - Miller, sub-carriers - 4, data rate - 320 kbps 
	PHY_C1G2_MODE_320_MILLER8,    //!< format - Miller, sub-carriers - 8, data rate - 320 kbps 
	PHY_C1G2_MODE_320_FM0,        //!< format - FM0,    data rate - 320 kbps 
	PHY_C1G2_MODE_640_FM0;        //!< format - FM0,    data rate - 640 kbps
		
	static public final int SIZE = Integer.SIZE;
	
	public int getValue(){
		return this.ordinal();
	}
		
	public static IsocPhyMode forValue(int value){
		return values()[value];
	}
		
}
