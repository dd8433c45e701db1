/*
 * Drives the match criteria screen opened from the 邂逅 tab, and the meet list that follows it, as
 * user 1001. openMatch reuses one MainActivity across calls and stores the started request, which
 * closeMatch needs to send MatchActivity's result back; closeMatch then waits for the
 * MeetListActivity that this result starts. The test sets 学历 and 年龄, checks which people the meet
 * list and the tab's cards show, and likes and opens one. It then reopens the screen to find the
 * criteria reloaded, and clears them.
 */
package com.solvino.mf.people;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.MeetListActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.activity.callback.MatchActivity;
import com.solvino.mf.fragment.MainFragment;
import com.solvino.mf.view.WheelView;

import org.jaaksi.pickerview.widget.PickerView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Match criteria (MatchActivity from the 邂逅 tab's match button) and the meet list it leads to. */
public class MatchTest extends PeopleTestBase {

    /**
     * Kept across openMatch calls, so the second opening goes through the same tab that received
     * the first result.
     */
    private MainActivity main;
    /**
     * The request MatchActivity was started with; receiveResult matches the returned result to
     * this request.
     */
    private ShadowActivity.IntentForResult request;

    private MatchActivity openMatch() {
        loginAs("1001");
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // The match button starts MatchActivity for a result, and the screen is built from that
        // exact intent so it sees the same extras.
        fragment(main, MainFragment.class).getView().findViewById(R.id.match).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        final MatchActivity match = Robolectric.buildActivity(MatchActivity.class, request.intent).setup().get();
        settle();
        layout(match);
        return match;
    }

    private static View row(MatchActivity match, String tag) {
        // a changed row is re-bound by the next layout; the old one leaves once its animation ends
        layout(match);
        // Advances the main looper one second between the two layouts, giving row animations time
        // to end before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout(match);
        RecyclerView recycler = match.findViewById(R.id.recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (text(recycler.getChildAt(i), R.id.tag).equals(tag)) {
                return recycler.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + tag);
    }

    /** Sends the screen's result back to the 邂逅 tab, which then opens the meet list. */
    private MeetListActivity closeMatch(final MatchActivity match, int button) {
        // Waits for the screen to finish before reading its result code and intent, then hands
        // them to the tab.
        match.findViewById(button).performClick();
        waitFor("criteria saved", new Callable<Boolean>() {
            public Boolean call() {
                return match.isFinishing();
            }
        });
        shadowOf(main).receiveResult(request.intent, shadowOf(match).getResultCode(), shadowOf(match).getResultIntent());
        // The tab answers the result by starting MeetListActivity, which is built from that
        // started intent.
        final MeetListActivity meet = next(main, MeetListActivity.class);
        waitFor("meet list", new Callable<Boolean>() {
            // The wait ends on rows or on the no-data view, so criteria that match nobody don't
            // stall it.
            public Boolean call() {
                return ((RecyclerView) meet.findViewById(R.id.mMeetRcy)).getAdapter().getItemCount() > 0
                        || meet.findViewById(R.id.mMeetNoData).getVisibility() == View.VISIBLE;
            }
        });
        layout(meet);
        return meet;
    }

    private static List<String> names(MeetListActivity meet) {
        List<String> names = new ArrayList<String>();
        // A tall layout binds every matching person, so names lists them all in adapter order.
        layout(meet, 6000);
        RecyclerView list = meet.findViewById(R.id.mMeetRcy);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.mMeetName));
        }
        return names;
    }

    /**
     * Collects PickerViews depth-first without descending into one, which gives the range columns
     * in order: lower bound first, then upper bound.
     */
    private static void findPickers(View v, List<PickerView> out) {
        if (v instanceof PickerView) {
            out.add((PickerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findPickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void criteriaSavedFilterTheMeetListAndLoadBackThenClear() {
        MatchActivity match = openMatch();
        final RecyclerView rows = match.findViewById(R.id.recycler);
        waitFor("rows", new Callable<Boolean>() {
            public Boolean call() {
                // The wait is for 12 bound criteria rows.
                return rows.getChildCount() == 12;
            }
        });

        // 学历 on the wheel: 硕士
        row(match, "学历").performClick();
        AlertDialog wheelDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) shadowOf(wheelDialog).getView().findViewById(R.id.wheel_view_wv)).setSeletion(5);
        wheelDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 年龄 on the range picker: 25岁-30岁
        row(match, "年龄").performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<PickerView> columns = new ArrayList<PickerView>();
        findPickers(picker.getWindow().getDecorView(), columns);
        // The asserts bear this out: the first column starts at 18, so index 7 is 25岁. The second
        // column starts at the chosen minimum, so index 5 is 25 + 5 = 30岁.
        columns.get(0).setSelectedPosition(7);
        columns.get(1).setSelectedPosition(5);
        find(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("硕士", text(row(match, "学历"), R.id.name));
        assertEquals("25岁-30岁", text(row(match, "年龄"), R.id.name));

        MeetListActivity meet = closeMatch(match, R.id.sure);
        // 25-30 years and 硕士: 大伟 (28) and 阿杰 (30), not 小雪 (本科), 小琳 (23) or 志强 (33)
        assertEquals("[大伟, 阿杰]", names(meet).toString());
        // the tab reloaded its cards too: fewer than 5 people are repeated, so 大伟 comes again after 阿杰
        final ViewGroup cards = fragment(main, MainFragment.class).getView().findViewById(R.id.image_slide_panel);
        waitFor("cards", new Callable<Boolean>() {
            public Boolean call() {
                return text(cards.getChildAt(0), R.id.nick).length() > 0;
            }
        });
        // The panel's last child is the top card, so reading children 2, 1, 0 gives the deck from
        // top to bottom.
        assertEquals("大伟 阿杰 大伟", text(cards.getChildAt(2), R.id.nick) + " " + text(cards.getChildAt(1), R.id.nick)
                + " " + text(cards.getChildAt(0), R.id.nick));
        View first = ((RecyclerView) meet.findViewById(R.id.mMeetRcy)).getChildAt(0);
        // The first meet row is the 28-year-old, user 1002, whose profile the click below opens.
        assertEquals("28岁", text(first, R.id.mMeetNum));
        first.findViewById(R.id.like).performClick();
        waitForToast("已添加喜欢");
        // The liked state is read from the heart drawable's resource id.
        assertEquals(R.mipmap.aixin_love, shadowOf(((ImageView) first.findViewById(R.id.like)).getDrawable()).getCreatedFromResId());
        first.performClick();
        assertEquals("1002", next(meet, UserInfoActivity.class).getIntent().getStringExtra("uid"));

        // the screen opens again with the saved criteria; 清空 blanks them and everyone comes back
        match = openMatch();
        final MatchActivity again = match;
        // The check calls row on each pass, and row lays out the list again before it searches, so
        // the wait sees rebound rows.
        waitFor("criteria loaded", new Callable<Boolean>() {
            public Boolean call() {
                return text(row(again, "学历"), R.id.name).equals("硕士");
            }
        });
        assertEquals("25岁-30岁", text(row(match, "年龄"), R.id.name));
        meet = closeMatch(match, R.id.clear);
        // After 清空 the 学历 row is blank with its emp placeholder visible, and all five people
        // return to the meet list.
        assertEquals("", text(row(match, "学历"), R.id.name));
        assertEquals(View.VISIBLE, row(match, "学历").findViewById(R.id.emp).getVisibility());
        assertEquals("[大伟, 小雪, 阿杰, 小琳, 志强]", names(meet).toString());
    }
}
