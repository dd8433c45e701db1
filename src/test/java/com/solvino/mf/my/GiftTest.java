/*
 * Tests cover gift ordering on GiftActivity and the received-gift list on MyGiftActivity.
 * openFromProfile opens the profile of 1002, taps its gift button, builds GiftActivity from the
 * started intent and waits until the catalogue holds 6 gifts. It fills the shared gifts and
 * catalogue fields, which choose and total read, so it must run first. choose taps a catalogue
 * cell and advances the main looper past the delay before the count shows. Each order the screen
 * sends is then read back, in order, from server.orders for the buyer. The paging test seeds extra
 * orders through reflection and restarts the server afterwards.
 */
package com.solvino.mf.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.solvino.mf.R;
import com.solvino.mf.activity.MyGiftActivity;
import com.solvino.mf.activity.UserInfoActivity;
import com.solvino.mf.activity.callback.GiftActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending a gift from a profile (GiftActivity, paid: the billing stand-in answers unpaid) and the gifts I received. */
public class GiftTest extends MyTestBase {

    /**
     * Set by openFromProfile or by the start test; read by choose and total.
     */
    private GiftActivity gifts;
    private RecyclerView catalogue;

    private void openFromProfile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent.putExtra("uid", "1002")).setup().get();
        click(profile, R.id.gift);
        gifts = next(profile, GiftActivity.class);
        catalogue = gifts.findViewById(R.id.recycler);
        waitFor("catalogue", new Callable<Boolean>() {
            public Boolean call() {
                // Laying out before all 6 items have loaded would leave cells missing for choose
                // to tap.
                return catalogue.getAdapter().getItemCount() == 6;
            }
        });
        layout(gifts);
    }

    /** Its count reaches the quantity box 100 ms later. */
    private void choose(int position) {
        catalogue.getChildAt(position).performClick();
        // 150 ms covers the 100 ms delay with some margin; the layout after it rebinds the cells
        // with the new count.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        layout(gifts);
    }

    private String total() {
        // The total is the text of the view with id clear, read from the whole window.
        return text(gifts.getWindow().getDecorView(), R.id.clear);
    }

    @Test
    public void giftIsOrderedAndTheUnpaidPaymentLeavesNothingPaid() throws Exception {
        openFromProfile();
        choose(1);
        // Choosing cell 1 shows its unit price, 2.0; each add raises its count from 0, so two adds
        // give 2 × 2.0 = 4.00.
        assertEquals("￥2.0", text(gifts.getWindow().getDecorView(), R.id.price));
        click(gifts, R.id.add);
        click(gifts, R.id.add);
        assertEquals("合计：￥4.00", total());
        // The chosen cell shows its name followed by x and its count.
        assertEquals("棒棒糖x2", text(catalogue.getChildAt(1), R.id.name));
        choose(0);
        type(gifts, R.id.num, "3");
        // Gift 0 at quantity 3 plus the earlier 4.00 gives 7.00, so gift 0 costs 1.0 each; the
        // total spans every chosen gift.
        assertEquals("合计：￥7.00", total());
        type(gifts, R.id.jiyu, "送你的小礼物");
        click(gifts, R.id.sure);

        Dialog pay = ShadowDialog.getLatestDialog();
        // The pay dialog shows the same amount as the total, written with one decimal place.
        assertEquals("支付金额(￥7.0)", ((android.widget.TextView) pay.findViewById(R.id.dialog_baoming_title)).getText().toString());
        // The image_wx button starts the payment and opens a loading dialog, which becomes the
        // latest dialog.
        pay.findViewById(R.id.image_wx).performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // WeChat answers cancelled: only the loading dialog closes
        waitFor("loading closed", new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        assertFalse(gifts.isFinishing());
        // Gifts are listed by giftId with their counts; type=1 comes from the image_wx button, and
        // paid stays false.
        String order = "gift type=1 to=1002 paid=false [{\"giftId\":\"1\",\"giftName\":\"玫瑰\",\"num\":3},"
                + "{\"giftId\":\"2\",\"giftName\":\"棒棒糖\",\"num\":2}] 送你的小礼物";
        assertEquals(order, server.orders("1001").get(1));   // after the paid one seeded earlier

        click(gifts, R.id.sure);
        ShadowDialog.getLatestDialog().findViewById(R.id.image_zfb).performClick();
        waitForToast("支付失败!");
        assertFalse(gifts.isFinishing());
        // Paying again with image_zfb records a second order with type=2 and shows 支付失败!, and the
        // screen stays open.
        assertEquals(order.replace("type=1", "type=2"), server.orders("1001").get(2));
    }

    @Test
    public void sendChecksTheChoiceTheMessageAndTheQuantity() {
        openFromProfile();
        click(gifts, R.id.add);   // nothing chosen yet: +/- do nothing
        click(gifts, R.id.sure);
        assertEquals("你还未选择礼物", ShadowToast.getTextOfLatestToast());

        choose(5);
        click(gifts, R.id.add);
        // Cell 5 at quantity 1 costs 99.00, and send refuses a message made only of spaces.
        assertEquals("合计：￥99.00", total());
        type(gifts, R.id.jiyu, "   ");
        click(gifts, R.id.sure);
        assertEquals("你还未选写寄语", ShadowToast.getTextOfLatestToast());

        EditText num = gifts.findViewById(R.id.num);
        num.getText().append("x");   // a typed non-digit is deleted at once
        assertEquals("1", num.getText().toString());
        num.setText("");
        // An empty quantity counts as 0, so the total falls to 0.00.
        assertEquals("合计：￥0.00", total());
        click(gifts, R.id.dec);   // never below 0
        assertEquals("", num.getText().toString());
        // With the quantity at 0, send reports that no gift is chosen, just as it does when
        // nothing was picked.
        click(gifts, R.id.sure);
        assertEquals("你还未选择礼物", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.orders("1001").size());   // only the seeded one
    }

    @Test
    public void giftScreenStartedForSomeoneOrdersTheGiftForThem() {
        loginAs("1007");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // GiftActivity.start puts the receiver id into the intent it starts; that intent is used
        // to build the gift screen directly.
        GiftActivity.start(from, "1005");
        gifts = Robolectric.buildActivity(GiftActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        catalogue = gifts.findViewById(R.id.recycler);
        waitFor("catalogue", new Callable<Boolean>() {
            public Boolean call() {
                return catalogue.getAdapter().getItemCount() == 6;
            }
        });
        layout(gifts);
        choose(0);
        click(gifts, R.id.add);
        type(gifts, R.id.jiyu, "你好");
        click(gifts, R.id.sure);
        ShadowDialog.getLatestDialog().findViewById(R.id.image_zfb).performClick();
        waitForToast("支付失败!");
        // The order is filed under the logged-in buyer 1007 and goes to 1005, with rose count 1
        // from a single add.
        assertEquals("[gift type=2 to=1005 paid=false [{\"giftId\":\"1\",\"giftName\":\"玫瑰\",\"num\":1}] 你好]", server.orders("1007").toString());
    }

    @Test
    public void receivedGiftsShowEachSenderAndOpenTheirProfile() {
        // Nothing is sent from this test, so only the received gifts already on the server appear:
        // 2 rows.
        final MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        final RecyclerView list = mine.findViewById(R.id.recycler);
        waitFor("gifts", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        layout(mine);
        View first = list.getChildAt(0);
        assertEquals("阿杰", text(first, R.id.name));
        assertEquals("2024-05-04 09:00:00", text(first, R.id.time));
        assertEquals("1", text(first, R.id.num));
        assertEquals("寄语：周末一起喝咖啡吧", text(first, R.id.content));
        // Each row holds a nested RecyclerView of gift cells, each showing name x count.
        assertEquals("巧克力x1", text(((RecyclerView) first.findViewById(R.id.recycler)).getChildAt(0), R.id.name));
        View second = list.getChildAt(1);
        assertEquals("大伟", text(second, R.id.name));
        assertEquals("玫瑰x3", text(((RecyclerView) second.findViewById(R.id.recycler)).getChildAt(0), R.id.name));

        second.findViewById(R.id.touxiang).performClick();
        // The avatar of the second row opens that sender's profile.
        assertEquals("1002", next(mine, UserInfoActivity.class).getIntent().getStringExtra("uid"));
        first.findViewById(R.id.name).performClick();
        // The name in the first row also opens a profile, here for sender 1006.
        assertEquals("1006", shadowOf(mine).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void receivedGiftsLoadTheirSecondPageAndAFailedRefreshStopsTheSpinner() throws Exception {
        // 22 more paid gifts to 小美 (the stand-in pays none itself): 24 in all, a second page of 4
        Field field = server.getClass().getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(server);
        // seedGiftOrder is private to the server's store, so it is made accessible; each call
        // below seeds one order for 1001 from 1002, one second apart.
        Method seed = store.getClass().getDeclaredMethod("seedGiftOrder", String.class, String.class, String.class, String.class, int.class, int.class);
        seed.setAccessible(true);
        for (int i = 0; i < 22; i++) {
            seed.invoke(store, "1002", "1001", "第" + i + "份", String.format("2024-04-01 10:00:%02d", i), 0, 1);
        }
        try {
            MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
            final RecyclerView list = mine.findViewById(R.id.recycler);
            // The recorder is attached before loading, so it sees every insertion the list
            // reports.
            List<String> announced = insertions(mine.getWindow().getDecorView());
            waitFor("first page", new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getItemCount() == 20;
                }
            });
            layout(mine, 20000);   // binds the last row: the next page is asked for
            waitFor("second page", new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getItemCount() == 24;
                }
            });
            // Exactly one insertion was reported: 4 rows at position 20, appended after the first
            // page.
            assertEquals(Arrays.asList("20+4"), announced);

            SmartRefreshLayout refresh = mine.findViewById(R.id.refresh);
            // With the server stopped the refresh request fails, and the spinner must still stop.
            server.stop();
            refresh.autoRefresh();
            settle();
            assertFalse(refresh.isRefreshing());
        } finally {
            server.stop();
            startServer();   // a fresh backend for the next test
        }
    }
}
