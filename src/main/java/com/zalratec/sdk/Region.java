// Regulatory regions a reader can run in; sent lower-cased as setup.region.
package com.zalratec.sdk;

/**
 * A reader region with no constant here is dropped from GetValidRegions.
 */
public enum Region
{
	FCC,
	ETSI;
}
