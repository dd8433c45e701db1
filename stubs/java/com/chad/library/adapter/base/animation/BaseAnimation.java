// Stand-in for BaseRecyclerViewAdapterHelper 2.x's animation.BaseAnimation: the animators played on a row
// the first time it appears (see BaseQuickAdapter.openLoadAnimation).
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
