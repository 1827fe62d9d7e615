package Common;

/** Stand-in for the grid RPC client's base agent: keeps the reason of the last failed answer. */
public class ObjectAgent {
    private static String sLastReason = "";

    public static String getLastReason() {
        return sLastReason;
    }

    protected static void setLastReason(String reason) {
        sLastReason = reason;
    }
}
