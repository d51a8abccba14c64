// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp), not served by Maven Central: only the members the app calls.
package ua.naiksoftware.stomp.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One STOMP 1.2 frame: a command, headers and a text body. */
public class StompMessage {
    private static final String TERMINATE = "\u0000";

    private final String command;
    private final List<StompHeader> headers;
    private final String payload;

    public StompMessage(String command, List<StompHeader> headers, String payload) {
        this.command = command;
        this.headers = headers == null ? Collections.emptyList() : headers;
        this.payload = payload;
    }

    public String getStompCommand() {
        return command;
    }

    public List<StompHeader> getStompHeaders() {
        return headers;
    }

    public String getPayload() {
        return payload;
    }

    /** The first header with this name (the one that counts in STOMP 1.2), or null. */
    public String findHeader(String key) {
        for (StompHeader header : headers) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    /** The frame as sent on the wire; CONNECT and CONNECTED headers are not escaped. */
    public String compile() {
        boolean escape = !"CONNECT".equals(command) && !"CONNECTED".equals(command);
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (StompHeader header : headers) {
            sb.append(escape ? escape(header.getKey()) : header.getKey()).append(':')
                    .append(escape ? escape(header.getValue()) : header.getValue()).append('\n');
        }
        sb.append('\n');
        if (payload != null) {
            sb.append(payload);
        }
        return sb.append(TERMINATE).toString();
    }

    /** Parses one frame; a heart-beat (only end-of-lines) or an empty string gives null. */
    public static StompMessage from(String data) {
        if (data == null) {
            return null;
        }
        int start = 0;
        while (start < data.length() && (data.charAt(start) == '\n' || data.charAt(start) == '\r')) {
            start++;
        }
        if (start >= data.length() || data.charAt(start) == '\u0000') {
            return null;
        }
        int lineEnd = data.indexOf('\n', start);
        if (lineEnd < 0) {
            lineEnd = data.length();
        }
        String command = stripCr(data.substring(start, lineEnd));
        boolean unescape = !"CONNECTED".equals(command) && !"CONNECT".equals(command);
        List<StompHeader> headers = new ArrayList<>();
        int pos = lineEnd + 1;
        while (pos < data.length()) {
            int end = data.indexOf('\n', pos);
            if (end < 0) {
                end = data.length();
            }
            String line = stripCr(data.substring(pos, end));
            pos = end + 1;
            if (line.isEmpty()) {
                break;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon);
            String value = line.substring(colon + 1);
            headers.add(new StompHeader(unescape ? unescape(key) : key, unescape ? unescape(value) : value));
        }
        String body = "";
        if (pos < data.length()) {
            body = data.substring(pos);
            int nul = body.indexOf('\u0000');
            if (nul >= 0) {
                body = body.substring(0, nul);
            }
        }
        return new StompMessage(command, headers, body);
    }

    private static String stripCr(String line) {
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                switch (n) {
                    case 'r':
                        sb.append('\r');
                        break;
                    case 'n':
                        sb.append('\n');
                        break;
                    case 'c':
                        sb.append(':');
                        break;
                    default:
                        sb.append(n);
                        break;
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
