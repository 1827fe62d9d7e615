package Client;

import com.justalk.cloud.lemon.MtcUe;

/** Stand-in for the grid RPC client's entry point: a connection only while a user is logged in. */
public class JCSDKClient {
    public static Client getClient() {
        String uid = MtcUe.Mtc_UeGetUid();
        return uid == null || uid.isEmpty() ? null : new Client(uid);
    }
}
