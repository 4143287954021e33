package com.zalratec.sdk;

public class GlobalMembers {
	/**
	 * Character counts of the prefixes that are skipped in reader text output ("tag_id=") and in
	 * enum constant names ("FILTER_"). Each value must match its prefix exactly, or the field
	 * will be shifted.
	 */
	public static final int ANTENNA_PREFIX_LENGTH = 8;
	public static final int RSSI_PREFIX_LENGTH = 5;
	public static final int TAG_ID_PREFIX_LENGTH = 7;
	public static final int TYPE_PREFIX_LENGTH = 5;
	public static final int TID_PREFIX_LENGTH = 4;
	public static final int USER_DATA_PREFIX_LENGTH = 10;
	public static final int FREQ_PREFIX_LENGTH = 5;
	public static final int TX_POWER_PREFIX_LENGTH = 9;
	public static final int TIME_PREFIX_LENGTH = 5;

	public static final int EVENT_ERROR_PREFIX_LENGTH = 12;
	public static final int EVENT_WARNING_PREFIX_LENGTH = 14;
	public static final int EVENT_INFO_PREFIX_LENGTH = 11;
	public static final int EVENT_TAG_PREFIX_LENGTH = 10;
	public static final int EVENT_CONFIG_CHANGE_PREFIX_LENGTH = 27;
	public static final int EVENT_NAME_PREFIX_LENGTH = 5;
	public static final int EVENT_NEWVALUE_PREFIX_LENGTH = 9;
	public static final int EVENT_OLDVALUE_PREFIX_LENGTH = 9;
	public static final int FILTER_PREFIX_LENGTH = 7;
	public static final int TAGSPEC_PREFIX_LENGTH = 8;
	public static final int PHY_PREFIX_LENGTH = 4;
	public static final int TAG_VOLUME_PREFIX_LENGTH = 11;
	public static final int OUTPUT_PREFIX_LENGTH = 7;
	public static final int INPUT_PREFIX_LENGTH = 6;
	public static final int DIO_VALUE_PREFIX_LENGTH = 10;
	public static final int EVENT_CONNECTION_ID_PREFIX_LENGTH = 22;


	/**
	 * Negative sentinels, so they cannot collide with real antenna numbers, which start at 1.
	 */
	public static final int PROTOCOL_SPECIFIC = -1;
	public static final int ANTENNA_SPECFIC = -2;
	public static final int MAX_NUM_ANTENNAS = 6;

}
