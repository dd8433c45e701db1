/*
 * Click callback for a grouped list: a group's save button or one whole row.
 */
package com.solvino.mf.interfaces;

import android.view.View;

public interface UpdateClickListener {
    //分组的保存按钮
    void onClickUpdate(View v, int position);

    //点击一行
    void onClickBody(View v, int position);
}
