package Common;

/** Stand-in for the grid RPC client's out-parameter holders. */
public class Holder {
    public static class Int {
        public int value;
    }

    public static class Float {
        public float value;
    }
}
