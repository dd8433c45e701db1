/*
 * Keeps light login data (account, password, user id, token, signature, status) in one private
 * SharedPreferences file named "mf", fetched from the application context on every call. The typed
 * saveString/saveInt/saveLong and getString/getInt/getLong methods do the work, and the named
 * methods only fix their keys. Each write opens an editor, puts one value and commits at once.
 * Reads give an empty string for a missing string and 0 for a missing number, so an absent entry
 * looks the same as a stored empty or zero one.
 */
package com.solvino.mf.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvino.mf.App;

// SharePreferences存储类：用于缓存轻量数据，如账号 密码等信息
public class Preferences {

    /**
     * These keys name entries inside the "mf" file; renaming one makes values already saved under
     * the old key unreachable.
     */
    private final static String STATUS = "status";
    private final static String USER_ID = "uid";
    private final static String PASSWORD = "psw"; //保存密码的key
    private static final String TOKEN = "token";
    private static final String KEY_USER_ACCOUNT = "account"; //用户名
    private static final String KEY_USER_SIG = "sig";  //用户签名


    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void savePsw(String psw) {
        saveString(PASSWORD, psw);
    }

    public static String getUserPsw() {
        return getString(PASSWORD);
    }

    public static void saveUid(String uid) {
        saveString(USER_ID, uid);
    }

    public static String getUid() {
        return getString(USER_ID);
    }

    public static String getToken() {
        return getString(TOKEN);
    }

    public static void saveToken(String token) {
        saveString(TOKEN, token);
    }


    public static void saveUserSig(String sig) {
        saveString(KEY_USER_SIG, sig);
    }

    public static String getUserSig() {
        return getString(KEY_USER_SIG);
    }


    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread, so the value is persisted when this
        // method returns.
        editor.commit();
    }

    public static String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    //存储状态值
    public static int getStatus() {
        return getInt(STATUS);
    }

    public static void saveStatus(int status) {
        saveInt(STATUS, status);
    }


    public static long getLong(String key) {
        return getSharedPreferences().getLong(key, 0);
    }

    public static void saveLong(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static int getInt(String key) {
        return getSharedPreferences().getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Every call resolves the same file through App.getContext(), so that context must already be
     * available; MODE_PRIVATE limits the file to this app.
     */
    static SharedPreferences getSharedPreferences() {
        return App.getContext().getSharedPreferences("mf", Context.MODE_PRIVATE);
    }

    /**
     * 清空缓存
     */
    public static void clear() {
        // Removes every key in the "mf" file, including any written through saveInt/saveLong with
        // caller-chosen keys, not only the named fields above.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear();
        editor.commit();
    }
}
