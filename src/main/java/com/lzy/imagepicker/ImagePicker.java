/*
 * Holds the picker settings in one shared instance, created on the first getInstance call.
 * ImageGridActivity reads the selection limit, crop and multi-mode from it, so changes made before
 * the grid opens decide how the grid behaves.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.bean.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择的设置，ImageGridActivity 按这里的设置工作
 */
public class ImagePicker {

    private static ImagePicker mInstance;

    /**
     * By default up to 9 images can be picked, and cropping, multi-select and the camera are on
     * while video is off.
     */
    private int selectLimit = 9;         //最大选择图片数量
    private boolean crop = true;         //裁剪
    private boolean multiMode = true;    //图片选择模式
    private boolean showCamera = true;   //显示相机
    private boolean showVide = false;    //显示视频
    private List<ImageFolder> mImageFolders = new ArrayList<>();  //所有的图片文件夹

    public static ImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /**
     * There is no range check: a limit of 0 or less means no image can be added in multi mode.
     */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowVide() {
        return showVide;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        mImageFolders = imageFolders;
    }
}
