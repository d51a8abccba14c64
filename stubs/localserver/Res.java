// Part of the local stand-in for the app's servers (see LocalServer): what a handler answers.
package localserver;

import com.google.gson.JsonElement;

/** The parts of the envelope a handler sets; LocalServer adds code, serverTime and the rest. */
public final class Res {
    JsonElement data;
    Integer total;
    JsonElement attachments;
    String setCookie;

    Res(Object data) {
        this.data = data == null ? null : J.el(data);
    }

    Res total(int total) {
        this.total = total;
        return this;
    }

    Res attach(Object attachments) {
        this.attachments = J.el(attachments);
        return this;
    }
}
