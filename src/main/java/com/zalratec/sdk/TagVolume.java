// Expected tag population; sent as setup.tag_volume without the TAG_VOLUME_ prefix.
package com.zalratec.sdk;

/**
 * The wire value comes from the name, so renaming a constant changes what is sent.
 */
public enum TagVolume
{
	TAG_VOLUME_SMALL,
	TAG_VOLUME_MEDIUM,
	TAG_VOLUME_LARGE;
}
