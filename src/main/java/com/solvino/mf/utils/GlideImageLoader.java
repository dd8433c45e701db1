package com.solvino.mf.utils;

//lcw 图片选择器的图片加载，与 uikit 的相同
public class GlideImageLoader extends com.tencent.qcloud.uikit.GlideImageLoader {
}
