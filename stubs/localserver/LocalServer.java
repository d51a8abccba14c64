// Local stand-in for the app's servers (m/, im/, iot/, push/, uphold/ and the log server), which cannot be
// reached here: an okhttp3 MockWebServer 3.14.9 with a Dispatcher that stores what the app sends and answers
// from what it holds plus seed.json, in the envelope and JSON shapes the app's beans read (schema.json).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * {@link #start()} gives the base URL ("http://127.0.0.1:port/") to use for every BASE_URL_* of LyConfig
 * (e.g. through the NETWORK_IP setting "127.0.0.1:port"; from the Android emulator the host is 10.0.2.2).
 * API calls are "<prefix>/<method>" (the paths of LyServerApi and the IM/IOT/PUSH/UpHold interfaces);
 * the method name picks the handler, or the generic store of its group. The session user comes from
 * the ows_token cookie that login sets. Also served: the image captcha (m/sys/validate-code.json), the
 * log endpoint (app/ahz/v1/), uploaded files (files/...), simple H5 pages (h5/..., hybrid/...), the
 * update package (apk/...) and the IM STOMP endpoint (api/im/user/remind_endpoint/websocket).
 * Nothing is paid unless {@link #markPaid(String)} is called.
 */
public final class LocalServer {
    private static MockWebServer server;
    private static Store db;
    private static Schema schema;
    private static JsonObject seed;
    private static Stomp stomp;
    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    /** MockWebServer logs every request at INFO; the reference keeps the level set. */
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> FILE_TYPES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> CALLS = new ConcurrentHashMap<>();

    private LocalServer() {
    }

    public static synchronized String start() {
        return start(0);
    }

    /** Starts on the given port (0: any free port) with fresh data from the seed; returns the base URL. */
    public static synchronized String start(int port) {
        if (server != null) return url();
        seed = readJson("seed.json");
        schema = new Schema(readJson("schema.json"));
        db = new Store();
        db.load(seed.getAsJsonObject("data"));
        FILES.clear();
        CALLS.clear();
        HANDLERS.clear();
        stomp = new Stomp(db);
        Account.register(HANDLERS, seed);
        Hotels.register(HANDLERS, seed);
        Orders.register(HANDLERS, seed);
        Social.register(HANDLERS, seed);
        Board.register(HANDLERS, seed);
        Chat.register(HANDLERS, stomp);
        Stay.register(HANDLERS);
        Travel.register(HANDLERS);
        Destinations.register(HANDLERS, seed);
        QUIET.setLevel(java.util.logging.Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return LocalServer.dispatch(request);
            }
        });
        try {
            server.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (IOException e) {
            server = null;
            throw new UncheckedIOException(e);
        }
        return url();
    }

    public static synchronized void stop() {
        if (server == null) return;
        stomp.close();
        try {
            server.shutdown();
        } catch (IOException ignored) {
            // already closed
        }
        server = null;
    }

    public static synchronized String url() {
        return server == null ? null : "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** The documents the server holds (for tests that look at what the app sent). */
    public static Store store() {
        return db;
    }

    /** Marks an order (hotel, play, souvenir, gift, member or breakfast) paid, as a payment callback would. */
    public static boolean markPaid(String orderNo) {
        if (!Orders.markPaid(db, orderNo)) return false;
        Chat.paid(db, stomp, orderNo, url()); // a hotel's booking card in its chat, and its stay's if it has begun
        return true;
    }

    /**
     * The hotel's front desk writes to a user over the IM endpoint: content is the message JSON
     * the chat shows (e.g. {"tp":100,"ht":"..."}); stored for the history and delivered at once to
     * the user's open connections. Returns the message's server id (rds).
     */
    public static String hotelSays(long hotelId, long userId, String content) {
        return stomp.fromHotel(String.valueOf(hotelId), String.valueOf(userId), content);
    }

    /**
     * Whether the IM endpoint answers each message a client sends with its ack (on after start).
     * Off stands for acks lost on the way: the messages are still stored and delivered.
     */
    public static void imAcks(boolean on) {
        stomp.acks = on;
    }

    /** How many times the API method (e.g. "getMyRelationList") was called since start. */
    public static int calls(String method) {
        return CALLS.getOrDefault(method, 0);
    }

    /** The last SMS code sent to the mobile, or null. */
    public static String smsCode(String mobile) {
        JsonObject o = db.find("smsCodes", "mobile", mobile);
        return o == null ? null : J.s(o, "code");
    }

    /** Runs the server by hand: java localserver.LocalServer [port] (seed.json and schema.json from the class path or -Dlocalserver.dir). */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("LocalServer at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    static void log(String s) {
        System.out.println("[LocalServer] " + s);
    }

    static Schema schema() {
        return schema;
    }

    // ---------------------------------------------------------------- dispatch

    private static MockResponse dispatch(RecordedRequest rq) {
        HttpUrl url = rq.getRequestUrl();
        String path = url.encodedPath().substring(1);
        String base = "http://" + rq.getHeader("Host") + "/";
        try {
            if (path.startsWith("api/im/user/remind_endpoint")) return stomp.upgrade(url, rq.getHeader("Cookie"));
            if (path.endsWith("sys/validate-code.json")) return captcha(rq);
            if (path.startsWith("app/ahz/v1")) return appendLog(rq);
            if (path.startsWith("files/") || path.startsWith("apk/")) return file(path);
            if (path.startsWith("h5/") || path.startsWith("hybrid/")) return page(path, url);
            if (path.startsWith("img/")) return image(path);
            String name = path.substring(path.lastIndexOf('/') + 1);
            JsonObject m = schema.method(name);
            if (m == null || !path.equals(J.s(m, "path"))) return new MockResponse().setResponseCode(404).setBody("no such path: " + path);
            CALLS.merge(name, 1, Integer::sum);
            Req r = parse(name, rq, url, base);
            Object out;
            try {
                Handler h = HANDLERS.get(name);
                out = h != null ? h.handle(r) : Generic.handle(r, seed.getAsJsonObject("routes"));
            } catch (Fail f) {
                JsonObject env = J.o("code", f.code, "msg", f.getMessage(), "total", 0, "cost", 0, "serverTime", System.currentTimeMillis(), "success", "false");
                return json(env.toString());
            }
            return answer(m, out instanceof Res ? (Res) out : new Res(out), base);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(J.o("code", -9999, "msg", String.valueOf(e), "serverTime", System.currentTimeMillis()).toString());
        }
    }

    /** Seed text refers to files of this server as "@/...": they are given the base URL the caller used. */
    private static MockResponse answer(JsonObject m, Res res, String base) {
        JsonElement data = schema.coerce(res.data, m.get("data"));
        MockResponse resp;
        if ("none".equals(J.s(m, "env"))) {
            resp = json((data == null ? "null" : data.toString()).replace("\"@/", "\"" + base));
        } else {
            int total = res.total != null ? res.total : data != null && data.isJsonArray() ? data.getAsJsonArray().size() : 0;
            JsonObject env = J.o("code", 0, "msg", "success", "total", total, "cost", 0,
                    "serverTime", System.currentTimeMillis(), "success", "true", "data", data,
                    "attachments", schema.coerce(res.attachments, m.get("attach")));
            resp = json(env.toString().replace("\"@/", "\"" + base));
        }
        if (res.setCookie != null) resp.addHeader("Set-Cookie", res.setCookie);
        return resp;
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(body);
    }

    private static Req parse(String name, RecordedRequest rq, HttpUrl url, String base) {
        Req r = new Req(name, rq.getMethod(), db);
        for (String k : url.queryParameterNames()) r.p.put(k, url.queryParameter(k));
        for (String h : rq.getHeaders().names()) r.headers.put(h.toLowerCase(), rq.getHeader(h));
        r.headers.put("base", base);
        String type = rq.getHeader("Content-Type");
        byte[] body = rq.getBody().readByteArray();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.get("http://x/?" + new String(body, StandardCharsets.UTF_8));
            for (String k : form.queryParameterNames()) r.p.put(k, form.queryParameter(k));
        } else if (type != null && type.startsWith("multipart/")) {
            Multipart.parse(type, body, r);
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
        }
        String cookie = rq.getHeader("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("ows_token")) r.token = kv[1];
            }
        }
        r.user = Account.userOf(db, r.token);
        return r;
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    static String keepFile(Req r, Req.Upload u) {
        String ext = u.fileName != null && u.fileName.contains(".") ? u.fileName.substring(u.fileName.lastIndexOf('.')) : "";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        FILES.put(name, u.bytes);
        FILE_TYPES.put(name, u.contentType == null ? "application/octet-stream" : u.contentType);
        return r.headers.get("base") + "files/" + name;
    }

    private static MockResponse file(String path) {
        String name = path.substring(path.indexOf('/') + 1);
        if (path.startsWith("apk/")) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new okio.Buffer().write(("local update package " + name).getBytes(StandardCharsets.UTF_8)));
        }
        byte[] b = FILES.get(name);
        if (b == null) return new MockResponse().setResponseCode(404);
        return new MockResponse().setHeader("Content-Type", FILE_TYPES.get(name)).setBody(new okio.Buffer().write(b));
    }

    private static MockResponse page(String path, HttpUrl url) {
        String title = path.substring(path.indexOf('/') + 1);
        String q = url.encodedQuery() == null ? "" : "<p>" + url.encodedQuery().replace("<", "&lt;") + "</p>";
        return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title.replace("<", "&lt;") + "</h1>" + q + "</body></html>");
    }

    /** Placeholder pictures for the seed: a plain PNG whose colour follows the name. */
    private static MockResponse image(String path) {
        int w = 96, h = 64, rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * (w * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(png(w, h, 2, raw)));
    }

    private static MockResponse appendLog(RecordedRequest rq) {
        String text = rq.getBody().readUtf8();
        File f = new File(System.getProperty("java.io.tmpdir"), "localserver-log.jsonl");
        synchronized (LocalServer.class) {
            try (Writer w = new FileWriter(f, true)) {
                w.write(text.replace('\n', ' ') + "\n");
            } catch (IOException e) {
                log("log file: " + e);
            }
        }
        db.add("log", J.o("body", text));
        return new MockResponse().setBody("ok");
    }

    // ---------------------------------------------------------------- image captcha

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** A 4-digit code drawn as a PNG; the code is kept for the caller's session (or for anonymous callers). */
    private static MockResponse captcha(RecordedRequest rq) {
        String code = String.valueOf(1000 + (int) (Math.random() * 9000));
        String token = "-";
        String cookie = rq.getHeader("Cookie");
        if (cookie != null && cookie.contains("ows_token=")) token = cookie.replaceAll(".*ows_token=([^;]*).*", "$1");
        db.remove("captchas", o -> true);
        db.add("captchas", J.o("token", token, "code", code));
        log("image captcha " + code);
        int scale = 6, w = 4 * 4 * scale + scale, h = 7 * scale;
        byte[] raw = new byte[h * (w + 1)];
        for (int y = 0; y < h; y++) {
            raw[y * (w + 1)] = 0;
            for (int x = 0; x < w; x++) {
                int cx = x / scale - 1, cy = y / scale - 1, d = cx / 4, col = cx % 4;
                boolean on = cx >= 0 && d < 4 && col < 3 && cy >= 0 && cy < 5 && DIGITS[code.charAt(d) - '0'].charAt(cy * 3 + col) == '1';
                raw[y * (w + 1) + 1 + x] = (byte) (on ? 0 : 255);
            }
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(png(w, h, 0, raw)));
    }

    /** A PNG of 8-bit grey (colorType 0) or RGB (colorType 2) rows, each starting with filter byte 0. */
    private static byte[] png(int w, int h, int colorType, byte[] raw) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        byte[] ihdr = {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, (byte) colorType, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) z.write(buf, 0, def.deflate(buf));
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int len = data.length;
        out.write(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    static String captchaOf(String token) {
        for (JsonObject o : db.all("captchas")) {
            String t = J.s(o, "token");
            if (t.equals("-") || t.equals(token)) return J.s(o, "code");
        }
        return null;
    }

    // ---------------------------------------------------------------- resources

    private static JsonObject readJson(String name) {
        try (InputStream in = open(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = LocalServer.class.getResourceAsStream("/localserver/" + name);
        if (in != null) return in;
        File f = new File(System.getProperty("localserver.dir", "stubs/localserver"), name);
        return new FileInputStream(f);
    }

    static JsonArray seedList(String key) {
        return J.arr(seed, key);
    }

    /** An object of the seed (empty when it has none). */
    static JsonObject seedObject(String key) {
        return J.obj(seed, key);
    }
}
