package com.solvino.mf.my;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.solvino.mf.R;
import com.solvino.mf.people.PeopleTestBase;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Logged in as 小美 (1001); the device's MediaStore holds the images a test writes with deviceImages. */
public abstract class MyTestBase extends PeopleTestBase {

    static final List<File> images = new ArrayList<>();

    @Before
    public void login() {
        loginAs("1001");
        images.clear();
        mediaStore(images);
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

    /** The title bar's right text (保存, 添加). */
    protected static void clickRight(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.titleBar)).getChildAt(3).performClick();
        idle();
    }
}
