package com.zalratec.sdk;

/**
 * A callback interface that receives each Tag found in a read cycle.
 */
public interface TagEventHandling 
{    
    /**
     * 
     * The only method needed for handling tag read events.
     * @param myTag
     * The Tag found in the read cycle
     * 
     */
    void TagCallback(Tag myTag);
}
