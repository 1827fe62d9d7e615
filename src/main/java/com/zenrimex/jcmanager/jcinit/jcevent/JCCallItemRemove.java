/*
 * Event tagged JC_CALL_ITEM_REMOVE for an ended call item, which carries its end reason.
 */
package com.zenrimex.jcmanager.jcinit.jcevent;

import com.zenrimex.cloud.JCCallItem;

public class JCCallItemRemove extends JCEvent {
    public final JCCallItem callItem;

    public JCCallItemRemove(JCCallItem callItem) {
        eventType = "JC_CALL_ITEM_REMOVE";
        this.callItem = callItem;
    }
}
