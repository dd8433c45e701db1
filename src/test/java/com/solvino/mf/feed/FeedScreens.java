package com.solvino.mf.feed;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvino.mf.AppTestBase;
import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.CurrentInfoActivity;
import com.solvino.mf.fragment.CurrentFragment;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Screen helpers for the feed tests: log in, open the 动态 tab, find rows in a list, tap, pull. */
public abstract class FeedScreens extends AppTestBase {

    protected MainActivity main;

    /** Logs in, starts the main screen and taps its 动态 tab; returns the tab's view once its list has loaded. */
    protected View feed(String uid, String waitForText) {
        loginAs(uid);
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
        layout(r, 20000);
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

    protected static void waitForRow(final View root, final String text) {
        waitFor("row " + text, new Callable<Boolean>() {
            public Boolean call() {
                return row(root, text) != null;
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
}
