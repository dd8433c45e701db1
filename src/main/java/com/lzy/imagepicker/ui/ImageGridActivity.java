/*
 * Builds its grid and OK button in code, fills the grid from the first folder that
 * DataSourceManager reports, and keeps the picks in selectedImages. In single mode a tap picks
 * that image and finishes at once. In multi mode a tap toggles the image, up to the limit, and the
 * button finishes. complete either starts UCrop for a single pick when cropping is on, with the
 * cropped file replacing the pick in onActivityResult, or returns the picks directly.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.DataSourceManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images DataSourceManager loads, lets the user pick up to ImagePicker's limit and
 * returns them as "extra_result_items". With crop on, the one picked image goes through UCrop first.
 */
public class ImageGridActivity extends AppCompatActivity {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private ImagePicker imagePicker;
    /**
     * This list is replaced wholesale when images load. The adapter reads the field on every call,
     * so it sees the new list after notifyDataSetChanged.
     */
    private List<ImageItem> images = new ArrayList<>();
    /**
     * contains and remove go through ImageItem.equals, so a pick is identified by its path, in any
     * case, plus its add time.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private BaseAdapter adapter;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        // A height of 0 with weight 1 lets the grid take all the space the button leaves.
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        btnOk = new Button(this);
        root.addView(btnOk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        adapter = new BaseAdapter() {
            public int getCount() {
                return images.size();
            }

            public ImageItem getItem(int position) {
                return images.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, and every property below is set again on each call,
                // so no state from an earlier image is left behind.
                ImageView imageView = convertView == null ? new ImageView(ImageGridActivity.this) : (ImageView) convertView;
                // Each cell is a square one third of the screen width, matching the three columns.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(4, 4, 4, 4);
                //选中的图片带粉色边框
                imageView.setBackgroundColor(selectedImages.contains(getItem(position)) ? Color.parseColor("#E62178") : Color.WHITE);
                Glide.with(ImageGridActivity.this).load(Uri.fromFile(new File(getItem(position).path))).into(imageView);
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                // Single mode replaces any earlier pick and finishes straight away; the limit is
                // not checked on this path.
                if (!imagePicker.isMultiMode()) {
                    selectedImages.clear();
                    selectedImages.add(item);
                    complete();
                    return;
                }
                // Tapping a picked image unpicks it, and new picks past the limit are ignored
                // without notice. For example, with a limit of 9 and 9 picked, tapping a tenth
                // image leaves the selection unchanged.
                if (selectedImages.contains(item)) {
                    selectedImages.remove(item);
                } else if (selectedImages.size() < imagePicker.getSelectLimit()) {
                    selectedImages.add(item);
                }
                // This call also redraws the grid, so the borders follow the selection.
                refreshButton();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        refreshButton();
        // The grid starts empty and fills only when this callback runs.
        new DataSourceManager(this, new DataSourceManager.OnImagesLoadedListener() {
            @Override
            public void onImagesLoaded(List<ImageFolder> imageFolders) {
                // Only the first folder's images are shown; when there are no folders the grid
                // stays empty.
                images = imageFolders.isEmpty() ? new ArrayList<ImageItem>() : imageFolders.get(0).images;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void refreshButton() {
        btnOk.setText("完成(" + selectedImages.size() + "/" + imagePicker.getSelectLimit() + ")");
        // The OK button stays disabled until at least one image is picked.
        btnOk.setEnabled(selectedImages.size() > 0);
        adapter.notifyDataSetChanged();
    }

    private void complete() {
        if (selectedImages.isEmpty()) {
            return;
        }
        // Cropping applies only when exactly one image is picked, in either mode; with two or more
        // picks, the images return uncropped. The crop is written as a square to a new cache file
        // named after the current time.
        if (imagePicker.isCrop() && selectedImages.size() == 1) {
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            UCrop.of(Uri.fromFile(new File(selectedImages.get(0).path)), Uri.fromFile(out)).withAspectRatio(1, 1).start(this);
            return;
        }
        setResultAndFinish();
    }

    private void setResultAndFinish() {
        Intent intent = new Intent();
        // The ArrayList of Serializable ImageItems goes into the intent as a Serializable extra.
        intent.putExtra(EXTRA_RESULT_ITEMS, selectedImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop leaves this activity open with the selection unchanged.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            //裁剪后的图片替换原图
            ImageItem cropped = new ImageItem();
            cropped.path = UCrop.getOutput(data).getPath();
            cropped.name = new File(cropped.path).getName();
            selectedImages.clear();
            selectedImages.add(cropped);
            setResultAndFinish();
        }
    }
}
