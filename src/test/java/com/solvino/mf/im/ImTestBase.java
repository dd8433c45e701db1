package com.solvino.mf.im;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvino.mf.AppTestBase;
import com.solvino.mf.R;
import com.solvino.mf.activity.LoginActivity;
import com.solvino.mf.fragment.FriendsFragment;
import com.solvino.mf.fragment.MessageFragment;
import com.solvino.mf.fragment.TabFriendsFragment;
import com.solvino.mf.usermanager.UserManagerMessageFragment;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Logging in, and reading and tapping the IM lists the way a user sees them. */
public abstract class ImTestBase extends AppTestBase {

    /** Logs in on the login screen and opens the screen it leads to. */
    protected static <T extends Activity> T logIn(String phone, Class<T> home) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account, phone);
        type(login, R.id.password, "123456");
        click(login, R.id.btn);
        waitFor("login of " + phone, new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return next(login, home);
    }

    /** The contact panel of page (0 requests, 1 friends, 2 groups) of the 好友 tab. */
    protected static AbsListView contacts(FragmentActivity home, int page) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendsFragment) {
                return ((TabFriendsFragment) ((FriendsFragment) f).fragments.get(page)).contactMainPanel.mContactList;
            }
        }
        throw new AssertionError("no 好友 tab");
    }

    /** The conversation list of page of the 信息 tab (MessageFragment or the console's). */
    protected static ListView sessions(FragmentActivity home, int page) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment || f instanceof UserManagerMessageFragment) {
                return f.getChildFragmentManager().getFragments().get(page).getView().findViewById(R.id.session_list);
            }
        }
        throw new AssertionError("no 信息 tab");
    }

    /** from sends text to peer (a user, or the group when group). */
    protected static void send(String from, String peer, boolean group, String text) {
        loginAs(from);
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(group ? TIMConversationType.Group : TIMConversationType.C2C, peer)
                .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    public void onError(int code, String desc) {
                        throw new AssertionError(desc);
                    }

                    public void onSuccess(TIMMessage m) {
                    }
                });
    }

    /** The text of a bottom tab's unread badge, "" when hidden. */
    protected static String badge(Activity home, int tab) {
        ViewGroup item = (ViewGroup) ((ViewGroup) home.findViewById(R.id.custom_tab_container)).getChildAt(tab);
        TextView badge = (TextView) item.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** The visible texts under the view joined by " ". */
    protected static String line(View view) {
        return String.join(" ", texts(view));
    }

    /** The rows a list shows, each as its line. */
    protected static List<String> rows(ViewGroup list) {
        layout(list, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(line(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /** The row of a list that shows text. */
    protected static View row(ViewGroup list, String text) {
        layout(list, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (line(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    protected static void tapRow(AdapterView<?> list, String text) {
        View row = row(list, text);
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, pos);
        idle();
    }

    protected static void longPressRow(AdapterView<?> list, String text) {
        View row = row(list, text);
        int pos = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, pos);
        idle();
    }

    /** Taps the visible view under root that shows text. */
    protected static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        v.performClick();
        idle();
    }

    protected static void waitBadge(final Activity home, final int tab, final String text) {
        waitFor("badge " + text + " on tab " + tab, new Callable<Boolean>() {
            public Boolean call() {
                return badge(home, tab).equals(text);
            }
        });
    }

    /** Answers 确定 in the confirm dialog that asks title. */
    protected static void confirm(String title) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = line(dialog.getWindow().getDecorView());
        if (!dialog.isShowing() || !shown.contains(title)) {
            throw new AssertionError("no dialog " + title + ": " + shown);
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits until the view shows text. */
    protected static void waitShown(final View root, final String text) {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return line(root).contains(text);
            }
        });
    }
}
