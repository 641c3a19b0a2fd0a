/*
 * Stand-in for the keyboard's content and statistics server: a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that answers every address of com.dalrizo.sdnewew.ServerUrls.
 * Lists, versions, sizes and checksums are computed from the files of its data folder
 * (stubs/server/data); packages that the app expects as zips are built from folders at start.
 * Served files honour Range requests, so resumed downloads work. What the app posts (statistics,
 * crash reports, user word uploads) is kept in memory and, when a folder is given, written there.
 */
package com.dalrizo.sdnewew.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in server: start(), baseUrl(), stop(), and what was posted to it. */
public final class StubServer {

    /** The system property that ServerUrls reads its base address from. */
    public static final String BASE_URL_PROPERTY = "sdnewew.server.url";

    /** Metadata of an item folder; never served or zipped. */
    static final String INFO = "info.properties";
    /**
     * Update packages that the build makes with aapt from the app's own manifest, one folder per
     * folder of data/update (its number is the package's versionCode); unsigned.
     */
    static final File BUILT_UPDATES = new File("target/stub-update");
    /** Images beside a package; served, not zipped. */
    static final List<String> IMAGES = Arrays.asList("preview.png", "logo.png", "notice.png");

    private static StubServer shared;

    final File dataDir;
    final File receivedDir;
    /** Served files: plain copies and the zips built at start. */
    File publicDir;
    private HttpServer server;
    private ExecutorService executor;
    private final List<Posted> posted = Collections.synchronizedList(new ArrayList<Posted>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean failing;

    /** A request body that the app sent. */
    public static final class Posted {
        public final String path;
        public final String query;
        public final String contentType;
        public final byte[] body;

        Posted(String path, String query, String contentType, byte[] body) {
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
        }

        public String text() {
            try {
                return new String(body, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Fields of a form-encoded body. */
        public Map<String, String> form() {
            return parseQuery(text());
        }
    }

    /** A server on the data folder stubs/server/data, keeping posts in memory only. */
    public StubServer() {
        this(new File("stubs/server/data"), null);
    }

    public StubServer(File dataDir, File receivedDir) {
        this.dataDir = dataDir;
        this.receivedDir = receivedDir;
    }

    /**
     * One server for the whole test run, since the app keeps addresses in its singletons. It
     * listens on the port of the system property sdnewew.server.url when that is set (the build
     * reserves a free one), else on a free port, and then sets the property to its address.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            String url = System.getProperty(BASE_URL_PROPERTY);
            int port = 0;
            if (url != null && "127.0.0.1".equals(URI.create(url).getHost())) {
                port = Math.max(0, URI.create(url).getPort());
            }
            shared = new StubServer();
            shared.start(port);
            System.setProperty(BASE_URL_PROPERTY, shared.baseUrl());
            Runtime.getRuntime().addShutdownHook(new Thread(new StopRunnable(shared)));
        }
        return shared;
    }

    /** Builds the served files and listens on a free port of 127.0.0.1. */
    public void start() throws IOException {
        start(0);
    }

    /** Builds the served files and listens on the given port of 127.0.0.1 (0: a free one). */
    public synchronized void start(int port) throws IOException {
        publicDir = new File(System.getProperty("java.io.tmpdir"), "stub-server-" + System.nanoTime());
        buildPublicFiles();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new Dispatcher());
        executor = Executors.newCachedThreadPool(new DaemonThreads());
        server.setExecutor(executor);
        server.start();
    }

    /** Stops listening and deletes the served files. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            delete(publicDir);
        }
    }

    private static void delete(File file) {
        for (File f : children(file)) {
            delete(f);
        }
        file.delete();
    }

    private static final class StopRunnable implements Runnable {
        private final StubServer server;

        StopRunnable(StubServer server) {
            this.server = server;
        }

        @Override
        public void run() {
            server.stop();
        }
    }

    /** "http://127.0.0.1:port/": the base address to give ServerUrls. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** While set, every POST is refused with status 500 and not kept. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Forgets what was posted and requested, and stops failing. */
    public void reset() {
        posted.clear();
        requests.clear();
        failing = false;
    }

    /** Bodies posted to the given path (e.g. "report/launch"), oldest first. */
    public List<Posted> posted(String path) {
        List<Posted> list = new ArrayList<Posted>();
        synchronized (posted) {
            for (Posted p : posted) {
                if (p.path.equals(path)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /** Every request as "METHOD path?query", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private static final class DaemonThreads implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }
    }

    private final class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                dispatch(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } finally {
                exchange.close();
            }
        }
    }

    void dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().substring(1);
        String query = ex.getRequestURI().getRawQuery();
        String method = ex.getRequestMethod();
        requests.add(method + " " + path + (query == null ? "" : "?" + query));
        Map<String, String> params = parseQuery(query);
        if (path.startsWith("files/")) {
            serveFile(ex, new File(publicDir, path.substring("files/".length())));
            return;
        }
        if ("POST".equals(method)) {
            byte[] body = readAll(ex.getRequestBody());
            if (failing) {
                send(ex, 500, "text/plain", "refused".getBytes("UTF-8"));
                return;
            }
            if (path.startsWith("report/") || path.equals("userwords/upload")) {
                keep(new Posted(path, query, ex.getRequestHeaders().getFirst("Content-Type"), body));
                sendJson(ex, new JSONObject().put("code", 0).put("message", "ok"));
                return;
            }
        }
        String[] parts = path.split("/");
        if (path.equals("expression/emoji") || path.equals("expression/third")) {
            sendJson(ex, packList(parts[1]));
        } else if (path.equals("language/words_increment")) {
            sendJson(ex, incrementList("words", ".iw", params.get("abbreviation")));
        } else if (path.equals("language/faces_mapping")) {
            sendJson(ex, incrementList("faces", ".fm", params.get("abbreviation")));
        } else if (path.equals("language/config")) {
            sendJson(ex, iniList(params.get("abbreviation")));
        } else if (path.equals("language/list")) {
            sendJson(ex, languageList());
        } else if (path.startsWith("language/cloud_support/") && parts.length == 3) {
            sendJson(ex, cloudSupport(parts[2]));
        } else if (path.startsWith("language/lexicon/") && parts.length == 4) {
            serveFile(ex, new File(publicDir, "languages/" + parts[2] + "/libldb_" + parts[2] + ".so"));
        } else if (path.equals("userwords/switch")) {
            sendJson(ex, userWordsSwitch(params.get("abbreviation")));
        } else if (path.equals("notice/ads")) {
            sendJson(ex, notice(params.get("code")));
        } else if (path.startsWith("comment/switch/") && parts.length == 3) {
            send(ex, 200, "application/json", commentSwitch(parts[2]).toString().getBytes("UTF-8"));
        } else if (path.equals("theme/list")) {
            sendJson(ex, themeList());
        } else if (path.equals("sound/list")) {
            sendJson(ex, soundList());
        } else if (path.equals("update/check")) {
            sendJson(ex, update());
        } else {
            send(ex, 404, "text/plain", ("no such address: " + path).getBytes("UTF-8"));
        }
    }

    private void keep(Posted p) throws IOException {
        posted.add(p);
        if (receivedDir != null) {
            receivedDir.mkdirs();
            String name = posted.size() + "-" + p.path.replace('/', '_');
            FileOutputStream out = new FileOutputStream(new File(receivedDir, name));
            try {
                out.write(p.body);
            } finally {
                out.close();
            }
        }
    }

    // ---- answers, computed from the data folder ----

    String fileUrl(String relative) {
        return baseUrl() + "files/" + relative;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", "0").put("message", "ok").put("data", data);
    }

    /** Emoji picture pack or third pack: the newest numbered folder of data/expression/kind. */
    JSONObject packList(String kind) throws JSONException {
        JSONArray data = new JSONArray();
        int version = newest(new File(dataDir, "expression/" + kind), "");
        if (version >= 0) {
            data.put(new JSONObject().put("version", String.valueOf(version))
                    .put("fileUrl", fileUrl("expression/" + kind + "/" + version + ".zip")));
        }
        return ok(data);
    }

    /** For each asked language with files "N.ext" in data/increments/kind/abbr: the highest N. */
    JSONObject incrementList(String kind, String ext, String abbreviations) throws JSONException {
        JSONArray data = new JSONArray();
        for (String abbr : split(abbreviations)) {
            File dir = new File(dataDir, "increments/" + kind + "/" + abbr);
            int version = newest(dir, ext);
            if (version < 0) {
                continue;
            }
            Properties info = info(dir);
            data.put(new JSONObject().put("abbreviation", abbr)
                    .put("version", String.valueOf(version))
                    .put("fileUrl", fileUrl("increments/" + kind + "/" + abbr + "/" + version + ext))
                    .put("description", info.getProperty("description", ""))
                    .put("showName", languageInfo(abbr).getProperty("showName", abbr)));
        }
        return ok(data);
    }

    /** INI packages: newest numbered folder of data/increments/ini/abbr, zipped as N.lc. */
    JSONObject iniList(String abbreviations) throws JSONException {
        JSONArray data = new JSONArray();
        for (String abbr : split(abbreviations)) {
            File dir = new File(dataDir, "increments/ini/" + abbr);
            int version = newest(dir, "");
            if (version < 0) {
                continue;
            }
            data.put(new JSONObject().put("abbreviation", abbr)
                    .put("inputVersion", info(dir).getProperty("inputVersion", "1"))
                    .put("fileVersion", String.valueOf(version))
                    .put("fileUrl", fileUrl("increments/ini/" + abbr + "/" + version + ".lc")));
        }
        return ok(data);
    }

    JSONObject languageList() throws Exception {
        JSONArray data = new JSONArray();
        for (File dir : children(new File(dataDir, "languages"))) {
            String abbr = dir.getName();
            Properties info = info(dir);
            // A language that ships with the app has no pack here: only its lexicon is served.
            if (!new File(dir, "theme").isDirectory()) {
                continue;
            }
            File pack = new File(publicDir, "languages/" + abbr + "/" + abbr + "_theme.q");
            String packUrl = fileUrl("languages/" + abbr + "/" + abbr + "_theme.q");
            data.put(new JSONObject().put("id", Integer.parseInt(info.getProperty("id")))
                    .put("showName", info.getProperty("showName", abbr))
                    .put("abbreviation", abbr)
                    .put("packageByte", pack.length())
                    .put("md5", md5(pack))
                    .put("packageDownloadUrl", packUrl)
                    .put("x86FileNameUrl", packUrl)
                    .put("withWordsLib", new File(dir, "libldb_" + abbr + ".so").exists()));
        }
        return new JSONObject().put("code", 0).put("message", "ok").put("data", data);
    }

    /** Whether the language ("en_US" or "en") offers cloud search, per its info.properties. */
    JSONObject cloudSupport(String lang) throws JSONException {
        Properties info = languageInfo(lang);
        if (info.isEmpty() && lang.indexOf('_') > 0) {
            info = languageInfo(lang.substring(0, lang.indexOf('_')));
        }
        return ok(Boolean.parseBoolean(info.getProperty("cloudSearch", "false")));
    }

    /** The asked languages that this server knows: a language pack or lexicon increments. */
    JSONObject userWordsSwitch(String abbreviations) throws JSONException {
        JSONArray data = new JSONArray();
        for (String abbr : split(abbreviations)) {
            if (new File(dataDir, "languages/" + abbr).isDirectory()
                    || new File(dataDir, "increments/words/" + abbr).isDirectory()) {
                data.put(abbr);
            }
        }
        return ok(data);
    }

    /** The notice folder data/notices/code; its time is the newest file's. */
    JSONObject notice(String code) throws JSONException {
        JSONArray data = new JSONArray();
        File dir = new File(dataDir, "notices/" + code);
        if (code != null && dir.isDirectory()) {
            Properties info = info(dir);
            data.put(new JSONObject().put("code", code)
                    .put("updateTime", time(dir))
                    .put("showPicUrl", new File(dir, "notice.png").exists()
                            ? fileUrl("notices/" + code + "/notice.png") : "")
                    .put("title", info.getProperty("title", ""))
                    .put("content", info.getProperty("content", "")));
        }
        return ok(data);
    }

    /** commentSwitch for the nation from data/comment_switch.properties (key "default" else). */
    JSONObject commentSwitch(String nation) throws JSONException {
        Properties p = load(new File(dataDir, "comment_switch.properties"));
        String value = p.getProperty(nation.toLowerCase(Locale.US), p.getProperty("default", "0"));
        return ok(new JSONObject().put("commentSwitch", Integer.parseInt(value.trim())));
    }

    /** Theme packages of data/themes, highest id first. */
    JSONObject themeList() throws Exception {
        JSONArray data = new JSONArray();
        List<File> dirs = children(new File(dataDir, "themes"));
        Collections.reverse(dirs);
        for (File dir : dirs) {
            String id = dir.getName();
            Properties info = info(dir);
            File pack = new File(publicDir, "themes/" + id + "/" + id + ".mobi");
            data.put(new JSONObject().put("id", Integer.parseInt(id))
                    .put("showName", info.getProperty("showName", id))
                    .put("previewUrl", fileUrl("themes/" + id + "/preview.png"))
                    .put("logoUrl", fileUrl("themes/" + id + "/logo.png"))
                    .put("noticePicUrl", fileUrl("themes/" + id + "/preview.png"))
                    .put("packageDownloadUrl", fileUrl("themes/" + id + "/" + id + ".mobi"))
                    .put("packageByte", String.valueOf(pack.length()))
                    .put("googlePlayUrl", info.getProperty("packageName", ""))
                    .put("tags", info.getProperty("tags", ""))
                    .put("author", info.getProperty("author", ""))
                    .put("description", info.getProperty("description", ""))
                    .put("updateTime", time(dir)));
        }
        return new JSONObject().put("code", 0).put("message", "ok").put("data", data);
    }

    /** Sound packs of data/sounds, zipped as <id>.ha. */
    JSONObject soundList() throws JSONException {
        JSONArray data = new JSONArray();
        for (File dir : children(new File(dataDir, "sounds"))) {
            String id = dir.getName();
            data.put(new JSONObject().put("audioId", Integer.parseInt(id))
                    .put("showName", info(dir).getProperty("showName", id))
                    .put("previewUrl", fileUrl("sounds/" + id + "/preview.png"))
                    .put("fileUrl", fileUrl("sounds/" + id + "/" + id + ".ha")));
        }
        return new JSONObject().put("code", 0).put("message", "ok").put("data", data);
    }

    /**
     * The newest numbered folder of data/update (its number is the versionCode) with the package
     * built for it; null data if none.
     */
    JSONObject update() throws Exception {
        File root = new File(dataDir, "update");
        int version = newest(root, "");
        if (version < 0) {
            return new JSONObject().put("code", 0).put("message", "ok").put("data", JSONObject.NULL);
        }
        File dir = new File(root, String.valueOf(version));
        Properties info = info(dir);
        File apk = null;
        for (File f : children(new File(publicDir, "update/" + version))) {
            if (f.getName().endsWith(".apk")) {
                apk = f;
            }
        }
        return new JSONObject().put("code", 0).put("message", "ok").put("data", new JSONObject()
                .put("versionCode", version)
                .put("versionName", info.getProperty("versionName", String.valueOf(version)))
                .put("description", info.getProperty("description", ""))
                .put("md5", md5(apk))
                .put("fileByte", apk.length())
                .put("fileDownloadUrl", fileUrl("update/" + version + "/" + apk.getName()))
                .put("status", Integer.parseInt(info.getProperty("status", "1"))));
    }

    // ---- served files ----

    /**
     * Copies every plain file of the data folder to publicDir and zips each package folder:
     * themes/id (.mobi), languages/abbr/theme with the language's dictionary libldb_abbr.so
     * (abbr_theme.q), sounds/id (.ha),
     * expression/kind/N (.zip), increments/ini/abbr/N (.lc).
     */
    void buildPublicFiles() throws IOException {
        copyFiles(dataDir, publicDir);
        copyFiles(BUILT_UPDATES, new File(publicDir, "update"));
        for (File dir : children(new File(dataDir, "themes"))) {
            zip(dir, new File(publicDir, "themes/" + dir.getName() + "/" + dir.getName() + ".mobi"));
        }
        for (File dir : children(new File(dataDir, "languages"))) {
            String abbr = dir.getName();
            if (new File(dir, "theme").isDirectory()) {
                zip(new File(dir, "theme"), new File(publicDir, "languages/" + abbr + "/" + abbr + "_theme.q"),
                        new File(dir, "libldb_" + abbr + ".so"));
            }
        }
        for (File dir : children(new File(dataDir, "sounds"))) {
            zip(dir, new File(publicDir, "sounds/" + dir.getName() + "/" + dir.getName() + ".ha"));
        }
        for (String kind : new String[] {"emoji", "third"}) {
            for (File dir : children(new File(dataDir, "expression/" + kind))) {
                zip(dir, new File(publicDir, "expression/" + kind + "/" + dir.getName() + ".zip"));
            }
        }
        for (File abbr : children(new File(dataDir, "increments/ini"))) {
            for (File dir : children(abbr)) {
                zip(dir, new File(publicDir, "increments/ini/" + abbr.getName() + "/" + dir.getName() + ".lc"));
            }
        }
    }

    private static void copyFiles(File from, File to) throws IOException {
        to.mkdirs();
        for (File f : children(from)) {
            if (f.isDirectory()) {
                copyFiles(f, new File(to, f.getName()));
            } else if (!f.getName().equals(INFO)) {
                FileInputStream in = new FileInputStream(f);
                try {
                    write(in, new File(to, f.getName()));
                } finally {
                    in.close();
                }
            }
        }
    }

    /**
     * Zips the folder's contents with directory entries, leaving out info and images, and the
     * extra files that exist at the top.
     */
    static void zip(File dir, File target, File... extra) throws IOException {
        target.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target));
        try {
            addEntries(out, dir, "");
            for (File f : extra) {
                if (f.isFile()) {
                    addFile(out, f, f.getName());
                }
            }
        } finally {
            out.close();
        }
    }

    private static void addEntries(ZipOutputStream out, File dir, String prefix) throws IOException {
        for (File f : children(dir)) {
            String name = prefix + f.getName();
            if (f.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                addEntries(out, f, name + "/");
            } else if (!(prefix.isEmpty() && (f.getName().equals(INFO) || IMAGES.contains(f.getName())))) {
                addFile(out, f, name);
            }
        }
    }

    private static void addFile(ZipOutputStream out, File f, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        FileInputStream in = new FileInputStream(f);
        try {
            copy(in, out, Long.MAX_VALUE);
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    /** Sends the file, or the part that a "Range: bytes=a-[b]" header asks for. */
    void serveFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(publicDir.getCanonicalPath())) {
            send(ex, 404, "text/plain", "no such file".getBytes("UTF-8"));
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            start = Long.parseLong(se[0].trim());
            if (se.length > 1 && !se[1].trim().isEmpty()) {
                end = Math.min(end, Long.parseLong(se[1].trim()));
            }
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        long count = end - start + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, count == 0 ? -1 : count);
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(start);
            byte[] buf = new byte[8192];
            OutputStream out = ex.getResponseBody();
            while (count > 0) {
                int n = raf.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                count -= n;
            }
        } finally {
            raf.close();
        }
    }

    // ---- helpers ----

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq < 0) {
                    map.put(URLDecoder.decode(pair, "UTF-8"), "");
                } else {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static List<String> split(String csv) {
        List<String> list = new ArrayList<String>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    /** Sorted children of a folder (empty if it is missing). */
    static List<File> children(File dir) {
        File[] files = dir.listFiles();
        List<File> list = new ArrayList<File>();
        if (files != null) {
            list.addAll(Arrays.asList(files));
            Collections.sort(list);
        }
        return list;
    }

    /** Highest N among children named "N" + ext; -1 if none. */
    static int newest(File dir, String ext) {
        int best = -1;
        for (File f : children(dir)) {
            String name = f.getName();
            if (name.endsWith(ext) && name.length() > ext.length()) {
                try {
                    best = Math.max(best, Integer.parseInt(name.substring(0, name.length() - ext.length())));
                } catch (NumberFormatException e) {
                    // not a numbered entry
                }
            }
        }
        return best;
    }

    private Properties languageInfo(String abbr) {
        return info(new File(dataDir, "languages/" + abbr));
    }

    static Properties info(File dir) {
        return load(new File(dir, INFO));
    }

    static Properties load(File file) {
        Properties p = new Properties();
        if (file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    p.load(new java.io.InputStreamReader(in, "UTF-8"));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    /** Modification time of the newest file under dir, as "yyyy-MM-dd HH:mm:ss". */
    static String time(File dir) {
        long newest = dir.lastModified();
        for (File f : children(dir)) {
            newest = Math.max(newest, f.lastModified());
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(newest));
    }

    static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out, Long.MAX_VALUE);
        return out.toByteArray();
    }

    private static void write(InputStream in, File target) throws IOException {
        target.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(target);
        try {
            copy(in, out, Long.MAX_VALUE);
        } finally {
            out.close();
        }
    }

    private static void copy(InputStream in, OutputStream out, long max) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while (max > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, max))) > 0) {
            out.write(buf, 0, n);
            max -= n;
        }
    }
}
