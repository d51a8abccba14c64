// Part of the local stand-in for the app's servers (see LocalServer): a business error answer.
package localserver;

/** Answered as {code, msg} with no data. */
public final class Fail extends Exception {
    final int code;

    Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
