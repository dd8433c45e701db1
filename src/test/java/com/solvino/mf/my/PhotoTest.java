/*
 * Runs the photo album screen end to end against the test backend. Each test opens a fresh
 * PhotoActivity, then checks the grid's item count, the dialogs and screens it opens, and the
 * picture count the server stores. The first test picks two of three device images through the
 * image picker, hands the picker's result back to the album by hand, then deletes one. The second
 * test empties another user's album to reach the no-data view, and the third stops the backend
 * before a pull-to-refresh. open sets the album and grid fields that every other helper reads, so
 * it must run first.
 */
package com.solvino.mf.my;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solvino.mf.R;
import com.solvino.mf.activity.PhotoActivity;
import com.solvino.mf.utils.imageviewpager.ShowImagesDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My photo album (PhotoActivity): the list, adding from the device's images, deleting, the viewer. */
public class PhotoTest extends MyTestBase {

    private PhotoActivity album;
    private GridView grid;

    /**
     * Builds and sets up a fresh PhotoActivity and caches its grid; waitPhotos, delete and the
     * tapItem calls all read these two fields.
     */
    private void open() {
        album = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        grid = album.findViewById(R.id.gridView);
    }

    /**
     * Hands waitFor the condition that the grid's adapter holds exactly n photos, so a count of 0
     * also works for an emptied album.
     */
    private void waitPhotos(final int n) {
        waitFor(n + " photos", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == n;
            }
        });
        // The layout pass gives the grid child views, which delete reaches by position with
        // getChildAt.
        layout(album);
    }

    /**
     * Counts the user's pictures as the backend stores them, from data.userPics in the findOne
     * response, apart from what the grid shows.
     */
    private int serverPhotos(String uid) throws Exception {
        return ask("/manage/user/findOne", "userId=" + uid).getAsJsonObject("data").getAsJsonArray("userPics").size();
    }

    /**
     * Taps the delete icon in the cell at position and checks that the confirm dialog names the
     * photo by its 1-based number: position 0 asks about 第1张. Then it confirms.
     */
    private void delete(int position) {
        grid.getChildAt(position).findViewById(R.id.delete).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(find(confirm.getWindow().getDecorView(), "是否删除第" + (position + 1) + "张图片") != null);
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();   // 确定 is the negative button
        idle();
    }

    @Test
    public void photosAreAddedFromTheDeviceDeletedAndViewed() throws Exception {
        // The picker will list these three device images, while the album already holds 2 photos
        // from the backend.
        deviceImages(3);
        open();
        waitPhotos(2);
        tapItem(grid, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowImagesDialog);

        clickRight(album);
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView device = (GridView) root.getChildAt(0);
        assertEquals(3, device.getAdapter().getCount());
        assertEquals("确定(0/13)", ((TextView) root.getChildAt(1)).getText().toString());   // 15 minus the 2 I have
        tapItem(device, 0);
        tapItem(device, 2);
        root.getChildAt(1).performClick();
        // The picker is a separate activity, so its result code and intent are passed back to the
        // album by hand against the request it was started with.
        shadowOf(album).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The 2 existing photos plus the 2 picked at positions 0 and 2 give 4, both in the grid
        // and on the server.
        waitPhotos(4);
        assertEquals("添加成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(4, serverPhotos("1001"));

        delete(0);
        waitPhotos(3);
        assertEquals(3, serverPhotos("1001"));
    }

    @Test
    public void emptyAlbumShowsTheNoDataView() throws Exception {
        // User 1002 starts with 2 photos. Deleting position 1 and then position 0 leaves none, and
        // only at that point does the no-data view become visible.
        loginAs("1002");
        open();
        waitPhotos(2);
        assertEquals(View.GONE, album.findViewById(R.id.no_data_view).getVisibility());
        delete(1);
        waitPhotos(1);
        delete(0);
        waitPhotos(0);
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndShowsTheNoDataView() {
        open();
        waitPhotos(2);
        SmartRefreshLayout refresh = album.findViewById(R.id.refresh);
        server.stop();
        // The finally block restores the backend even when an assertion fails, so later tests
        // still find it running.
        try {
            refresh.autoRefresh();
            settle();
            assertFalse(refresh.isRefreshing());
            assertEquals(View.VISIBLE, album.findViewById(R.id.no_data_view).getVisibility());
        } finally {
            server.stop();
            startServer();   // a fresh backend for the next test
        }
    }
}
