/*
 * Tests of the 好友 tab's requests and friend menu and of the friend-group screens, run against the
 * IM SDK classes and the backend reached through call() and server. Helpers build state directly:
 * friends() makes 1001 and 1002 friends in IM and on the backend, imFriends() reads the friend
 * list as id:group strings, push() delivers a friend system event by invoking IMState's private
 * system method, and createGroup() makes a group. Tests then check the 好友 badge, the request rows
 * and their saved copy in the mf shared preferences, the long-press menu, and group moves and
 * deletions through toasts and IM state. imFriends() returns its list right after getFriendList,
 * so it relies on the callback having run within that call.
 */
package com.solvino.mf.im;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.GroupsManagerActivity;
import com.solvino.mf.activity.GroupsOperateActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.fragment.FriendsFragment;
import com.solvino.mf.model.MessageEvent;
import com.solvino.mf.preference.Preferences;
import com.solvino.mf.utils.Utils;
import com.tencent.imsdk.IMState;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMSNSSystemElem;
import com.tencent.imsdk.TIMSNSSystemType;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMDelFriendType;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendPendencyInfo;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.uikit.business.contact.model.ContactManager;
import com.tencent.qcloud.uikit.common.IUIKitUICallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 好友 tab's requests and friend menu, and the friend-group screens. */
public class FriendsTest extends ImTestBase {

    /** 1001 and 1002 become friends (in IM and on the backend); 1001 is logged in. */
    private static void friends() throws Exception {
        // Logging in as each user registers both; 1002 then asks 1001, and 1001 agrees through the
        // IM SDK.
        loginAs("1001");
        loginAs("1002");
        Utils.addFriend("1001");
        loginAs("1001");
        // Agree-and-add makes the friendship in both directions in IM.
        TIMFriendResponse response = new TIMFriendResponse();
        response.setIdentifier("1002");
        response.setResponseType(TIMFriendResponse.TIM_FRIEND_RESPONSE_AGREE_AND_ADD);
        TIMFriendshipManager.getInstance().doResponse(response, new TIMValueCallBack<TIMFriendResult>() {
            public void onError(int code, String desc) {
                // Any IM error fails the test at once.
                throw new AssertionError(desc);
            }

            public void onSuccess(TIMFriendResult result) {
            }
        });
        // The backend keeps its own friendship record, marked here directly.
        call("/user/friend/trueFriend?userPhone=1001&friendphone=1002", null);
    }

    /** The logged-in user's friends, each as id:group. */
    private static List<String> imFriends() {
        // Filled only if onSuccess runs before getFriendList returns, since the list is returned
        // straight after.
        final List<String> ids = new ArrayList<>();
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMFriend>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMFriend> list) {
                for (TIMFriend f : list) {
                    // A friend with no group gets an empty group part, so 1002 in the default
                    // group reads 1002:.
                    ids.add(f.getIdentifier() + ":" + (f.getGroupNames().isEmpty() ? "" : f.getGroupNames().get(0)));
                }
            }
        });
        return ids;
    }

    /** The IM server tells the logged-in user of a friend event of subType (a TIMSNSSystemType) from another user. */
    private static void push(int subType, String from) throws Exception {
        // The private constructor and static system method are reached by reflection to deliver an
        // event as the IM server would.
        Constructor<TIMSNSSystemElem> elem = TIMSNSSystemElem.class.getDeclaredConstructor(int.class, String.class, TIMFriendPendencyInfo.class);
        Method system = IMState.class.getDeclaredMethod("system", String.class, String.class, String.class, TIMElem.class);
        elem.setAccessible(true);
        system.setAccessible(true);
        // Addressed to the logged-in user, with sender and pendency info naming from; idle() then
        // runs what the handlers posted.
        system.invoke(null, IMState.loginUser(), from, from, elem.newInstance(subType, from, new TIMFriendPendencyInfo(from, "", "", "")));
        idle();
    }

    private static void createGroup(String name) {
        // Creates an empty group; an error fails the test.
        TIMFriendshipManager.getInstance().createFriendGroup(Arrays.asList(name), new ArrayList<String>(),
                new TIMValueCallBack<List<TIMFriendResult>>() {
                    public void onError(int code, String desc) {
                        throw new AssertionError(desc);
                    }

                    public void onSuccess(List<TIMFriendResult> results) {
                    }
                });
    }

    @Test
    public void rejectLowersBadgeAndHandledRequestsStayAfterReloadsUntilDeleted() throws Exception {
        // Two requests reach 1001, from 1002 and from 1003, before 1001 opens the home screen.
        loginAs("1001");
        loginAs("1002");
        Utils.addFriend("1001");
        loginAs("1003");
        Utils.addFriend("1001");
        loginAs("1001");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // Badge on tab 1 counts both pending requests.
        waitBadge(main, 1, "2");
        // a reload (EventBus 0, as publishing a post sends) counts the same requests anew
        EventBus.getDefault().post(new MessageEvent(0));
        // After the reload the badge must stay 2, not add the same requests again.
        idle();
        assertEquals("2", badge(main, 1));
        AbsListView requests = contacts(main, 0);
        // Rejecting lowers the badge to 1 and must create no friendship in IM or on the backend.
        tapText(row(requests, "1002"), "拒绝");
        assertEquals("1", badge(main, 1));
        assertEquals(new ArrayList<String>(), imFriends());
        assertFalse(server.friends("1001", "1002"));
        // a reload reads the handled request back from the saved rows and lists the pending one once
        EventBus.getDefault().post(new MessageEvent(0));
        idle();
        // Two rows: the rejected 1002 read back from the saved rows, and pending 1003 listed once.
        assertEquals(2, rows(requests).size());
        assertTrue(line(row(requests, "1002")).contains("已拒绝"));

        tapText(row(requests, "1003"), "接受");
        longPressRow(requests, "1002");
        // Deletes the rejected record after its confirm; 1003 was accepted just before.
        confirm("是否删除记录");
        EventBus.getDefault().post(new MessageEvent(0));
        idle();
        // After a further reload only the accepted 1003 row remains.
        assertEquals(1, rows(requests).size());
        assertTrue(rows(requests).get(0).startsWith("1003"));
        assertTrue(line(row(requests, "1003")).contains("已同意"));
        // Saved request rows live in the mf preferences under the user's account key; they must
        // keep 1003 and drop 1002.
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("mf", Context.MODE_PRIVATE).getString(Preferences.getUserAccount(), "");
        assertTrue(saved, saved.contains("1003") && !saved.contains("1002"));

        // a request that arrives after the reloads counts once; the closed screen's tabs leave EventBus
        push(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ, "1004");
        // Badge 1: only 1004 is pending, since 1003 was accepted and 1002 deleted.
        assertEquals("1", badge(main, 1));
        assertTrue(line(row(requests, "1004")).contains("请求添加你为好友"));
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps child fragment 0 of FriendsFragment, whose EventBus registration is checked
            // after the screen is destroyed.
            tab = f instanceof FriendsFragment ? ((FriendsFragment) f).fragments.get(0) : tab;
        }
        // Destroying the home screen must unregister that tab from EventBus.
        home.destroy();
        assertFalse(EventBus.getDefault().isRegistered(tab));
    }

    @Test
    public void sharedManagerLoadsRequestsAndSavesAnAddedFriend() throws Exception {
        loginAs("1001");
        loginAs("1002");
        Utils.addFriend("1001");
        loginAs("1001");
        // The shared ContactManager loads type 0, where 1002's request must come first in its data
        // source.
        ContactManager shared = ContactManager.getInstance();
        shared.loadFriendsByType(0, new IUIKitUICallback() {
            public void onSuccess(Object data) {
            }

            public void onFail(Object error) {
            }
        });
        assertEquals("1002", shared.getContactProvider().dataSource.get(0).getIdentifier());
        // A pushed add-friend event is saved next to the loaded request, so the saved rows hold
        // both 1004 and 1002.
        push(TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND, "1004");
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("mf", Context.MODE_PRIVATE).getString(Preferences.getUserAccount(), "");
        assertTrue(saved, saved.contains("1004") && saved.contains("1002"));
    }

    @Test
    public void friendMenuOpensProfileAndDeletesAfterConfirm() throws Exception {
        friends();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AbsListView list = contacts(main, 1);
        // Long-pressing the friend row opens a popup menu; its 空间 entry opens the profile.
        longPressRow(list, "1002");
        tapRow(menu(), "空间");
        UserInfoActivity profile = next(main, UserInfoActivity.class);
        waitShown(profile.getWindow().getDecorView(), "ID：1002");

        longPressRow(list, "1002");
        tapRow(menu(), "删除");
        confirm("是否删除好友");
        // Deleting leaves only the empty default group header.
        assertEquals(Arrays.asList("▼ 我的好友 (0)"), rows(list));
        assertEquals(new ArrayList<String>(), imFriends());
        // The backend delete is asynchronous, so it is polled.
        waitFor("backend delete", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return !server.friends("1001", "1002");
            }
        });
        // Logged in as 1002, the friendship is gone on that side too.
        loginAs("1002");
        assertEquals(new ArrayList<String>(), imFriends());
    }

    /**
     * The list inside the latest popup window, which a long press opens.
     */
    private static ListView menu() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_menu_list);
    }

    /**
     * Starts GroupsManagerActivity from a bare activity for friend 1002, currently in parent, and
     * returns its group list.
     */
    private static RecyclerView move(String parent) {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        GroupsManagerActivity.start(from, "1002", parent);
        return (RecyclerView) next(from, GroupsManagerActivity.class).findViewById(R.id.recycler);
    }

    @Test
    public void groupMovesTakeEachBranch() throws Exception {
        friends();
        createGroup("同事");
        createGroup("家人");
        RecyclerView groups = move("我的好友");
        // ✓ marks the parent passed to move().
        assertEquals(Arrays.asList("我的好友 ✓", "同事", "家人"), rows(groups));
        row(groups, "我的好友").performClick();
        // Choosing the current group only toasts, with no confirm dialog.
        assertEquals("已在分组", ShadowToast.getTextOfLatestToast());
        row(groups, "同事").performClick();
        confirm("是否移动分组到同事?");
        assertEquals("分组成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1002:同事"), imFriends());

        row(groups = move("同事"), "家人").performClick();
        confirm("是否移动分组到家人?");
        assertEquals(Arrays.asList("1002:家人"), imFriends());
        // Moving back to 我的好友 leaves the friend with no group name, read as 1002:.
        row(groups = move("家人"), "我的好友").performClick();
        confirm("是否移动分组到我的好友?");
        assertEquals(Arrays.asList("1002:"), imFriends());

        // A friend who is gone can't be moved.
        TIMFriendshipManager.getInstance().deleteFriends(Arrays.asList("1002"), TIMDelFriendType.TIM_FRIEND_DEL_BOTH, new TIMValueCallBack<List<TIMFriendResult>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMFriendResult> results) {
            }
        });
        row(groups = move("我的好友"), "家人").performClick();
        confirm("是否移动分组到家人?");
        // The failure toast names the id that is no longer a friend.
        assertEquals("移动失败:1002不是好友", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void operateCreatesAndDeletesGroups() {
        loginAs("1001");
        createGroup("同事");
        GroupsOperateActivity operate = Robolectric.buildActivity(GroupsOperateActivity.class).setup().get();
        RecyclerView groups = operate.findViewById(R.id.recycler);
        // The default group offers no 删除 action; a created group does.
        assertEquals(Arrays.asList("我的好友", "同事 删除"), rows(groups));
        ((android.view.ViewGroup) operate.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_edit)).setText("同事");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_sure).performClick();
        // Creating a name that already exists is refused with a toast.
        assertEquals("创建失败:分组已存在", ShadowToast.getTextOfLatestToast());

        tapText(row(groups, "同事"), "删除");
        confirm("是否删除分组：同事?");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A successful delete closes the screen.
        assertTrue(operate.isFinishing());
        TIMFriendshipManager.getInstance().getFriendGroups(new ArrayList<String>(), new TIMValueCallBack<List<com.tencent.imsdk.friendship.TIMFriendGroup>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<com.tencent.imsdk.friendship.TIMFriendGroup> list) {
                // With 同事 deleted, the IM side holds no groups at all.
                assertEquals(0, list.size());
            }
        });
    }
}
