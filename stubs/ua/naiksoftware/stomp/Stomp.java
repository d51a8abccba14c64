// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp), not served by Maven Central: only the members the app calls.
package ua.naiksoftware.stomp;

import java.util.Map;

import okhttp3.OkHttpClient;

public class Stomp {
    public enum ConnectionProvider {
        OKHTTP, JWS
    }

    private static OkHttpClient sOkHttpClient;

    /**
     * A client for the STOMP endpoint at the ws:// or wss:// uri; the headers go on the WebSocket
     * handshake request. Only OKHTTP is built in this stand-in.
     */
    public static StompClient over(ConnectionProvider provider, String uri, Map<String, String> connectHttpHeaders) {
        if (provider != ConnectionProvider.OKHTTP) {
            throw new IllegalArgumentException("only ConnectionProvider.OKHTTP is supported");
        }
        return new StompClient(defaultClient(), uri, connectHttpHeaders);
    }

    private static synchronized OkHttpClient defaultClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient();
        }
        return sOkHttpClient;
    }
}
