/*
 * Stand-in for the chime catalogue: the chime packages it holds are the zip files of one folder
 * (AppHost: stubs/localserver/data/chimes.example). register() adds one catalogue item per zip,
 * built from the zip's config.xml (id, name, author, detail, icon, preview) and the file itself
 * (size, time), to the web API stand-in, which answers getAlarmPackages with them. The items'
 * url, previewUrl and image point back here (http://chimes.example/<zip>[/<entry>]): this handler
 * serves the zip, or the named entry inside it, with its Content-Length; anything else is 404.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

public final class ChimeCatalogueServer {
    private static final String HOST = "chimes.example";
    private final File folder;

    public ChimeCatalogueServer(File folder) {
        this.folder = folder;
    }

    public void register(LocalServer server, WebApiServer api) throws IOException {
        server.handle(HOST, this::serve);
        final File[] zips = folder.listFiles((dir, name) -> name.endsWith(".zip"));
        if (zips == null) {
            return;
        }
        for (File zip : zips) {
            try (ZipFile file = new ZipFile(zip)) {
                final ZipEntry config = file.getEntry("config.xml");
                if (config == null) {
                    continue;
                }
                final Document xml;
                try (InputStream in = file.getInputStream(config)) {
                    xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                }
                final String base = "http://" + HOST + "/" + zip.getName();
                api.addPackage(new JSONObject().put("uid", text(xml, "id")).put("name", text(xml, "name"))
                        .put("author", text(xml, "author")).put("detail", text(xml, "detail"))
                        .put("fileSize", zip.length()).put("url", base)
                        .put("image", text(xml, "icon").isEmpty() ? "" : base + "/" + text(xml, "icon"))
                        .put("previewUrl", text(xml, "preview").isEmpty() ? "" : base + "/" + text(xml, "preview"))
                        .put("downloads", 0).put("format", 0).put("updateTime", zip.lastModified()));
            } catch (JSONException | org.xml.sax.SAXException | javax.xml.parsers.ParserConfigurationException e) {
                throw new IOException(zip + ": " + e, e);
            }
        }
    }

    private static String text(Document xml, String tag) {
        final NodeList nodes = xml.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /** /chimes.example/<zip> is the zip, /chimes.example/<zip>/<entry> an entry of it. */
    private void serve(HttpExchange exchange) throws IOException {
        final String[] parts = exchange.getRequestURI().getPath().split("/", 4);
        final File zip = parts.length > 2 ? new File(folder, parts[2]) : null;
        byte[] body = null;
        if (zip != null && zip.isFile() && parts.length == 3) {
            body = Files.readAllBytes(zip.toPath());
        } else if (zip != null && zip.isFile()) {
            try (ZipFile file = new ZipFile(zip)) {
                final ZipEntry entry = file.getEntry(parts[3]);
                if (entry != null) {
                    try (InputStream in = file.getInputStream(entry)) {
                        body = in.readAllBytes();
                    }
                }
            }
        }
        if (body == null) {
            LocalServer.reply(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }
}
