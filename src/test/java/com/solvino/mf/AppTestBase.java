package com.solvino.mf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.HttpUtil;
import com.tencent.imsdk.IMState;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.OkApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for each test class and runs the app's screens the way Android starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(Integer.getInteger("stub.port", 18888));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetIm() {
        IMState.reset();
    }

    /** What LoginActivity saves for a seeded user (phone 1380000000n for uid 100n, sig "sig-" + uid), without the IM login. */
    protected static void saveLogin(String uid, int status) {
        Preferences.saveUserAccount(String.valueOf(13800000000L + Integer.parseInt(uid) - 1000));
        Preferences.saveUserSig("sig-" + uid);
        Preferences.saveToken(uid);
        Preferences.saveUid(uid);
        Preferences.saveStatus(status);
    }

    /** Saves a role-1 login as LoginActivity does and logs in to the IM stand-in. */
    protected static void loginAs(String uid) {
        saveLogin(uid, 1);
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

    /** Asks the backend stand-in directly, through the app's proxy: GET when body is null, else POST of a JSON body or a form. */
    protected static String call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10:8888" + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json;charset=utf-8" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static JsonObject ask(String path, String body) throws Exception {
        return new JsonParser().parse(call(path, body)).getAsJsonObject();
    }

    protected static byte[] bytes(String path) throws Exception {
        try (InputStream in = new URL("http://203.0.113.10:8888" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Lists the files as the device's MediaStore images, the last one first (newest first). */
    protected static void mediaStore(final List<File> files) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (int i = files.size() - 1; i >= 0; i--) {
                    File f = files.get(i);
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        String col = projection[c];
                        row[c] = col.equals(MediaStore.Images.Media.DATA) ? f.getPath() : col.equals(MediaStore.Images.Media.DISPLAY_NAME)
                                ? f.getName() : col.equals(MediaStore.Images.Media.MIME_TYPE) ? "image/jpeg" : f.length() + i;
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** From now on, each range the list's adapter announces as inserted, as "start+count" (an empty page's none). */
    protected static List<String> insertions(View root) {
        final List<String> out = new ArrayList<>();
        ((RecyclerView) root.findViewById(R.id.recycler)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                if (count > 0) {
                    out.add(start + "+" + count);
                }
            }
        });
        return out;
    }

    /** Sets the screen up as setup() does, recording its list's insertions (see above) from its creation on. */
    protected static List<String> setupRecordingInsertions(ActivityController<?> screen) {
        screen.create();
        List<String> out = insertions(screen.get().getWindow().getDecorView());
        screen.start().postCreate(null).resume().visible();
        return out;
    }

    /** Runs the main looper (its clock too) until the condition holds, as the app's HTTP answers arrive. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until every HTTP call the app made has been answered and handled. */
    protected static void settle() {
        waitFor("the app's HTTP calls", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Field field = HttpUtil.class.getDeclaredField("client");
                field.setAccessible(true);
                Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
                return dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0;
            }
        });
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Starts the activity that the given activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** Waits until the TextView shows the text. */
    protected static void waitForText(final View view, final String text) {
        waitFor("text " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) view).getText().toString());
            }
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews under the view, in order (empty ones too). */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /** The first visible TextView under root whose text is the given one, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the view out 1080 wide and height tall, so lists bind their rows. */
    protected static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** Lays the activity out on a phone-sized screen (or a taller one, to show every row of a longer list). */
    protected static void layout(Activity activity) {
        layout(activity, 1920);
    }

    protected static void layout(Activity activity, int height) {
        layout(activity.getWindow().getDecorView(), height);
    }
}
