// Part of the replacement server: the site settings file, the device and feedback posts, and a plain
// replacement for the public weather service (city info by city code, from its own small table).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltetix.news.qiandongnanrb.data.NewsSite;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Site.xml (the upload host and the about text), /api/Device/Post and /api/Feedback (JSON posts kept
 * in the Store), and the weather service's /data/cityinfo/&lt;code&gt;.html (seed: settings.json).
 */
final class SettingsApi {

    private static final String CITY_INFO = "/data/cityinfo/";

    private final Store store;
    private final JsonObject site;
    /** city code → weatherinfo */
    private final Map<String, JsonObject> weather = new HashMap<>();

    SettingsApi(Store store) throws IOException {
        this.store = store;
        JsonObject seed = Store.read(new File(store.dataDir, "settings.json"), JsonObject.class);
        site = seed.getAsJsonObject("site");
        for (JsonElement e : seed.getAsJsonArray("weather")) {
            weather.put(e.getAsJsonObject().get("cityid").getAsString(), e.getAsJsonObject());
        }
    }

    void register(ReplacementServer server) {
        server.on("/" + ContentApi.USER_DATA + "Site.xml", request -> Reply.xml(site, NewsSite.class));
        server.onPrefix(CITY_INFO, this::cityInfo);
        server.on("/api/Device/Post", this::device);
        server.on("/api/Feedback", this::feedback);
    }

    /** GET /data/cityinfo/&lt;code&gt;.html: {"weatherinfo": {city, cityid, weather, temp1, temp2}}. */
    private Reply cityInfo(Request request) {
        String code = request.path().substring(CITY_INFO.length()).replace(".html", "");
        JsonObject info = weather.get(code);
        if (info == null) {
            return Reply.notFound("no city " + code);
        }
        JsonObject result = new JsonObject();
        result.add("weatherinfo", info.deepCopy());
        return Reply.json(result);
    }

    /** POST /api/Device/Post (FacilityParam): the device's record, kept by DeviceToken. */
    private Reply device(Request request) {
        JsonObject device = request.json();
        if (!device.has("DeviceToken")) {
            return Reply.state("false", "DeviceToken missing");
        }
        store.putDevice(device);
        return Reply.state("true", "ok");
    }

    /**
     * POST /api/Feedback (FeedbackParam): kept with the user of the token (none for a guest) when
     * it has a phone and a text.
     */
    private Reply feedback(Request request) {
        JsonObject feedback = request.json();
        if (text(feedback, "MobilePhone").isEmpty() || text(feedback, "Detail").isEmpty()) {
            return Reply.state("false", "请填写手机号码和反馈内容");
        }
        JsonObject user = store.userByToken(text(feedback, "Token"));
        if (user != null) {
            feedback.add("User_Name", user.get("User_Name"));
        }
        store.addFeedback(feedback);
        return Reply.state("true", "感谢您的反馈！");
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString().trim() : "";
    }
}
