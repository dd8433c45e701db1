package com.solvino.mf.feed;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvino.mf.AppTestBase;
import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.CurrentInfoActivity;
import com.solvino.mf.fragment.CurrentFragment;
import com.solvino.mf.preference.Preferences;
import com.tencent.imsdk.IMState;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.OkApplication;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** Screen helpers for the feed tests: log in, open the 动态 tab, find rows in a list, tap, pull. */
public abstract class FeedScreens extends AppTestBase {

    protected MainActivity main;

    /** Saves what LoginActivity saves for this user and logs in to IM. */
    protected static void login(String uid) {
        IMState.reset();
        Preferences.saveUid(uid);
        Preferences.saveToken(uid);
        Preferences.saveStatus(1);
        Preferences.saveUserSig("sig-" + uid);
        OkApplication.Token = uid;
        OkApplication.UserId = uid;
        TIMManager.getInstance().login(uid, "sig-" + uid, new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
    }

    /** Logs in, starts the main screen and taps its 动态 tab; returns the tab's view once its list has loaded. */
    protected View feed(String uid, String waitForText) {
        login(uid);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(((ViewGroup) main.findViewById(R.id.custom_tab_container)).getChildAt(3));
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CurrentFragment) {
                tab = f.getView();
            }
        }
        waitForRow(tab, waitForText);
        return tab;
    }

    /** Taps the feed row with the text and returns the detail screen once its comments have loaded. */
    protected CurrentInfoActivity detail(String uid, String text) {
        View tab = feed(uid, text);
        tap(row(tab, text));
        final CurrentInfoActivity info = next(main, CurrentInfoActivity.class);
        waitFor("comments", new Callable<Boolean>() {
            public Boolean call() {
                return list(info.getWindow().getDecorView()).getChildCount() > 2;
            }
        });
        return info;
    }

    /** Lays the list out tall enough that every row is bound, as scrolling through it would. */
    protected static RecyclerView list(View root) {
        RecyclerView r = root.findViewById(R.id.recycler);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 20000);
        return r;
    }

    /** The shown row that holds the text, or null. */
    protected static View row(View root, String text) {
        RecyclerView r = list(root);
        for (int i = 0; i < r.getChildCount(); i++) {
            if (find(r.getChildAt(i), text) != null) {
                return r.getChildAt(i);
            }
        }
        return null;
    }

    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    protected static void waitForRow(final View root, final String text) {
        waitFor("row " + text, new Callable<Boolean>() {
            public Boolean call() {
                return row(root, text) != null;
            }
        });
    }

    protected static void waitForText(final View view, final String text) {
        waitFor("text " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) view).getText().toString());
            }
        });
    }

    protected static View picture(View row, int i) {
        ViewGroup multi = row.findViewById(R.id.multi_image);
        return ((ViewGroup) multi.getChildAt(i / 3)).getChildAt(i % 3);
    }

    /** Taps the view and lets the main looper run what the tap posted. */
    protected static void tap(View v) {
        v.performClick();
        waitFor("idle", new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
    }

    /** Pulls the list down far enough to start a refresh, as a finger does. */
    protected static void pull(View refresh) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 300, 600, 900};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 500, ys[i], 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Asks the backend stand-in directly: a JSON body when it starts with "{", a form body otherwise. */
    protected static String call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("stub.port", 18888) + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return new String(read(c.getInputStream()), "UTF-8");
    }

    protected static byte[] bytes(String path) throws Exception {
        return read(new URL("http://127.0.0.1:" + Integer.getInteger("stub.port", 18888) + path).openStream());
    }

    protected static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
