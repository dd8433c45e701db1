package com.solvino.mf.people;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvino.mf.AppTestBase;
import com.solvino.mf.preference.Preferences;
import com.tencent.imsdk.IMState;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.OkApplication;

import org.junit.Before;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Logs in the way LoginActivity saves it, and small view look-ups shared by the people tests. */
public abstract class PeopleTestBase extends AppTestBase {

    @Before
    public void resetIm() {
        IMState.reset();
    }

    /** What LoginActivity saves for a role-1/2 account, then the IM login. */
    protected static void loginAs(String uid) {
        Preferences.saveToken(uid);
        Preferences.saveUid(uid);
        Preferences.saveUserSig("sig-" + uid);
        Preferences.saveStatus(1);
        OkApplication.Token = uid;
        OkApplication.UserId = uid;
        TIMManager.getInstance().login(uid, "sig-" + uid, new TIMCallBack() {
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            public void onSuccess() {
            }
        });
    }

    /** Lays the activity out on a phone-sized screen so lists bind their rows. */
    protected static void layout(Activity activity) {
        layout(activity, 1920);
    }

    /** A taller screen shows every row of a longer list. */
    protected static void layout(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first shown TextView under root whose text is the given one, or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Asks the backend stand-in directly (through the same proxy setting as the app) what it now holds. */
    protected static JsonObject ask(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        return ask(path, body.build());
    }

    protected static JsonObject askJson(String path, String json) throws Exception {
        return ask(path, RequestBody.create(MediaType.parse("application/json"), json));
    }

    private static JsonObject ask(String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url("http://203.0.113.10:8888" + path).post(body).build();
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        return new JsonParser().parse(answer).getAsJsonObject();
    }
}
