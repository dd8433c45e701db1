/*
 * Tests of publishing posts and of the user's own post list in MyCurrentActivity: text checks
 * before publishing, picture upload, deletion after a confirm, paging and reloading on return.
 * Screens whose lifecycle matters are driven through an ActivityController, and backend endpoints
 * are called directly to seed posts or to read them back. The publish test keeps its my-posts
 * controller in a field and subscribes to the default EventBus, so onPublished can resume that
 * screen when the code-0 event arrives, before the refresh that publishing started is answered.
 * Assertions on row counts after settle() check that reloads replace the list instead of adding
 * duplicate rows.
 */
package com.solvino.mf.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.MyCurrentActivity;
import com.solvino.mf.activity.PushActivity;
import com.solvino.mf.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostsTest extends FeedScreens {

    /**
     * Logs in, opens the user's post list and returns once the row with the given text is bound.
     */
    static MyCurrentActivity myPosts(String uid, String waitForText) {
        loginAs(uid);
        MyCurrentActivity my = Robolectric.buildActivity(MyCurrentActivity.class).setup().get();
        waitForRow(my.getWindow().getDecorView(), waitForText);
        return my;
    }

    @Test
    public void publishChecksTextThenPostsAndMyPostsShowItUnderReview() {
        loginAs("1005");
        // Kept in the field so onPublished can resume this screen later.
        myPostsScreen = Robolectric.buildActivity(MyCurrentActivity.class).setup();
        MyCurrentActivity my = myPostsScreen.get();
        View root = my.getWindow().getDecorView();
        waitForRow(root, "新买的书到了，一起读书吧。");
        // An approved post of 1005 carries no 审核中 tag.
        assertNull(find(row(root, "新买的书到了，一起读书吧。"), "审核中"));
        tap(((ViewGroup) my.findViewById(R.id.titleBar)).getChildAt(2));
        PushActivity push = next(my, PushActivity.class);
        // Paused as it would be while PushActivity covers it; onPublished resumes it.
        myPostsScreen.pause();

        // An empty field and then a field of spaces are each rejected with the same toast;
        // ShadowToast.reset clears the first one, so the second wait needs a new toast.
        tap(push.findViewById(R.id.btn));
        waitForToast("请输入内容");
        ShadowToast.reset();
        type(push, R.id.content, "   ");
        tap(push.findViewById(R.id.btn));
        waitForToast("请输入内容");
        type(push, R.id.content, "今天天气真好");
        // Subscribed just around the publish tap, so only the event that publishing posts reaches
        // onPublished.
        EventBus.getDefault().register(this);
        tap(push.findViewById(R.id.btn));
        waitForToast("已发布，请等待工作人员审核");
        EventBus.getDefault().unregister(this);
        // PushActivity closes itself after a successful publish.
        assertTrue(push.isFinishing());
        waitForRow(root, "今天天气真好");
        assertNotNull(find(row(root, "今天天气真好"), "审核中"));
        settle();
        // Exactly two rows after settle(): the resume and the publish refresh together must not
        // list the new post twice.
        assertEquals(2, list(root).getAdapter().getItemCount());
    }

    private ActivityController<MyCurrentActivity> myPostsScreen;

    /** As on a phone, 我的发布 resumes once PushActivity has closed, before the refresh that publishing started is answered. */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onPublished(MessageEvent event) {
        // Only code 0, the event publishing sends, resumes the screen.
        if (event.getCode() == 0) {
            myPostsScreen.resume();
        }
    }

    @Test
    public void publishWithTwoPicturesFromTheDeviceUploadsThem() throws Exception {
        // Three pictures made with different pixel colours, so their files can be told apart after
        // upload.
        final File[] files = {picture("a.jpg", 0xE62178), picture("b.jpg", 0x2178E6), picture("c.jpg", 0x78E621)};
        mediaStore(Arrays.asList(files[2], files[1], files[0]));   // the picker lists them a, b, c
        loginAs("1008");
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        GridView grid = push.findViewById(R.id.gridView);
        // Position 0 is the only grid cell before any picking; clicking it starts the picker for a
        // result.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(push).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView images = (GridView) screen.getChildAt(0);
        // Positions 0 and 2 select a.jpg and c.jpg, the order the upload checks below expect.
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 2, 2);
        // Child 1 of the picker screen confirms the selection; its result intent is then handed
        // back to PushActivity by hand.
        tap(screen.getChildAt(1));
        shadowOf(push).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Two picked pictures plus one further cell make three grid entries.
        assertEquals(3, grid.getAdapter().getCount());

        type(push, R.id.content, "带图的动态");
        tap(push.findViewById(R.id.btn));
        waitForToast("已发布，请等待工作人员审核");

        // Reads 1008's posts straight from the backend and takes each picUrl's path without its
        // host, so bytes() can fetch the stored file.
        String mine = call("/user/neihan/findByFY", "userId=1008&type=1&pageNum=1&pageSize=20");
        Matcher m = Pattern.compile("\"picUrl\":\"http://[^/]+(/files/[^\"]+)\"").matcher(mine);
        assertTrue(m.find());
        // The uploaded files must match a.jpg and then c.jpg byte for byte.
        assertArrayEquals(Files.readAllBytes(files[0].toPath()), bytes(m.group(1)));
        assertTrue(m.find());
        assertArrayEquals(Files.readAllBytes(files[2].toPath()), bytes(m.group(1)));
    }

    @Test
    public void deletingMyPostAsksFirstThenRemovesIt() {
        MyCurrentActivity my = myPosts("1002", "这是一条还在审核中的动态。");
        View root = my.getWindow().getDecorView();
        assertNotNull(find(row(root, "这是一条还在审核中的动态。"), "审核中"));
        assertNull(find(row(root, "今天学会了做红烧肉，有人想尝尝吗？"), "审核中"));

        tap(row(root, "这是一条还在审核中的动态。").findViewById(R.id.delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog numbers posts from 1, so deleting the first row asks about 第1条.
        assertNotNull(find(confirm.getWindow().getDecorView(), "是否删除第1条发布的内容？"));
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        waitForToast("删除成功");
        assertNull(row(root, "这是一条还在审核中的动态。"));
        assertNotNull(row(root, "今天学会了做红烧肉，有人想尝尝吗？"));
        // A newly opened list shows the deletion reached the backend, not just the adapter.
        assertNull(row(myPosts("1002", "今天学会了做红烧肉，有人想尝尝吗？").getWindow().getDecorView(), "这是一条还在审核中的动态。"));
    }

    @Test
    public void myPostsPageThroughTwentyOneAndStop() throws Exception {
        // Twenty-one posts for 1007: with twenty per page the second page holds one row and is the
        // last.
        for (int i = 1; i <= 21; i++) {
            call("/user/neihan/add", "{\"pics\":[],\"userConnotationbase\":{\"classfy\":\"0\",\"component\":\"第" + i
                    + "条\",\"userId\":\"1007\"}}");
        }
        loginAs("1007");
        ActivityController<MyCurrentActivity> screen = Robolectric.buildActivity(MyCurrentActivity.class);
        // Insertions are recorded from setup on; the only one expected is 20+1, the single row of
        // page two.
        List<String> inserted = setupRecordingInsertions(screen);
        MyCurrentActivity my = screen.get();
        final View root = my.getWindow().getDecorView();
        waitFor("second page", new Callable<Boolean>() {
            public Boolean call() {
                return list(root).getAdapter().getItemCount() == 21;
            }
        });
        // the second page was the last: binding its last row asks for no third page
        Field page = MyCurrentActivity.class.getDeclaredField("page");
        page.setAccessible(true);
        // Rebinding the rows twenty times, 20 ms apart, gives a stray load-more request time to
        // fire; page must still be 2 afterwards.
        for (int i = 0; i < 20; i++) {
            waitForRow(root, "第1条");
            Thread.sleep(20);
        }
        assertEquals(2, page.get(my));
        assertEquals(21, list(root).getAdapter().getItemCount());
        assertEquals(Arrays.asList("20+1"), inserted);
    }

    @Test
    public void myPostsReloadWhenTheScreenComesBack() throws Exception {
        loginAs("1006");
        // Set up, then paused and resumed by hand, as when another screen covers it.
        ActivityController<MyCurrentActivity> screen = Robolectric.buildActivity(MyCurrentActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        waitForRow(root, "跑完了人生第一个半马。");
        screen.pause();   // a post's detail is open meanwhile
        // Added through the backend while paused, so only a reload on resume can show it.
        call("/user/neihan/add", "{\"pics\":[],\"userConnotationbase\":{\"classfy\":\"0\",\"component\":\"又跑了十公里\",\"userId\":\"1006\"}}");
        screen.resume();
        waitForRow(root, "又跑了十公里");
        settle();
        // Two rows after settle(): the reload replaces the list rather than appending to it.
        assertEquals(2, list(root).getAdapter().getItemCount());
    }

    /**
     * Writes a 64×64 RGB JPEG into the app's files dir, black but for one pixel set to rgb, and
     * returns the file.
     */
    private static File picture(String name, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        img.setRGB(5, 5, rgb);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(img, "jpg", f);
        return f;
    }
}
