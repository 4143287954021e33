/*
 * Build version strings; FullVersion is a separate literal, not assembled from the other fields.
 */
package com.zalratec.sdk;

public class SvnVersion {

    public static final String MajorVersion = "1";
    public static final String MinorVersion = "0";
    public static final String SvnRevision = "11823";
    public static final String SvnBranch = "trunk";
    public static final String FullVersion = "1.0.2.11823.trunk";

}
