/*
 * Stand-in for the app's backend server (the real one cannot be had): the web bundle of the app's
 * hybrid pages. "version/h5-check" answers the seed's config for it ({download_url, latest_version});
 * an empty download_url is filled with the URL of a zip this server builds from the stand-in page
 * stubs/web/index.html (as dist/index.html, where the app opens it) and serves under /files/.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class WebHandlers {

    /** The stand-in page the bundle is built from. */
    static final File PAGE = new File("stubs/web/index.html");

    private WebHandlers() {
    }

    static void register(final StandInServer server) {
        server.handle("version/h5-check", new Handler() {
            @Override
            public JsonElement handle(Request req) throws Refusal {
                JsonElement config = req.store().config(req.path);
                JsonObject result = config == null ? new JsonObject() : config.getAsJsonObject().deepCopy();
                String version = result.has("latest_version") ? Store.stringOf(result.get("latest_version")) : "";
                String url = result.has("download_url") ? Store.stringOf(result.get("download_url")) : "";
                if (url.isEmpty() && !version.isEmpty()) {
                    String key = "h5/agent-" + version + ".zip";
                    if (req.store().file(key) == null) {
                        req.store().putFile(key, bundle(), "application/zip");
                    }
                    result.addProperty("download_url", server.fileUrl(key));
                }
                return result;
            }
        });
    }

    /** The zip of the stand-in page as dist/index.html. */
    static byte[] bundle() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("dist/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("dist/index.html"));
            zip.write(Files.readAllBytes(PAGE.toPath()));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("cannot build the web bundle from " + PAGE, e);
        }
    }
}
