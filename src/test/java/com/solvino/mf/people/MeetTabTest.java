/*
 * Checks the 邂逅 tab of MainActivity. It covers the top recommendation card's text and profile
 * link, liking and unliking from the card's heart, the banner opening an ad page, and the
 * placeholder shown when no one matches. openTab logs in, builds the activity and waits until the
 * top card is visible with a nickname. topCard and heart read through the tab field, so they need
 * openTab, or the placeholder test's own setup, to have set it first.
 */
package com.solvino.mf.people;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.MeetListActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.activity.WebTencentActivity;
import com.solvino.mf.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 邂逅 tab (MainFragment, MainActivity's default tab): banner, recommended cards, hearts, profile. */
public class MeetTabTest extends PeopleTestBase {

    /**
     * The tab's root view, set by openTab and by the placeholder test; topCard reads through it.
     */
    private View tab;

    private View topCard() {
        ViewGroup panel = tab.findViewById(R.id.image_slide_panel);
        // The last child is the card on top of the stack.
        return panel.getChildAt(panel.getChildCount() - 1);
    }

    private MainActivity openTab(String uid) {
        loginAs(uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = fragment(main, MainFragment.class).getView();
        waitFor("cards", new Callable<Boolean>() {
            public Boolean call() {
                return topCard().getVisibility() == View.VISIBLE && text(topCard(), R.id.nick).length() > 0;
            }
        });
        return main;
    }

    private int heart() {
        // The heart's state is read from the drawable's resource id: aixin_xt means not liked,
        // aixin_love means liked.
        return shadowOf(((ImageView) topCard().findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cardsShowRecommendedPeopleAndOpenTheirProfile() {
        MainActivity main = openTab("1001");
        // the first person the backend recommends to 小美 (not herself, not the manager or the banned account)
        assertEquals("大伟", text(topCard(), R.id.nick));
        assertEquals("28岁/178厘米/10001-20000", text(topCard(), R.id.info));
        assertEquals("程序员一枚，爱运动爱做饭。", text(topCard(), R.id.nannan));
        // The no-match placeholder stays hidden while cards are shown.
        assertEquals(View.GONE, tab.findViewById(R.id.cardPipei).getVisibility());

        topCard().findViewById(R.id.card_item_content).performClick();
        UserInfoActivity profile = next(main, UserInfoActivity.class);
        assertEquals("1002", profile.getIntent().getStringExtra("uid"));
    }

    @Test
    public void heartLikesThenUnlikes() throws Exception {
        openTab("1001");
        assertEquals(R.mipmap.aixin_xt, heart());

        topCard().findViewById(R.id.love).performClick();
        waitForToast("已添加喜欢");
        assertEquals(R.mipmap.aixin_love, heart());
        // The like is also checked on the backend, in user 1001's Ilike list.
        assertTrue(ask("/user/collection/Ilike", "userId=1001&pageNum=1&pageSize=20")
                .toString().contains("大伟"));

        // Clears the recorded toasts, so the next wait only sees what the unlike tap shows.
        ShadowToast.reset();
        topCard().findViewById(R.id.love).performClick();
        waitForToast("已取消喜欢");
        assertEquals(R.mipmap.aixin_xt, heart());
        assertTrue(!ask("/user/collection/Ilike", "userId=1001&pageNum=1&pageSize=20")
                .toString().contains("大伟"));
    }

    @Test
    public void bannerTapOpensTheAd() {
        MainActivity main = openTab("1001");
        // The banner's ViewPager sits somewhere inside the banner view, so findPager searches its
        // tree.
        final ViewPager pager = findPager(tab.findViewById(R.id.banner));
        waitFor("banner", new Callable<Boolean>() {
            public Boolean call() {
                // The null check lets the wait begin before any adapter is set; the banner is
                // expected to have two pages.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        pager.getChildAt(0).performClick();
        WebTencentActivity web = next(main, WebTencentActivity.class);
        assertTrue(find(web.findViewById(R.id.titleBar), "五月相亲大会") != null);
        // The wrapper's getView returns a platform WebView, whose shadow records the HTML passed
        // to loadDataWithBaseURL.
        View page = ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webview)).getView();
        String html = shadowOf((android.webkit.WebView) page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("五月相亲大会火热报名中，欢迎单身朋友参加。"));
        assertFalse("scripts are fetched over https", html.contains("src=\"http:"));
    }

    @Test
    public void nobodyMatchingShowsThePlaceholderCardAndAnEmptyMeetList() throws Exception {
        // 大伟 wants a 博士: nobody in the data
        ask("/user/pipei/update", "{\"userId\":\"1002\",\"studyLevel\":\"博士\"}");
        // The criteria are set on the backend before login, so the tab loads with them from the
        // start.
        loginAs("1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = fragment(main, MainFragment.class).getView();
        waitFor("placeholder", new Callable<Boolean>() {
            public Boolean call() {
                return tab.findViewById(R.id.cardPipei).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("无任何数据！", text(tab, R.id.tishi));
        assertEquals(View.GONE, tab.findViewById(R.id.image_slide_panel).getVisibility());

        // A MeetListActivity built directly under the same criteria must show its no-data view and
        // hide the list.
        final MeetListActivity meet = Robolectric.buildActivity(MeetListActivity.class).setup().get();
        waitFor("no data", new Callable<Boolean>() {
            public Boolean call() {
                return meet.findViewById(R.id.mMeetNoData).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, meet.findViewById(R.id.mMeetRcy).getVisibility());
    }

    /**
     * Searches depth-first and returns the first ViewPager found, or null when the tree has none.
     */
    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
