/*
 * Local stand-in for the app's backend: an HTTP server on 127.0.0.1 only, serving every endpoint of
 * the app's API (MiniMediaApi), speedTest.html, the agreement and privacy pages, the update APK,
 * posters, uploads, the HLS files of the play URLs and the episodes' parse hosts (Parsing). Replies
 * are computed from the shipped catalogue (/catalogue.json, Catalogue) and from what the app reports.
 * Envelope {"code":1,"msg":"Success","data":T}, data never null; a failure (unknown id, missing
 * field) is code 0, the reason in msg, an empty data of T's kind ({}, [] or {"data":[]}).
 * Params: JSON or form body first, then the query; multipart part "file". Signatures are ignored.
 *
 * API: start(port) (0 = free port); baseUrl() = "http://127.0.0.1:PORT"; stop(); setHosts (init's host
 * list, default [baseUrl()]; ping answers only at an address in that list, else code 0);
 * requests() = "METHOD /path" per request (Parsing as "?a=<a>"); setVersionCode (init's
 * versionCode, default 1 = the app's own: no update), setForceUpdate (default 0), setPopupStatus
 * (appPopup.status, default 0), setParsingDown (while true the parse services, Parsing and the outside
 * parse hosts, answer 503: every play-URL parse fails; default false), setChunked (while true replies
 * go without a length, chunked; default false), setVideosDown (while true the /video/ files answer
 * 404: the player fails every source; default false); main(args): port args[0] (default 8080), prints the base URL.
 * stored(kind): the reports, oldest first, each also with "device" (query di_id) and "time" (ms):
 *   "watch" (WatchReport: news_id, mpl_id as sent), "loadTime" (recordLoadTime body: news_id, pl_id,
 *   mpl_id, load_time, playlink_num, play_success, parse_error_msg), "feedback" (feedback/add body:
 *   title, contact, content, app_version, severity, type, os_type, device_model, images), "image"
 *   (upload: url, fullurl, name, filename, size), "invitation" (invitation_code, "" if none sent).
 *   JSON numbers are stored as Long or Double, arrays as List, objects as Map.
 */
package localserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalBackend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "local-backend");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final Catalogue cat;
    private final Parsing parsing;
    private final Weather weather;
    private final Map<String, List<Map<String, Object>>> reports = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile int versionCode = 1, forceUpdate = 0, popupStatus = 0;
    private volatile List<String> hosts;
    private volatile boolean parsingDown, chunked, videosDown;

    private LocalBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        cat = new Catalogue(base);
        parsing = new Parsing(cat);
        weather = new Weather(cat);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public static LocalBackend start(int port) throws IOException {
        LocalBackend b = new LocalBackend(port);
        b.server.start();
        return b;
    }

    public String baseUrl() { return base; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public List<Map<String, Object>> stored(String kind) { return new ArrayList<>(reports.getOrDefault(kind, List.of())); }

    public List<String> requests() { return new ArrayList<>(requests); }

    public void setVersionCode(int v) { versionCode = v; }

    public void setForceUpdate(int v) { forceUpdate = v; }

    public void setPopupStatus(int v) { popupStatus = v; }

    public void setHosts(List<String> list) { hosts = List.copyOf(list); }

    private List<String> hosts() { return hosts != null ? hosts : List.of(base); }

    public void setParsingDown(boolean down) { parsingDown = down; }

    public void setChunked(boolean v) { chunked = v; }

    public void setVideosDown(boolean down) { videosDown = down; }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---- JSON helpers (also used by Catalogue, Parsing, Weather) ----

    /** An object from key, value pairs (JsonElement, Number or text). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static String s(JsonObject o, String k) { return o.get(k).getAsString(); }

    static int n(JsonObject o, String k) { return o.get(k).getAsInt(); }

    static JsonObject ok(JsonElement data) { return obj("code", 1, "msg", "Success", "data", data); }

    static JsonObject fail(String msg, JsonElement data) { return obj("code", 0, "msg", msg, "data", data); }

    /** JSON to plain Java: objects to Map, arrays to List, whole numbers to Long. */
    static Object toJava(JsonElement e) {
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(toJava(x)));
            return l;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(x -> m.put(x.getKey(), toJava(x.getValue())));
            return m;
        }
        if (e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (!p.isNumber()) return p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString();
        BigDecimal d = p.getAsBigDecimal();
        return d.stripTrailingZeros().scale() <= 0 ? (Object) d.longValue() : (Object) d.doubleValue();
    }

    // ---- requests ----

    /** One request: path, query, the JSON/form body as an object, and multipart parts. */
    static final class Req {
        final String path, host;
        final Map<String, String> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        final Map<String, Object[]> parts = new LinkedHashMap<>(); // name -> {filename, bytes}

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            host = "http://" + ex.getRequestHeaders().getFirst("Host");
            form(ex.getRequestURI().getRawQuery(), query);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/")) {
                multipart(raw, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
            } else if (raw.length > 0) {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) body = JsonParser.parseString(text).getAsJsonObject();
                else {
                    Map<String, String> f = new LinkedHashMap<>();
                    form(text, f);
                    f.forEach(body::addProperty);
                }
            }
        }

        private static void form(String raw, Map<String, String> into) {
            if (raw != null && !raw.isEmpty())
                for (String kv : raw.split("&")) {
                    String[] p = kv.split("=", 2);
                    into.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length < 2 ? "" : URLDecoder.decode(p[1], StandardCharsets.UTF_8));
                }
        }

        private void multipart(byte[] raw, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            for (int pos = indexOf(raw, delim, 0), next; pos >= 0; pos = next) {
                int start = pos + delim.length + 2, head = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                next = indexOf(raw, delim, start);
                if (next < 0 || head < 0 || head > next) break;
                String headers = new String(raw, start, head - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find()) parts.put(name.group(1), new Object[]{file.find() ? file.group(1) : "", Arrays.copyOfRange(raw, head + 4, next - 2)});
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** A param from the body, else from the query; null when absent. */
        String param(String k) {
            JsonElement e = body.get(k);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : query.get(k);
        }

        int intParam(String k, int def) {
            try {
                return Integer.parseInt(param(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    private record Reply(int status, String type, byte[] body) {
        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            requests.add(ex.getRequestMethod() + " " + r.path + (r.path.equals("/v2/Request/Parsing") ? "?a=" + r.param("a") : ""));
            Object out = route(r);
            reply = out instanceof Reply ? (Reply) out : Reply.json(200, (JsonElement) out);
        } catch (Exception e) {
            reply = Reply.json(500, fail(String.valueOf(e), new JsonObject()));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), chunked ? 0 : reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body());
        }
    }

    private Object route(Req r) throws IOException {
        String p = r.path;
        int page = r.intParam("page", 1), limit = r.intParam("limit", 20);
        switch (p) {
            case "/v2/common/init": return ok(init());
            case "/v2/login/login": return ok(login(r));
            case "/v2/test/ping":
                return hosts().contains(r.host) ? ok(new JsonPrimitive("pong")) : fail("host not in service", new JsonPrimitive(""));
            case "/v2/tv/invitationCode": {
                String code = r.param("invitation_code");
                JsonObject rec = store("invitation", r, obj("invitation_code", code == null ? "" : code));
                return code == null || code.isBlank() ? fail("invitation_code missing", new JsonObject()) : ok(rec);
            }
            case "/v2/tv/home": {
                JsonObject home = cat.home(r.param("column_id"));
                return home != null ? ok(home) : fail("unknown column_id", new JsonObject());
            }
            case "/v2/tv/waterfall": {
                if (r.param("news_id") != null) {
                    JsonObject item = cat.item(r.intParam("news_id", -1));
                    return item == null ? fail("unknown news_id", obj("data", new JsonArray()))
                            : ok(cat.waterfall(cat.related(item, r.intParam("news_type", 0)), page, limit));
                }
                String col = r.param("column_id");
                return col != null && !col.isEmpty() && cat.column(col) == null ? fail("unknown column_id", obj("data", new JsonArray()))
                        : ok(cat.waterfall(cat.byColumn(col), page, limit));
            }
            case "/v2/tv/search": {
                JsonObject found = cat.waterfall(cat.search(r.param("column_id"), r.param("keyword")), page, limit);
                found.addProperty("is_jump_index", cat.jumpIndex(r.param("keyword")));
                return ok(found);
            }
            case "/v2/tv/detail": {
                JsonObject d = cat.detail(r.intParam("news_id", -1));
                return d != null ? ok(d) : fail("unknown news_id", new JsonObject());
            }
            case "/v2/tv/multiList": {
                JsonArray list = new JsonArray();
                cat.episodesOf(r.intParam("news_id", -1), r.intParam("pl_id", -1)).forEach(e -> list.add(Catalogue.bean(e)));
                return list.isEmpty() ? fail("unknown news_id/pl_id", list) : ok(list);
            }
            case "/v2/tv/multiDetail":
            case "/v2/tv/WatchReport": {
                JsonObject ep = cat.episodes.get(r.intParam("mpl_id", -1));
                if (ep == null || n(ep, "news_id") != r.intParam("news_id", -1)) return fail("unknown news_id/mpl_id", new JsonObject());
                return p.endsWith("multiDetail") ? ok(Catalogue.bean(ep))
                        : ok(store("watch", r, obj("news_id", r.param("news_id"), "mpl_id", r.param("mpl_id"))));
            }
            case "/v2/Request/Parsing": return parsingDown ? Reply.json(503, fail("parsing down", new JsonObject())) : parsing.own(r);
            case "/v2/common/upload": return upload(r);
            case "/v2/feedback/add": {
                String content = r.param("content");
                return content == null || content.isBlank() ? fail("content is empty", new JsonObject()) : ok(store("feedback", r, r.body));
            }
            case "/v2/tv/recordLoadTime":
                return r.param("news_id") == null ? fail("news_id missing", new JsonObject()) : ok(store("loadTime", r, r.body));
            case "/v2/search/getHotKeywords": return ok(cat.hot(r.intParam("limit", 10)));
            case "/v2/tv/suggest": return ok(cat.suggest(r.param("keyword"), r.intParam("limit", 10)));
            case "/v2/weather/findCity":
            case "/v2/weather/getRealTimeWeather":
            case "/v2/weather/getHourlyWeatherForecast":
            case "/v2/weather/getAirQualityNow":
            case "/v2/weather/getLivingIndex": {
                JsonObject w = weather.reply(p.substring("/v2/weather/".length()), r);
                return w != null ? ok(w) : fail("unknown location", new JsonObject());
            }
            case "/speedTest.html":
                try (InputStream in = LocalBackend.class.getResourceAsStream("/speedTest.html")) {
                    return in == null ? Reply.json(404, fail("speedTest.html not on the class path", new JsonObject()))
                            : new Reply(200, "text/html; charset=utf-8", in.readAllBytes());
                }
            case "/agreement.html":
            case "/privacy.html": {
                String title = p.startsWith("/agreement") ? "用户协议" : "隐私政策";
                return new Reply(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + s(cat.app(), "app_name") + " " + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            }
            case "/speedTest/data":
                return new Reply(200, "application/octet-stream", new byte[Math.min(4 << 20, Math.max(1, r.intParam("size", 256 << 10)))]);
            default:
        }
        if (p.startsWith("/parse/")) return parsingDown ? Reply.json(503, fail("parsing down", new JsonObject())) : parsing.outside(r);
        if (p.startsWith("/video/")) return videosDown ? Reply.json(404, fail("videos down", new JsonObject())) : video(p.substring(7));
        if (p.startsWith("/img/") && p.endsWith(".png")) return new Reply(200, "image/png", poster(p.substring(5)));
        if (p.startsWith("/uploads/") && uploads.containsKey(p.substring(9)))
            return new Reply(200, "application/octet-stream", uploads.get(p.substring(9)));
        if (p.equals("/download/app-" + versionCode + ".apk")) return new Reply(200, "application/vnd.android.package-archive", apk());
        return Reply.json(404, fail("no such path: " + p, new JsonObject()));
    }

    // ---- app, user, reports ----

    private JsonObject init() {
        JsonObject app = cat.app(), popup = app.getAsJsonObject("popup").deepCopy();
        popup.addProperty("status", popupStatus);
        JsonArray host = new JsonArray();
        hosts().forEach(host::add);
        JsonObject o = obj("host", host, "versionCode", versionCode, "last_version", "1.0." + versionCode,
                "force_update", forceUpdate, "down_url", base + "/download/app-" + versionCode + ".apk", "os_type", 1,
                "log_url", "", "umeng_key", "", "agreement", base + "/agreement.html", "privacy", base + "/privacy.html", "appPopup", popup,
                "styleConfig", obj("app_center_menu_list", app.getAsJsonArray("menu").deepCopy()));
        for (String k : new String[]{"app_name", "bundleid", "signature", "videoNotice", "share_info", "content"}) o.add(k, app.get(k));
        return o;
    }

    /** UserBean; invitation_code is the last one this device (di_id) reported. */
    private JsonObject login(Req r) {
        String device = String.valueOf(r.query.get("di_id")), code = "";
        for (Map<String, Object> m : stored("invitation")) if (device.equals(m.get("device"))) code = (String) m.get("invitation_code");
        return obj("is_review", 0, "ad_channel", cat.app().get("ad_channel"), "city_name", cat.app().get("city_name"), "invitation_code", code);
    }

    private JsonObject upload(Req r) {
        Object[] file = r.parts.get("file");
        if (file == null || ((byte[]) file[1]).length == 0) return fail("file missing", obj("url", "", "fullurl", ""));
        String name = (uploads.size() + 1) + "-" + ((String) file[0]).replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, (byte[]) file[1]);
        JsonObject o = obj("url", "/uploads/" + name, "fullurl", base + "/uploads/" + name);
        JsonObject rec = o.deepCopy();
        rec.add("name", new JsonPrimitive(name));
        rec.add("filename", new JsonPrimitive((String) file[0]));
        rec.add("size", new JsonPrimitive(((byte[]) file[1]).length));
        store("image", r, rec);
        return ok(o);
    }

    /** Stores a report with device and time; returns {id: its number in its kind}. */
    private JsonObject store(String kind, Req r, JsonObject fields) {
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) toJava(fields);
        m.put("device", r.query.getOrDefault("di_id", ""));
        m.put("time", System.currentTimeMillis());
        List<Map<String, Object>> list = reports.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
        synchronized (list) {
            list.add(m);
            return obj("id", list.size());
        }
    }

    // ---- generated files ----

    /** HLS playlist of a catalogue video (10 s segments over the episode's duration) and its segments. */
    private Object video(String name) {
        int us = name.lastIndexOf('_');
        JsonObject ep = cat.byVid.get(name.endsWith(".m3u8") ? name.substring(0, name.length() - 5) : us > 0 ? name.substring(0, us) : "");
        if (ep == null || !(name.endsWith(".m3u8") || name.endsWith(".ts"))) return Reply.json(404, fail("unknown video", new JsonObject()));
        if (name.endsWith(".ts")) {
            // These segments carry no program tables and no audio or video payload, so unlike
            // segments of real video they give a player nothing to decode.
            byte[] ts = new byte[188 * 8];
            Arrays.fill(ts, (byte) 0xFF);
            for (int i = 0; i < ts.length; i += 188) { // MPEG-TS null packets
                ts[i] = 0x47;
                ts[i + 1] = 0x1F;
                ts[i + 3] = 0x10;
            }
            return new Reply(200, "video/mp2t", ts);
        }
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < Math.max(1, (n(ep, "duration") + 9) / 10); i++) m3u8.append("#EXTINF:10.0,\n").append(s(ep, "_vid")).append('_').append(i).append(".ts\n");
        return new Reply(200, "application/vnd.apple.mpegurl", m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A plain poster: portrait for "v…", landscape otherwise, coloured by its name. */
    private static byte[] poster(String name) throws IOException {
        BufferedImage img = name.startsWith("v") ? new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB) : new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        // The whole poster is one flat colour, with its hue taken from the low byte of the name's
        // hash, so a given name gets the same image on every request and it shows no picture.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xFF) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The update package down_url names: a small archive stating its version. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The archive holds only version.txt, with no manifest, code or signature, so the
        // platform's package installer cannot install it as it would a real update package.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("package=" + s(cat.app(), "bundleid") + "\nversionCode=" + versionCode + "\nversionName=1.0." + versionCode + "\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
