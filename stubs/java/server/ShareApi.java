// Part of the replacement server: stands in for the content server's file service (uploads in blocks,
// then served back) and story submission (XML), and for the user API's share-account binding and the
// phone update after a story (JSON).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltetix.news.qiandongnanrb.net.data.FileServiceStatusResult;
import com.raltetix.news.qiandongnanrb.net.data.InteractiveSubmitResult;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * /api/FileService/FileUpload (FileUploadParam): OperationType 1 opens an upload of FileSize bytes and
 * answers FileId, BlockSize, BlockCount and BlockIndex 0; 3 stores the Base64 Data as block BlockIndex;
 * 4 joins the blocks, cut to FileSize (a last block may come padded), stores the file under
 * /UserData/2147/Upload/ and answers its path as FileUrl. /api/Mobile/SubmitDraft
 * (InteractiveSubmitParam) keeps the story of the user whose token is SID. /api/User/UpdateFact sets
 * the token's user's phone; /api/BindAccount keeps or removes (empty AccessToken) a share account
 * under the user's "Binds" by platform index.
 */
final class ShareApi {

    static final String UPLOAD = "/" + ContentApi.USER_DATA + "Upload/";
    static final int BLOCK_SIZE = 16384;

    private static final class Upload {
        String name;
        long size;
        byte[][] blocks;
    }

    private final Store store;
    /** FileId → upload not yet finished */
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    ShareApi(Store store) {
        this.store = store;
    }

    void register(ReplacementServer server) {
        server.on("/api/FileService/FileUpload", this::upload);
        server.onPrefix(UPLOAD, this::file);
        server.on("/api/Mobile/SubmitDraft", this::submitDraft);
        server.on("/api/User/UpdateFact", this::updateFact);
        server.on("/api/BindAccount", this::bindAccount);
    }

    private Reply upload(Request request) {
        Map<String, String> f = request.xmlFields();
        long op = request.xmlLong("OperationType", 0);
        if (op == 1) {
            Upload u = new Upload();
            u.name = String.valueOf(f.get("FileName"));
            u.size = request.xmlLong("FileSize", -1);
            if (u.size < 0) {
                return Reply.badRequest("FileSize missing");
            }
            u.blocks = new byte[(int) ((u.size + BLOCK_SIZE - 1) / BLOCK_SIZE)][];
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, u);
            return status(id, u, 0, null);
        }
        String id = String.valueOf(f.get("FileId"));
        Upload u = uploads.get(id);
        if (u == null) {
            return Reply.notFound("no upload " + id);
        }
        if (op == 3) {
            int index = (int) request.xmlLong("BlockIndex", -1);
            byte[] data = Base64.getMimeDecoder().decode(String.valueOf(f.get("Data")));
            if (index < 0 || index >= u.blocks.length || data.length > BLOCK_SIZE) {
                return Reply.badRequest("bad block " + index);
            }
            u.blocks[index] = data;
            return status(id, u, index + 1, null);
        }
        if (op == 4) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] block : u.blocks) {
                if (block == null) {
                    return Reply.badRequest("blocks missing");
                }
                out.write(block, 0, block.length);
            }
            if (out.size() < u.size) {
                return Reply.badRequest("short file");
            }
            uploads.remove(id);
            int dot = u.name.lastIndexOf('.');
            String path = UPLOAD + id + (dot < 0 ? "" : u.name.substring(dot));
            byte[] bytes = new byte[(int) u.size];
            System.arraycopy(out.toByteArray(), 0, bytes, 0, bytes.length);
            store.putFile(path, bytes);
            return status(id, u, u.blocks.length, path);
        }
        return Reply.badRequest("OperationType " + op);
    }

    private static Reply status(String id, Upload u, int index, String url) {
        JsonObject data = new JsonObject();
        data.addProperty("FileId", id);
        data.addProperty("BlockSize", BLOCK_SIZE);
        data.addProperty("BlockCount", u.blocks.length);
        data.addProperty("BlockIndex", index);
        data.addProperty("FileUrl", url);
        JsonObject result = new JsonObject();
        result.add("Data", data);
        return Reply.xml(result, FileServiceStatusResult.class);
    }

    /** GET of an uploaded file. */
    private Reply file(Request request) {
        byte[] bytes = store.file(request.path());
        if (bytes == null) {
            return Reply.notFound("no file " + request.path());
        }
        String type = URLConnection.guessContentTypeFromName(request.path());
        return Reply.bytes(type == null ? "application/octet-stream" : type, bytes);
    }

    /** The story with its photo URLs (JsonDataListPhotoDraft, comma-separated), for a known SID. */
    private Reply submitDraft(Request request) {
        Map<String, String> f = request.xmlFields();
        JsonObject user = store.userByToken(f.get("SID"));
        if (user == null) {
            return new Reply(403, "text/plain; charset=utf-8", "unknown SID".getBytes(StandardCharsets.UTF_8));
        }
        if (text(f.get("Title")).isEmpty() || text(f.get("Comment")).isEmpty()) {
            return Reply.badRequest("Title or Comment missing");
        }
        JsonObject draft = new JsonObject();
        for (String key : new String[] {"Title", "Comment", "UserName", "UserTel", "RentCode", "LastUpdatePromgram"}) {
            draft.addProperty(key, text(f.get(key)));
        }
        draft.add("User_Name", user.get("User_Name"));
        JsonArray photos = new JsonArray();
        for (String url : text(f.get("JsonDataListPhotoDraft")).split(",")) {
            if (!url.isEmpty()) {
                photos.add(url);
            }
        }
        draft.add("Photos", photos);
        draft.addProperty("PostDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.addDraft(draft);
        return Reply.xml(new JsonObject(), InteractiveSubmitResult.class);
    }

    /** POST {Token, Phone, Uid}: the token's user's phone. */
    private Reply updateFact(Request request) {
        JsonObject user = store.userByToken(text(request.json(), "Token"));
        if (user == null) {
            return Reply.state("-1", "登录已过期，请重新登录");
        }
        String phone = text(request.json(), "Phone");
        if (!phone.matches("1[0-9]{10}")) {
            return Reply.state("false", "电话号码格式不正确");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("MobilePhone", phone);
        store.updateUser(user.get("User_Name").getAsString(), fields);
        return Reply.state("true", "个人资料已更新");
    }

    /** POST BindAccountParam: Type "1" Sina, "2" Renren, "3" QQ. */
    private Reply bindAccount(Request request) {
        JsonObject body = request.json();
        JsonObject user = store.userByToken(text(body, "Token"));
        if (user == null) {
            return Reply.state("-1", "登录已过期，请重新登录");
        }
        String type = text(body, "Type");
        if (!type.matches("[123]")) {
            return Reply.state("false", "Type " + type);
        }
        JsonObject binds = user.has("Binds") ? user.getAsJsonObject("Binds") : new JsonObject();
        if (text(body, "AccessToken").isEmpty()) {
            binds.remove(type);
        } else {
            JsonObject bind = new JsonObject();
            for (String key : new String[] {"Account", "AccessToken", "ExpiresIn"}) {
                bind.addProperty(key, text(body, key));
            }
            binds.add(type, bind);
        }
        JsonObject fields = new JsonObject();
        fields.add("Binds", binds);
        store.updateUser(user.get("User_Name").getAsString(), fields);
        return Reply.state("true", "ok");
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }
}
