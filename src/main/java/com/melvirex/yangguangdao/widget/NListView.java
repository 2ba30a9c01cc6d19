/*
 * Makes the list take the full height of all its rows rather than scrolling inside a fixed window.
 */
package com.melvirex.yangguangdao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NListView extends ListView {
    public NListView(Context context) {
        super(context);
    }

    public NListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two-bit shift is needed because a MeasureSpec keeps its mode in the top two bits.
        // AT_MOST with this large limit lets ListView add up all the row heights.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
