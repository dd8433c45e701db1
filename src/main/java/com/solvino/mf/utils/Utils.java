/*
 * Holds unrelated static helpers: JSON field reading, Unicode escaping, phone number checking,
 * image URI lookup, recursive delete, dp conversion, number extraction and a friend request. They
 * share no state apart from a log tag.
 */
package com.solvino.mf.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import org.json.JSONObject;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final String TAG = "Utils";

    //取 JSON 字段的文本，没有或为 null 时返回 ""
    public static String getJSONObjectName(JSONObject object, String name) {
        // isNull is true both for a missing key and for JSON null; without this check, optString
        // would turn a JSON null into the text "null".
        if (object.isNull(name)) {
            return "";
        }
        return object.optString(name, "");
    }

    //非 ASCII 字符转为 \\uXXXX
    public static String string2Unicode(String string) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c > 127) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    //大陆手机号
    public static boolean isPhoneNumEditText(EditText editText) {
        // Trims the text first, then needs exactly 11 digits: a 1, then a digit from 3 to 9, then
        // nine more digits.
        return editText.getText().toString().trim().matches("^1[3-9]\\d{9}$");
    }

    //图片文件的 content:// 地址，媒体库中没有时用 file:// 地址
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the media store row whose stored file path equals this exact absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Takes the first matching row's id and appends it to the images content URI.
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                }
            } finally {
                // The cursor is closed even when the method returns from inside the try.
                cursor.close();
            }
        }
        // Used when the query gives no cursor or no row.
        return Uri.fromFile(imageFile);
    }

    //删除目录及其中所有文件
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    /**
     * Depth-first: the children go first so the directory is empty when deleted. For a plain file,
     * listFiles gives null and only the file is deleted. Only the top-level result is returned,
     * and child failures are ignored.
     */
    private static boolean delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        return file.delete();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    //取字符串中的第一个整数，如 "30岁" -> 30，没有时为 0
    public static int intExt(String s) {
        // Takes the first run of digits only, so "-5" gives 5, and more digits than an int can
        // hold make parseInt throw.
        Matcher m = Pattern.compile("\\d+").matcher(s);
        if (m.find()) {
            return Integer.parseInt(m.group());
        }
        return 0;
    }

    //发送好友请求
    public static void addFriend(final String identifier) {
        TIMFriendRequest request = new TIMFriendRequest(identifier);
        request.setAddWording("请求添加好友");
        // The outcome is only logged; callers get no result back.
        TIMFriendshipManager.getInstance().addFriend(request, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "addFriend failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                Log.i(TAG, "addFriend sent: " + identifier);
            }
        });
    }
}
