/*
 * Expandable list whose height is measured against a huge AT_MOST bound, so it takes the full
 * height of its rows instead of scrolling inside a fixed height.
 */
package com.evdevia.englishab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView measured at its full height, so that it can sit inside a scrolling list.
 */
public class NoScrollExpandView extends ExpandableListView {

    public NoScrollExpandView(Context context) {
        super(context);
    }

    public NoScrollExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the bits a MeasureSpec leaves after its two
        // mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
