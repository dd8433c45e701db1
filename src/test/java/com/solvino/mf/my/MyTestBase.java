package com.solvino.mf.my;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.solvino.mf.R;
import com.solvino.mf.people.PeopleTestBase;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Logged in as 小美 (1001); the device's MediaStore holds the images a test writes with deviceImages. */
public abstract class MyTestBase extends PeopleTestBase {

    static final List<File> images = new ArrayList<>();

    @Before
    public void login() {
        loginAs("1001");
        images.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Writes n image files and lists them in the MediaStore. */
    protected static void deviceImages(int n) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "IMG_" + i + ".jpg");
            Files.write(f.toPath(), new byte[]{1, 2, 3, (byte) i});
            images.add(f);
        }
    }

    protected static void waitText(final View root, final int id, final String expected) {
        waitFor(expected, new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        });
    }

    /** 小美's profile as the IM service holds it. */
    protected static TIMUserProfile imProfile() {
        final TIMUserProfile[] me = new TIMUserProfile[1];
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList("1001"), true, new TIMValueCallBack<List<TIMUserProfile>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMUserProfile> list) {
                me[0] = list.get(0);
            }
        });
        return me[0];
    }

    /** The simple class name (or action and data) of the next activity started, or null. */
    protected static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        String name = intent.getComponent() == null ? intent.getAction() + " " + intent.getData() : intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    protected static void tapItem(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The title bar's right text (保存, 添加). */
    protected static void clickRight(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.titleBar)).getChildAt(3).performClick();
        idle();
    }

    /** The device's MediaStore images table: one row per file written by deviceImages. */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = images.size() - 1; i >= 0; i--) {
                File f = images.get(i);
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
    }
}
