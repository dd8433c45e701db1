/*
 * Opens an event detail, taps the sign-up button and pays through the dialog's payment option with
 * PayTask set to answer 9000. It expects the success toast and the detail screen finishing. The
 * finally block sets 6001 again so later tests get that answer.
 */
package com.alipay.sdk.app;

import android.widget.TextView;

import com.solvino.mf.R;
import com.solvino.mf.activity.CurrentInfoActivity;
import com.solvino.mf.feed.FeedScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** In the Alipay stand-in's package: the only place that may make it answer paid (resultStatus 9000). */
public class PaidSignUpTest extends FeedScreens {

    @Test
    public void paidAlipayAnswerToastsSuccessAndClosesTheDetail() {
        CurrentInfoActivity info = detail("1002", "【官方活动】海边单身派对，报名费99元。");
        TextView button = info.findViewById(R.id.clickTx);
        waitForText(button, "我要报名");
        tap(button);
        PayTask.answerStatus = "9000";
        try {
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.image_zfb));
            waitForToast("支付成功!");
        } finally {
            PayTask.answerStatus = "6001";
        }
        assertTrue(info.isFinishing());
    }
}
