package Client;

/** Stand-in for the grid RPC client's connection, serving one logged-in user. */
public class Client_2 {
    final String uid;

    Client_2(String uid) {
        this.uid = uid;
    }
}
