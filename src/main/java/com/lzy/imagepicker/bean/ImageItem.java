/*
 * Serializable record of one media file, either read by ImageDataSource or built from a crop
 * result. Its equality rules decide how the grid finds, adds and removes picks.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;       //图片的名字
    public String path;       //图片的路径
    public long size;         //图片的大小
    public int width;         //图片的宽度
    public int height;        //图片的高度
    public String mimeType;   //图片的类型
    public long addTime;      //图片的创建时间
    public long duration;     //视频的时长

    /** 图片的路径和创建时间相同就认为是同一张图片 */
    @Override
    public boolean equals(Object o) {
        // Paths are compared ignoring case. Any object that is not an ImageItem is never equal,
        // because the fallback is identity.
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return this.path != null && this.path.equalsIgnoreCase(item.path) && this.addTime == item.addTime;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Lower-casing the path keeps the hash in line with equalsIgnoreCase, so items that are
        // equal get the same hash; addTime is left out of the hash.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
