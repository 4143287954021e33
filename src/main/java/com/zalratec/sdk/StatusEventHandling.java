/*
 * Callback contract that receives each Status event.
 */
package com.zalratec.sdk;

public interface StatusEventHandling {
    void StatusCallback(Status status);
}
