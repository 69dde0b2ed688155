// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One request as the handlers see it: method, path, query parameters and body, with helpers that
 * read the body as JSON or as a flat XML document (root name + child element texts).
 */
public final class Request {

    /** Thrown for a body that cannot be read as asked; the server answers 400. */
    public static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final byte[] body;
    private String xmlRoot;
    private Map<String, String> xmlFields;

    Request(String method, String path, Map<String, String> query, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body;
    }

    static Request read(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        return new Request(exchange.getRequestMethod(), uri.getPath(), parseQuery(uri.getRawQuery()),
                readAll(exchange.getRequestBody()));
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The query parameter name (decoded), or null. */
    public String param(String name) {
        return query.get(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object. */
    public JsonObject json() {
        try {
            JsonElement e = JsonParser.parseString(text());
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // falls through
        }
        throw new BadRequest("the body is not a JSON object");
    }

    /** The root element name of the posted XML document. */
    public String xmlRoot() {
        parseXml();
        return xmlRoot;
    }

    /** Child element name → text of the posted XML document (only the first level). */
    public Map<String, String> xmlFields() {
        parseXml();
        return xmlFields;
    }

    /** A child element of the posted XML as a long, or dflt when it is absent or empty. */
    public long xmlLong(String name, long dflt) {
        String value = xmlFields().get(name);
        if (value == null || value.trim().isEmpty()) {
            return dflt;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number: " + value);
        }
    }

    private void parseXml() {
        if (xmlFields != null) {
            return;
        }
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            DocumentBuilder builder = f.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler()); // no messages on stderr; errors still throw
            doc = builder.parse(new ByteArrayInputStream(body));
        } catch (Exception e) {
            throw new BadRequest("the body is not an XML document");
        }
        Element root = doc.getDocumentElement();
        Map<String, String> fields = new LinkedHashMap<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                fields.put(n.getNodeName(), n.getTextContent());
            }
        }
        xmlRoot = root.getTagName();
        xmlFields = fields;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
