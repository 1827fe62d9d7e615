package com.zenrimex.jcmanager.jcinit.jcevent;

/** An event for Dart. eventType is a field so that it is in the map Dart gets. */
public abstract class JCEvent {
    protected String eventType;

    public String getEventType() {
        return eventType;
    }
}
