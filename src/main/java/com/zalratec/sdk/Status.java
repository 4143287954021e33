/*
 * Holds one status event for a StatusEventHandling callback: its StatusType severity and the event
 * text, both fixed at construction and returned unchanged by the getters.
 */
package com.zalratec.sdk;

public class Status {

    private CLIInterface cliInterface;

    private String statusEventString;
    private StatusType statusType;

    public Status(CLIInterface cliInterface, StatusType statusType, String statusEventString) {
        this.cliInterface = cliInterface;

        this.statusEventString = statusEventString;
        this.statusType = statusType;
    }

    public final StatusType GetStatusType() {
        return this.statusType;
    }

    public final String GetStatusEventString() {
        return this.statusEventString;
    }
    
}
