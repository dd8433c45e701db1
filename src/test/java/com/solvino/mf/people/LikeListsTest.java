/*
 * Checks the four like lists reached from the My tab's label grid. openLabel clicks a label by
 * position and waits until the list screen shows either rows or its no-data view. shown flattens
 * the visible screen into the title followed by each date group and its names, so a whole list is
 * compared in one string. One test creates enough visitors through the backend to spread user
 * 1002's 看过我的 list over two pages, and records how the second page's groups are inserted into the
 * adapter.
 */
package com.solvino.mf.people;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.MyLikeActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The like lists (MyLikeActivity from the My tab's labels), grouped by date. */
public class LikeListsTest extends PeopleTestBase {

    /**
     * Label positions map to lists as the test asserts: 0 is 我喜欢的, 1 is 喜欢我的, 2 is 看过我的, 3 is
     * 互相喜欢.
     */
    private static MyLikeActivity openLabel(MainActivity main, int position) {
        GridView labels = fragment(main, MyFragment.class).getView().findViewById(R.id.gridViewLabel);
        labels.performItemClick(null, position, position);
        final MyLikeActivity list = next(main, MyLikeActivity.class);
        // The wait ends on either outcome, so the same helper serves an empty list (user 1007) and
        // a filled one.
        waitFor("list", new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE
                        || ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0;
            }
        });
        // A layout 6000 pixels tall gives every date group a bound child, which shown reads by
        // child index.
        layout(list, 6000);
        return list;
    }

    /** The title and each date group with its people, e.g. "喜欢我的 2024-05-03[阿杰] ...". */
    private static String shown(MyLikeActivity list) {
        // The title is looked up by the name extra the screen was opened with, so a list opened
        // under the wrong label fails here.
        StringBuilder s = new StringBuilder(find(list.findViewById(R.id.titleBar), list.getIntent().getStringExtra("name")).getText());
        RecyclerView groups = list.findViewById(R.id.recycler);
        for (int i = 0; i < groups.getChildCount(); i++) {
            s.append(' ').append(text(groups.getChildAt(i), R.id.time)).append('[');
            ViewGroup people = groups.getChildAt(i).findViewById(R.id.gridView);
            for (int j = 0; j < people.getChildCount(); j++) {
                s.append(j > 0 ? "," : "").append(text(people.getChildAt(j), R.id.text));
            }
            s.append(']');
        }
        return s.toString();
    }

    @Test
    public void myTabLabelsListLikesByDateAndOpenProfiles() {
        loginAs("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        MyLikeActivity likeMe = openLabel(main, 1);
        assertEquals("喜欢我的 2024-05-03[阿杰] 2024-05-02[大伟]", shown(likeMe));
        GridView people = ((RecyclerView) likeMe.findViewById(R.id.recycler)).getChildAt(1).findViewById(R.id.gridView);
        // Row 1 is the second date group, and its first person opens a profile with uid 1002.
        people.performItemClick(people.getChildAt(0), 0, 0);
        assertEquals("1002", next(likeMe, UserInfoActivity.class).getIntent().getStringExtra("uid"));

        assertEquals("我喜欢的 2024-05-04[阿杰]", shown(openLabel(main, 0)));
        assertEquals("看过我的 2024-05-03[阿杰] 2024-05-02[大伟]", shown(openLabel(main, 2)));
        assertEquals("互相喜欢 2024-05-04[阿杰]", shown(openLabel(main, 3)));
    }

    @Test
    public void secondPageShowsEachOfItsDateGroups() throws Exception {
        // 21 new people look at 大伟's profile today: with 小美's visit his 看过我的 holds 22, over two pages of 20
        for (int i = 10; i < 31; i++) {
            String phone = "139000000" + i;
            call("/user/basic/sendMessage", "phone=" + phone);
            call("/user/basic/Create", "phone=" + phone + "&code=" + server.lastCode(phone) + "&password=123456");
            String uid = ask("/user/basic/login", "phone=" + phone + "&password=123456").getAsJsonObject("data").get("userId").getAsString();
            call("/manage/user/findOneOrFriend?userId=" + uid + "&friendId=1002", null);
        }
        loginAs("1002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLikeActivity.class).putExtra("name", "看过我的");
        ActivityController<MyLikeActivity> controller = Robolectric.buildActivity(MyLikeActivity.class, intent);
        List<String> inserted = setupRecordingInsertions(controller);   // the second page loads once the first is shown
        MyLikeActivity seen = controller.get();
        final RecyclerView groups = seen.findViewById(R.id.recycler);
        // The adapter needs three date groups, and the first page fills only one, so this count is
        // reached only after the second page arrives.
        waitFor("second page", new Callable<Boolean>() {
            public Boolean call() {
                return groups.getAdapter().getItemCount() == 3;
            }
        });
        // after today's group of 20: today's last visitor and 小美's visit, two groups reported as rows 1 and 2
        assertEquals("[1+2]", inserted.toString());
        layout(seen, 6000);
        // The list ends with the oldest group, the visit from user 1001.
        assertTrue(shown(seen).endsWith(" 2024-05-05[小美]"));
    }

    @Test
    public void emptyListShowsNoDataView() {
        // 小琳 likes nobody
        loginAs("1007");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Here openLabel's wait ends on the no-data view, since no row arrives.
        MyLikeActivity list = openLabel(main, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
