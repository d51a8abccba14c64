// Stand-in for Luban 1.1 (top.zibin.luban), not served by Maven Central: only the members the app calls.
package top.zibin.luban;

public interface CompressionPredicate {
    /** Returns false to hand the image back uncompressed. */
    boolean apply(String path);
}
