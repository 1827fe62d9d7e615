/*
 * Event tagged JC_CALL_ITEM_UPDATE that holds the call item itself rather than a copy, so later
 * changes to the item show through.
 */
package com.zenrimex.jcmanager.jcinit.jcevent;

import com.zenrimex.cloud.JCCallItem;

/** A call item changed. */
public class JCCallItemEvent extends JCEvent {
    public final JCCallItem callItem;

    public JCCallItemEvent(JCCallItem callItem) {
        eventType = "JC_CALL_ITEM_UPDATE";
        this.callItem = callItem;
    }
}
