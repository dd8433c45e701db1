package com.solvino.mf.account;

import android.app.Activity;

import com.solvino.mf.AppTestBase;
import com.solvino.mf.LoadingActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Helpers shared by the account tests: start the app, wait for a screen to close. */
public abstract class AccountTestBase extends AppTestBase {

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
}
