// Stand-in for the Flutter Android embedding (io.flutter), not served by Maven Central: only the members the app calls.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    /** Attaches the plugin to the engine; a second plugin of the same class is ignored. */
    void add(FlutterPlugin plugin);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
