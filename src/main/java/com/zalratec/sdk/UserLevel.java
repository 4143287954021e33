// Reader login levels; sent lower-cased as setup.default_login_level.
package com.zalratec.sdk;

/**
 * For example, OPERATOR is sent as "operator". The names must match the reader's levels.
 */
public enum UserLevel
{
	GUEST,
	OPERATOR,
	ADMIN;
}
