/*
 * Stand-in for the app's backend server (the real one cannot be had): one parsed request. The
 * parameters of the query string and of the body (form, multipart fields or a JSON object) are
 * merged, body values last; uploaded files are kept apart.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

    /** One uploaded file of a multipart body (or the whole body of a raw upload). */
    public static class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        public Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final StandInServer server;
    public final String method;
    /** The path below the base URL, without leading or trailing slash, e.g. "loan/get-list/all". */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    public final List<Part> files = new ArrayList<Part>();
    public final String contentType;
    public final byte[] body;
    /** Token sent with the request, or null. */
    public String token;
    /** The logged-in user (a "member" record) the token belongs to, or null. */
    public JsonObject user;

    public Request(StandInServer server, String method, String path, String rawQuery, String contentType, byte[] body) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.contentType = contentType == null ? "" : contentType;
        this.body = body;
        parseUrlEncoded(rawQuery);
        String type = this.contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart();
        } else if (type.startsWith("application/json")) {
            parseJson();
        } else if (type.startsWith("application/x-www-form-urlencoded") || type.isEmpty()) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            files.add(new Part("file", null, this.contentType, body));
        }
    }

    public Store store() {
        return server.store();
    }

    public String param(String name) {
        return params.get(name);
    }

    public boolean has(String name) {
        String value = params.get(name);
        return value != null && value.length() > 0;
    }

    /** The parameter, refused with BAD_PARAMETER when missing or empty. */
    public String need(String name) throws Refusal {
        if (!has(name)) {
            throw new Refusal(Refusal.BAD_PARAMETER, "缺少参数: " + name);
        }
        return params.get(name);
    }

    public int intParam(String name, int fallback) {
        try {
            return has(name) ? (int) Double.parseDouble(params.get(name)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The first uploaded file, or null. */
    public Part firstFile() {
        return files.isEmpty() ? null : files.get(0);
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private void parseJson() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return;
        }
        JsonElement parsed = new JsonParser().parse(text);
        if (!parsed.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
            JsonElement value = e.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            params.put(e.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    private void parseMultipart() {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = unquote(piece.substring("boundary=".length()));
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineBreak(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(start, end);
            pos = next;
        }
    }

    private void readPart(int start, int end) {
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(body, headerEnd, start);
        int contentStart = split + 4;
        if (split < 0 || split > end) {
            split = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            contentStart = split + 2;
            if (split < 0 || split > end) {
                return;
            }
        }
        String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : headers.split("\r?\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                for (String attr : line.substring(line.indexOf(':') + 1).split(";")) {
                    attr = attr.trim();
                    if (attr.startsWith("name=")) {
                        name = unquote(attr.substring(5));
                    } else if (attr.startsWith("filename=")) {
                        fileName = unquote(attr.substring(9));
                    }
                }
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        byte[] data = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, data, 0, data.length);
        // A field has neither file name nor a content type other than text
        if (fileName == null && (type == null || type.toLowerCase().startsWith("text/"))) {
            params.put(name, new String(data, StandardCharsets.UTF_8));
        } else {
            files.add(new Part(name, fileName, type == null ? "application/octet-stream" : type, data));
        }
    }

    private int skipLineBreak(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private static String unquote(String text) {
        text = text.trim();
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
