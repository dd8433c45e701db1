// Stand-in for the lcw ImagePicker library's builder: holds the settings and starts the picker screen,
// which answers with the chosen paths as the string-list extra "selectItems".
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

public class ImagePicker {

    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    /**
     * showCamera and showVideo have no getters here, so the picker screen cannot act on them; in
     * the library they add a camera entry and videos to the grid.
     */
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo;
    private int maxCount = 1;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }
}
