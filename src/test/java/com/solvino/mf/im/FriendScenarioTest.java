/*
 * A single scenario test that switches between two phone-number logins and checks each user's
 * screens after the other acts. A asks B from B's profile, B accepts from the request list with
 * the 好友 badge, A creates the 同事 group and moves B into it, then A writes to B and B sees the
 * message with an unread badge on 信息. Each step reads the server and IM state left by the one
 * before, so the steps only make sense in this order. The local type() helper sets text on a
 * dialog's edit view.
 */
package com.solvino.mf.im;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.GroupsManagerActivity;
import com.solvino.mf.activity.GroupsOperateActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.im.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Two new users become friends, one files the other in a friend group and writes to them. */
public class FriendScenarioTest extends ImTestBase {

    @Test
    public void requestAcceptGroupAndChat() {
        // A (1001) asks B (1002) from B's profile.
        logIn("13800000001", MainActivity.class);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("uid", "1002")).setup().get();
        waitShown(profile.getWindow().getDecorView(), "ID：1002");
        click(profile, R.id.add);
        // Confirms the add-friend dialog that the profile's add button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_friends_sure).performClick();

        // B sees the request with a badge on 好友 and accepts it.
        MainActivity b = logIn("13800000002", MainActivity.class);
        // Badge index 1 is the 好友 tab; one request is pending.
        waitBadge(b, 1, "1");
        AbsListView requests = contacts(b, 0);
        assertTrue(line(row(requests, "1001")).contains("请求添加你为好友"));
        tapText(row(requests, "1001"), "接受");
        // Accepting clears the badge at once.
        assertEquals("", badge(b, 1));
        assertTrue(line(row(requests, "1001")).contains("已同意"));
        // The backend friendship is recorded asynchronously, so it is polled.
        waitFor("trueFriend", new Callable<Boolean>() {
            public Boolean call() {
                return server.friends("1002", "1001");
            }
        });
        // The message argument prints the rows if 1001 is missing from B's friend list.
        assertTrue(rows(contacts(b, 1)).toString(), rows(contacts(b, 1)).contains("1001"));

        // A sees B under 我的好友, makes a group 同事 and moves B into it.
        MainActivity a = logIn("13800000001", MainActivity.class);
        AbsListView friends = contacts(a, 1);
        // Group headers are followed by their friends, and each header shows its member count.
        assertEquals(Arrays.asList("▼ 我的好友 (1)", "1002"), rows(friends));
        longPressRow(friends, "1002");
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_menu_list);
        tapRow(menu, "分组");
        ActivityController<GroupsManagerActivity> move = Robolectric.buildActivity(GroupsManagerActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        tapText(move.get().findViewById(R.id.titleBar), "分组管理");
        GroupsOperateActivity operate = next(move.get(), GroupsOperateActivity.class);
        ((ViewGroup) operate.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        type(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_edit), "同事");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_sure).performClick();
        waitForToast("创建成功");
        // Pausing and resuming the move screen reloads its groups, so 同事 appears; ✓ marks B's
        // current group.
        move.pause().resume();
        RecyclerView groups = move.get().findViewById(R.id.recycler);
        assertEquals(Arrays.asList("我的好友 ✓", "同事"), rows(groups));
        row(groups, "同事").performClick();
        confirm("是否移动分组到同事?");
        waitForToast("分组成功");
        // idle() lets A's friend list rebuild: B now sits under 同事, and 我的好友 counts 0.
        idle();
        assertEquals(Arrays.asList("▼ 我的好友 (0)", "▼ 同事 (1)", "1002"), rows(friends));

        // A writes to B from the friend list.
        tapRow(friends, "1002");
        ChatActivity chat = next(a, ChatActivity.class);
        type(chat, R.id.chat_input, "你好");
        click(chat, R.id.chat_send);
        // The sent message shows at once as the sender's own line.
        assertEquals(Arrays.asList("我 你好"), rows(chat.findViewById(R.id.chat_list)));

        // B sees the conversation with its unread count on 信息.
        b = logIn("13800000002", MainActivity.class);
        waitBadge(b, 0, "1");
        // The session row reads id, last message, a time and the unread count 1; \S+ accepts any
        // time text.
        assertTrue(rows(sessions(b, 0)).toString(), line(row(sessions(b, 0), "1001")).matches("1001 你好 \\S+ 1"));
    }

    /**
     * Sets text on a dialog's edit view, which has no activity to look it up from.
     */
    private static void type(View edit, String text) {
        ((android.widget.TextView) edit).setText(text);
    }
}
