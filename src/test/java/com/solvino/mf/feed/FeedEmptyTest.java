/*
 * Tests the feed tab as its backend data changes. Deleting every feed item and pulling to refresh
 * must leave an empty list and show the no-data view. After 22 activities are added and user 1001
 * signs up for each, both the feed and MyJoinActivity must reach 22 rows. Each must record exactly
 * one insertion, "20+2", which the test reads as a first page of 20 rows followed by the last 2.
 */
package com.solvino.mf.feed;

import android.view.View;

import com.solvino.mf.R;
import com.solvino.mf.activity.MyJoinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Own class: it empties the backend's feed, then fills it with new activities. */
public class FeedEmptyTest extends FeedScreens {

    @Test
    public void pullToRefreshReloadsTheFeedAndShowsNoDataWhenEmptyThenPagesNewActivities() throws Exception {
        // The tab starts with data, so the no-data view is hidden.
        final View tab = feed("1001", FeedTest.HIKE);
        final View noData = tab.findViewById(R.id.no_data_view);
        assertEquals(View.GONE, noData.getVisibility());
        // Deleting items 1 to 9 is what empties the feed for the refresh below.
        for (int id = 1; id <= 9; id++) {
            call("/user/neihan/delete", "id=" + id);
        }
        pull(tab.findViewById(R.id.refresh));
        waitFor("no data", new Callable<Boolean>() {
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE && list(tab).getChildCount() == 0;
            }
        });

        // 22 activities, each signed up for: the feed and 我的活动 show 20, then the last 2 as the next page
        for (int i = 1; i <= 22; i++) {
            // addActivity returns the new activity's id, which the sign-up call then uses for user
            // 1001.
            call("/user/activity/BaoMing", "type=-1&userId=1001&activityId=" + server.addActivity("活动" + i));
        }
        // Recording is attached before the pull so the refresh's insertions are captured.
        List<String> inserted = insertions(tab);
        pull(tab.findViewById(R.id.refresh));
        waitForRows(tab, 22);
        assertEquals(Arrays.asList("20+2"), inserted);

        // The controller is passed unbuilt, so setupRecordingInsertions can set it up and record
        // from the screen's first load.
        ActivityController<MyJoinActivity> join = Robolectric.buildActivity(MyJoinActivity.class);
        inserted = setupRecordingInsertions(join);
        waitForRows(join.get().getWindow().getDecorView(), 22);
        assertEquals(Arrays.asList("20+2"), inserted);
    }

    /**
     * Polls until the list's adapter reports exactly n items, then settles before the caller
     * checks the recorded insertions.
     */
    private static void waitForRows(final View root, final int n) {
        waitFor(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list(root).getAdapter().getItemCount() == n;
            }
        });
        settle();
    }
}
