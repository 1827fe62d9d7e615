package Client;

/** Stand-in for the grid RPC client's connection, serving one logged-in user. */
public class Client {
    final String uid;

    Client(String uid) {
        this.uid = uid;
    }
}
