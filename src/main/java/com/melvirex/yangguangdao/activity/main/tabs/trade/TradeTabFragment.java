/*
 * Hosts the trade tab, a list of stock orders under a TradeTop summary header, and leaves the
 * screen logic to a SellOrderPresenter created in initData. Fragment lifecycle events are
 * forwarded to the presenter, including a second resume signal 250 ms after onResume. Tapping a
 * row opens the sell screen for that order, and tapping a row's operate button goes to the
 * presenter's handleOrderOperate. The header's buttons launch the wallet, settlement, sell and buy
 * screens. The presenter pushes summary figures back through the View2 setters, which write into
 * the header.
 */
package com.melvirex.yangguangdao.activity.main.tabs.trade;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.wallet.WalletActivity;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BaseListFragment2;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.main.tabs.trade.view.TradeTop;
import com.melvirex.yangguangdao.bean.stock.StockOrderSimpleBean;
import com.melvirex.yangguangdao.util.StatusBarUtils;
import com.melvirex.yangguangdao.util.VersionUtils;

public class TradeTabFragment extends BaseListFragment2<TradeContract.Presenter, StockOrderSimpleBean> implements TradeTabAdapter.OrderClickListener, TradeContract.View2, TradeTop.TradeListener {

    private TradeTabAdapter tradeAdapter;
    private TradeTop tradeTopView;

    @BindView(R.id.v_status_bar_holder)
    View vStatusBarHolder;

    @Override
    protected void onItemClick(Object item, int position) {
        StockOrderSimpleBean stockOrderSimpleBean = (StockOrderSimpleBean) item;
        openOrderDetail(stockOrderSimpleBean,position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_trade;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // The instance is not kept here: every later call goes through mPresenter cast to
        // TradeContract.Presenter, so that field must hold one by the time onCreateView returns.
        new SellOrderPresenter(mContext,this);
    }

    @Override
    protected void initView(View rootView) {
        // On API 21 and later the placeholder is given the status-bar height; the cast requires
        // its parent to be a LinearLayout.
        if (VersionUtils.isApi21OrLater()) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vStatusBarHolder.getLayoutParams();
            lp.height = statusBarHeight;
            vStatusBarHolder.setLayoutParams(lp);
        }
        super.initView(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view first, so onViewCreate below runs after the view exists.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        ((TradeContract.Presenter) mPresenter).onViewCreate();

        return rootView;
    }


    /**
     * The presenter is told before the base class tears the view down, while list and header still
     * exist.
     */
    @Override
    public void onDestroyView() {
        ((TradeContract.Presenter) mPresenter).onViewDestroy();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on the list so it runs on the main thread 250 ms later; onResumed below runs
        // first, immediately.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TradeContract.Presenter) mPresenter).onDelayedResume();
            }
        }, 250);
        ((TradeContract.Presenter) mPresenter).onResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((TradeContract.Presenter) mPresenter).onPaused();
    }


    @Override
    protected BaseListAdapter<StockOrderSimpleBean> createAdapter() {
        tradeAdapter = new TradeTabAdapter(mContext);
        tradeAdapter.setClickListener(this);
        // The header is created together with the adapter and set as its header view; this
        // fragment handles the header's buttons as its TradeListener.
        tradeTopView = new TradeTop(mContext);
        tradeAdapter.setHeaderView(tradeTopView);
        tradeTopView.setNClickListener(this);
        return tradeAdapter;
    }


    @Override
    protected void setupRecyclerView(RecyclerView mRecyclerView) {
        super.setupRecyclerView(mRecyclerView);
        // Adds a vertical divider between rows; the next line switches off change animations so
        // single-row updates redraw in place without a cross-fade, and its cast assumes a
        // SimpleItemAnimator.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    protected void openOrderDetail(StockOrderSimpleBean item, int position) {
        // Opens the sell screen by order id only; the position argument is not used.
        DealActivity.launchSellById(mContext, item.getOrderId());
    }


    @Override
    public BaseListAdapter<StockOrderSimpleBean> getAdapter() {
        return listAdapter;
    }

    @Override
    public void setSummaryValues(double floating, double marketValue) {
        tradeTopView.setFloating(floating);
        tradeTopView.setMarketValue(marketValue);
    }

    @Override
    public void setAvailableFund(double fund) {
        tradeTopView.setPolicyBalance(fund);
    }

    @Override
    public void setFloatingProfit(double floating) {
        tradeTopView.setEarnestMoney(floating);
    }

    @Override
    public void notifyAdapterChanged() {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void refreshItem(int position) {
        listAdapter.updateItem(position);
    }

    /**
     * Called by TradeTabAdapter when an enabled operate button is tapped.
     */
    @Override
    public void onOrderOperate(int position, long orderId) {
        ((TradeContract.Presenter) mPresenter).handleOrderOperate(position, orderId);
    }

    @Override
    public void onRechargeClick() {
        WalletActivity.startFromContext(mContext);
    }

    @Override
    public void onSettledClick() {
        DealActivity.launchSettlement(mContext);
    }

    @Override
    public void onSellClick() {
        DealActivity.launchSell(mContext);
    }

    @Override
    public void onBuyClick() {
        DealActivity.launchBuy(mContext);
    }
}
