/*
 * Stand-in for the member server (POST https://members.example/interface/smart/getMemberList,
 * form deviceId=<id>&sign=<MD5 of {"deviceId":"<id>"} + salt, upper case>). It checks the sign
 * the way RegisterNewEditCustomerActivity computes it and answers 200 with
 * {"memberList":[{id,name,sex,birthday (Unix seconds),age}]}: the members its own table holds for
 * the request's deviceId, none for an id it does not know; a wrong sign gets 403. It is an
 * HttpsServer on 127.0.0.1 with a key made at start by keytool in a temp folder (CN and SAN
 * members.example); the client trust store holds the JDK's CA certificates
 * plus this certificate. ConnectTunnel leads the client's CONNECT members.example:443 here.
 */
package com.dratavo.stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class MemberServer {

    static final String PASSWORD = "changeit";
    static final String PATH = "/interface/smart/getMemberList";
    /** The salt RegisterNewEditCustomerActivity appends before hashing. */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /** The members of each device id: id, name, sex (1 = male, other = female), birthday in Unix seconds. */
    private static final Map<String, Object[][]> MEMBERS = Map.of("DEV-7", new Object[][] {
            {1001, "Jiwoo Lee", 2, 479044800},
            {1002, "Minho Park", 1, 722347200},
            {1003, "Sora Choi", 2, 265636800},
    });

    final File dir;
    final File keyStore;
    final File trustStore;
    private final ServerStandIns standIns;
    private HttpsServer server;

    private MemberServer(ServerStandIns standIns, File dir) {
        this.standIns = standIns;
        this.dir = dir;
        this.keyStore = new File(dir, "member-server.p12");
        this.trustStore = new File(dir, "member-trust.p12");
    }

    static MemberServer start(ServerStandIns standIns) throws IOException {
        MemberServer m = new MemberServer(standIns, Files.createTempDirectory("member-tls").toFile());
        m.dir.deleteOnExit();
        try {
            m.makeKeys();
            KeyStore keys = load(m.keyStore, "PKCS12");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            m.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            m.server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        m.server.createContext("/", m::handle);
        m.server.start();
        return m;
    }

    InetSocketAddress address() {
        return server.getAddress();
    }

    /** A client socket factory that trusts the JDK's CA certificates and this server. */
    SSLSocketFactory clientSocketFactory() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(load(trustStore, "PKCS12"));
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            return ctx.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void stop() {
        server.stop(0);
        keyStore.delete();
        trustStore.delete();
        dir.delete();
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals(PATH)) {
            ServerStandIns.reply(ex, 404, "Not Found");
            return;
        }
        Map<String, String> fields = ServerStandIns.form(ServerStandIns.body(ex), false);
        standIns.record(ServerStandIns.MEMBER, ex, fields);
        String deviceId = fields.getOrDefault("deviceId", "");
        if (!sign(deviceId).equals(fields.get("sign"))) {
            ServerStandIns.reply(ex, 403, "{\"memberList\":[]}");
            return;
        }
        StringBuilder json = new StringBuilder("{\"memberList\":[");
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        Object[][] members = MEMBERS.getOrDefault(deviceId, new Object[0][]);
        for (int i = 0; i < members.length; i++) {
            Object[] m = members[i];
            LocalDate birthday = Instant.ofEpochSecond((Integer) m[3]).atZone(ZoneOffset.UTC).toLocalDate();
            if (i > 0) json.append(',');
            json.append("{\"id\":").append(m[0])
                    .append(",\"name\":\"").append(m[1])
                    .append("\",\"sex\":").append(m[2])
                    .append(",\"birthday\":").append(m[3])
                    .append(",\"age\":\"").append(Period.between(birthday, today).getYears())
                    .append("\"}");
        }
        json.append("]}");
        ServerStandIns.reply(ex, 200, json.toString());
    }

    /** MD5 (upper-case hex) of the JSON text {"deviceId":"<id>"} as org.json writes it, plus the salt. */
    static String sign(String deviceId) {
        StringBuilder quoted = new StringBuilder("{\"deviceId\":\"");
        for (char c : deviceId.toCharArray()) {
            switch (c) {
                case '"': case '\\': case '/': quoted.append('\\').append(c); break;
                case '\t': quoted.append("\\t"); break;
                case '\b': quoted.append("\\b"); break;
                case '\n': quoted.append("\\n"); break;
                case '\r': quoted.append("\\r"); break;
                case '\f': quoted.append("\\f"); break;
                default:
                    if (c <= 0x1F) quoted.append(String.format("\\u%04x", (int) c));
                    else quoted.append(c);
            }
        }
        quoted.append("\"}").append(SIGN_SALT);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(quoted.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the server key pair with keytool, then a trust store of the JDK CAs plus its certificate. */
    private void makeKeys() throws IOException, GeneralSecurityException {
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "members", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=members.example",
                "-ext", "SAN=dns:members.example", "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        keyStore.deleteOnExit();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        try {
            KeyStore cacerts = load(new File(System.getProperty("java.home"), "lib/security/cacerts"), KeyStore.getDefaultType());
            for (String alias : Collections.list(cacerts.aliases())) {
                if (cacerts.isCertificateEntry(alias)) trust.setCertificateEntry(alias, cacerts.getCertificate(alias));
            }
        } catch (IOException | GeneralSecurityException e) {
            // no readable JDK CA store: the trust store then holds only this server's certificate
        }
        trust.setCertificateEntry("members.example", load(keyStore, "PKCS12").getCertificate("members"));
        try (OutputStream os = new FileOutputStream(trustStore)) {
            trust.store(os, PASSWORD.toCharArray());
        }
        trustStore.deleteOnExit();
    }

    private static KeyStore load(File file, String type) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance(type);
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }
}
