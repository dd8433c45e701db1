/*
 * Loads image rows from the MediaStore through the activity's LoaderManager and turns them into
 * ImageItems grouped by parent directory. The constructor picks the loader: either all images, or
 * only those whose file path contains a given path. onCreateLoader builds the matching
 * CursorLoader, sorted newest first. onLoadFinished walks the cursor, drops files that are missing
 * or empty, fills both lists and hands them to the listener. The folder list is a field that is
 * cleared and refilled on each delivery, and the same list object is passed to the listener every
 * time.
 */
package com.lzy.imagepicker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries the MediaStore for images on external storage, as VideoDataSource does for videos.
 * Reports them as ImageItems plus one folder per parent directory. Its loader ids differ from
 * VideoDataSource's, since both share the activity's LoaderManager.
 */
public class ImageDataSource implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * These ids choose the query in onCreateLoader and tell the two loader modes apart within the
     * activity's LoaderManager.
     */
    public static final int LOADER_ALL = 0;         //加载所有图片
    public static final int LOADER_CATEGORY = 3;    //分类加载图片

    /**
     * The order of the columns matters, because other methods pick columns by index: index 1 is
     * the file path and index 6 is the date added.
     */
    private final String[] IMAGE_PROJECTION = {     //查询图片需要的数据列
            MediaStore.Images.Media.DISPLAY_NAME,   //图片的显示名称
            MediaStore.Images.Media.DATA,           //图片的真实路径
            MediaStore.Images.Media.SIZE,           //图片的大小
            MediaStore.Images.Media.WIDTH,          //图片的宽度
            MediaStore.Images.Media.HEIGHT,         //图片的高度
            MediaStore.Images.Media.MIME_TYPE,      //图片的类型
            MediaStore.Images.Media.DATE_ADDED};    //图片被添加的时间

    private FragmentActivity activity;
    private OnImagesLoadedListener loadedListener;
    private ArrayList<ImageFolder> imageFolders = new ArrayList<>();   //所有的图片文件夹

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageItem> images, ArrayList<ImageFolder> imageFolders);
    }

    /**
     * A null path loads every image; any other path travels in the Bundle under "path" to
     * onCreateLoader. If a loader with the same id already exists in this activity, initLoader
     * reuses it and redelivers its data instead of querying again.
     */
    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener loadedListener) {
        this.activity = activity;
        this.loadedListener = loadedListener;
        LoaderManager loaderManager = activity.getSupportLoaderManager();
        if (path == null) {
            loaderManager.initLoader(LOADER_ALL, null, this);//加载所有的图片
        } else {
            //加载指定目录的图片
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(LOADER_CATEGORY, bundle, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        //扫描所有图片
        if (id == LOADER_ALL) {
            cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[6] + " DESC");
        }
        //扫描某个图片文件夹
        if (id == LOADER_CATEGORY) {
            // The filter is an SQL LIKE with the path wrapped in %, so it matches anywhere in the
            // stored path. For example, the path "/sdcard/DCIM" also matches
            // "/sdcard/DCIM/Camera/a.jpg" from a subfolder.
            cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, IMAGE_PROJECTION[1] + " like ?", new String[]{"%" + args.getString("path") + "%"}, IMAGE_PROJECTION[6] + " DESC");
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Clearing first stops a repeated delivery from the same loader from adding every folder
        // twice.
        imageFolders.clear();
        ArrayList<ImageItem> allImages = new ArrayList<>();
        if (data != null) {
            while (data.moveToNext()) {
                String imagePath = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                File imageFile = new File(imagePath);
                // Rows whose file no longer exists or has zero length are skipped, so they appear
                // in neither list.
                if (!imageFile.exists() || imageFile.length() <= 0) {//排除不存在或为空的文件
                    continue;
                }
                ImageItem imageItem = new ImageItem();
                imageItem.name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                imageItem.path = imagePath;
                imageItem.size = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                imageItem.width = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                imageItem.height = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                imageItem.mimeType = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[5]));
                imageItem.addTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[6]));
                allImages.add(imageItem);
                //根据父路径分类存放图片
                File imageParentFile = imageFile.getParentFile();
                ImageFolder imageFolder = new ImageFolder();
                imageFolder.name = imageParentFile.getName();
                imageFolder.path = imageParentFile.getAbsolutePath();
                // Does a linear search by absolute path; -1 means this directory has no folder
                // yet.
                int index = -1;
                for (int i = 0; i < imageFolders.size(); i++) {
                    if (imageFolders.get(i).path.equals(imageFolder.path)) {
                        index = i;
                    }
                }
                // Rows arrive sorted by date added, newest first, so the first image seen for a
                // directory is its newest, and that image becomes the cover.
                if (index < 0) {
                    imageFolder.cover = imageItem;
                    imageFolder.images = new ArrayList<>();
                    imageFolder.images.add(imageItem);
                    imageFolders.add(imageFolder);
                } else {
                    imageFolders.get(index).images.add(imageItem);
                }
            }
        }
        // Runs once per delivery, including with two empty lists when the cursor is null or has no
        // usable rows.
        loadedListener.onImagesLoaded(allImages, imageFolders);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
