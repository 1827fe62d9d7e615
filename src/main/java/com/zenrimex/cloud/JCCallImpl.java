/*
 * Places and controls calls through lemon's MtcCall functions and keeps live calls in mItems in
 * the order they were placed. call adds an item, mute and record act on the newest item, and
 * mixVoice acts on the item with the given id. Each of these succeeds only when lemon returns ZOK.
 * The object subscribes to MtcEngine when built. On connect-ok it moves the item to talking; on
 * connect-fail or term-ok it removes the item.
 */
package com.zenrimex.cloud;

import com.justalk.cloud.lemon.MtcCall;
import com.justalk.cloud.lemon.MtcConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each placed call becomes a JCCallItem, kept until the call ends. Requests on a call report the
 * changed item through onCallItemUpdate before they return.
 */
class JCCallImpl extends JCCall implements MtcEngine.MtcNotifyListener {
    private final JCClient mClient;
    private final JCCallCallback mCallback;
    /**
     * The last entry is the active call. Ended calls are removed, so neither findItem nor
     * activeItem returns them.
     */
    private final List<JCCallItem> mItems = new ArrayList<>();

    JCCallImpl(JCClient client, JCCallCallback callback) {
        mClient = client;
        mCallback = callback;
        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    @Override
    public boolean call(String userId, String extraParamJson, String sipCustomUserData) {
        // The client's displayName is the fallback when extraParamJson is not valid JSON (the
        // exception is swallowed) or lacks MtcCallInfoDisplayNameKey.
        String displayName = mClient.displayName;
        try {
            displayName = new JSONObject(extraParamJson).optString("MtcCallInfoDisplayNameKey", displayName);
        } catch (JSONException ignored) {
        }
        // The cookie comes from the counter shared through MtcEngine. A result of -1 means lemon
        // started nothing, so no item is kept and no callback fires.
        int callId = MtcCall.Mtc_Call(userId, MtcEngine.getInstance().genCookie(), extraParamJson);
        if (callId == -1) {
            return false;
        }
        JCCallItem item = new JCCallItem(callId, userId, displayName);
        mItems.add(item);
        mCallback.onCallItemAdd(item);
        return true;
    }

    @Override
    public boolean term(int callId, int reason, String description) {
        return MtcCall.Mtc_CallTerm(callId, reason, description) == MtcConstants.ZOK;
    }

    @Override
    public boolean mute(boolean mute) {
        JCCallItem item = activeItem();
        // With no live call the check short-circuits and lemon is never asked to mute.
        if (item == null || MtcCall.Mtc_CallMuteMic(item.callId, mute) != MtcConstants.ZOK) {
            return false;
        }
        // The item changes only after lemon accepted the request. The ChangeParam flags just mute,
        // so listeners know which field moved.
        item.mute = mute;
        JCCallItem.ChangeParam param = new JCCallItem.ChangeParam();
        param.mute = true;
        mCallback.onCallItemUpdate(item, param);
        return true;
    }

    @Override
    public boolean record(boolean start, String file) {
        JCCallItem item = activeItem();
        if (item == null) {
            return false;
        }
        // Starting needs the target file; stopping takes only the call id.
        int ret = start ? MtcCall.Mtc_CallRecStart(item.callId, file) : MtcCall.Mtc_CallRecStop(item.callId);
        if (ret != MtcConstants.ZOK) {
            return false;
        }
        item.record = start;
        JCCallItem.ChangeParam param = new JCCallItem.ChangeParam();
        param.record = true;
        mCallback.onCallItemUpdate(item, param);
        return true;
    }

    @Override
    public boolean mixVoice(int callId, boolean enable) {
        JCCallItem item = findItem(callId);
        if (item == null || MtcCall.Mtc_CallMixVoice(callId, enable) != MtcConstants.ZOK) {
            return false;
        }
        item.mixVoice = enable;
        JCCallItem.ChangeParam param = new JCCallItem.ChangeParam();
        param.mixVoice = true;
        mCallback.onCallItemUpdate(item, param);
        return true;
    }

    @Override
    public void onNotify(JCNotify notify) {
        // Only the connect-ok, connect-fail and term-ok notifications matter; every other name
        // returns before any JSON parsing.
        boolean end = "MtcCallConnectDidFailNotification".equals(notify.notifyName)
                || "MtcCallTermOkNotification".equals(notify.notifyName);
        if (!end && !"MtcCallConnectOkNotification".equals(notify.notifyName)) {
            return;
        }
        JSONObject info;
        try {
            info = new JSONObject(notify.notifyInfo);
        } catch (JSONException e) {
            return;
        }
        // A missing MtcCallIdKey gives -1, which matches no item because call never stores an item
        // with id -1.
        JCCallItem item = findItem(info.optInt("MtcCallIdKey", -1));
        if (item == null) {
            return;
        }
        if (end) {
            // The item leaves the list before the callback, so inside onCallItemRemove activeItem
            // already points at the previous call. A missing reason key gives 0.
            mItems.remove(item);
            item.state = JCCallItem.STATE_END;
            item.reason = info.optInt("MtcCallReasonKey");
            mCallback.onCallItemRemove(item, item.reason);
        } else {
            item.state = JCCallItem.STATE_TALKING;
            JCCallItem.ChangeParam param = new JCCallItem.ChangeParam();
            param.state = true;
            mCallback.onCallItemUpdate(item, param);
        }
    }

    private JCCallItem activeItem() {
        // Example: calls 7 and then 9 are placed, so 9 is active. Once 9 ends, mute and record act
        // on 7 again.
        return mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
    }

    private JCCallItem findItem(int callId) {
        for (JCCallItem item : mItems) {
            if (item.callId == callId) {
                return item;
            }
        }
        return null;
    }
}
