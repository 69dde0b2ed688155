// A plain stand-in for the three share platforms' own sign-in and posting (Sina weibo, Tencent weibo,
// Renren): their SDKs and servers can't be had here. Signing in asks for the account in a small dialog
// and gives a token for it; posting keeps what was posted (text and photo bytes) where a test can read it.
package com.example.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SharePlatform {

    public static final int SINA = 0, TENCENT = 1, RENREN = 2;
    private static final String[] NAMES = {"新浪微博", "腾讯微博", "人人网"};
    /** The longest text a post may have, on each platform. */
    public static final int MAX_LENGTH = 140;
    /** How long a token lasts, in seconds. */
    public static final String EXPIRES_IN = "604800";

    /** The answer of a sign-in. */
    public interface AuthListener {
        void onComplete(String accessToken, String account, String expiresIn);
    }

    /** One post: platform, account, text and photo (null when none). */
    public static final class Post {
        public final int platform;
        public final String account, text;
        public final byte[] photo;

        Post(int platform, String account, String text, byte[] photo) {
            this.platform = platform;
            this.account = account;
            this.text = text;
            this.photo = photo;
        }
    }

    /** token → platform + ":" + account */
    private static final Map<String, String> TOKENS = new HashMap<String, String>();
    private static final List<Post> POSTS = new ArrayList<Post>();

    private SharePlatform() {
    }

    /** The platform's sign-in: the account typed in its dialog gets a new token; an empty one nothing. */
    public static void authorize(Context context, final int platform, final AuthListener listener) {
        final EditText account = new EditText(context);
        account.setHint("帐号");
        new AlertDialog.Builder(context).setTitle(NAMES[platform]).setView(account)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.length() > 0) {
                            listener.onComplete(signIn(platform, name), name, EXPIRES_IN);
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** A new token for the account on the platform. */
    public static synchronized String signIn(int platform, String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, platform + ":" + account);
        return token;
    }

    /**
     * Posts the text, with the photo file when there is one, as the token's account; false when the
     * token is not one of this platform's or the text is empty or longer than MAX_LENGTH.
     */
    public static synchronized boolean post(int platform, String accessToken, String text, String photoPath) {
        String owner = TOKENS.get(accessToken);
        if (owner == null || !owner.startsWith(platform + ":") || text.length() == 0 || text.length() > MAX_LENGTH) {
            return false;
        }
        byte[] photo = null;
        try {
            if (photoPath != null && new File(photoPath).isFile()) {
                photo = Files.readAllBytes(new File(photoPath).toPath());
            }
        } catch (java.io.IOException e) {
            return false;
        }
        POSTS.add(new Post(platform, owner.substring(owner.indexOf(':') + 1), text, photo));
        return true;
    }

    /** Everything posted so far, oldest first. */
    public static synchronized List<Post> posts() {
        return new ArrayList<Post>(POSTS);
    }
}
