// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp), not served by Maven Central: only the members the app calls.
// A small STOMP 1.2 client over an OkHttp WebSocket: CONNECT with heart-beat negotiation, SUBSCRIBE /
// UNSUBSCRIBE per topic() stream, SEND, and client/server heart-beats. Frames that need the session
// (SUBSCRIBE, SEND) wait until the server's CONNECTED frame has arrived.
package ua.naiksoftware.stomp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

public class StompClient {
    private static final String SUPPORTED_VERSIONS = "1.1,1.2";
    /** A server heart-beat counts as missed after three of its intervals pass in silence. */
    private static final int SERVER_HEARTBEAT_TOLERANCE = 3;

    private final OkHttpClient okHttpClient;
    private final String uri;
    private final Map<String, String> connectHttpHeaders;
    private final Subject<LifecycleEvent> lifecycleStream = PublishSubject.<LifecycleEvent>create().toSerialized();
    private final Subject<StompMessage> messageStream = PublishSubject.<StompMessage>create().toSerialized();
    private final BehaviorProcessor<Boolean> connectionStream = BehaviorProcessor.createDefault(false);
    private final ConcurrentHashMap<String, Flowable<StompMessage>> streams = new ConcurrentHashMap<>();
    private final CompositeDisposable heartbeats = new CompositeDisposable();

    private int clientHeartbeat = 1000;
    private int serverHeartbeat = 1000;
    private volatile WebSocket webSocket;
    private volatile long lastServerActivity;

    StompClient(OkHttpClient okHttpClient, String uri, Map<String, String> connectHttpHeaders) {
        this.okHttpClient = okHttpClient;
        this.uri = uri;
        this.connectHttpHeaders = connectHttpHeaders;
    }

    /** How often this client promises to send a heart-beat, in ms; 0 for none. */
    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    /** How often this client wants heart-beats from the server, in ms; 0 for none. */
    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycleStream.toFlowable(BackpressureStrategy.BUFFER);
    }

    public boolean isConnected() {
        return Boolean.TRUE.equals(connectionStream.getValue());
    }

    /** Opens the WebSocket; the CONNECT frame is sent as soon as it is open. */
    public synchronized void connect() {
        // In this stub any held socket, even one still waiting for CONNECTED, makes a second call
        // do nothing, while the library's connect returns early only once already connected.
        if (webSocket != null) {
            return;
        }
        Request.Builder request = new Request.Builder().url(uri);
        if (connectHttpHeaders != null) {
            for (Map.Entry<String, String> header : connectHttpHeaders.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        webSocket = okHttpClient.newWebSocket(request.build(), new Listener());
    }

    /** Sends DISCONNECT and closes the socket. */
    public synchronized void disconnect() {
        heartbeats.clear();
        WebSocket ws = webSocket;
        webSocket = null;
        connectionStream.onNext(false);
        if (ws != null) {
            ws.send(new StompMessage("DISCONNECT", null, null).compile());
            ws.close(1000, null);
        }
        streams.clear();
    }

    /** SEND with the data as body; completes once the frame is queued on the open session. */
    public Completable send(String destination, String data) {
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader("destination", destination));
        return sendWhenConnected(new StompMessage("SEND", headers, data));
    }

    /**
     * Messages for a destination. The first subscriber sends SUBSCRIBE (once connected); when the
     * last one goes, UNSUBSCRIBE is sent. Subscribers of the same destination share one subscription.
     */
    public Flowable<StompMessage> topic(String destination) {
        return streams.computeIfAbsent(destination, d -> {
            String id = UUID.randomUUID().toString();
            List<StompHeader> headers = new ArrayList<>();
            headers.add(new StompHeader("id", id));
            headers.add(new StompHeader("destination", d));
            headers.add(new StompHeader("ack", "auto"));
            // This stub passes a MESSAGE that matches either the subscription id or the
            // destination header, while the library's default path matcher compares only the
            // destination header with the path.
            return sendWhenConnected(new StompMessage("SUBSCRIBE", headers, null))
                    .andThen(messageStream.toFlowable(BackpressureStrategy.BUFFER)
                            .filter(msg -> "MESSAGE".equals(msg.getStompCommand())
                                    && (id.equals(msg.findHeader("subscription"))
                                    || d.equals(msg.findHeader("destination")))))
                    .doFinally(() -> {
                        streams.remove(d);
                        // While disconnected this stub drops the UNSUBSCRIBE frame, where the
                        // library sends it through send, which waits for the connection to come
                        // back.
                        if (isConnected()) {
                            List<StompHeader> unsubscribe = new ArrayList<>();
                            unsubscribe.add(new StompHeader("id", id));
                            rawSend(new StompMessage("UNSUBSCRIBE", unsubscribe, null).compile());
                        }
                    })
                    .share();
        });
    }

    private Completable sendWhenConnected(StompMessage frame) {
        return connectionStream.filter(connected -> connected).firstElement().ignoreElement()
                .andThen(Completable.fromAction(() -> {
                    if (!rawSend(frame.compile())) {
                        throw new IllegalStateException("STOMP connection is not open");
                    }
                }));
    }

    private boolean rawSend(String text) {
        WebSocket ws = webSocket;
        return ws != null && ws.send(text);
    }

    private void onFrame(WebSocket ws, String text) {
        lastServerActivity = System.currentTimeMillis();
        StompMessage frame = StompMessage.from(text);
        if (frame == null) {
            return; // heart-beat
        }
        if ("CONNECTED".equals(frame.getStompCommand())) {
            synchronized (this) {
                if (webSocket != ws) {
                    return;
                }
                startHeartbeats(frame.findHeader("heart-beat"));
                connectionStream.onNext(true);
            }
        }
        messageStream.onNext(frame);
    }

    /** Heart-beat negotiation of STOMP 1.2: each side uses the larger of the two wishes, or none. */
    private void startHeartbeats(String serverHeader) {
        int serverCanSend = 0;
        int serverWants = 0;
        if (serverHeader != null) {
            String[] parts = serverHeader.split(",");
            if (parts.length == 2) {
                try {
                    serverCanSend = Integer.parseInt(parts[0].trim());
                    serverWants = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException ignored) {
                    // malformed header: no heart-beats
                }
            }
        }
        heartbeats.clear();
        if (clientHeartbeat > 0 && serverWants > 0) {
            long every = Math.max(clientHeartbeat, serverWants);
            heartbeats.add(Flowable.interval(every, every, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(tick -> rawSend("\n")));
        }
        if (serverHeartbeat > 0 && serverCanSend > 0) {
            long expected = Math.max(serverHeartbeat, serverCanSend);
            heartbeats.add(Flowable.interval(expected, expected, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(tick -> {
                        if (System.currentTimeMillis() - lastServerActivity > SERVER_HEARTBEAT_TOLERANCE * expected) {
                            heartbeats.clear();
                            lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT));
                        }
                    }));
        }
    }

    private void onSocketGone(WebSocket ws) {
        synchronized (this) {
            if (webSocket == ws) {
                webSocket = null;
                heartbeats.clear();
                connectionStream.onNext(false);
            }
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            lastServerActivity = System.currentTimeMillis();
            lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
            List<StompHeader> headers = new ArrayList<>();
            headers.add(new StompHeader("accept-version", SUPPORTED_VERSIONS));
            headers.add(new StompHeader("host", ws.request().url().host()));
            headers.add(new StompHeader("heart-beat", clientHeartbeat + "," + serverHeartbeat));
            ws.send(new StompMessage("CONNECT", headers, null).compile());
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            onFrame(ws, text);
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            onFrame(ws, bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            onSocketGone(ws);
            lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            onSocketGone(ws);
            lifecycleStream.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(t)));
        }
    }
}
