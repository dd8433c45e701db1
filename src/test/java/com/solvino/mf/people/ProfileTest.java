/*
 * Checks UserInfoActivity under Robolectric, logged in as 1001, against the seed data the
 * assertions expect. open() starts the screen from one intent extra, either a uid or an IM
 * identifier, and waits until the ID line is filled or the screen finishes, so later assertions
 * read loaded data. Each test clicks controls and checks the outcome on screen, in the intent of
 * the activity started next, or in data read back through ask() queries or the IM SDK's pendency
 * list.
 */
package com.solvino.mf.people;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solvino.mf.R;
import com.solvino.mf.activity.TSJYActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.activity.callback.GiftActivity;
import com.solvino.mf.adapter.CardPagerAdapter;
import com.solvino.mf.im.chat.ChatActivity;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMPendencyType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Someone's profile (UserInfoActivity): details, posts, like count, friend request, gift, chat, complaint. */
public class ProfileTest extends PeopleTestBase {

    private static UserInfoActivity open(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra(extra, value);
        final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        waitFor("profile", new Callable<Boolean>() {
            public Boolean call() {
                // Finishing also ends the wait, so a screen that closes for an unknown identifier
                // returns here instead of leaving the wait unmet; the last test depends on this.
                return profile.isFinishing() || text(profile.getWindow().getDecorView(), R.id.sid).length() > 0;
            }
        });
        return profile;
    }

    /**
     * Advances the main looper's clock by ms milliseconds and runs the tasks that fall due in that
     * span.
     */
    private static void idle(int ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    private static String dz(UserInfoActivity profile) {
        return text(profile.getWindow().getDecorView(), R.id.dz_num);
    }

    @Test
    public void profileShowsDetailsPostsAndLikeCount() throws Exception {
        loginAs("1001");
        final UserInfoActivity profile = open("uid", "1002");
        View root = profile.getWindow().getDecorView();
        assertEquals("大伟", text(root, R.id.nick));
        assertEquals("ID：1002", text(root, R.id.sid));
        assertEquals("（本人）", text(root, R.id.role));
        assertEquals("28岁/178厘米/10001-20000", text(root, R.id.info));
        assertEquals("自我介绍：程序员一枚，爱运动爱做饭。", text(root, R.id.intro));
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom).getVisibility());
        // 小雪 likes him in the seed data
        assertEquals("1", dz(profile));

        // posts tab: his approved post only
        profile.findViewById(R.id.r2).performClick();
        // Runs main-looper work due within 200 ms of the tab click before the layout pass, so the
        // list has rows when they are read.
        idle(200);
        layout(profile, 6000);
        RecyclerView posts = profile.findViewById(R.id.recycler);
        assertEquals(View.VISIBLE, posts.getVisibility());
        assertEquals(1, posts.getAdapter().getItemCount());
        assertEquals("今天学会了做红烧肉，有人想尝尝吗？", text(posts.getChildAt(0), R.id.content));

        // Like toggles: the first click raises the count from 1 to 2 and the second lowers it back
        // to 1; each toast is awaited before the counter is read.
        profile.findViewById(R.id.like).performClick();
        waitForToast("已添加喜欢");
        assertEquals("2", dz(profile));
        // Forgets the first toast so the next wait can only match the new one.
        ShadowToast.reset();
        profile.findViewById(R.id.like).performClick();
        waitForToast("已取消喜欢");
        assertEquals("1", dz(profile));
        // After the unlike, 1002's likeMe page no longer names the viewer 小美, so the stored list
        // changed and not only the counter.
        assertTrue(ask("/user/collection/likeMe", "userId=1002&pageNum=1&pageSize=20")
                .toString().indexOf("小美") < 0);

        // a photo pager made from a list of paths builds its pages as one filled card by card does
        ViewPager photos = new ViewPager(profile);
        profile.addContentView(photos, new ViewGroup.LayoutParams(1080, 600));
        photos.setAdapter(new CardPagerAdapter(new ArrayList<String>(Arrays.asList("a.jpg", "b.jpg"))));
        layout(profile);
        // ViewPager keeps one page on each side by default, so both pages of the two-path adapter
        // are built and the child count equals the path count.
        assertEquals(2, photos.getChildCount());
    }

    @Test
    public void actionsSendFriendRequestOpenGiftChatAndComplaint() {
        loginAs("1001");
        UserInfoActivity profile = open("uid", "1005");

        profile.findViewById(R.id.add).performClick();
        // The add button shows a confirmation dialog; only its sure button sends the request to
        // 1005.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_add_friends_sure).performClick();
        final List<TIMFriendPendencyItem> sent = new ArrayList<TIMFriendPendencyItem>();
        TIMFriendPendencyRequest request = new TIMFriendPendencyRequest();
        request.setTimPendencyGetType(TIMPendencyType.TIM_PENDENCY_SEND_OUT);
        TIMFriendshipManager.getInstance().getPendencyList(request, new TIMValueCallBack<TIMFriendPendencyResponse>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(TIMFriendPendencyResponse response) {
                sent.addAll(response.getItems());
            }
        });
        // The list is read straight after getPendencyList, so the callback must run before that
        // call returns; a later callback would leave sent empty.
        assertEquals(1, sent.size());
        assertEquals("1005", sent.get(0).getIdentifier());

        profile.findViewById(R.id.gift).performClick();
        // Gift and chat are checked through the intent each click starts, which must carry the
        // shown user's uid.
        assertEquals("1005", next(profile, GiftActivity.class).getIntent().getStringExtra("fuid"));
        profile.findViewById(R.id.write).performClick();
        assertEquals("1005", next(profile, ChatActivity.class).getIntent().getStringExtra("peer"));
        // The complaint entry is found by its text in the title bar; only the started screen's
        // class is checked.
        find(profile.findViewById(R.id.titleBar), "投诉").performClick();
        next(profile, TSJYActivity.class);
    }

    @Test
    public void ownProfileHidesActionsAndIdentifierIsLookedUpAndVisitsAreRecorded() throws Exception {
        loginAs("1001");
        // Viewing one's own uid hides the bottom bar.
        assertEquals(View.GONE, open("uid", "1001").findViewById(R.id.bottom).getVisibility());

        // by IM identifier: looked up first, and the visit shows in her 看过我的
        UserInfoActivity byIm = open("identify", "1005");
        assertEquals("小雪", text(byIm.getWindow().getDecorView(), R.id.nick));
        assertTrue(ask("/user/collection/seeMe", "userId=1005&pageNum=1&pageSize=20")
                .toString().contains("小美"));

        // An identifier with no user shows the toast and finishes the screen; open() still returns
        // because its wait accepts finishing.
        UserInfoActivity unknown = open("identify", "no-such-user");
        waitForToast("用户信息不存在");
        assertTrue(unknown.isFinishing());
    }
}
