/*
 * Wraps a RecyclerView in pull-to-refresh so that one SuperRefreshListener receives both refresh
 * and load-more requests. The layout registers itself as its own refresh listener. On layout it
 * finds the RecyclerView (the first child, or else a descendant with the recyclerView id) and
 * attaches a scroll listener to it. dispatchTouchEvent records the raw Y of the latest down and
 * move events, which the scroll listener uses to require an upward finger travel of at least the
 * touch slop before asking for more. Both paths share the loading flag, so the caller must call
 * onComplete or setOnLoading(false) after each request before another can start.
 */
package com.melvirex.yangguangdao.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melvirex.yangguangdao.R;

/**
 * SwipeRefreshLayout that also asks for more data when its RecyclerView
 * is scrolled up to the last item.
 */

public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    /**
     * Set by either path when it calls the listener, and it blocks further refresh and load-more
     * requests until cleared.
     */
    private boolean loading = false;
    private boolean canLoadMore = true;
    /**
     * Cleared by the caller through setHasMore. onComplete sets it back to true.
     */
    private boolean hasMore = true;
    private SuperRefreshListener refreshListener;
    /**
     * Raw screen Y of the last ACTION_DOWN and ACTION_MOVE. Both are zeroed when loading ends.
     */
    private int downY;
    private int moveY;

    private int touchSlop;

    public interface SuperRefreshListener {
         void onRefresh();
         void onLoadMore();
    }

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // With no listener, or with a load-more still running, the spinner started by the swipe is
        // hidden at once instead of reporting a refresh.
        if (refreshListener != null && !loading) {
            setOnLoading(true);
            refreshListener.onRefresh();
        } else {
            setRefreshing(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The lookup runs here, not in the constructor, because children are only present once
        // inflated. It repeats on every layout until a RecyclerView is found, so the scroll
        // listener is added once.
        if (recyclerView == null) {
            getRecycleView();
        }
    }

    private void getRecycleView() {
        if (getChildCount() > 0) {
            View childView = getChildAt(0);
            if (!(childView instanceof RecyclerView)) {
                childView = findViewById(R.id.recyclerView);
            }
            if (childView != null && childView instanceof RecyclerView) {
                recyclerView = (RecyclerView) childView;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Runs on every scroll step. The loading flag set by loadMore keeps later
                        // steps from firing again until the caller clears it.
                        if (canTriggerLoadMore() && canLoadMore) {
                            loadMore();
                        }
                    }
                });

            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used so the values do not shift as the list content moves
                // under the finger.
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canTriggerLoadMore() {
        return isAtBottom() && !loading && isPulledEnough() && hasMore;
    }

    private void loadMore() {
        if (refreshListener != null) {
            setOnLoading(true);
            refreshListener.onLoadMore();
        }
    }

    // True when the finger has moved up by at least the touch slop.
    private boolean isPulledEnough() {
        // For example, down at 800 and move at 760 with a slop of 24 gives 40 >= 24, so true. A
        // downward drag gives a negative difference and false.
        if (downY - moveY >= touchSlop) {
            return true;
        }
        return false;
    }


    public void setOnLoading(boolean loading) {
        this.loading = loading;
        // Zeroing both values makes the difference 0, so a load-more needs a freshly recorded
        // gesture.
        if (!this.loading) {
            downY = 0;
            moveY = 0;
        }
    }


    private boolean isAtBottom() {
        // For example, with 20 items the list counts as at the bottom when position 19 is the last
        // visible one.
        return recyclerView != null && recyclerView.getAdapter() != null &&
                getLastVisiblePosition() == (recyclerView.getAdapter().getItemCount() - 1);
    }

    /**
     * Ends both a refresh and a load-more. Because hasMore is reset to true here, call
     * setHasMore(false) after this when no more data remains.
     */
    public void onComplete() {
        setOnLoading(false);
        setRefreshing(false);
        hasMore = true;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    public int getLastVisiblePosition() {
        int lastVisiblePosition;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // A staggered layout reports one last position per span, and the largest is used. For
            // example, spans reporting [17, 19] give 19.
            int[] lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            lastVisiblePosition = findMaxPosition(lastPositions);
        } else {
            // For any other layout manager, every item is treated as visible.
            lastVisiblePosition = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        return lastVisiblePosition;
    }

    public int getFirstVisiblePosition() {
        int firstVisibleItemPosition;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {//判断LayoutManager
            firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            // Starts at MAX_VALUE so that the first span's value always replaces it. The smallest
            // span position is the first visible one.
            firstVisibleItemPosition = Integer.MAX_VALUE;
            for (int value : firstPositions) {
                firstVisibleItemPosition = Math.min(firstVisibleItemPosition, value);
            }
        } else {
            firstVisibleItemPosition = recyclerView.getLayoutManager().getItemCount() - 1;
        }
        return firstVisibleItemPosition;
    }

    private int findMaxPosition(int[] lastPositions) {
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            max = Math.max(max, value);
        }
        return max;
    }

    /**
     * Must be set for either path to do anything. Without it a refresh is cancelled immediately
     * and load-more is ignored.
     */
    public void setSuperRefreshLayoutListener(SuperRefreshListener listener) {
        this.refreshListener = listener;
    }

}
