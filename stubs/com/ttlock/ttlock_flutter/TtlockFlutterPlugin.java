// Stand-in for the ttlock_flutter plugin (com.ttlock.ttlock_flutter), not served by Maven Central: only the members the app calls.
package com.ttlock.ttlock_flutter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Attaches to the engine like the plugin; with no lock SDK behind it, it has no pending requests. */
public class TtlockFlutterPlugin implements FlutterPlugin {
    private FlutterPluginBinding binding;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        this.binding = null;
    }

    /** Returns whether the result answered a permission request of this plugin: never here. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }
}
