package Common;

/** Stand-in for the grid RPC client's input stream: the answer's values, read in order. */
public class IputStream {
    private final Object[] values;
    private int next;

    public IputStream(Object... values) {
        this.values = values;
    }

    public Object read() {
        return values[next++];
    }
}
