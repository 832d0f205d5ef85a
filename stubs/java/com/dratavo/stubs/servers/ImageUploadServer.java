/*
 * Stand-in for the image upload server (POST http://v1-service.vendor.example:8080/upload/uploadImage.do,
 * multipart/form-data with "folder_nm" and the file part "images"). Each received file is stored
 * as <upload folder>/<folder_nm>/<file name>, recorded, and answered 200 (the caller only checks
 * the status and logs the body).
 */
package com.dratavo.stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ImageUploadServer implements HttpHandler {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final ServerStandIns standIns;

    ImageUploadServer(ServerStandIns standIns) {
        this.standIns = standIns;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(type == null ? "" : type);
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = null;
        byte[] fileData = null;
        if (b.find()) {
            byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length + 2; // skip CRLF (or "--" after the last)
                int next = indexOf(body, delimiter, partStart);
                if (next < 0) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (headerEnd >= 0 && headerEnd + 4 <= next - 2) {
                    String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                    byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // drop CRLF before delimiter
                    Matcher n = NAME.matcher(headers);
                    Matcher f = FILENAME.matcher(headers);
                    if (n.find()) {
                        if (f.find()) {
                            fileName = f.group(1);
                            fileData = data;
                        } else {
                            fields.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                        }
                    }
                }
                start = next;
            }
        }
        if (fileName == null) {
            standIns.record(ServerStandIns.UPLOAD, ex, fields);
            ServerStandIns.reply(ex, 400, "{\"result_code\":\"1\"}");
            return;
        }
        File folder = new File(standIns.uploadDir, safe(fields.getOrDefault("folder_nm", "")));
        folder.mkdirs();
        File stored = new File(folder, safe(fileName));
        Files.write(stored.toPath(), fileData);
        fields.put("images", stored.getAbsolutePath());
        standIns.record(ServerStandIns.UPLOAD, ex, fields);
        ServerStandIns.reply(ex, 200, "{\"result_code\":\"0\"}");
    }

    /** Keeps a client-given name inside the upload folder. */
    private static String safe(String name) {
        String s = name.replaceAll("[/\\\\:]", "_");
        return s.isEmpty() || s.equals(".") || s.equals("..") ? "_" : s;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
