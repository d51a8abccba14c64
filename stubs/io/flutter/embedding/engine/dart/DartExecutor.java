// Stand-in for the Flutter Android embedding (io.flutter), not served by Maven Central: only the members the app calls.
// No Dart code runs here. getBinaryMessenger() is the platform end of the engine's channels;
// getDartMessenger() (a stand-in hook) is the end the Dart side would use. A call made on one end
// reaches the handler the other end set for the same channel name, synchronously; with no such
// handler the caller gets notImplemented(), and a handler that throws answers error().
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor {
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }

    private final Endpoint platformEnd = new Endpoint();
    private final Endpoint dartEnd = new Endpoint();
    private DartEntrypoint entrypoint;

    public DartExecutor() {
        platformEnd.peer = dartEnd;
        dartEnd.peer = platformEnd;
    }

    public BinaryMessenger getBinaryMessenger() {
        return platformEnd;
    }

    /** Stand-in hook: the Dart side's end of the channels. */
    public BinaryMessenger getDartMessenger() {
        return dartEnd;
    }

    /** Records the entrypoint; there is no Dart VM to run it. Only the first call counts. */
    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (this.entrypoint == null) {
            this.entrypoint = entrypoint;
        }
    }

    private static final class Endpoint implements BinaryMessenger {
        private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
        private Endpoint peer;

        @Override
        public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
            MethodChannel.MethodCallHandler handler = peer.handlers.get(channel);
            MethodChannel.Result reply = result != null ? result : new MethodChannel.Result() {
                @Override
                public void success(Object value) {
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                }

                @Override
                public void notImplemented() {
                }
            };
            if (handler == null) {
                reply.notImplemented();
                return;
            }
            try {
                handler.onMethodCall(call, reply);
            } catch (RuntimeException e) {
                reply.error("error", e.getMessage(), null);
            }
        }

        @Override
        public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }
}
