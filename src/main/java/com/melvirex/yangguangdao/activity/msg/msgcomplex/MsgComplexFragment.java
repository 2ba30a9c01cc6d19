/*
 * Shows a paged, date-grouped list of messages of one type. initData creates the header decoration
 * and a MsgComplexPresenter, which attaches itself through setPresenter. That presenter then
 * pushes pages, plus a map from item index to date text, back through the View2 methods. A tap on
 * a date header is caught by a gesture detector and scrolls to the first item of that day, and a
 * tap on the host's title bar scrolls to the top.
 */
package com.melvirex.yangguangdao.activity.msg.msgcomplex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melvirex.yangguangdao.activity.base.fragments.container.SimpleBackActivity;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListFragment;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.activity.msg.msgcomplex.stickyheader.StickyHeaderDecoration;
import com.melvirex.yangguangdao.activity.msg.msgcomplex.stickyheader.StickyHeaderTapListener;
import com.melvirex.yangguangdao.bean.NewsBean;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MsgComplexFragment extends BaseListFragment<MsgComplexContract.Presenter, NewsBean> implements View.OnClickListener, StickyHeaderTapListener.OnHeaderClickListener, MsgComplexContract.View2 {
    private String type;
    /**
     * The item decoration that draws date headers; showReadNums gives it the titles and
     * onHeaderClick reads them back.
     */
    private StickyHeaderDecoration newsAdapter;
    private GestureDetector mGestureDetector;
    /**
     * Latest header-tap lookup, kept so a new tap can cancel one still running.
     */
    private Subscription subscription;

    public static MsgComplexFragment newInstance(String type) {
        MsgComplexFragment fragment = new MsgComplexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // initView and setupRecyclerView both read this decoration, so it must exist before either
        // runs.
        newsAdapter = new StickyHeaderDecoration(mContext);
        type = bundle.getString("type");
        // The constructor registers itself with this view via setPresenter, so the object is not
        // stored here.
        new MsgComplexPresenter(mContext, this, type);
    }

    @Override
    protected void initView(android.view.View view) {
        super.initView(view);
        // Setup gesture detector
        mGestureDetector = new GestureDetector(mContext, new StickyHeaderTapListener(newsAdapter.getHeaderHeight(), recyclerView, this));
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView recyclerView1, MotionEvent motionEvent) {
                super.onTouchEvent(recyclerView1, motionEvent);
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Returning true when the detector consumes the event keeps the event from the
                // items below; otherwise the default interception applies.
                return mGestureDetector.onTouchEvent(motionEvent) || super.onInterceptTouchEvent(recyclerView, motionEvent);
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
                super.onRequestDisallowInterceptTouchEvent(b);
            }
        });
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);

        // Orientation 1 is DividerItemDecoration.VERTICAL, so dividers are drawn between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        recyclerView.addItemDecoration(newsAdapter);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        FragmentActivity activity = getActivity();
        // Only a SimpleBackActivity host has a header to listen on; other hosts get no
        // scroll-to-top.
        if (activity instanceof SimpleBackActivity) {
            ((SimpleBackActivity) activity).getHeader().setOnClickListener(this);
        }
    }

    @Override
    protected BaseRecyclerAdapter<NewsBean> createAdapter() {
        // Type "-1" is the one whose adapter shows reading counts.
        return new NewsAdapter(mContext, "-1".equals(type));
    }

    @Override
    protected void onItemClicked(NewsBean data, int position) {
        ((MsgComplexContract.Presenter) presenter).onItemClick(data, position);
    }

    @Override
    public long getLastTime() {
        // Time of the last loaded item; a null item yields 0.
        NewsBean nb = adapter.getItem(adapter.getCount() - 1);
        return null == nb ? 0 : nb.getcTime();
    }

    @Override
    public void showReadNums(SparseArray<String> timeHeaderText) {
        newsAdapter.setTitles(timeHeaderText);
        recyclerView.invalidate();
    }

    @Override
    public void removeItem(int position) {
        adapter.notifyFooterChanged(position);
    }

    @Override
    public List<NewsBean> getData() {
        return adapter.getItems();
    }


    @Override
    public void onClick(android.view.View view) {
        // Ignores the tap while the list is not set up, is empty or already shows its first row.
        if (null == recyclerView || null == refreshLayout || null == adapter || adapter.getCount() <= 0 || refreshLayout.getFirstVisiblePosition() <= 0)
            return;
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onHeaderClick(int firstVisibleItem) {
        // Cancels an earlier lookup so only the latest tap scrolls.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Observable
                .just(firstVisibleItem)
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer firstVisibleItem) {
                        // The loop finds the largest header index not past firstVisibleItem.
                        // SparseArray keeps its keys ascending, so the loop can stop at the first
                        // larger key. For example, keys 0, 7 and 15 with firstVisibleItem 10 give
                        // 7.
                        int index = -1;
                        SparseArray<String> timeHeaders = newsAdapter.getTitles();
                        if (null != timeHeaders) {
                            for (int i = 0, n = timeHeaders.size(); i < n; i++) {
                                int key = timeHeaders.keyAt(i);
                                if (key > firstVisibleItem) {
                                    break;
                                }
                                index = key;
                            }
                        }
                        return index;
                    }

                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer index) {
                        // -1 means no header lies at or before the tapped position, so the list
                        // stays put.
                        if (-1 != index)
                            recyclerView.scrollToPosition(index);
                    }
                });
    }
}
