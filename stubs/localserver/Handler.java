// Part of the local stand-in for the app's servers (see LocalServer): the code behind one API method.
package localserver;

/** Returns a Res, or a plain value taken as "data"; throws Fail for a business error. */
interface Handler {
    Object handle(Req r) throws Fail;
}
