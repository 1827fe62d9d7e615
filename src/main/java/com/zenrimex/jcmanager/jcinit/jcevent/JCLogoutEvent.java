/*
 * Event for Dart, tagged LOGOUT, carrying the logout reason code.
 */
package com.zenrimex.jcmanager.jcinit.jcevent;

public class JCLogoutEvent extends JCEvent {
    public final int reason;

    public JCLogoutEvent(int reason) {
        eventType = "LOGOUT";
        this.reason = reason;
    }
}
