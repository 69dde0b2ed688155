// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command. It stands in for the account calls of the user API.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account calls (JSON): log in, register, profile, password change and recovery. Passwords are
 * kept as the MD5 hex the app sends. Replies carry State "true" on success, "false" when refused
 * and "-1" for an unknown token (BaseActivity.checkUid), with a Message.
 */
final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Store store;
    /** user name → the recovery code last sent for it */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    AccountApi(Store store) {
        this.store = store;
    }

    void register(ReplacementServer server) {
        server.on("/api/Auth/Post", this::logIn);
        server.on("/api/User/Register", this::signUp);
        server.on("/api/User/Update", this::update);
        server.on("/api/User/UpdatePassword", this::updatePassword);
        server.on("/api/User/ForgetPassword", this::forgetPassword);
        server.on("/api/User/ChangePassword", this::changePassword);
    }

    /** POST {User_Name, User_Password}: the user's profile with a new LoginToken. */
    private Reply logIn(Request request) {
        JsonObject body = request.json();
        String name = str(body, "User_Name");
        JsonObject user = store.user(name);
        if (user == null || !str(user, "User_Password").equals(str(body, "User_Password"))) {
            return Reply.state("false", "用户名或密码错误");
        }
        store.login(name);
        JsonObject reply = store.user(name);
        reply.addProperty("State", "true");
        reply.addProperty("Message", "登录成功");
        return Reply.json(reply);
    }

    /**
     * POST {Phone} (the server makes the password and sends it by SMS) or {Email, Password}: a new
     * account named by the phone or the e-mail, logged in (Token).
     */
    private Reply signUp(Request request) {
        JsonObject body = request.json();
        String phone = str(body, "Phone");
        String email = str(body, "Email");
        JsonObject user = new JsonObject();
        String password = null;
        if (!phone.isEmpty()) {
            password = digits(6);
            user.addProperty("User_Name", phone);
            user.addProperty("MobilePhone", phone);
            user.addProperty("User_Password", md5(password));
        } else if (!email.isEmpty() && !str(body, "Password").isEmpty()) {
            user.addProperty("User_Name", email);
            user.addProperty("User_Email", email);
            user.addProperty("User_Password", str(body, "Password"));
        } else {
            return Reply.state("false", "缺少帐号或密码");
        }
        user.addProperty("EnrollDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.addProperty("User_State", "1");
        user.addProperty("NewsPaperGroupIdx", str(body, "NewsPaperGroupIdx"));
        if (!store.addUser(user)) {
            return Reply.state("false", "此帐号已存在");
        }
        if (password != null) {
            store.send(phone, "您的登录密码是 " + password);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("State", "true");
        reply.addProperty("Message", "注册成功");
        reply.addProperty("Token", store.login(user.get("User_Name").getAsString()));
        return Reply.json(reply);
    }

    /** POST ProfileParam ?token=: the token's user gets the name, e-mail, phone and sex (1 = male). */
    private Reply update(Request request) {
        JsonObject user = store.userByToken(request.param("token"));
        if (user == null) {
            return Reply.state("-1", "登录已过期，请重新登录");
        }
        JsonObject body = request.json();
        JsonObject fields = new JsonObject();
        fields.addProperty("User_RealName", str(body, "User_RealName"));
        fields.addProperty("User_Email", str(body, "Email"));
        fields.addProperty("MobilePhone", str(body, "Phone"));
        fields.addProperty("Sex", "1".equals(str(body, "Sex")) ? "true" : "false");
        if (body.has("User_Addr")) {
            fields.addProperty("User_Addr", str(body, "User_Addr"));
        }
        store.updateUser(str(user, "User_Name"), fields);
        return Reply.state("true", "个人资料已保存");
    }

    /** POST {OldPwd, NewPwd} ?token=: the token's user's password, when OldPwd is the current one. */
    private Reply updatePassword(Request request) {
        JsonObject user = store.userByToken(request.param("token"));
        if (user == null) {
            return Reply.state("-1", "登录已过期，请重新登录");
        }
        JsonObject body = request.json();
        if (!str(user, "User_Password").equals(str(body, "OldPwd")) || str(body, "NewPwd").isEmpty()) {
            return Reply.state("false", "原密码错误");
        }
        setPassword(str(user, "User_Name"), str(body, "NewPwd"));
        return Reply.state("true", "密码已修改");
    }

    /** GET ?uid=&amp;contactway=: a code sent to the account's e-mail or phone, when it is one of them. */
    private Reply forgetPassword(Request request) {
        JsonObject user = store.user(String.valueOf(request.param("uid")));
        String contact = String.valueOf(request.param("contactway"));
        if (user == null || !contact.equals(str(user, "User_Email")) && !contact.equals(str(user, "MobilePhone"))) {
            return Reply.state("false", "帐号信息不符合");
        }
        String code = digits(6);
        codes.put(str(user, "User_Name"), code);
        store.send(contact, "您的验证码是 " + code);
        return Reply.state("true", "验证码已发送");
    }

    /** POST {CheckCode, NewPwd} ?uid=: the new password, when the code is the one last sent (once). */
    private Reply changePassword(Request request) {
        String name = String.valueOf(request.param("uid"));
        JsonObject body = request.json();
        String code = str(body, "CheckCode");
        if (code.isEmpty() || str(body, "NewPwd").isEmpty() || !codes.remove(name, code)) {
            return Reply.state("false", "验证码错误");
        }
        setPassword(name, str(body, "NewPwd"));
        return Reply.state("true", "密码已重设");
    }

    private void setPassword(String userName, String hash) {
        JsonObject fields = new JsonObject();
        fields.addProperty("User_Password", hash);
        store.updateUser(userName, fields);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
