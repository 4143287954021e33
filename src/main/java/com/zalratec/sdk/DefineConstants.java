package com.zalratec.sdk;

final class DefineConstants 
{
    // The Reader SDK Version
    public static final String SDK_VERSION = ".NET v0.1.0";
}
