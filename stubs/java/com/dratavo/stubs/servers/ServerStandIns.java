/*
 * Starts, in one process, the stand-ins for the HTTP(S) servers the program calls: the licence
 * server (apkInfo.do / apkUseReset.do), the settings-file and download host 203.0.113.10:2508,
 * the device-registration server, the image upload server and the member server behind
 * https://members.example. The program's URLs stay as written; it reaches the stand-ins through
 * JVM proxy settings only:
 *   http.proxyHost/http.proxyPort   -> one HttpServer that gets proxy-form requests
 *                                      ("POST http://service.example:8080/apk/apkInfo.do") and
 *                                      routes on host + path;
 *   https.proxyHost/https.proxyPort -> a CONNECT tunnel that leads members.example:443 to the
 *                                      member HttpsServer; the client trusts its certificate
 *                                      through javax.net.ssl.trustStore.
 * Every request is recorded (server, method, host, path, form fields) for tests.
 * Run main() to start them all and print the JVM settings a run needs.
 */
package com.dratavo.stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerStandIns {

    public static final String LICENCE = "licence";
    public static final String SETTING_FILES = "setting-files";
    public static final String DEVICE = "device";
    public static final String UPLOAD = "upload";
    public static final String MEMBER = "member";

    /** Hosts (host:port as in the URLs) that serve /apk/apkInfo.do and /apk/apkUseReset.do. */
    public static final Set<String> LICENCE_HOSTS = new HashSet<>(Arrays.asList(
            "service.example:8080", "apk-service.example:8080", "v1-service.devices.example:8080",
            "v1-service.vendor.example:8080", "api.example:8080"));
    public static final Set<String> UPLOAD_HOSTS = new HashSet<>(Arrays.asList(
            "v1-service.vendor.example:8080", "api.example:8080"));
    public static final String SETTING_FILE_HOST = "203.0.113.10:2508";
    public static final String DEVICE_HOST = "api.device-service.example";
    public static final String MEMBER_HOST = "members.example:443";

    /** One received request. */
    public static class Recorded {
        public final String server;
        public final String method;
        public final String host;
        public final String path;
        /** Form fields; for uploads "folder_nm" and "images" (the stored file's path). */
        public final Map<String, String> fields;

        Recorded(String server, String method, String host, String path, Map<String, String> fields) {
            this.server = server;
            this.method = method;
            this.host = host;
            this.path = path;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return server + " " + method + " " + host + path + " " + fields;
        }
    }

    public final List<Recorded> requests = new CopyOnWriteArrayList<>();
    public final File uploadDir;
    private HttpServer http;
    private MemberServer member;
    private ConnectTunnel tunnel;

    private ServerStandIns(File uploadDir) {
        this.uploadDir = uploadDir;
    }

    /** Starts every stand-in on free ports of 127.0.0.1; uploads go to uploadDir. */
    public static ServerStandIns start(File uploadDir) throws IOException {
        ServerStandIns s = new ServerStandIns(uploadDir);
        uploadDir.mkdirs();
        LicenceServer licence = new LicenceServer(s);
        SettingFileServer settingFiles = new SettingFileServer(s);
        DeviceRegistrationServer device = new DeviceRegistrationServer(s);
        ImageUploadServer upload = new ImageUploadServer(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", ex -> {
            String host = host(ex);
            String path = ex.getRequestURI().getPath();
            if (SETTING_FILE_HOST.equals(host)) {
                settingFiles.handle(ex);
            } else if (DEVICE_HOST.equals(host) && path.endsWith("/device/add")) {
                device.handle(ex);
            } else if (UPLOAD_HOSTS.contains(host) && path.equals("/upload/uploadImage.do")) {
                upload.handle(ex);
            } else if (LICENCE_HOSTS.contains(host) && path.startsWith("/apk/")) {
                licence.handle(ex);
            } else {
                s.record("unknown", ex, Collections.emptyMap());
                reply(ex, 404, "Not Found");
            }
        });
        s.http.start();
        s.member = MemberServer.start(s);
        Map<String, InetSocketAddress> targets = new LinkedHashMap<>();
        targets.put(MEMBER_HOST, s.member.address());
        s.tunnel = ConnectTunnel.start(targets);
        return s;
    }

    public static ServerStandIns start() throws IOException {
        return start(Files.createTempDirectory("uploads").toFile());
    }

    /** Port to use as http.proxyPort. */
    public int httpProxyPort() {
        return http.getAddress().getPort();
    }

    /** Port to use as https.proxyPort (CONNECT tunnel). */
    public int httpsProxyPort() {
        return tunnel.port();
    }

    /** Port of the member HttpsServer itself. */
    public int memberPort() {
        return member.address().getPort();
    }

    public File trustStore() {
        return member.trustStore;
    }

    public List<Recorded> requests(String server) {
        List<Recorded> out = new ArrayList<>();
        for (Recorded r : requests) {
            if (r.server.equals(server)) out.add(r);
        }
        return out;
    }

    /** The JVM system properties that point the program at the stand-ins. */
    public Map<String, String> systemProperties() {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("http.proxyHost", "127.0.0.1");
        p.put("http.proxyPort", String.valueOf(httpProxyPort()));
        p.put("https.proxyHost", "127.0.0.1");
        p.put("https.proxyPort", String.valueOf(httpsProxyPort()));
        p.put("javax.net.ssl.trustStore", member.trustStore.getAbsolutePath());
        p.put("javax.net.ssl.trustStorePassword", MemberServer.PASSWORD);
        p.put("javax.net.ssl.trustStoreType", "PKCS12");
        return p;
    }

    /**
     * Sets systemProperties() in this JVM. The proxy settings are read on every connection; the
     * trust store only when the default SSL context is first built, so the default
     * HttpsURLConnection socket factory is set from the same trust store as well.
     */
    public void applySystemProperties() {
        for (Map.Entry<String, String> e : systemProperties().entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(member.clientSocketFactory());
    }

    public void stop() {
        tunnel.stop();
        member.stop();
        http.stop(0);
    }

    void record(String server, HttpExchange ex, Map<String, String> fields) {
        requests.add(new Recorded(server, ex.getRequestMethod(), host(ex), ex.getRequestURI().getPath(), fields));
    }

    /** host[:port] from the absolute request URI (proxy form), else from the Host header. */
    static String host(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        if (uri.getAuthority() != null) return uri.getAuthority();
        return ex.getRequestHeaders().getFirst("Host");
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Splits an x-www-form-urlencoded body; decode=false keeps values as sent. */
    static Map<String, String> form(String body, boolean decode) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body.isEmpty()) return fields;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (decode) {
                name = URLDecoder.decode(name, StandardCharsets.UTF_8);
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            }
            fields.put(name, value);
        }
        return fields;
    }

    static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                body.startsWith("{") ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Starts the stand-ins and prints the JVM settings a run needs, then keeps running.
     * Optional argument: the folder for uploaded images (default: a new temp folder).
     */
    public static void main(String[] args) throws Exception {
        ServerStandIns s = args.length > 0 ? start(new File(args[0])) : start();
        StringBuilder line = new StringBuilder();
        for (Map.Entry<String, String> e : s.systemProperties().entrySet()) {
            line.append(" -D").append(e.getKey()).append('=').append(e.getValue());
        }
        System.out.println("Stand-ins running; uploads go to " + s.uploadDir);
        System.out.println("JVM settings:" + line);
        System.out.println("Requests are printed as they arrive; Ctrl-C stops.");
        int seen = 0;
        while (true) {
            Thread.sleep(500);
            while (seen < s.requests.size()) {
                System.out.println(s.requests.get(seen++));
            }
        }
    }
}
