package com.solvino.mf.feed;

import android.view.View;

import com.solvino.mf.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Own class: it empties the backend's feed. */
public class FeedEmptyTest extends FeedScreens {

    @Test
    public void pullToRefreshReloadsTheFeedAndShowsNoDataWhenEmpty() throws Exception {
        final View tab = feed("1001", FeedTest.HIKE);
        final View noData = tab.findViewById(R.id.no_data_view);
        assertEquals(View.GONE, noData.getVisibility());
        for (int id = 1; id <= 9; id++) {
            call("/user/neihan/delete", "id=" + id);
        }
        pull(tab.findViewById(R.id.refresh));
        waitFor("no data", new Callable<Boolean>() {
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE && list(tab).getChildCount() == 0;
            }
        });
    }
}
