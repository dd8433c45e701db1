/*
 * Scales, lifts and raises the elevation of the ViewPager cards as they come into focus during a
 * swipe. When a scroll goes idle or a drag starts on an edge page, it jumps the pager to a
 * matching inner page without animation. The constructor registers it as the pager's page-change
 * listener. onPageSelected records the current index, onPageScrollStateChanged uses that index to
 * jump, and onPageScrolled reads the cards and their inner layouts from the CardAdapter.
 * transformPage does nothing.
 */
package com.solvino.mf.adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvino.mf.App;
import com.solvino.mf.utils.Utils;

public class ShadowTransformer implements ViewPager.OnPageChangeListener,ViewPager.PageTransformer{

    private ViewPager mViewPager;
    private CardAdapter mAdapter;
    /**
     * positionOffset from the previous scroll callback; comparing the new offset with it picks
     * which card is leaving and which is arriving.
     */
    private float mLastOffset;

    private int FIRST_PAGE = 1;
    private int currentItem = 0;

    private int count = 0;
    private int countMin = 0;
    /**
     * Base distance in pixels (130dp) for the vertical shift of a card's inner layout.
     */
    private float imgPx = 0;

    /**
     * 构造方法
     *
     * @param viewPager ViewPager
     * @param count 图片个数
     * @param adapter adapter
     */
    public ShadowTransformer(ViewPager viewPager,int count, CardAdapter adapter) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
        this.count = count;
        countMin = count;
        // With this constructor and count 5, the jumps send page 0 to 5, page 1 to 6, page 7 to 2
        // and page 8 to 3.
        imgPx = Utils.dip2px(App.getContext(),130);
    }
    /**
     * 构造方法
     *
     * @param viewPager ViewPager
     * @param adapter   adapter
     */
    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        // Here count, countMin and imgPx stay 0. Each jump target then equals the page it starts
        // from (0→0, 1→1, 2→2, 3→3), and the vertical shift is always 0.
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float currentOffset;
        float nextOffset;
        int currentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();
        // currentOffset and nextOffset are each card's share of focus, from 0 to 1, and
        // they always add up to 1.
        if (mLastOffset > positionOffset) {//从右到左滑动
            currentPosition = position + 1;
            nextPosition = position;
            currentOffset = positionOffset;
            nextOffset = 1 - positionOffset;
        } else {//从左到右滑动
            currentPosition = position;
            nextPosition = position + 1;
            currentOffset = 1 - positionOffset;
            nextOffset = positionOffset;
        }
        // This could be null if not initialized yet.
        if (nextPosition <= (mAdapter.getCount() - 1) && currentPosition <= (mAdapter.getCount() - 1)) {
            CardView currentCard = mAdapter.getCardViewAt(currentPosition);
            RelativeLayout child = mAdapter.getViewsRl(currentPosition);
            if (currentCard != null) {
                // Scale runs from 1.0 to 1.2. For example, a share of 0.25 gives 1.05 and a shift
                // of imgPx*0.05.
                float scale = (float) (1 + 0.2 * currentOffset);
                currentCard.setScaleY(scale);
                currentCard.setScaleX(scale);
                child.setTranslationY((float) (imgPx*0.2*currentOffset));//设置Y轴位移，模拟点击效果
                // Elevation runs from baseElevation at share 0 to
                // baseElevation*MAX_ELEVATION_FACTOR at share 1; the next card's formula gives the
                // same value.
                currentCard.setCardElevation(baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * currentOffset + baseElevation);
            }

            CardView nextCard = mAdapter.getCardViewAt(nextPosition);
            RelativeLayout child1 = mAdapter.getViewsRl(nextPosition);
            if (nextCard != null) {
                float scale = (float) (1 + 0.2 * nextOffset);
                nextCard.setScaleY(scale);
                nextCard.setScaleX(scale);
                child1.setTranslationY((float) (imgPx*0.2*nextOffset));//设置Y轴位移，模拟点击效果
                nextCard.setCardElevation(baseElevation + (CardAdapter.MAX_ELEVATION_FACTOR - 1) * baseElevation * nextOffset);
            }

            mLastOffset = positionOffset;
        }
    }

    @Override
    public void onPageSelected(int i) {
        currentItem = i;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state){
            case ViewPager.SCROLL_STATE_IDLE:
                Log.e("TAG", "onPageScrollStateChanged:----1---- "+currentItem);
                // Idle and dragging use the same mapping. Outer pages 0 and 1 jump to countMin and
                // countMin+1, and count+2 and count+3 jump to 2 and 3. The false argument makes
                // each jump instant.
                if(currentItem == FIRST_PAGE-1){
                    mViewPager.setCurrentItem(countMin,false);
                }else if(currentItem == FIRST_PAGE){
                    mViewPager.setCurrentItem(countMin+1,false);
                }
                else if(currentItem == count+2){
                    mViewPager.setCurrentItem(FIRST_PAGE+1,false);
                }else if(currentItem == count+3){
                    mViewPager.setCurrentItem(FIRST_PAGE+2,false);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                Log.e("TAG", "onPageScrollStateChanged:----2---- "+currentItem);

                if(currentItem == FIRST_PAGE-1){
                    mViewPager.setCurrentItem(countMin,false);
                }else if(currentItem == FIRST_PAGE){
                    mViewPager.setCurrentItem(countMin+1,false);
                }
                else if(currentItem == count+2){
                    mViewPager.setCurrentItem(FIRST_PAGE+1,false);
                }else if(currentItem == count+3){
                    mViewPager.setCurrentItem(FIRST_PAGE+2,false);
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;

        }
    }

    @Override
    public void transformPage(View page, float position) {

    }
}
