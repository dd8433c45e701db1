/*
 * Each test sets up IM messages with send, which logs in as the sender, then logs back in as the
 * receiver before building a screen. It then reads the conversation pages and contact panels
 * through sessions, contacts and rows, where each row is its visible texts joined by spaces. It
 * opens ChatActivity by tapping a row, replies there, and checks the unread badge and the rows
 * again. Finally it logs in on the other side and asks TIMManager for that user's unread count and
 * last message.
 */
package com.solvino.mf.im;

import android.widget.ListView;

import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.im.chat.ChatActivity;
import com.solvino.mf.usermanager.UserManagerMainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 信息 tab, the chat screen and the role-3 console's conversation pages. */
public class MessagesTest extends ImTestBase {

    /** 1001 has a private and a group message from 1002. */
    private static void twoMessagesFor1001() {
        loginAs("1001");
        send("1002", "1001", false, "在吗");
        send("1002", "@TGS#1", true, "大家好");
        // send left 1002 logged in, so 1001 must log in again or the screen would show 1002's
        // conversations.
        loginAs("1001");
    }

    @Test
    public void pagesListConversationsAndChatReadsAndReplies() {
        twoMessagesFor1001();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // The badge on tab 0 counts both unread messages, the private one and the group one.
        waitBadge(main, 0, "2");
        assertEquals(2, rows(sessions(main, 0)).size());
        // Page 0 lists both conversations with the group first; each row reads name, last text,
        // one space-free token and the unread count, here 1.
        assertTrue(rows(sessions(main, 0)).get(0), rows(sessions(main, 0)).get(0).matches("交友群 大家好 \\S+ 1"));
        assertTrue(rows(sessions(main, 1)).toString(), rows(sessions(main, 1)).get(0).matches("1002 在吗 \\S+ 1"));
        assertEquals(1, rows(sessions(main, 1)).size());
        assertTrue(rows(sessions(main, 2)).toString(), rows(sessions(main, 2)).get(0).startsWith("交友群 大家好"));
        assertEquals(1, rows(sessions(main, 2)).size());

        // Opening the chat shows the message and reads it; the reply reaches 1002 unread.
        tapRow(sessions(main, 1), "1002");
        ChatActivity chat = next(main, ChatActivity.class);
        ListView messages = chat.findViewById(R.id.chat_list);
        assertEquals(Arrays.asList("1002 在吗"), rows(messages));
        type(chat, R.id.chat_input, "在的");
        click(chat, R.id.chat_send);
        assertEquals(Arrays.asList("1002 在吗", "我 在的"), rows(messages));
        assertEquals("", ((android.widget.TextView) chat.findViewById(R.id.chat_input)).getText().toString());
        // Giving the home window focus again refreshes the badge after the chat read the private
        // message, so it drops from 2 to 1.
        home.windowFocusChanged(true);
        assertEquals("1", badge(main, 0));
        // The pattern ends after three tokens, so the row no longer shows an unread count once the
        // reply is the last message.
        assertTrue(rows(sessions(main, 1)).get(0), rows(sessions(main, 1)).get(0).matches("1002 在的 \\S+"));

        loginAs("1002");
        // After switching to 1002, the reply from 1001 is its one unread message.
        assertEquals(1, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "1001").getUnreadMessageNum());
        assertEquals("在的", ((TIMTextElem) TIMManager.getInstance()
                .getConversation(TIMConversationType.C2C, "1001").getLastMsg().getElement(0)).getText());
    }

    @Test
    public void groupChatFromGroupsPageReadsAndSendsToMembers() {
        loginAs("1001");
        send("1002", "@TGS#1", true, "你好");
        loginAs("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("交友群"), rows(contacts(main, 2)));
        tapRow(contacts(main, 2), "交友群");
        ChatActivity chat = next(main, ChatActivity.class);
        type(chat, R.id.chat_input, "大家好");
        click(chat, R.id.chat_send);
        assertEquals(Arrays.asList("1002 你好", "我 大家好"), rows(chat.findViewById(R.id.chat_list)));
        // The sender's own group conversation has nothing unread after the chat is opened, while
        // 1002 sees the reply unread.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.Group, "@TGS#1").getUnreadMessageNum());
        loginAs("1002");
        assertEquals(1, TIMManager.getInstance().getConversation(TIMConversationType.Group, "@TGS#1").getUnreadMessageNum());
    }

    @Test
    public void consoleShowsPrivateAndGroupPagesAndFriends() {
        loginAs("1003");
        send("1002", "1003", false, "红娘你好");
        send("1002", "@TGS#1", true, "大家好");
        // logIn types the phone number and the fixed password, then builds the console from the
        // activity that login starts.
        UserManagerMainActivity console = logIn("13800000003", UserManagerMainActivity.class);
        assertEquals(Arrays.asList("私聊", "群聊"), texts(console.findViewById(R.id.tablayout)));
        assertTrue(rows(sessions(console, 0)).toString(), rows(sessions(console, 0)).get(0).matches("1002 红娘你好 \\S+ 1"));
        assertEquals(1, rows(sessions(console, 0)).size());
        assertTrue(rows(sessions(console, 1)).get(0).startsWith("交友群 大家好"));
        // Page 1 of the console's contacts shows only the friend group header, with a count of 0.
        assertEquals(Arrays.asList("▼ 我的好友 (0)"), rows(contacts(console, 1)));
        tapRow(sessions(console, 1), "交友群");
        assertEquals(Arrays.asList("1002 大家好"), rows(next(console, ChatActivity.class).findViewById(R.id.chat_list)));
    }
}
