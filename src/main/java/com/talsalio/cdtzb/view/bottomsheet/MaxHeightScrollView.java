/*
 * A ScrollView capped at two-thirds of the screen height, so longer content scrolls instead of
 * growing the view.
 */
package com.talsalio.cdtzb.view.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

// 最大高度滚动条
public class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 计算最大高度
    private int computeMaxHeight(Context context){
        // 屏幕尺寸
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        if(context != null){
            // This replaces the parent's spec with AT_MOST, so the parent's own height limit is
            // dropped. On a 1920 px tall screen the cap is 1280 px, and shorter content measures
            // smaller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(computeMaxHeight(context) * 2 / 3, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
