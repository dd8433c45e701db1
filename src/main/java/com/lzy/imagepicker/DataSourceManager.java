/*
 * Merges the image loader's results with the video loader's (when ImagePicker's isShowVide() is
 * on) into one folder list, headed by a combined folder of every item sorted newest first. The
 * constructor starts the loaders. Each callback increments del and passes its delivery to deal
 * with a source number. deal stores the delivery per source, rebuilds allImages and
 * AllimageFolders from all stored deliveries, and publishes the result to ImagePicker and the
 * listener. Later deliveries repeat this, so the listener can fire more than once.
 */
package com.lzy.imagepicker;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataSourceManager {

    private FragmentActivity activity;

    /**
     * Counts loader callbacks received so far. With video enabled, deal publishes once this
     * reaches 2, and again on each later callback.
     */
    private int del;

    /**
     * Each source's latest delivery, by the number deal is given (1 images, 2 videos). A loader
     * delivers again when the media store changes; that delivery replaces its source's earlier one.
     */
    private SparseArray<List<ImageItem>> sourceImages = new SparseArray<>();
    private SparseArray<ArrayList<ImageFolder>> sourceFolders = new SparseArray<>();

    /**
     * Merged items from every source, rebuilt on each deal call. The combined folder takes this
     * very list as its images, so the next rebuild clears and refills what was already published.
     */
    ArrayList<ImageItem> allImages = new ArrayList<>();

    /**
     * ImagePicker and the listener receive this same instance, which each later delivery clears
     * and refills.
     */
    private ArrayList<ImageFolder> AllimageFolders = new ArrayList<>();

    private OnImagesLoadedListener loadedListener;
    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

    public DataSourceManager(FragmentActivity activity, final OnImagesLoadedListener loadedListener){
        this.activity = activity;
        this.loadedListener = loadedListener;
        this.del = 0;

        new ImageDataSource(this.activity, null, new ImageDataSource.OnImagesLoadedListener() {
            @Override
            public void onImagesLoaded(List<ImageItem> images, ArrayList<ImageFolder> imageFolders) {
                del++;
                deal(images, imageFolders, 1);
            }
        });
        // The video loader starts only under this flag, and deal reads the flag again on each call
        // to decide whether to wait for a second source, so both reads need to agree.
        if(ImagePicker.getInstance().isShowVide()){
            new VideoDataSource(this.activity, null, new VideoDataSource.OnImagesLoadedListener() {
                @Override
                public void onImagesLoaded(List<ImageItem> images, ArrayList<ImageFolder> imageFolders) {
                    del++;
                    deal(images, imageFolders, 2);
                }
            });
        }
    }

    /**
     * With video enabled, the first callback only accumulates and from the second on each sorts,
     * builds the combined folder and publishes. Without video, every call publishes at once.
     */
    private void deal(List<ImageItem> images, ArrayList<ImageFolder> imageFolders, int i){
        sourceImages.put(i, images);
        sourceFolders.put(i, imageFolders);
        allImages.clear();
        AllimageFolders.clear();
        // Both SparseArrays get the same key on every call, so their indices line up and k can
        // index sourceFolders too. The other source's stored delivery goes first, so a video
        // delivery yields image items and then video items, and likewise for folders.
        for (int k = 0; k < sourceImages.size(); k++) {
            if (sourceImages.keyAt(k) != i) {
                allImages.addAll(sourceImages.valueAt(k));
                if (sourceFolders.valueAt(k) != null) {
                    AllimageFolders.addAll(sourceFolders.valueAt(k));
                }
            }
        }
        allImages.addAll(images);

        if(ImagePicker.getInstance().isShowVide()){
            if(imageFolders != null){
                AllimageFolders.addAll(imageFolders);
            }
            // wait until both the image and the video loader have delivered
            if(del >= 2){
                // With no items at all, no combined folder is added, but the list is still
                // published, possibly empty.
                if (allImages.size() > 0) {
                    //sort images by time
                    Collections.sort(allImages, new Comparator<ImageItem>() {
                        @Override
                        public int compare(ImageItem o1, ImageItem o2) {
                            // Newer addTime sorts first, so times 300, 100, 200 come out as 300,
                            // 200, 100 and index 0, the newest, becomes the cover.
                            if (o1.addTime > o2.addTime) {
                                return -1;
                            } else if (o1.addTime < o2.addTime) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    ImageFolder allImagesFolder = new ImageFolder();
                    allImagesFolder.name = "全部";
                    allImagesFolder.path = "/";
                    allImagesFolder.cover = allImages.get(0);
                    allImagesFolder.images = allImages;
                    AllimageFolders.add(0, allImagesFolder);  //最新的添加到最上面
                }
                ImagePicker.getInstance().setImageFolders(AllimageFolders);
                loadedListener.onImagesLoaded(AllimageFolders);
            }
        }else{
            // With no video loader started, only key 1 is stored, so the loop above added nothing
            // and the result is this delivery plus the combined folder.
            AllimageFolders.addAll(imageFolders);
            if (allImages.size() > 0) {
                //sort images by time
                Collections.sort(allImages, new Comparator<ImageItem>() {
                    @Override
                    public int compare(ImageItem o1, ImageItem o2) {
                        // Same newest-first order; Collections.sort is stable, so equal addTime
                        // values keep their merged order.
                        if (o1.addTime > o2.addTime) {
                            return -1;
                        } else if (o1.addTime < o2.addTime) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                ImageFolder allImagesFolder = new ImageFolder();
                allImagesFolder.name = "全部";
                allImagesFolder.path = "/";
                allImagesFolder.cover = allImages.get(0);
                allImagesFolder.images = allImages;
                AllimageFolders.add(0, allImagesFolder);  //最新的添加到最上面
            }
            ImagePicker.getInstance().setImageFolders(AllimageFolders);
            loadedListener.onImagesLoaded(AllimageFolders);
        }
    }
}
