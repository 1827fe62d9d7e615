/*
 * Event tagged CLIENT_STATE_CHANGE that carries a new and an old client state code.
 */
package com.zenrimex.jcmanager.jcinit.jcevent;

public class JCClientStateChangeEvent extends JCEvent {
    public final int state;
    public final int oldState;

    public JCClientStateChangeEvent(int state, int oldState) {
        eventType = "CLIENT_STATE_CHANGE";
        this.state = state;
        this.oldState = oldState;
    }
}
