/*
 * Tests cover the fifth tab of MainActivity, which MyFragment fills with the logged-in user's
 * profile. openTab builds the activity, taps the fifth bottom tab, takes MyFragment's view and
 * waits for the nickname. That way every test starts from a loaded profile, held in the shared
 * main and tab fields. The entry-point test taps label cells and views, then reads the next
 * started activity through started(main). The intro and avatar tests capture each start-for-result
 * intent and build the target screen from it. They feed its result back to main and confirm the
 * change through ask and imProfile.
 */
package com.solvino.mf.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.solvino.mf.MainActivity;
import com.solvino.mf.R;
import com.solvino.mf.activity.callback.PersonInfoCallBackActivity;
import com.solvino.mf.fragment.MyFragment;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab (MyFragment, MainActivity's fifth tab): my profile, its entry points, the intro and the avatar. */
public class MyTabTest extends MyTestBase {

    private MainActivity main;
    private View tab;

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.custom_tab_container)).getChildAt(4).performClick();
        tab = fragment(main, MyFragment.class).getView();
        // Waiting for the nickname means the profile request has come back, so the other fields
        // are filled too.
        waitForText(tab.findViewById(R.id.nick), "小美");
    }

    @Test
    public void showsMeAndOpensEachScreen() {
        openTab();
        assertEquals("ID：1001", text(tab, R.id.sid));
        assertEquals("2", text(tab, R.id.dz_num));   // liked by 大伟 and 阿杰
        assertEquals("4", text(tab, R.id.lw_num));   // 3 roses and 1 chocolate received
        assertEquals("自我介绍：喜欢旅行和读书，希望遇到温柔的你。", text(tab, R.id.intru));
        GridView photos = tab.findViewById(R.id.gridView);
        assertEquals(3, photos.getAdapter().getCount());   // the two album photos and the add cell
        waitFor("banner", new Callable<Boolean>() {
            public Boolean call() {
                return tab.findViewById(R.id.mMyBanner).getVisibility() == View.VISIBLE;
            }
        });

        GridView labels = tab.findViewById(R.id.gridViewLabel);
        tapItem(labels, 1);
        // Label 1 passes its title as the name extra to the screen it starts.
        assertEquals("喜欢我的", shadowOf(main).peekNextStartedActivity().getStringExtra("name"));
        assertEquals("MyLikeActivity", started(main));
        tapItem(labels, 4);
        assertNull(started(main));   // 手机认证 does nothing
        // at and screens are parallel: label position at[i] must start screens[i].
        int[] at = {5, 6, 8};
        String[] screens = {"MyJoinActivity", "MyCurrentActivity", "SettingActivity"};
        for (int i = 0; i < at.length; i++) {
            tapItem(labels, at[i]);
            assertEquals(screens[i], started(main));
        }
        tapItem(labels, 7);
        // Label 7 asks before dialing, and confirming starts a DIAL intent with the same number.
        AlertDialog dial = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否拨打客服电话12345678901", ((TextView) dial.findViewById(android.R.id.message)).getText().toString());
        dial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("DIAL tel:12345678901", started(main));

        // The same loop is reused for views found by id rather than label positions.
        at = new int[]{R.id.love, R.id.gift, R.id.my_current, R.id.picLayout};
        screens = new String[]{"UpdateInfoActivity", "MyGiftActivity", "MyCurrentActivity", "PhotoActivity"};
        for (int i = 0; i < at.length; i++) {
            tab.findViewById(at[i]).performClick();
            assertEquals(screens[i], started(main));
        }
        // picLayout is tapped a second time so its intent can be read; list_id carries the ids of
        // the two album photos.
        tab.findViewById(R.id.picLayout).performClick();   // the album's id list holds the photos' ids
        assertEquals(Arrays.asList("1", "2"), shadowOf(main).getNextStartedActivity().getStringArrayListExtra("list_id"));
        // Cell 0 of the photo grid also opens PhotoActivity.
        tapItem(photos, 0);
        assertEquals("PhotoActivity", started(main));
        tab.findViewById(R.id.info).performClick();
        assertEquals("1001", shadowOf(main).peekNextStartedActivity().getStringExtra("uid"));
        assertEquals("UserInfoActivity", started(main));
    }

    @Test
    public void introIsEditedAndSaved() throws Exception {
        openTab();
        tab.findViewById(R.id.intru).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        // The editor is built from the captured intent, so it gets the extras the tab passed in.
        PersonInfoCallBackActivity editor = Robolectric.buildActivity(PersonInfoCallBackActivity.class, edit.intent).setup().get();
        // The editor shows the intro without the 自我介绍： prefix that the tab adds.
        assertEquals("喜欢旅行和读书，希望遇到温柔的你。", text(editor.getWindow().getDecorView(), R.id.edit));
        type(editor, R.id.edit, "爱猫，爱咖啡 & 周末爬山");
        // clickRight saves, which sets the editor's result; main only sees it once receiveResult
        // forwards it.
        clickRight(editor);
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        waitForText(tab.findViewById(R.id.intru), "自我介绍：爱猫，爱咖啡 & 周末爬山");
        // The server stores the intro in the nanNan field.
        assertTrue(ask("/manage/user/findOne", "userId=1001").toString().contains("\"nanNan\":\"爱猫，爱咖啡 & 周末爬山\""));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        // deviceImages puts two image files on the device and lists them in images.
        deviceImages(2);
        openTab();
        tab.findViewById(R.id.head_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        final ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        // The picker's grid is the first child of the first child of its content view.
        final GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        waitFor("device images", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        // a photo is saved while the picker is open: the image loader delivers again, the grid lists each image once
        File shot = new File(images.get(0).getParentFile(), "IMG_new.jpg");
        Files.write(shot.toPath(), new byte[]{7});
        images.add(shot);
        // onContentChanged makes loader 0 load again, so the image loader delivers a second time.
        picker.getSupportLoaderManager().getLoader(0).onContentChanged();
        waitFor("the new photo", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() != 2;
            }
        });
        // After the reload the grid holds the two earlier images plus the new one, with none
        // listed twice.
        assertEquals(3, grid.getAdapter().getCount());
        tapItem(grid, 0);

        // crop is on: answer as UCropActivity would
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.intent.getComponent().getClassName());
        // The crop input is the image at index 1 of images, which is what grid cell 0 shows.
        assertEquals(images.get(1).getPath(), ((Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
        Files.write(cropped.toPath(), new byte[]{42, 42});
        // Delivering a crop result with an output URI lets the picker finish with the cropped
        // file.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));

        // The picker's result code and intent are passed to main, which uploads the cropped image.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForToast("上传成功");
        String pic = ask("/manage/user/findOne", "userId=1001").getAsJsonObject("data").getAsJsonObject("basic").get("picBase").getAsString();
        assertTrue(pic, pic.matches("http://203.0.113.10:8888/files/\\d+\\.jpg"));
        // The uploaded URL is stored as picBase on the server and as the face URL of the IM
        // profile.
        assertEquals(pic, imProfile().getFaceUrl());
    }
}
