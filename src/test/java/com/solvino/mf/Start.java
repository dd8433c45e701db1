/*
 * Starts the backend server on the port given by the stub.port system property, then follows the
 * app's launch chain in Robolectric. It builds the activity named by the package's launch intent,
 * runs the main looper for a while, and takes the activity that one started, repeating until none
 * was started. The last screen reached is printed as its class name and its visible text, with
 * inputs and clickable text marked. The server is stopped in a finally block, so it stops even
 * when a launch throws.
 */
package com.solvino.mf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: the backend stand-in, then the app in its host (Robolectric) from the launcher
 * activity, as Android does, and prints the screen it comes to. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads a JVM system property; when it is absent or not a number, 18888
        // is used.
        BackendServer server = BackendServer.start(Integer.getInteger("stub.port", 18888));
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = null;
            while (intent != null) {
                // The intent's component names the class to build; asSubclass throws
                // ClassCastException if that class is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                // 40 rounds of 50 ms of looper time and 20 ms of real sleep give about 2 s for
                // delayed tasks and 0.8 s of wall time for other threads to finish before the next
                // screen is checked.
                for (int i = 0; i < 40; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(20);
                }
                // getNextStartedActivity takes the oldest intent the application started, or null
                // if there is none; null ends the loop, so screen holds the last activity built.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            System.out.println("== Screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView(), "  ");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first, printing every line at the same indent. Text is shown if
     * present, otherwise the hint in parentheses; for example, an empty EditText with hint "Phone"
     * prints "[input] (Phone)".
     */
    private static void print(View view, String indent) {
        // Returning before the child loop skips a hidden view's whole subtree, whether it is GONE
        // or INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (shown.length() > 0) {
                System.out.println(indent + (view instanceof EditText ? "[input] " : view.isClickable() ? "[button] " : "") + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
