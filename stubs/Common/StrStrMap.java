package Common;

import java.util.Map;

/** Stand-in for the grid RPC client's string map type and its out-parameter holder. */
public class StrStrMap {
    public static class Holder {
        public Map<String, String> value;
    }
}
