package com.justalk.cloud.lemon;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the log archive service: takes a commit that names an archive and lists existing paths. */
public class MtcAcv {
    /**
     * The stub checks the request locally and sends nothing anywhere. It needs a non-empty
     * ArchiveName and a Paths array whose entries all name existing files, then posts the Ok or
     * DidFail notification.
     */
    public static int Mtc_AcvCommitJ(int cookie, String json) {
        boolean ok;
        try {
            JSONObject request = new JSONObject(json);
            JSONArray paths = request.optJSONArray("Paths");
            ok = !request.optString("ArchiveName").isEmpty() && paths != null;
            for (int i = 0; ok && i < paths.length(); i++) {
                ok = !paths.isNull(i) && new File(paths.getString(i)).exists();
            }
        } catch (JSONException e) {
            return Mtc.ZFAILED;
        }
        if (ok) {
            Mtc.post("MtcAcvCommitOkNotification", cookie, Cloud.info());
        } else {
            Mtc.post("MtcAcvCommitDidFailNotification", cookie, Cloud.info("MtcAcvReasonKey", Cloud.REASON_INVALID_PARAM));
        }
        return Mtc.ZOK;
    }
}
