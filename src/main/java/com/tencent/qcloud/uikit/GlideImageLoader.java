/*
 * Adapts Glide to the image picker's ImageLoader interface by loading images from local file paths
 * into image views.
 */
package com.tencent.qcloud.uikit;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void loadImage(ImageView imageView, String imageSource) {
        Context context = imageView.getContext();
        // imageSource is treated as a filesystem path and turned into a file Uri, and Glide is
        // bound to the view's own context.
        Glide.with(context).load(Uri.fromFile(new File(imageSource))).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imageSource) {
        Context context = imageView.getContext();
        // Preview images load through the same file-path route as regular images.
        Glide.with(context).load(Uri.fromFile(new File(imageSource))).into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
