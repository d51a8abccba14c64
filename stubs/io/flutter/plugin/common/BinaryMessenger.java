// Stand-in for the Flutter Android embedding (io.flutter), not served by Maven Central: only the members the app calls.
// The stand-in has no Dart VM and no message codec: a messenger is one end of an in-process pipe
// and hands method calls, arguments and replies across as Java objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Stand-in: delivers the call to the handler set for this channel on the other end. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result result);

    /** Stand-in: sets (or, with null, clears) this end's handler for calls on the channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
