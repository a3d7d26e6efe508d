/*
 * STAND-IN for the font store server (http://api.fontstore.example/fontstore/...), which can't be
 * had here. It answers the 20 requests that FontDataManager makes from the data in
 * stubs/data/fontstore.json, and serves the font files of stubs/fonts (copies of Debian's DejaVu
 * fonts, one of them packed in a zip) with range support. Its key check is a licence server's: it always refuses.
 * Tests and the example start it on a free loopback port and point the JVM's
 * http.proxyHost/http.proxyPort at it, so the URLs in the SDK stay as they are.
 */
package fontstore.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class FontStoreStub {

    private static final String FONT_URL = "http://api.fontstore.example/fontstore/font/";
    private static final String[] FILTERS = {"fontCode", "fontMode", "formater", "level", "thickness"};

    private final File fontDir;
    private final JsonObject data;
    private final Map<String, JsonObject> fonts = new LinkedHashMap<>();
    private final Map<String, String> md5s = new LinkedHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile int throttleMillis;

    /** root is the stubs folder: it holds data/fontstore.json and fonts/. */
    public FontStoreStub(File root) throws IOException {
        fontDir = new File(root, "fonts");
        try (InputStreamReader in = new InputStreamReader(
                Files.newInputStream(new File(root, "data/fontstore.json").toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("fonts")) {
            JsonObject font = e.getAsJsonObject();
            fonts.put(str(font, "fontId"), font);
            if (font.has("file")) {
                md5s.put(str(font, "file"), md5(new File(fontDir, str(font, "file"))));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fontstore/font/", this::serveFile);
        server.createContext("/fontstore/", this::serveApi);
        server.setExecutor(executor);
    }

    /** Starts it and sends the JVM's plain HTTP traffic to it. */
    public FontStoreStub start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        executor.shutdownNow();
    }

    /** Slows font transfers: a pause of this many milliseconds after each 4 KiB sent. */
    public void setThrottleMillis(int throttleMillis) {
        this.throttleMillis = throttleMillis;
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String path = exchange.getRequestURI().getPath().substring("/fontstore".length());
            JsonObject reply;
            synchronized (this) {
                reply = answer(path, request);
            }
            byte[] bytes = reply == null ? new byte[0] : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String path, JsonObject request) {
        JsonObject search = obj(request, "searchMap");
        JsonObject par = obj(request, "parMap");
        switch (path) {
            case "/app/sdk/verifyAppkeyAndbundleId":
                // a licence server's answer: no key is ever usable
                return sdk("false");
            case "/app/sdk/getlabellistbyappkey": {
                Set<String> ids = ids(obj(obj(data, "apps"), str(par, "appKey")), "labels");
                JsonArray labels = new JsonArray();
                for (JsonElement label : data.getAsJsonArray("labels")) {
                    if (ids.contains(str(label.getAsJsonObject(), "labelId"))) {
                        labels.add(label);
                    }
                }
                return sdk(labels);
            }
            case "/app/sdk/getfontlistbyappkey":
                return sdk(page(appFonts(str(search, "appKey"), f -> true), request));
            case "/app/sdk/getfontlistbylabel": {
                Set<String> wanted = new LinkedHashSet<>(Arrays.asList(str(search, "labelId").split(",")));
                return sdk(page(appFonts(str(search, "appKey"),
                        f -> ids(f, "labels").stream().anyMatch(wanted::contains)), request));
            }
            case "/app/sdk/getfontbyappkey": {
                Set<String> phone = ids(obj(data, "phones"), str(search, "mobile"));
                return sdk(page(appFonts(str(search, "appKey"), f -> phone.contains(str(f, "fontId"))), request));
            }
            case "/fontdetail/getmyfont": {
                Set<String> phone = ids(obj(data, "phones"), str(search, "phone"));
                return sdk(page(views(f -> phone.contains(str(f, "fontId"))), request));
            }
            case "/recommend/getrecommendpage": {
                JsonObject model = pageModel(newest(), request);
                model.addProperty("isLastPage", model.get("number").getAsInt() >= model.get("lastPage").getAsInt());
                model.add("newProductBos", model.remove("list"));
                Set<String> good = ids(data, "goodFonts");
                model.add("goodProductBos", views(f -> good.contains(str(f, "fontId"))));
                model.add("subjectPicBos", data.getAsJsonArray("subjects"));
                return open(model);
            }
            case "/fontlabel/getnewlist":
                return open(pageModel(newest(), request));
            case "/subject/getlist":
                return open(pageModel(data.getAsJsonArray("subjects"), request));
            case "/fontlabel/getdownloads": {
                List<JsonObject> ranked = new ArrayList<>(fonts.values());
                ranked.sort(Comparator.comparingInt((JsonObject f) -> f.get("downloads").getAsInt()).reversed());
                JsonArray list = new JsonArray();
                ranked.forEach(f -> list.add(view(f)));
                return open(list);
            }
            case "/fontdetail/getfontdetail": {
                JsonObject font = fonts.get(str(search, "fontId"));
                return open(font == null ? JsonNull.INSTANCE : view(font));
            }
            case "/download/addStaticsNum": {
                JsonObject font = fonts.get(str(request, "fontId"));
                if (font == null) {
                    JsonObject reply = sdk(JsonNull.INSTANCE);
                    reply.addProperty("code", "1");
                    reply.addProperty("msg", "no such font");
                    return reply;
                }
                font.addProperty("downloads", font.get("downloads").getAsInt() + 1);
                return sdk(JsonNull.INSTANCE);
            }
            case "/recommend/getbannerlist":
                return open(data.getAsJsonArray("banners"));
            case "/subject/getheader":
                return open(subject(str(search, "subjectId")));
            case "/subject/getfontlist": {
                Set<String> ids = ids(subject(str(search, "subjectId")), "fonts");
                return open(pageModel(views(f -> ids.contains(str(f, "fontId"))), request));
            }
            case "/fontdetail/search": {
                String word = str(search, "searchStr").toLowerCase();
                return open(pageModel(views(f -> str(f, "fontName").toLowerCase().contains(word)), request));
            }
            case "/fontdetail/getserieslist": {
                String word = str(search, "searchStr").toLowerCase();
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("series")) {
                    JsonObject series = e.getAsJsonObject();
                    if (str(series, "clientParentId").equalsIgnoreCase(word)
                            || str(series, "fontName").toLowerCase().contains(word)) {
                        list.add(series);
                    }
                }
                return open(pageModel(list, request));
            }
            case "/fontdetail/fontseries/getfontlist":
                return open(pageModel(views(f -> str(f, "seriesId").equals(str(search, "seriesId"))
                        && Arrays.stream(FILTERS).allMatch(key -> !search.has(key) || str(search, key).equals(str(f, key)))),
                        request));
            case "/fontdetail/getattributes": {
                JsonArray groups = new JsonArray();
                for (String key : FILTERS) {
                    Set<String> values = new LinkedHashSet<>();
                    for (JsonObject f : fonts.values()) {
                        if (str(f, "seriesId").equals(str(search, "seriesId"))) {
                            values.add(str(f, key));
                        }
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("groupName", key);
                    JsonObject title = new JsonObject();
                    title.addProperty("titleId", key);
                    title.addProperty("titleName", key);
                    group.add("filterTitle", title);
                    JsonArray items = new JsonArray();
                    for (String value : values) {
                        JsonObject item = new JsonObject();
                        item.addProperty("itermId", value);
                        item.addProperty("itermName", value);
                        items.add(item);
                    }
                    group.add("list", items);
                    groups.add(group);
                }
                return sdk(groups);
            }
            default:
                return null;
        }
    }

    /** Serves a font file whole, or the byte range asked for where the font's data allows ranges. */
    private void serveFile(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/fontstore/font/".length());
            JsonObject font = null;
            for (JsonObject f : fonts.values()) {
                if (name.equals(str(f, "file"))) {
                    font = f;
                }
            }
            File file = new File(fontDir, name);
            if (font == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long length = file.length();
            long from = 0;
            long to = length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            boolean ranged = !font.has("wholeFile") && range != null && range.startsWith("bytes=");
            if (!font.has("wholeFile")) {
                exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            }
            if (ranged) {
                String[] ends = range.substring("bytes=".length()).split("-", -1);
                from = Long.parseLong(ends[0].trim());
                if (!ends[1].trim().isEmpty()) {
                    // an end past the file is cut to its last byte
                    to = Math.min(Long.parseLong(ends[1].trim()), length - 1);
                }
                if (from > to) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            }
            exchange.sendResponseHeaders(ranged ? 206 : 200, to - from + 1);
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                in.seek(from);
                byte[] buffer = new byte[4096];
                long left = to - from + 1;
                while (left > 0) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    out.write(buffer, 0, n);
                    out.flush();
                    left -= n;
                    if (throttleMillis > 0) {
                        Thread.sleep(throttleMillis);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the client went away, as a paused or canceled download does
            }
        } finally {
            exchange.close();
        }
    }

    private JsonArray appFonts(String appKey, Predicate<JsonObject> filter) {
        Set<String> ids = ids(obj(obj(data, "apps"), appKey), "fonts");
        return views(f -> ids.contains(str(f, "fontId")) && filter.test(f));
    }

    private JsonArray newest() {
        List<JsonObject> sorted = new ArrayList<>(fonts.values());
        sorted.sort(Comparator.comparingLong((JsonObject f) -> f.get("createDate").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        sorted.forEach(f -> list.add(view(f)));
        return list;
    }

    private JsonArray views(Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonObject f : fonts.values()) {
            if (filter.test(f)) {
                list.add(view(f));
            }
        }
        return list;
    }

    /** A font as the SDK's Font bean reads it. */
    private JsonObject view(JsonObject font) {
        JsonObject view = font.deepCopy();
        JsonArray labels = new JsonArray();
        Set<String> ids = ids(font, "labels");
        for (JsonElement label : data.getAsJsonArray("labels")) {
            if (ids.contains(str(label.getAsJsonObject(), "labelId"))) {
                labels.add(label);
            }
        }
        view.add("fontLabelList", labels);
        if (font.has("file")) {
            view.addProperty("fontTTFDownUrl", FONT_URL + str(font, "file"));
            view.addProperty("md5", md5s.get(str(font, "file")));
            view.addProperty("fileSize", new File(fontDir, str(font, "file")).length());
        }
        return view;
    }

    private JsonObject subject(String subId) {
        for (JsonElement e : data.getAsJsonArray("subjects")) {
            if (str(e.getAsJsonObject(), "subId").equals(subId)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonArray page(JsonArray items, JsonObject request) {
        int size = num(request, "pageSize", 10);
        int from = Math.min(num(request, "pageNumber", 0) * size, items.size());
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, items.size()); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** A page of items with its page number and the number of the last page, both from 0. */
    private static JsonObject pageModel(JsonArray items, JsonObject request) {
        int size = num(request, "pageSize", 10);
        JsonObject model = new JsonObject();
        model.addProperty("number", num(request, "pageNumber", 0));
        model.addProperty("lastPage", Math.max(0, (items.size() + size - 1) / size - 1));
        model.add("list", page(items, request));
        return model;
    }

    /** A page number from 0 as sent; a page size below 1 means the default, 10. */
    private static int num(JsonObject request, String key, int fallback) {
        int value = request.has(key) ? request.get(key).getAsInt() : fallback;
        return key.equals("pageSize") && value < 1 ? fallback : Math.max(0, value);
    }

    private static JsonObject sdk(JsonElement data) {
        JsonObject reply = reply();
        reply.add("data", data);
        return reply;
    }

    private static JsonObject sdk(String data) {
        JsonObject reply = reply();
        reply.addProperty("data", data);
        return reply;
    }

    private static JsonObject open(JsonElement responseData) {
        JsonObject reply = reply();
        reply.add("responseData", responseData);
        return reply;
    }

    private static JsonObject reply() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "ok");
        return reply;
    }

    private static JsonObject obj(JsonObject parent, String key) {
        return key != null && parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : new JsonObject();
    }

    private static Set<String> ids(JsonObject parent, String key) {
        Set<String> ids = new LinkedHashSet<>();
        if (key != null && parent.has(key) && parent.get(key).isJsonArray()) {
            parent.getAsJsonArray(key).forEach(e -> ids.add(e.getAsString()));
        }
        return ids;
    }

    private static String str(JsonObject parent, String key) {
        return parent.has(key) && !parent.get(key).isJsonNull() ? parent.get(key).getAsString() : "";
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
