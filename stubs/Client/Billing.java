package Client;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing service behind the grid RPC client: a per-user credit ledger (uid ->
 * credit, starting at 0). It answers unpaid, refusing payments, unless a test calls setPaid(true).
 */
public class Billing {
    static boolean paid;
    static final Map<String, Float> ledger = new HashMap<>();

    public static void setPaid(boolean value) {
        paid = value;
    }

    static float credit(String uid) {
        return ledger.getOrDefault(uid, 0f);
    }
}
