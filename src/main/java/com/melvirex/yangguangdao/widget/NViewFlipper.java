/*
 * Runs a ViewFlipper that cycles its children every five seconds using the news in and out
 * animations. It flips only while it holds more than one child and stops flipping when detached
 * from the window. setViews replaces the children from an array.
 */
package com.melvirex.yangguangdao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.melvirex.yangguangdao.R;

public class NViewFlipper extends ViewFlipper {
    private Context mContext;
    private int flipInterval = 5 * 1000;

    public NViewFlipper(Context context) {
        this(context, null);
    }

    public NViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFlipper(context, attrs);

    }

    private void initFlipper(Context context, AttributeSet attrs) {
        mContext = context;
        setFlipInterval(flipInterval);
        setInAnimation(mContext, R.anim.news_in);
        setOutAnimation(mContext, R.anim.news_out);
        setFlipInterval(flipInterval);
    }

    public void setViews(View[] views) {
        // A null or empty array keeps the current children and flipping state.
        if (views == null || views.length == 0) return;
        removeAllViews();
        for (int i = 0, len = views.length; i < len; i++) {
            if (views[i] != null) {
                addView(views[i]);
            } else {
                // Stops at the first null entry, so an array of a, null, b adds only a, and a
                // single child does not flip.
                break;
            }
        }
        // Decided by how many views were added, not by the array length.
        if (getChildCount() > 1) {
            startFlipping();
        } else if (isFlipping()) {
            stopFlipping();
        }
    }

    /* (non-Javadoc)
     * @see android.widget.ViewFlipper#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Counts the children on each attach: more than one starts flipping, exactly one stops it,
        // and zero changes nothing.
        int c = getChildCount();
        if (c > 1) {
            startFlipping();
        } else if (c == 1 && isFlipping()) {
            stopFlipping();
        }
    }

    /* (non-Javadoc)
     * @see android.widget.ViewFlipper#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach halts the timed flips while the view is detached, and reattaching
        // restarts them through onAttachedToWindow.
        if (isFlipping()) {
            stopFlipping();
        }
    }
}
