package Common;

/** Stand-in for the grid RPC client's callback: receives an answer on the main looper. */
public interface AgentAsync {
    void cmdResult(int reason, IputStream f, Object cookie);
}
