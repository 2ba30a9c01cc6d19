/*
 * Tag views come from a ListAdapter. setAdapter registers an observer, and every data change drops
 * all child views and asks the adapter for fresh ones, each with a click listener bound to its
 * position. onMeasure and onLayout walk the children with the same wrapping rule, so the rows
 * counted while measuring match the rows placed. Children must carry MarginLayoutParams, which the
 * layout-params overrides at the end supply.
 */
package com.melvirex.yangguangdao.widget.tagLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's views out in rows, wrapping to a new row when one is full. Checked mode 1
 * selects the tapped tag only (tapping it again keeps it); mode 0, until one is set, selects
 * nothing. A selected tag has its view selected.
 */
public class FlowTagLayout extends ViewGroup {

    private ListAdapter adapter;
    private OnTagSelectListener onTagSelectListener;
    private int tagCheckedMode;

    /**
     * Held as a field so that the same observer can be unregistered when the adapter is replaced.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int tagCheckedMode) {
        this.tagCheckedMode = tagCheckedMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // adapter must not be null, because registering on it is unconditional.
        adapter.registerDataSetObserver(dataSetObserver);
        reloadTags();
    }

    private void reloadTags() {
        removeAllViews();
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            final int position = i;
            // convertView is null, so each reload builds new views and earlier selection state is
            // lost.
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
            addView(tag);
        }
    }

    private void onTagClick(int position) {
        if (tagCheckedMode != 1) {
            return;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            // Clears selection on every other child and sets it on the tapped one, so at most one
            // tag is selected.
            getChildAt(i).setSelected(i == position);
        }
        // Always a one-element list, since mode 1 reports only the tapped position.
        List<Integer> selectedList = new ArrayList<>();
        selectedList.add(position);
        if (onTagSelectListener != null) {
            onTagSelectListener.onItemSelect(this, selectedList);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room per row inside the padding. If the spec's size is 0, every child after the first in
        // a row wraps to a new row.
        int maxLineWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Used width is passed as 0, so each child is measured against the full width, not the
            // space left in its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 check stops a child wider than a row from leaving an empty row.
            // Such a child sits alone on its row and may overflow.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Example: width 300, no padding, children 120, 120, 100 wide and 40, 50, 30 tall. The
        // rows hold 240 and 100, so width is 240. Row heights are 50 and 30, so height is 80.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize uses the exact size for EXACTLY, caps at the size for AT_MOST, and keeps the
        // content size for UNSPECIFIED.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in this view's own coordinates, because l and r are given in the
        // parent's.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure, so each child lands on the row it was counted in.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // The slot width includes the margins, and the child is drawn inset by them.
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params that fail this check are converted by ViewGroup through
        // generateLayoutParams(LayoutParams), so the MarginLayoutParams casts in onMeasure and
        // onLayout hold.
        return p instanceof MarginLayoutParams;
    }
}
