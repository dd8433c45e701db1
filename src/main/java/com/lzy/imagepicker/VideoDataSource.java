/*
 * Loads videos from the external media store through a CursorLoader and turns each row into an
 * ImageItem. The constructor starts one loader: over all videos when the path is null, otherwise
 * filtered by a path substring. onCreateLoader builds the query. onLoadFinished reads the cursor,
 * drops rows whose file is missing or empty, prepends an all-videos folder, and hands items and
 * folders to the listener.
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

public class VideoDataSource implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final int LOADER_ALL = 2;         //加载所有视频的加载器
    public static final int LOADER_CATEGORY = 1;    //分类加载器

    /**
     * Columns are read by position below: index 1 (DATA) is the path used for filtering and index
     * 6 (DATE_ADDED) is the sort key, so reordering this array changes what each read returns.
     */
    private final String[] IMAGE_PROJECTION = {     //查询视频需要的数据列
            MediaStore.Video.Media.DISPLAY_NAME,    //视频的显示名称
            MediaStore.Video.Media.DATA,            //视频的绝对路径
            MediaStore.Video.Media.SIZE,            //视频的大小
            MediaStore.Video.Media.WIDTH,           //視頻的寬度
            MediaStore.Video.Media.HEIGHT,          //視頻的高度
            MediaStore.Video.Media.MIME_TYPE,       //視頻的類型
            MediaStore.Video.Media.DATE_ADDED,      //視頻的添加時間
            MediaStore.Video.Media.DURATION,        //視頻的時長
            MediaStore.Video.Media.BUCKET_ID,       //文件父類id
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,//文件父類名
    };

    /**
     * Cleared at the start of each load and passed on as the same instance, so a caller that keeps
     * it sees it refilled on the next delivery.
     */
    private ArrayList<ImageFolder> imageFolders = new ArrayList<>();   //所有的视频文件夹

    private FragmentActivity activity;
    private OnImagesLoadedListener loadedListener;

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageItem> images, ArrayList<ImageFolder> imageFolders);
    }

    public VideoDataSource(FragmentActivity activity, String imagePath, OnImagesLoadedListener loadedListener) {
        this.activity = activity;
        this.loadedListener = loadedListener;
        // initLoader reuses a loader already registered under the same id, delivering its existing
        // result if it has one, instead of querying again.
        LoaderManager loaderManager = activity.getSupportLoaderManager();

        if(imagePath == null){
            //加载所有视频
            loaderManager.initLoader(LOADER_ALL, null, this);
        }else {
            //加载指定目录的视频
            Bundle bundle = new Bundle();
            bundle.putString("path", imagePath);
            loaderManager.initLoader(LOADER_CATEGORY, bundle, this);
        }
    }

    //当加载器初始化时执行该方法
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        //扫描所有视频
        if (id == LOADER_ALL) {
            // No selection, so every video row is returned. DATE_ADDED DESC puts the newest first,
            // which makes images.get(0) the newest surviving item.
            cursorLoader = new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[6] + " DESC");
        }
        //扫描某个视频文件夹
        if (id == LOADER_CATEGORY) {
            // Substring match on the file path: "/sdcard/DCIM" becomes "%/sdcard/DCIM%", which
            // matches /sdcard/DCIM/Camera/a.mp4 and any other path containing that text.
            cursorLoader = new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, IMAGE_PROJECTION[1] + " like ?", new String[]{"%" + args.getString("path") + "%"}, IMAGE_PROJECTION[6] + " DESC");
        }
        return cursorLoader;
    }

    //当加载完成时执行该方法
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        imageFolders.clear();
        ArrayList<ImageItem> images = new ArrayList<>();
        if (data != null) {
            while (data.moveToNext()) {
                //查询数据
                String imageName = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                String imagePath = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));

                File videoFile = new File(imagePath);
                // A row is skipped when its file no longer exists or has length 0, so the item
                // count can be below the cursor's row count.
                if(!videoFile.exists()||videoFile.length()<=0){//排除不存在或为空的文件
                    continue;
                }

                long imageSize = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                int imageWidth = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                int imageHeight = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));
                String imageType = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[5]));
                long addTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[6]));
                long duration = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[7]));
                //封装实体
                ImageItem imageItem = new ImageItem();
                imageItem.name = imageName;
                imageItem.path = imagePath;
                imageItem.size = imageSize;
                imageItem.width = imageWidth;
                imageItem.height = imageHeight;
                imageItem.mimeType = imageType;
                imageItem.addTime = addTime;
                imageItem.duration = duration;
                images.add(imageItem);
                File imageFile = new File(imagePath);
                File imageParentFile = imageFile.getParentFile();
                ImageFolder imageFolder = new ImageFolder();
                imageFolder.name = imageParentFile.getName();
                imageFolder.path = imageParentFile.getAbsolutePath();
            }
            // The all-videos folder is added only if at least one row survived the file check;
            // otherwise imageFolders stays empty.
            if (data.getCount() > 0 && images.size() > 0) {
                ImageFolder allImagesFolder = new ImageFolder();
                allImagesFolder.name = "所有视频";
                allImagesFolder.path = "/";
                allImagesFolder.cover = images.get(0);
                allImagesFolder.images = images;
                imageFolders.add(0, allImagesFolder);  //最新的添加到最上面
            }
        }
        // Called on every load, including with a null cursor, when both lists are empty.
        loadedListener.onImagesLoaded(images, imageFolders);
    }

    //当重置时执行该方法
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only prints a marker; items and folders handed out earlier stay as they are.
        System.out.println("--------");
    }
}
