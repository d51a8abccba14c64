// Stand-in for Luban 1.1 (top.zibin.luban), not served by Maven Central: only the members the app calls.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
