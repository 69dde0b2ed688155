/*
 * Keeps the signed-in user's identity and up to three external account bindings, and mirrors part
 * of them in the app's private SharedPreferences file. The constructor loads the user name,
 * password, session id and every binding whose account key exists. setLoginInfo, clearLoginInfo
 * and the three binding setters update both the preferences and the in-memory fields, writing
 * synchronously with commit. All other fields live only in memory, so a new instance starts with
 * user id -1 and real name, sex, phone, email and address null until they are set.
 */
package com.raltetix.news.qiandongnanrb.common;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfo {

    /**
     * Every preferences read and write goes through this context, so it must not be null before
     * the constructor or any persisting method runs.
     */
    private Context mContext;
    /**
     * -1 means no logged-in user; the constructor never loads an id from preferences, so only
     * setLoginInfo or setUserId change it.
     */
    private long mUserId = -1;
    private String mSessionId;
    private String mUserName;
    private String mPassword;
    private String mRealName;
    private String mSex;
    private String mTel;
    private String mEmail;
    private String mAddress;
    private BindInfo mSina;

    private BindInfo mTencent;
    private BindInfo mRenRen;

    public UserInfo(Context context) {
        mContext = context;

        SharedPreferences settings = mContext.getSharedPreferences(
                Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys fall back to "", so these three fields are never null right after
        // construction.
        mUserName = settings.getString(Constants.PREF_KEY_USERNAME, "");
        mPassword = settings.getString(Constants.PREF_KEY_PASSWORD, "");
        mSessionId = settings.getString(Constants.PREFS_KEY_SESSION, "");
        // A binding is rebuilt only when its account key exists, and its other three values
        // default to "" if their keys are missing; otherwise the field stays null.
        if (settings.contains(Constants.PREF_KEY_SINA_ACCOUNT)) {
            mSina = new BindInfo(settings.getString(
                    Constants.PREF_KEY_SINA_ACCESSTOKEN, ""),
                    settings.getString(
                            Constants.PREF_KEY_SINA_ACCOUNT, ""),
                    settings.getString(
                            Constants.PREF_KEY_SINA_EXPIRES, ""),
                    settings.getString(
                            Constants.PREF_KEY_SINA_REGISTERTIME, ""));
        }

        if (settings.contains(Constants.PREF_KEY_TENCENT_ACCOUNT)) {
            mTencent = new BindInfo(settings.getString(
                    Constants.PREF_KEY_TENCENT_ACCESSTOKEN, ""),
                    settings.getString(
                            Constants.PREF_KEY_TENCENT_ACCOUNT, ""),
                    settings.getString(
                            Constants.PREF_KEY_TENCENT_EXPIRES, ""),
                    settings.getString(
                            Constants.PREF_KEY_TENCENT_REGISTERTIME, ""));
        }
        if (settings.contains(Constants.PREF_KEY_RENREN_ACCOUNT)) {
            mRenRen = new BindInfo(settings.getString(
                    Constants.PREF_KEY_RENREN_ACCESSTOKEN, ""),
                    settings.getString(
                            Constants.PREF_KEY_RENREN_ACCOUNT, ""),
                    settings.getString(
                            Constants.PREF_KEY_RENREN_EXPIRES, ""),
                    settings.getString(
                            Constants.PREF_KEY_RENREN_REGISTERTIME, ""));
        }
    }

    /**
     * Persists the user name and session id but removes any stored password, so the password lives
     * only in this instance's memory and a later constructor reads it back as "". commit blocks
     * the calling thread until the file is written.
     */
    public void setLoginInfo(String userName, String password, long id, String sessionId) {
        SharedPreferences settings = mContext.getSharedPreferences(
                Constants.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(Constants.PREF_KEY_USERNAME, userName);
        editor.remove(Constants.PREF_KEY_PASSWORD);
        editor.putString(Constants.PREFS_KEY_SESSION, sessionId);
        editor.commit();

        mUserName = userName;
        mPassword = password;
        mUserId = id;
        mSessionId = sessionId;

    }

    /**
     * Removes only the three login keys, so stored bindings survive a logout and are still loaded
     * by the next constructor.
     */
    public void clearLoginInfo() {
        SharedPreferences settings = mContext.getSharedPreferences(
                Constants.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(Constants.PREF_KEY_USERNAME);
        editor.remove(Constants.PREF_KEY_PASSWORD);
        editor.remove(Constants.PREFS_KEY_SESSION);

        editor.commit();

        // Phone and real name are reset here even though they are never persisted, while sex,
        // email and address keep their old values.
        mTel = "";
        mRealName = "";
        mUserName = "";
        mPassword = "";
        mUserId = -1;
        mSessionId = "";
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Only swaps the reference; fields already loaded stay as they were read through the previous
     * context.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public long getUserId() {
        return mUserId;
    }

    /**
     * Changes memory only; unlike setLoginInfo, this and the other plain setters leave preferences
     * untouched.
     */
    public void setUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getRealName() {
        return mRealName;
    }

    public void setRealName(String mRealName) {
        this.mRealName = mRealName;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String mSex) {
        this.mSex = mSex;
    }

    public String getTel() {
        return mTel;
    }

    public void setTel(String mTel) {
        this.mTel = mTel;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public BindInfo getSina() {
        return mSina;
    }

    /**
     * Null removes all four keys of this binding; a non-null binding writes all four, and because
     * putString with a null value acts like remove, a binding whose account is null will not be
     * restored by the next constructor.
     */
    public void setSina(BindInfo sina) {
        SharedPreferences settings = mContext.getSharedPreferences(
                Constants.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (sina == null) {
            editor.remove(Constants.PREF_KEY_SINA_ACCOUNT);
            editor.remove(Constants.PREF_KEY_SINA_ACCESSTOKEN);
            editor.remove(Constants.PREF_KEY_SINA_EXPIRES);
            editor.remove(Constants.PREF_KEY_SINA_REGISTERTIME);
        } else {
            editor.putString(Constants.PREF_KEY_SINA_ACCOUNT,
                    sina.account);
            editor.putString(Constants.PREF_KEY_SINA_ACCESSTOKEN,
                    sina.accessToken);
            editor.putString(Constants.PREF_KEY_SINA_EXPIRES,
                    sina.expires_in);
            editor.putString(Constants.PREF_KEY_SINA_REGISTERTIME,
                    sina.registertime);
        }
        editor.commit();
        // Keeps the caller's object itself, so later changes through its setters alter this
        // in-memory binding but not preferences until this method is called again.
        this.mSina = sina;
    }

    public BindInfo getTencent() {
        return mTencent;
    }

    /**
     * Same store-or-remove scheme as the first binding setter, using its own four keys.
     */
    public void setTencent(BindInfo tencent) {
        SharedPreferences settings = mContext.getSharedPreferences(
                Constants.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (tencent == null) {
            editor.remove(Constants.PREF_KEY_TENCENT_ACCOUNT);
            editor.remove(Constants.PREF_KEY_TENCENT_ACCESSTOKEN);
            editor.remove(Constants.PREF_KEY_TENCENT_EXPIRES);
            editor.remove(Constants.PREF_KEY_TENCENT_REGISTERTIME);
        } else {
            editor.putString(Constants.PREF_KEY_TENCENT_ACCOUNT,
                    tencent.account);
            editor.putString(Constants.PREF_KEY_TENCENT_ACCESSTOKEN,
                    tencent.accessToken);
            editor.putString(Constants.PREF_KEY_TENCENT_EXPIRES,
                    tencent.expires_in);
            editor.putString(Constants.PREF_KEY_TENCENT_REGISTERTIME,
                    tencent.registertime);
        }
        editor.commit();
        this.mTencent = tencent;
    }

    public BindInfo getRenRen() {
        return mRenRen;
    }

    /**
     * Same store-or-remove scheme again, with the third set of keys.
     */
    public void setRenRen(BindInfo renren) {
        SharedPreferences settings = mContext.getSharedPreferences(
                Constants.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (renren == null) {
            editor.remove(Constants.PREF_KEY_RENREN_ACCOUNT);
            editor.remove(Constants.PREF_KEY_RENREN_ACCESSTOKEN);
            editor.remove(Constants.PREF_KEY_RENREN_EXPIRES);
            editor.remove(Constants.PREF_KEY_RENREN_REGISTERTIME);
        } else {
            editor.putString(Constants.PREF_KEY_RENREN_ACCOUNT,
                    renren.account);
            editor.putString(Constants.PREF_KEY_RENREN_ACCESSTOKEN,
                    renren.accessToken);
            editor.putString(Constants.PREF_KEY_RENREN_EXPIRES,
                    renren.expires_in);
            editor.putString(Constants.PREF_KEY_RENREN_REGISTERTIME,
                    renren.registertime);
        }
        editor.commit();
        this.mRenRen = renren;
    }

    /**
     * Holds four strings exactly as given, with no parsing of the expiry or register time; its own
     * setters never persist anything, and only passing it to a UserInfo binding setter writes
     * preferences.
     */
    public static class BindInfo {
        private String accessToken;
        private String account;
        private String expires_in;
        private String registertime;

        /**
         * Parameters come in the order token, account, expiry, register time, which is the order
         * the UserInfo constructor passes the stored values.
         */
        public BindInfo(String accessToken, String account, String expires_in,
                        String registertime) {
            super();
            this.accessToken = accessToken;
            this.account = account;
            this.expires_in = expires_in;
            this.registertime = registertime;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public String getRegistertime() {
            return registertime;
        }

        public void setRegistertime(String registertime) {
            this.registertime = registertime;
        }
    }

}
