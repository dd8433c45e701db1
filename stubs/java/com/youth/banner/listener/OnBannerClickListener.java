// Stand-in for Banner 1.4's listener.OnBannerClickListener: a tapped page, numbered from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
