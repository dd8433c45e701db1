package com.solvino.mf.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.mf.AppTestBase;
import com.solvino.mf.LoadingActivity;
import com.solvino.mf.preference.Preferences;
import com.tencent.imsdk.IMState;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/** Helpers shared by the account tests: start the app, save a login as login does, wait for a screen to close. */
public abstract class AccountTestBase extends AppTestBase {

    @Before
    public void resetIm() {
        IMState.reset();
    }

    /** Starts the launcher (LoadingActivity) and waits until it has routed and closed. */
    protected static LoadingActivity launch() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        waitClosed(loading);
        return loading;
    }

    protected static void waitClosed(final Activity activity) {
        waitFor(activity.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** What LoginActivity saves for a seeded account (userId and the server's sig "sig-" + userId). */
    protected static void saveLogin(String userId, int status) {
        Preferences.saveUserAccount(userId);
        Preferences.saveUserSig("sig-" + userId);
        Preferences.saveToken(userId);
        Preferences.saveUid(userId);
        Preferences.saveStatus(status);
    }

    /** The texts of the visible TextViews under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Asks the backend stand-in directly (JSON body, or GET when body is null), as a check of what it holds. */
    protected static JSONObject ask(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8888" + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
