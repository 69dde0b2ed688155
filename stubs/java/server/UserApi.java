// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command.
package server;

import com.google.gson.JsonObject;

/**
 * The user API (JSON): users and their tokens. A token is the one the Store issued at the user's
 * last login; it stops working when the user logs in again.
 */
final class UserApi {

    private final Store store;

    UserApi(Store store) {
        this.store = store;
    }

    void register(ReplacementServer server) {
        server.on("/api/User/GetUserInfo", this::userInfo);
    }

    /**
     * GET /api/User/GetUserInfo?Token=&amp;Uid=: the profile (GetUserInfoResult) of the user Uid
     * when Token is that user's current token; otherwise {} (the app then clears its login).
     */
    private Reply userInfo(Request request) {
        JsonObject user = store.userByToken(request.param("Token"));
        if (user == null || !user.get("User_Name").getAsString().equals(request.param("Uid"))) {
            return Reply.json(new JsonObject());
        }
        return Reply.json(user);
    }
}
