// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The app's own services: released versions (the update check) with their download files, and the
 * statistics server that collects usage records.
 */
final class AppApi {

    private final Store store;

    AppApi(Store store) {
        this.store = store;
    }

    void register(ReplacementServer server) {
        server.on("/api/Newspaper/Get/" + Store.RENT_CODE, this::versions);
        server.onPrefix("/download/", this::download);
        server.on("/Action", this::action);
    }

    /** GET /api/Newspaper/Get/2147?JSON=TRUE: the newest version of each platform (GetProVerResult). */
    private Reply versions(Request request) {
        return Reply.json(Collections.singletonMap("VerList", store.newestVersions()));
    }

    /** GET /download/&lt;file&gt;: the file of a released version (a small generated body). */
    private Reply download(Request request) {
        String file = request.path().substring("/download/".length());
        for (Store.Version v : store.versions()) {
            if (v.Url != null && v.Url.endsWith("/download/" + file)) {
                StringBuilder body = new StringBuilder();
                // Every released file answers the same 64 generated text lines naming the file and
                // its version, not the package that was released; only the content type follows
                // the name's .apk ending.
                for (int i = 0; i < 64; i++) {
                    body.append("placeholder package ").append(file).append(" version ").append(v.Ver).append('\n');
                }
                String type = file.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : "application/octet-stream";
                return Reply.bytes(type, body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return Reply.notFound("no released file " + file);
    }

    /** POST /Action: a usage record (ActionParam as JSON) is kept in the Store. */
    private Reply action(Request request) {
        if (!"POST".equals(request.method())) {
            return Reply.badRequest("POST a usage record");
        }
        store.addAction(request.json());
        return Reply.state("true", "ok");
    }
}
