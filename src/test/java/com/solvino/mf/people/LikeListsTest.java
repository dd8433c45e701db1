package com.solvino.mf.people;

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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The like lists (MyLikeActivity from the My tab's labels), grouped by date. */
public class LikeListsTest extends PeopleTestBase {

    private static MyLikeActivity openLabel(MainActivity main, int position) {
        GridView labels = fragment(main, MyFragment.class).getView().findViewById(R.id.gridViewLabel);
        labels.performItemClick(null, position, position);
        final MyLikeActivity list = next(main, MyLikeActivity.class);
        waitFor("list", new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE
                        || ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0;
            }
        });
        layout(list, 6000);
        return list;
    }

    /** The title and each date group with its people, e.g. "喜欢我的 2024-05-03[阿杰] ...". */
    private static String shown(MyLikeActivity list) {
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
        people.performItemClick(people.getChildAt(0), 0, 0);
        assertEquals("1002", next(likeMe, UserInfoActivity.class).getIntent().getStringExtra("uid"));

        assertEquals("我喜欢的 2024-05-04[阿杰]", shown(openLabel(main, 0)));
        assertEquals("看过我的 2024-05-03[阿杰] 2024-05-02[大伟]", shown(openLabel(main, 2)));
        assertEquals("互相喜欢 2024-05-04[阿杰]", shown(openLabel(main, 3)));
    }

    @Test
    public void emptyListShowsNoDataView() {
        // 小琳 likes nobody
        loginAs("1007");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyLikeActivity list = openLabel(main, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
