/*
 * Click callback for list rows, giving the tapped view and the row's position in the list.
 */
package com.solvino.mf.interfaces;

import android.view.View;

public interface OnCustomClickListener {
    //行内控件点击（头像、删除、评论）
    void onClick(View v, int position);

    //行内第 childPosition 张图片点击
    void onClickChild(View v, int childPosition, int position);
}
