/*
 * As user 1001, opens user 1002's profile and taps 投诉 in its title bar to reach the complaint
 * screen, then checks its length rule. With four characters the screen shows the 5-200 toast and
 * stays open; with five it submits, shows 提交成功 and finishes.
 */
package com.solvino.mf.people;

import android.content.Intent;

import com.solvino.mf.R;
import com.solvino.mf.activity.TSJYActivity;
import com.solvino.mf.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The complaint screen (TSJYActivity): the 5-character check, then 提交成功 and it closes. */
public class ComplaintTest extends PeopleTestBase {

    @Test
    public void shortTextIsRefusedAndFiveCharactersAreSent() {
        loginAs("1001");
        // opened from a profile's title bar (投诉)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("uid", "1002");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        find(profile.findViewById(R.id.titleBar), "投诉").performClick();
        TSJYActivity screen = next(profile, TSJYActivity.class);

        // Four characters, one below the minimum.
        type(screen, R.id.edit_content, "骗子骗子");
        click(screen, R.id.btn);
        assertTrue("请输入5-200字符内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // Exactly five characters, the shortest length that is accepted.
        type(screen, R.id.edit_content, "此人是骗子");
        click(screen, R.id.btn);
        waitForToast("提交成功");
        assertTrue(screen.isFinishing());
    }
}
