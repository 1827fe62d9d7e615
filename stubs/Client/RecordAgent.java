/*
 * Each *_begin method answers by posting a reply to the main looper, so the result arrives only
 * once that looper runs. The matching *_end reads the code and then the result back from the
 * IputStream in that order, and getUserCredit_end reuses payment_end.
 */
package Client;

import android.os.Handler;
import android.os.Looper;

import Common.AgentAsync;
import Common.Holder;
import Common.IputStream;
import Common.ObjectAgent;
import Common.StrStrMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the grid RPC client's payment agent. Each *_begin asks the billing stand-in and
 * posts the answer (code, then result or refusal text) on the main looper; *_end reads it back.
 */
public class RecordAgent extends ObjectAgent {
    private static final int UNPAID = 402;
    private static final String REFUSED = "payment refused: unpaid";
    private final String uid;

    public RecordAgent(Client client) {
        uid = client.uid;
    }

    public void payment_begin(AgentAsync async, String cmd, Map<String, String> params, Object x, Object y) {
        if (!Billing.paid) {
            answer(async, UNPAID, REFUSED);
            return;
        }
        Map<String, String> out = new HashMap<>(params);
        out.put("cmd", cmd);
        out.put("credit", String.valueOf(Billing.credit(uid)));
        answer(async, 0, out);
    }

    public void getUserCredit_begin(AgentAsync async, Map<String, String> params, Object x, Object y) {
        Map<String, String> out = new HashMap<>();
        out.put("uid", uid);
        out.put("credit", String.valueOf(Billing.credit(uid)));
        answer(async, 0, out);
    }

    public void recordPayment_begin(AgentAsync async, Map<String, String> params, Object x, Object y) {
        if (!Billing.paid) {
            answer(async, UNPAID, REFUSED);
            return;
        }
        float amount;
        try {
            amount = Float.parseFloat(params.getOrDefault("amount", "0"));
        } catch (NumberFormatException e) {
            answer(async, 400, "invalid amount");
            return;
        }
        float credit = Billing.credit(uid) + amount;
        Billing.ledger.put(uid, credit);
        answer(async, 0, credit);
    }

    @SuppressWarnings("unchecked")
    public static boolean payment_end(int reason, IputStream f, StrStrMap.Holder data) {
        Object result = read(reason, f, new Holder.Int());
        data.value = (Map<String, String>) result;
        return result != null;
    }

    public static boolean getUserCredit_end(int reason, IputStream f, StrStrMap.Holder data) {
        return payment_end(reason, f, data);
    }

    public static boolean recordPayment_end(int reason, IputStream f, Holder.Int code, Holder.Float credit) {
        Object result = read(reason, f, code);
        if (result != null) {
            credit.value = (Float) result;
        }
        return result != null;
    }

    private static void answer(AgentAsync async, int code, Object result) {
        IputStream f = new IputStream(code, result);
        new Handler(Looper.getMainLooper()).post(() -> async.cmdResult(0, f, null));
    }

    /** The answer's result, or null (last reason set) when the request failed or was refused. */
    private static Object read(int reason, IputStream f, Holder.Int code) {
        if (reason != 0) {
            code.value = reason;
            setLastReason("request failed: " + reason);
            return null;
        }
        code.value = (Integer) f.read();
        Object result = f.read();
        if (code.value != 0) {
            setLastReason((String) result);
            return null;
        }
        return result;
    }
}
