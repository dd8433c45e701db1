/*
 * Covers the detailed profile screen. open builds UpdateInfoActivity and waits for the rows of all
 * six sections. row finds a row by its section title and tag label after laying out a tall window,
 * so every row is bound. Text rows start PersonInfoCallBackActivity as an editor, whose result
 * save feeds back by hand, while date, wheel and picker rows open dialogs driven by confirm and
 * pick. Each section's update button saves that section, and the tests compare the backend's
 * findOne data, the IM profile and a reopened screen with what was entered.
 */
package com.solvino.mf.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvino.mf.App;
import com.solvino.mf.R;
import com.solvino.mf.activity.UpdateInfoActivity;
import com.solvino.mf.activity.callback.PersonInfoCallBackActivity;
import com.solvino.mf.constant.PersonInfoConstant;
import com.solvino.mf.view.WheelView;

import org.jaaksi.pickerview.widget.PickerView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The detailed profile (UpdateInfoActivity): six sections, each row's editor, and each section's own save. */
public class ProfileEditTest extends MyTestBase {

    private UpdateInfoActivity edit;

    private void open() {
        edit = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();
        final RecyclerView rows = edit.findViewById(R.id.recycler);
        waitFor("six sections", new Callable<Boolean>() {
            public Boolean call() {
                // 20 + 7 + 5 + 7 + 6 + 7 = 52 rows in the six sections, the same 52 that row sizes
                // its layout height for.
                return rows.getAdapter().getItemCount() == 20 + 7 + 5 + 7 + 6 + 7;
            }
        });
    }

    private View row(String section, String tag) {
        // A window 52 × 400 pixels tall leaves room for all 52 rows at up to 400 each, so each row
        // is a bound child that the loop below can reach.
        layout(edit, 52 * 400);
        RecyclerView rows = edit.findViewById(R.id.recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Tag labels end in a full-width colon, so tag 昵称 matches 昵称：. A tag can occur in more
            // than one section, such as 年龄 in 个人资料 and 择偶意向, which is why the section title must
            // match as well.
            if (text(row, R.id.title).equals(section) && text(row, R.id.tag_name).equals(tag + "：")) {
                return row;
            }
        }
        throw new AssertionError("no row " + tag);
    }

    private String val(String section, String tag) {
        return text(row(section, tag), R.id.val);
    }

    private void tap(String section, String tag) {
        row(section, tag).findViewById(R.id.body).performClick();
        idle();
    }

    /**
     * Taps the row in 个人资料 and builds the editor from the intent it started for a result. peek
     * leaves that request queued, because save takes it off the queue later.
     */
    private PersonInfoCallBackActivity editor(String tag) {
        tap("个人资料", tag);
        ShadowActivity.IntentForResult call = shadowOf(edit).peekNextStartedActivityForResult();
        return Robolectric.buildActivity(PersonInfoCallBackActivity.class, call.intent).setup().get();
    }

    /**
     * Clicks the editor's save, then delivers the editor's result intent as RESULT_OK against the
     * queued request, which is how the edited value reaches the row.
     */
    private void save(PersonInfoCallBackActivity editor) {
        clickRight(editor);
        ShadowActivity.IntentForResult call = shadowOf(edit).getNextStartedActivityForResult();
        // Also takes the same start off the plain started-activity queue, so the later check that
        // tapping 性别 starts nothing sees an empty queue.
        shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(call.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    /**
     * Collects each view of the given type depth-first, root included, into found and returns it,
     * so callers pass a fresh list and index the result in tree order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Picks positions in the option picker dialog, then 确定. */
    private void pick(int... positions) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The pickers come back in tree order, so positions[0] sets the first column (the area for
        // 居住地, the lower age for a range) and positions[1] sets the second.
        List<PickerView> levels = views(dialog.getWindow().getDecorView(), PickerView.class, new ArrayList<PickerView>());
        for (int i = 0; i < positions.length; i++) {
            levels.get(i).setSelectedPosition(positions[i]);
        }
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        idle();
    }

    /**
     * Presses the positive button of the latest alert dialog, which is how the date and wheel
     * editors are confirmed.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Returns one section object of user 1001's findOne data, such as personnal, userWork,
     * userLove or details.
     */
    private JsonObject section(String name) throws Exception {
        return ask("/manage/user/findOne", "userId=1001").getAsJsonObject("data").getAsJsonObject(name);
    }

    @Test
    public void personalSectionIsEditedSavedAndShownOnReload() throws Exception {
        open();
        assertEquals("小美", val("个人资料", "昵称"));
        assertEquals("25岁", val("个人资料", "年龄"));

        PersonInfoCallBackActivity nick = editor("昵称");
        assertEquals("小美", text(nick.getWindow().getDecorView(), R.id.edit));
        // The spaces around the typed value are deliberate: the row shows 小美美, so the value is
        // trimmed before it is shown.
        type(nick, R.id.edit, " 小美美 ");
        save(nick);
        assertEquals("小美美", val("个人资料", "昵称"));

        // hobbies: labels, the saved ones chosen, at most 5
        PersonInfoCallBackActivity hobbies = editor("兴趣爱好");
        ViewGroup labels = hobbies.findViewById(R.id.labels);
        // Makes four taps, yet the saved value asserted below lists five hobbies, so labels chosen
        // before the taps count toward it too.
        for (int i : new int[]{0, 1, 2, 5}) {
            labels.getChildAt(i).performClick();
        }
        save(hobbies);
        assertEquals("朋友聚会,投资理财,电子产品,旅游,阅读", val("个人资料", "兴趣爱好"));

        tap("个人资料", "生日");
        DatePicker date = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.date_picker);
        assertEquals(1999, date.getYear());
        // DatePicker months are zero-based, so month 11 is December and the row shows 1998-12-24.
        date.updateDate(1998, 11, 24);
        confirm();
        assertEquals("1998-12-24", val("个人资料", "生日"));

        tap("个人资料", "居住地");
        pick(1, 0);
        // Positions (1, 0) pick the area at index 1 of App.CityList and its first city, and the
        // row joins their names with a hyphen.
        String area = App.CityList.get(1).name + "-" + App.CityList.get(1).citys.get(0).name;
        assertEquals(area, val("个人资料", "居住地"));

        tap("个人资料", "血型");
        List<String> blood = PersonInfoConstant.getList("血型");
        WheelView wheel = views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), WheelView.class, new ArrayList<WheelView>()).get(0);
        // The wheel opens on the saved A型 and is moved by list index, so both checks follow the
        // option order of PersonInfoConstant.
        assertEquals(blood.indexOf("A型"), wheel.getSeletedIndex());
        wheel.setSeletion(blood.indexOf("O型"));
        confirm();
        assertEquals("O型", val("个人资料", "血型"));

        Dialog last = ShadowDialog.getLatestDialog();
        tap("个人资料", "性别");   // not editable
        // The tap produces no new dialog and starts no activity, which shows that 性别 has no
        // editor.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // One update button saves the whole 个人资料 section, including the nickname, hobbies,
        // birthday and blood type edited above.
        row("个人资料", "昵称").findViewById(R.id.update).performClick();
        waitForToast("修改成功");
        JsonObject me = section("personnal");
        assertEquals("小美美", me.get("userName").getAsString());
        assertEquals(25, me.get("age").getAsInt());
        assertEquals("1998-12-24", me.get("birthday").getAsString());
        assertEquals("朋友聚会,投资理财,电子产品,旅游,阅读", me.get("habbit").getAsString());
        assertEquals("O型", me.get("blood").getAsString());
        // The save also reaches the IM profile: the nickname, and a signature made of three fields
        // joined with slashes.
        assertEquals("小美美", imProfile().getNickName());
        assertEquals("25岁/165厘米/5001-10000", imProfile().getSelfSignature());

        // Reopening loads the values from the backend again, so these checks show that the edits
        // persisted beyond the old screen.
        open();
        assertEquals("小美美", val("个人资料", "昵称"));
        assertEquals("1998-12-24", val("个人资料", "生日"));
        assertEquals(area, val("个人资料", "居住地"));
    }

    @Test
    public void eachSectionSendsOnlyItselfAndRangesAreSplit() throws Exception {
        open();
        // Takes snapshots of two other sections, compared after the save to show that the 择偶意向
        // update sends only its own section.
        String personal = section("personnal").toString();
        String work = section("userWork").toString();
        assertEquals("22岁-35岁", val("择偶意向", "年龄"));
        tap("择偶意向", "年龄");
        pick(2, 3);   // from 20岁, to the 4th age not below it
        assertEquals("20岁-23岁", val("择偶意向", "年龄"));
        row("择偶意向", "年龄").findViewById(R.id.update).performClick();
        waitForToast("修改成功");
        // The range shown as 20岁-23岁 is stored as two numbers, requireAgeMin 20 and requireAgeMax
        // 23.
        JsonObject love = section("userLove");
        assertEquals(20, love.get("requireAgeMin").getAsInt());
        assertEquals(23, love.get("requireAgeMax").getAsInt());
        assertEquals(personal, section("personnal").toString());
        assertEquals(work, section("userWork").toString());
    }

    @Test
    public void eachValueStaysUnderItsLabelAndAHobbyIsChosenOnce() throws Exception {
        open();
        assertEquals("7分", val("其他资料", "相貌自评"));
        assertEquals("无神论", val("其他资料", "宗教信仰"));
        // Saves 其他资料 through its 家乡 row, then checks that the two values on screen land under
        // their own keys, faceGrade and believe.
        row("其他资料", "家乡").findViewById(R.id.update).performClick();
        waitForToast("修改成功");
        assertEquals("7分", section("details").get("faceGrade").getAsString());
        assertEquals("无神论", section("details").get("believe").getAsString());

        // only 羽毛球: every label of that name is tapped, the saved ones tapped off
        PersonInfoCallBackActivity hobbies = editor("兴趣爱好");
        // Takes the hobbies currently saved, split on the commas the row joins them with.
        List<String> saved = Arrays.asList(val("个人资料", "兴趣爱好").split(","));
        ViewGroup labels = hobbies.findViewById(R.id.labels);
        for (int i = 0; i < labels.getChildCount(); i++) {
            String label = ((TextView) labels.getChildAt(i)).getText().toString();
            // Tap only where the chosen state must flip. For example, with 阅读 and 旅游 saved, both
            // are tapped off and 羽毛球 is tapped on, while unsaved labels such as 电影 are left alone.
            if (saved.contains(label) != label.equals("羽毛球")) {
                labels.getChildAt(i).performClick();
            }
        }
        save(hobbies);
        assertEquals("羽毛球", val("个人资料", "兴趣爱好"));
        // Opening and saving the editor again with no taps must still give just 羽毛球, so reloading
        // neither repeats nor drops a hobby.
        save(editor("兴趣爱好"));
        assertEquals("羽毛球", val("个人资料", "兴趣爱好"));
    }
}
