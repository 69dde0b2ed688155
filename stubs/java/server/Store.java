// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The server's data: the seed read from stubs/data (JSON files) and the state the requests change
 * (tokens, released versions, usage records). Every method is synchronized. Lists handed out are
 * copies; users are handed out as copies of their JSON.
 */
public final class Store {

    /** The seed directory, relative to the working directory (the project root). */
    public static final File DEFAULT_DATA_DIR = new File("stubs/data");

    /** The newspaper's code in the content paths and the API (Settings.RENT_CODE). */
    public static final String RENT_CODE = "2147";

    /** A news story: its entry in the column lists and its content (news.json). */
    public static final class Story {
        public long id;
        /** Ids of the columns that list it. */
        public List<Long> columns;
        /** Shown as lead news on launch. */
        public boolean lead;
        public String title;
        public String description;
        /** 1 text, 2 photos. */
        public int type;
        /** 1 focus (headline gallery), 2 list row. */
        public int showType;
        /** Sort key in the lists, descending. */
        public int orderNo;
        public String issued;
        public String updated;
        /** No title image (only the text shows in mixed columns). */
        public boolean textOnly;
        /** Where the story comes from (text stories). */
        public String source;
        /** The story text. */
        public String text;
        /** Photo captions, in order (photo stories). */
        public List<String> photos = new ArrayList<>();
    }

    /** A released app version, in the wire form of GetProVerResult.Ver (versions.json). */
    public static final class Version {
        public int TypeId;
        public String Ver;
        public String Info;
        public String Url;

        Version() {
        }

        public Version(int typeId, String ver, String info, String url) {
            TypeId = typeId;
            Ver = ver;
            Info = info;
            Url = url;
        }
    }

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Where the seed was read from (the other APIs read their own seed files there). */
    final File dataDir;
    private final JsonObject columnTree;
    private String columnsLastUpdateTime;
    private final List<Story> stories;
    /** user name → user, in the wire form of GetUserInfoResult */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** token → user name; a user's token is replaced at the next login */
    private final Map<String, String> tokens = new HashMap<>();
    /** all released versions, oldest first */
    private final List<Version> versions;
    private final List<JsonObject> actions = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    /** DeviceToken → the device's last record */
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** address (phone or e-mail) → the texts sent to it, oldest first */
    private final Map<String, List<String>> messages = new HashMap<>();
    /** user name + "/" + kind → ids (kind "shops": favoured shops, "coupons": sales taken) */
    private final Map<String, Set<Integer>> userSets = new HashMap<>();
    /** path → an uploaded file */
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> drafts = new ArrayList<>();

    public Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonObject columns = read(new File(dataDir, "columns.json"), JsonObject.class);
        columnTree = columns.getAsJsonObject("Root");
        columnsLastUpdateTime = columns.get("LastUpdateTime").getAsString();

        stories = read(new File(dataDir, "news.json"), new TypeToken<List<Story>>() { }.getType());
        Set<Long> columnIds = new HashSet<>();
        collectIds(columnTree, columnIds);
        Set<Long> storyIds = new HashSet<>();
        for (Story s : stories) {
            if (!storyIds.add(s.id)) {
                throw new IOException("news.json: story " + s.id + " twice");
            }
            for (long c : s.columns) {
                if (!columnIds.contains(c)) {
                    throw new IOException("news.json: story " + s.id + " names unknown column " + c);
                }
            }
        }

        List<JsonObject> userList = read(new File(dataDir, "users.json"),
                new TypeToken<List<JsonObject>>() { }.getType());
        for (JsonObject u : userList) {
            users.put(u.get("User_Name").getAsString(), u);
        }

        versions = read(new File(dataDir, "versions.json"), new TypeToken<List<Version>>() { }.getType());
    }

    // ---- columns

    /** The column tree in the wire form of NewsColumn (Id, ColumnName, ..., ListTSNewsColumn). */
    public synchronized JsonObject columnTree() {
        return columnTree.deepCopy();
    }

    public synchronized String columnsLastUpdateTime() {
        return columnsLastUpdateTime;
    }

    // ---- news

    public synchronized Story story(long id) {
        for (Story s : stories) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** The stories a column lists, by OrderNo descending. */
    public synchronized List<Story> storiesOfColumn(long columnId) {
        List<Story> result = new ArrayList<>();
        for (Story s : stories) {
            if (s.columns.contains(columnId)) {
                result.add(s);
            }
        }
        Collections.sort(result, (a, b) -> Integer.compare(b.orderNo, a.orderNo));
        return result;
    }

    /** The lead stories, newest first. */
    public synchronized List<Story> leadStories() {
        List<Story> result = new ArrayList<>();
        for (Story s : stories) {
            if (s.lead) {
                result.add(s);
            }
        }
        Collections.sort(result, (a, b) -> b.issued.compareTo(a.issued));
        return result;
    }

    // ---- users and tokens

    /** A copy of the user (wire form of GetUserInfoResult), or null. */
    public synchronized JsonObject user(String userName) {
        JsonObject u = users.get(userName);
        return u == null ? null : u.deepCopy();
    }

    /** Issues a new token for the user; the user's previous token stops working. */
    public synchronized String login(String userName) {
        JsonObject u = users.get(userName);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userName);
        }
        if (u.has("LoginToken")) {
            tokens.remove(u.get("LoginToken").getAsString());
        }
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), userName);
        u.addProperty("LoginToken", token.toString());
        u.addProperty("LoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return token.toString();
    }

    /** A copy of the user whose current token this is, or null. */
    public synchronized JsonObject userByToken(String token) {
        String userName = token == null ? null : tokens.get(token);
        return userName == null ? null : user(userName);
    }

    /**
     * Adds a user (wire form of GetUserInfoResult) with the next ID; false, adding nothing, when its
     * name is already any user's name, phone or e-mail.
     */
    public synchronized boolean addUser(JsonObject user) {
        String name = user.get("User_Name").getAsString();
        int id = 0;
        for (JsonObject u : users.values()) {
            for (String key : new String[] {"User_Name", "MobilePhone", "User_Email"}) {
                if (u.has(key) && name.equals(u.get(key).getAsString())) {
                    return false;
                }
            }
            id = Math.max(id, u.get("ID").getAsInt());
        }
        JsonObject copy = user.deepCopy();
        copy.addProperty("ID", id + 1);
        users.put(name, copy);
        return true;
    }

    /** Sets these fields (wire names) of the user; false when there is no such user. */
    public synchronized boolean updateUser(String userName, JsonObject fields) {
        JsonObject u = users.get(userName);
        if (u == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            u.add(e.getKey(), e.getValue().deepCopy());
        }
        return true;
    }

    // ---- messages: a plain stand-in for the SMS and mail service

    /** "Sends" a text to a phone or e-mail address: kept here and printed on stdout. */
    public synchronized void send(String to, String text) {
        List<String> list = messages.get(to);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(to, list);
        }
        list.add(text);
        System.out.println("[message to " + to + "] " + text);
    }

    /** The texts sent to an address, oldest first. */
    public synchronized List<String> messagesTo(String to) {
        List<String> list = messages.get(to);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    // ---- app versions

    /** Every released version, oldest first. */
    public synchronized List<Version> versions() {
        return new ArrayList<>(versions);
    }

    /** The newest released version of each platform (TypeId), in TypeId order. */
    public synchronized List<Version> newestVersions() {
        Map<Integer, Version> newest = new TreeMap<>();
        for (Version v : versions) {
            newest.put(v.TypeId, v);
        }
        return new ArrayList<>(newest.values());
    }

    /**
     * Releases a version for a platform (TypeId 2 = this app); it becomes that platform's newest
     * one. Its file is served under /download/ (app-&lt;ver&gt;.apk for TypeId 2).
     */
    public synchronized Version release(int typeId, String ver, String info) {
        String file = typeId == 2 ? "app-" + ver + ".apk" : "app-" + ver + "-type" + typeId + ".pkg";
        Version v = new Version(typeId, ver, info, "http://api.newsapp.example/download/" + file);
        versions.add(v);
        return v;
    }

    // ---- usage records

    public synchronized void addAction(JsonObject action) {
        actions.add(action.deepCopy());
    }

    /** The usage records posted so far, oldest first. */
    public synchronized List<JsonObject> actions() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject a : actions) {
            copy.add(a.deepCopy());
        }
        return copy;
    }

    // ---- feedback and devices

    public synchronized void addFeedback(JsonObject message) {
        feedback.add(message.deepCopy());
    }

    /** The feedback posted so far, oldest first. */
    public synchronized List<JsonObject> feedback() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject f : feedback) {
            copy.add(f.deepCopy());
        }
        return copy;
    }

    public synchronized void putDevice(JsonObject device) {
        devices.put(device.get("DeviceToken").getAsString(), device.deepCopy());
    }

    /** The devices' last records, in the order they first came. */
    public synchronized List<JsonObject> devices() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject d : devices.values()) {
            copy.add(d.deepCopy());
        }
        return copy;
    }

    // ---- a user's favoured shops ("shops") and taken coupons ("coupons")

    /** A copy of the ids in the user's set of this kind, in the order they were added. */
    public synchronized Set<Integer> userSet(String userName, String kind) {
        Set<Integer> set = userSets.get(userName + "/" + kind);
        return set == null ? new LinkedHashSet<>() : new LinkedHashSet<>(set);
    }

    /** Adds the id to (add) or removes it from the user's set; false when the set already was so. */
    public synchronized boolean changeUserSet(String userName, String kind, int id, boolean add) {
        Set<Integer> set = userSets.computeIfAbsent(userName + "/" + kind, k -> new LinkedHashSet<>());
        return add ? set.add(id) : set.remove(id);
    }

    // ---- uploads and submitted stories

    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes.clone());
    }

    /** The uploaded file at this path, or null. */
    public synchronized byte[] file(String path) {
        byte[] bytes = files.get(path);
        return bytes == null ? null : bytes.clone();
    }

    public synchronized void addDraft(JsonObject draft) {
        drafts.add(draft.deepCopy());
    }

    /** The stories submitted so far, oldest first. */
    public synchronized List<JsonObject> drafts() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject d : drafts) {
            copy.add(d.deepCopy());
        }
        return copy;
    }

    // ----

    private static void collectIds(JsonObject column, Set<Long> ids) {
        ids.add(column.get("Id").getAsLong());
        JsonArray children = column.getAsJsonArray("ListTSNewsColumn");
        if (children != null) {
            for (JsonElement child : children) {
                collectIds(child.getAsJsonObject(), ids);
            }
        }
    }

    static <T> T read(File file, Type type) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            T value = GSON.fromJson(in, type);
            if (value == null) {
                throw new IOException(file + " is empty");
            }
            return value;
        } catch (com.google.gson.JsonParseException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }
}
