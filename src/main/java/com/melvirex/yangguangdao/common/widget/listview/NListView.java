/*
 * A ListView that measures itself tall enough for all its items, so it can sit inside a scrolling
 * parent without a scroll area of its own.
 */
package com.melvirex.yangguangdao.common.widget.listview;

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

    /**
     * 重写该方法达到使ListView适应ScrollView的效果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30 size bits can hold;
        // AT_MOST with it lets the list take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
