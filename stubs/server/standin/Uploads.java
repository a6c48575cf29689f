/*
 * Stand-in for the app's backend server (the real one cannot be had): uploads. "upload/image" and
 * "upload/image/product" take a multipart file (or a raw body, or a base64 form field) and answer
 * its data with a URL on this server. "upload/get-token" answers {domain, token, prefix, expires}
 * for direct uploads (what the app's cloud-storage uploader asks for; the token has the cloud store's
 * form "key:signature:policy"): the file then goes to
 * <server>/files as a multipart form (fields token, key, file) or to <server>/files/<key>?token=...
 * as the raw body, and is answered {key, hash}. Every stored file is served back by GET /files/<key>.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Images posted to the two image paths are kept under a key made from their SHA-1 and answered
 * with a URL on this server, while "upload/get-token" issues a token stored with an expiry that
 * serveFiles checks before taking a direct upload.
 */
final class Uploads {

    /** Path below the server root where stored files are served. */
    static final String FILES = "/files/";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long UPLOAD_TOKEN_LIFE_MS = 3600 * 1000L;
    private static int lastImageId;

    private Uploads() {
    }

    static void register(final StandInServer server) {
        Handler image = new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                Request.Part part = uploadedFile(req);
                String ext = extension(part);
                String sha1 = sha1(part.data);
                String key = "upload/" + sha1 + "." + ext;
                req.store().putFile(key, part.data, contentType(part, ext));
                String url = server.fileUrl(key);
                JsonObject result = new JsonObject();
                result.addProperty("id", nextImageId());
                result.addProperty("name", part.fileName != null ? part.fileName : sha1 + "." + ext);
                result.addProperty("size", String.valueOf(part.data.length));
                result.addProperty("sha1", sha1);
                result.addProperty("ext", ext);
                result.addProperty("url", url);
                result.addProperty("thumb", url);
                result.addProperty("large", url);
                return result;
            }
        };
        server.handle("upload/image", image);
        server.handle("upload/image/product", image);
        server.handle("upload/get-token", new Handler() {
            @Override
            public JsonElement handle(Request req) {
                byte[] bytes = new byte[24];
                RANDOM.nextBytes(bytes);
                long expiresAt = System.currentTimeMillis() + UPLOAD_TOKEN_LIFE_MS;
                // in the cloud store's form "access key:signature:policy", which its uploader reads
                String policy = "{\"scope\":\"agent\",\"deadline\":" + expiresAt / 1000 + "}";
                // The middle part is random hex kept in the store, not a signature over the policy
                // as the cloud store's own tokens carry, so serveFiles accepts a token only by
                // finding it in the store before its expiry; the policy's deadline is in seconds,
                // the stored expiry in milliseconds.
                String token = "standin:" + hex(bytes) + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                req.store().putUploadToken(token, expiresAt);
                JsonObject result = new JsonObject();
                result.addProperty("domain", server.rootUrl() + FILES.substring(0, FILES.length() - 1));
                result.addProperty("token", token);
                result.addProperty("prefix", "images/");
                result.addProperty("expires", String.valueOf(expiresAt / 1000));
                return result;
            }
        });
    }

    /** Serves /files/...: GET answers a stored file, POST/PUT stores one with an upload token. */
    static void serveFiles(HttpExchange exchange, Store store, String rawPath, byte[] body) throws IOException {
        String key = rawPath.length() > FILES.length() ? java.net.URLDecoder.decode(rawPath.substring(FILES.length()), "UTF-8") : "";
        String method = exchange.getRequestMethod();
        if (method.equals("GET") || method.equals("HEAD")) {
            Store.StoredFile file = store.file(key);
            if (file == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, file.contentType, method.equals("HEAD") ? new byte[0] : file.data);
            }
            return;
        }
        Request req = new Request(null, method, "files", exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Content-Type"), body);
        Request.Part part = req.firstFile();
        if (!key.isEmpty()) {
            part = new Request.Part("file", key, exchange.getRequestHeaders().getFirst("Content-Type"), body);
        } else {
            key = req.param("key");
        }
        JsonObject answer = new JsonObject();
        if (!store.uploadTokenValid(req.param("token"))) {
            answer.addProperty("error", "invalid upload token");
            send(exchange, 401, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (part == null || key == null || key.isEmpty()) {
            answer.addProperty("error", "file and key are needed");
            send(exchange, 400, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        store.putFile(key, part.data, contentType(part, extension(part)));
        answer.addProperty("key", key);
        answer.addProperty("hash", sha1(part.data));
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** The uploaded file: a multipart file, a raw body, or a base64 "file"/"image"/"avatar" field. */
    private static Request.Part uploadedFile(Request req) throws Refusal {
        Request.Part part = req.firstFile();
        if (part != null) {
            return part;
        }
        for (String field : new String[]{"file", "image", "avatar"}) {
            if (req.has(field)) {
                String text = req.param(field);
                String type = "image/jpeg";
                if (text.startsWith("data:") && text.contains(",")) {
                    type = text.substring(5, text.indexOf(';') > 0 ? text.indexOf(';') : text.indexOf(','));
                    text = text.substring(text.indexOf(',') + 1);
                }
                try {
                    return new Request.Part(field, null, type, Base64.getMimeDecoder().decode(text));
                } catch (IllegalArgumentException e) {
                    throw new Refusal(Refusal.BAD_PARAMETER, "文件内容无法读取");
                }
            }
        }
        throw new Refusal(Refusal.BAD_PARAMETER, "缺少上传文件");
    }

    private static String extension(Request.Part part) {
        if (part.fileName != null && part.fileName.lastIndexOf('.') > 0) {
            return part.fileName.substring(part.fileName.lastIndexOf('.') + 1).toLowerCase();
        }
        String type = part.contentType == null ? "" : part.contentType.toLowerCase();
        if (type.contains("png")) {
            return "png";
        }
        if (type.contains("gif")) {
            return "gif";
        }
        return "jpg";
    }

    private static String contentType(Request.Part part, String ext) {
        if (part.contentType != null && !part.contentType.isEmpty() && !part.contentType.startsWith("application/octet-stream")) {
            return part.contentType;
        }
        return ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : "image/jpeg";
    }

    private static synchronized int nextImageId() {
        return ++lastImageId;
    }

    static String sha1(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
