/*
 * Tests of the feed tab, the post detail screen and activity sign-up. Each test logs in as a
 * seeded user id, opens a screen through the inherited helpers, taps views and waits for rows,
 * toasts or text to appear, then asserts what the screen shows. Rows are looked up by text, so the
 * tests depend on the seeded posts, comments and activities. The paid-activity test registers
 * itself on the default EventBus just around the payment tap, so onPayAnswer can record the code
 * of the result, and unregisters once the awaited code arrives.
 */
package com.solvino.mf.feed;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvino.mf.R;
import com.solvino.mf.activity.CurrentInfoActivity;
import com.solvino.mf.activity.MyJoinActivity;
import com.solvino.mf.activity.PushActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.utils.imageviewpager.ShowImagesDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends FeedScreens {

    /**
     * Texts of two posts and two activities, used both to wait for rows and to find them; FREE and
     * PAID drive the two sign-up flows.
     */
    static final String HIKE = "周末去爬了梧桐山，风景太美了！";
    static final String FREE = "【官方活动】周六相亲茶话会，免费报名，名额有限！";
    static final String PAID = "【官方活动】海边单身派对，报名费99元。";

    @Test
    public void feedShowsPostsAndActivitiesAndOpensPicturesDetailAndPublish() {
        // feed() returns only once the HIKE row is bound, so the lookups below see the loaded
        // first page.
        View tab = feed("1001", HIKE);
        View post = row(tab, HIKE);
        assertNotNull(find(post, "小美"));
        assertNotNull(find(post, "2024-05-01 10:00:00"));
        assertNotNull(row(tab, PAID));
        // A post still under review must not appear in the public feed, though it does appear in
        // its author's own list.
        assertNull(row(tab, "这是一条还在审核中的动态。"));

        // picture(post, 1) takes cell 1 % 3 = 1 of image row 1 / 3 = 0, the second picture, so the
        // viewer must open on 2/2.
        tap(picture(post, 1));
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof ShowImagesDialog && viewer.isShowing());
        assertNotNull(find(viewer.getWindow().getDecorView(), "2/2"));
        viewer.dismiss();

        // The row body opens the detail, whose own list repeats the post text as a row.
        tap(post);
        assertNotNull(row(next(main, CurrentInfoActivity.class).getWindow().getDecorView(), HIKE));
        // Child 2 of the feed's title bar must start PushActivity.
        tap(((ViewGroup) tab.findViewById(R.id.titleBar)).getChildAt(2));
        next(main, PushActivity.class);
    }

    @Test
    public void detailShowsCommentsTakesANewOneAndOpensTheCommenter() {
        CurrentInfoActivity info = detail("1002", HIKE);
        View root = info.getWindow().getDecorView();
        // detail() only waits until more than two rows are bound, so a particular comment is
        // awaited rather than asserted at once.
        waitForRow(root, "下次带上我～");
        assertNotNull(row(root, "好美的风景！"));
        assertNull(row(root, "暂无评论"));
        settle();   // the list's own next-page request after the first load is answered, as a user reading it sees

        // The row holding 写评论 carries the comment button, which opens the input dialog read back
        // through getLatestDialog.
        tap(row(root, "写评论").findViewById(R.id.comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_edit)).setText("风景真不错");
        tap(dialog.findViewById(R.id.dialog_comment_send));
        // Sending closes the dialog at once; the new comment appears only after the list reloads,
        // hence the wait below.
        assertFalse(dialog.isShowing());
        waitForRow(root, "风景真不错");
        assertNotNull(find(row(root, "风景真不错"), "大伟"));

        tap(row(root, "下次带上我～").findViewById(R.id.touxiang));
        // Another commenter's avatar opens UserInfoActivity with that commenter's id in the uid
        // extra.
        assertEquals("1005", next(info, UserInfoActivity.class).getIntent().getStringExtra("uid"));
    }

    @Test
    public void detailLoadsTheNextPageOfCommentsAndScrollsWhileRefreshing() throws Exception {
        // Twenty-two extra comments on article 5 are added through the backend before the screen
        // opens, so the comments span more than one page.
        for (int i = 1; i <= 22; i++) {
            call("/user/component/add", "{\"artcleId\":\"5\",\"userId\":\"1002\",\"component\":\"评论" + i + "\"}");
        }
        tap(row(feed("1001", "周末有一起打羽毛球的吗？"), "周末有一起打羽毛球的吗？"));
        // Built from the started intent by hand, instead of next(), so the adapter's insertions
        // can be recorded from the first load on.
        ActivityController<CurrentInfoActivity> info = Robolectric.buildActivity(CurrentInfoActivity.class, shadowOf(main).getNextStartedActivity());
        List<String> inserted = setupRecordingInsertions(info);
        View root = info.get().getWindow().getDecorView();
        waitForRow(root, "评论22");
        assertEquals("22+2", inserted.get(0));
        settle();

        RecyclerView list = root.findViewById(R.id.recycler);
        // An 800 px list can scroll, unlike the 20000 px layout that list() applies, so the pull
        // and the scroll act on a real viewport.
        layout(list, 800);
        pull(root.findViewById(R.id.refresh));
        // Scrolling while the refresh is outstanding must still let the later comments load; 评论1
        // has to appear in the end.
        list.scrollBy(0, 1500);   // before the refresh is answered
        waitForRow(root, "评论1");
    }

    @Test
    public void freeActivitySignUpConfirmsAndStaysSignedUpAndListsInMyActivities() {
        // FREE has no comments, so the detail shows the empty placeholder row.
        CurrentInfoActivity info = detail("1005", FREE);
        View root = info.getWindow().getDecorView();
        assertNotNull(row(root, "暂无评论"));
        TextView button = info.findViewById(R.id.clickTx);
        // The label comes from the sign-up state the detail loads, so it is awaited rather than
        // read.
        waitForText(button, "我要报名");

        tap(button);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(confirm.getWindow().getDecorView(), "确认是否参加？"));
        // In this dialog the negative button is the one that confirms; the success toast and the
        // new label follow it.
        tap(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        waitForToast("报名成功");
        assertEquals("您已报名", button.getText().toString());

        // A fresh detail for the same user must read the sign-up back and make the button
        // unclickable.
        TextView again = detail("1005", FREE).findViewById(R.id.clickTx);
        waitForText(again, "您已报名");
        assertFalse(again.isClickable());

        MyJoinActivity join = Robolectric.buildActivity(MyJoinActivity.class).setup().get();
        waitForRow(join.getWindow().getDecorView(), FREE);
    }

    @Test
    public void myActivitiesTabsListRunningAndEndedSignUps() {
        loginAs("1001");
        MyJoinActivity join = Robolectric.buildActivity(MyJoinActivity.class).setup().get();
        // User 1001 has no running sign-ups, so the default tab shows the no-data view.
        final View noData = join.findViewById(R.id.no_data_view);
        waitFor("no data", new Callable<Boolean>() {
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE;
            }
        });
        // R.id.old switches to ended sign-ups, where one is listed and the no-data view is hidden
        // again.
        tap(join.findViewById(R.id.old));
        waitForRow(join.getWindow().getDecorView(), "【官方活动】春季户外踏青（已结束）。");
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void paidActivityPaymentUnpaidLeavesItUnjoined() {
        CurrentInfoActivity info = detail("1006", PAID);
        TextView button = info.findViewById(R.id.clickTx);
        waitForText(button, "我要报名");
        tap(button);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The pay dialog's label carries the fee of 99.
        assertNotNull(find(pay.getWindow().getDecorView(), "我要报名(￥99)"));
        EventBus.getDefault().register(this);
        tap(pay.findViewById(R.id.image_wx));
        assertFalse(pay.isShowing());
        // Waits until the payment result posted on EventBus carries code 8003, then checks the
        // sign-up was not recorded and the screen stayed open.
        waitFor("WeChat's answer", new Callable<Boolean>() {
            public Boolean call() {
                return payAnswer == 8003;
            }
        });
        EventBus.getDefault().unregister(this);
        assertEquals("我要报名", button.getText().toString());
        assertFalse(info.isFinishing());

        // the button takes the next tap: the pay dialog opens again
        assertTrue(button.isClickable());
        tap(button);
        // A second tap must build a new pay dialog, not reshow the dismissed one.
        assertNotSame(pay, ShadowDialog.getLatestDialog());
        // The other payment option fails with a toast and likewise leaves the button clickable and
        // the screen open.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.image_zfb));
        waitForToast("支付失败!");
        assertEquals("我要报名", button.getText().toString());
        assertTrue(button.isClickable());
        assertFalse(info.isFinishing());
        // A fresh detail must still offer sign-up, so neither failed payment was saved on the
        // backend.
        waitForText(detail("1006", PAID).findViewById(R.id.clickTx), "我要报名");
    }

    /**
     * Last code seen by onPayAnswer; with the default thread mode it is set on the posting thread
     * and polled by waitFor.
     */
    private int payAnswer;

    @Subscribe
    public void onPayAnswer(MessageEvent event) {
        payAnswer = event.getCode();
    }
}
