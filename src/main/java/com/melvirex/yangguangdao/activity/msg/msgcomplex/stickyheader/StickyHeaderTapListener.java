/*
 * Gesture callback that treats any event whose y is less than headerBottom as a tap on the pinned
 * header. On a confirmed single tap there, it finds the item lying at the band's bottom edge and
 * passes that item's position from the layout manager to the click listener. onDown and
 * onSingleTapUp report such events as handled. Events below the band go to the default
 * SimpleOnGestureListener behaviour. headerBottom is fixed when the listener is constructed.
 */
package com.melvirex.yangguangdao.activity.msg.msgcomplex.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nhtzj.common.log.LogUtils;

/**
 * 头部点击监听器.
 */

public class StickyHeaderTapListener extends GestureDetector.SimpleOnGestureListener {

    private OnHeaderClickListener clickListener;
    private float headerBottom;
    private RecyclerView recyclerView;


    public interface OnHeaderClickListener {
        void onHeaderClick(int adapterPosition);
    }

    public StickyHeaderTapListener(float headerBottom, RecyclerView recyclerView, OnHeaderClickListener clickListener) {
        this.headerBottom = headerBottom;
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean isProcessed;
        float tapY = e.getY();
        LogUtils.i("RecyclerViewOnGestureListener", "Recyclerview single tap confirmed y: " + tapY);
        if (tapY < headerBottom) {
            // Probes x 0 at the band's bottom edge, which selects the item directly under the
            // pinned header.
            View headerView = recyclerView.findChildViewUnder(0, headerBottom);
            int handledAdapterPosition = null == headerView ? RecyclerView.NO_POSITION
                    : recyclerView.getLayoutManager().getPosition(headerView);
            LogUtils.e("RecyclerViewOnGestureListener", "itemAdapterPosition " + handledAdapterPosition + "   inner");
            if (null != clickListener && null != headerView) {
                clickListener.onHeaderClick(handledAdapterPosition);
            }
            // The tap counts as consumed even when no item or listener was found.
            isProcessed = true;
        } else {
            isProcessed = super.onSingleTapConfirmed(e);
        }

        return isProcessed;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Inside the band the down event is reported as handled; outside it the default answer is
        // used.
        return e.getY() < headerBottom ? true : super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return e.getY() < headerBottom ? true : super.onSingleTapUp(e);
    }
}
