/*
 * Receives call-list changes: an item added, removed with its reason, or updated together with
 * what changed, plus incoming messages.
 */
package com.zenrimex.cloud;

public interface JCCallCallback {
    void onCallItemAdd(JCCallItem item);

    void onCallItemRemove(JCCallItem item, int reason);

    void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam changeParam);

    void onMessageReceive(String type, String content, JCCallItem item);
}
