// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.nio.charset.StandardCharsets;

/**
 * A reply: status, content type and body bytes. Text replies are UTF-8.
 *
 * <p>XML replies are written with the app's own classes, so that both sides agree on the format:
 * a JSON tree (wire names as keys) is turned into the app class by Gson (it fills private fields by
 * name) and that object is written by XStream with the class's annotations, exactly as the app
 * reads it back.
 */
public final class Reply {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int status;
    private final String contentType;
    private final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(Object value) {
        return text(200, "application/json; charset=utf-8", GSON.toJson(value));
    }

    /** The tree as an object of the app's class cls, written as XML (root element = cls's alias). */
    public static Reply xml(JsonElement tree, Class<?> cls) {
        return text(200, "application/xml; charset=utf-8", toXml(GSON.fromJson(tree, cls)));
    }

    /** The JSON reply {State, Message} that the app's CommonResults reads. */
    public static Reply state(String state, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("State", state);
        reply.addProperty("Message", message);
        return json(reply);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    public static Reply notFound(String why) {
        return text(404, "text/plain; charset=utf-8", why);
    }

    public static Reply badRequest(String why) {
        return text(400, "text/plain; charset=utf-8", why);
    }

    public static Reply error(String why) {
        return text(500, "text/plain; charset=utf-8", why);
    }

    static String toXml(Object appObject) {
        XStream xs = new XStream(new DomDriver());
        xs.processAnnotations(appObject.getClass());
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + xs.toXML(appObject);
    }

    private static Reply text(int status, String contentType, String text) {
        return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public int status() {
        return status;
    }

    public String contentType() {
        return contentType;
    }

    public byte[] body() {
        return body;
    }
}
