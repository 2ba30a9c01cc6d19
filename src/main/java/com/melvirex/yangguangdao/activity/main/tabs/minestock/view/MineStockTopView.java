/*
 * Header row for the watchlist that shows three index tiles and an add-stock row, inflated into
 * this layout. Index tiles are filled from the presenter's nine-value array in the same order as
 * that array's triples. A click on a tile reports the fixed id 1, 2 or 3, its code, its name and
 * the tile's current values to the listener. Clicks are ignored while no listener is set.
 */
package com.melvirex.yangguangdao.activity.main.tabs.minestock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melvirex.yangguangdao.R;

public class MineStockTopView extends LinearLayout implements View.OnClickListener {

    ThreeStockItem shIndexItem;
    ThreeStockItem szIndexItem;
    ThreeStockItem chiNextItem;
    LinearLayout addStockLayout;
    private OnStockTopListener listener;
    private boolean noneStock;

    public interface OnStockTopListener {
        void onStockSelected(long stockId, String sinaCode, String name, String code, double price, double floating, double floatingPer);

        void onAddStockClicked();
    }

    public MineStockTopView(Context context) {
        super(context);
        init(context);
    }

    /**
     * In layout preview (edit mode) nothing is inflated, so the child views are never looked up.
     */
    private void init(Context context) {
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.widget_mine_stock_top, this, true);
            initView();
            setClickListeners();
        }
    }

    private void initView() {
        shIndexItem = (ThreeStockItem) findViewById(R.id.tsi_sh000001);
        szIndexItem = (ThreeStockItem) findViewById(R.id.tsi_sz399001);
        chiNextItem = (ThreeStockItem) findViewById(R.id.tsi_sz399006);
        addStockLayout = (LinearLayout) findViewById(R.id.ll_add_stock);
    }

    private void setClickListeners() {
        shIndexItem.setOnClickListener(this);
        szIndexItem.setOnClickListener(this);
        chiNextItem.setOnClickListener(this);
        addStockLayout.setOnClickListener(this);
    }

    /**
     * Needs at least nine values: the triples, in order, are Shanghai, Shenzhen and ChiNext as
     * price, change and percent.
     */
    public void setStockDatas(double[] indexPrices) {
        shIndexItem.setData(indexPrices[0], indexPrices[1], indexPrices[2]);
        szIndexItem.setData(indexPrices[3], indexPrices[4], indexPrices[5]);
        chiNextItem.setData(indexPrices[6], indexPrices[7], indexPrices[8]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_stock:
                if (listener != null) {
                    listener.onAddStockClicked();
                }
                break;
            case R.id.tsi_sh000001:
                if (listener != null) {
                    // Ids 1, 2 and 3 match the fixed ids that MineStockPresenter.buildStockCodes
                    // puts at the front of the quote request.
                    listener.onStockSelected(1, "sh000001", "上证指数", "000001", shIndexItem.getPrice(), shIndexItem.getFloating(), shIndexItem.getFloatingPer());
                }
                break;
            case R.id.tsi_sz399001:
                if (listener != null) {
                    listener.onStockSelected(2, "sz399001", "深圳指数", "399001", szIndexItem.getPrice(), szIndexItem.getFloating(), szIndexItem.getFloatingPer());
                }
                break;
            case R.id.tsi_sz399006:
                if (listener != null) {
                    listener.onStockSelected(3, "sz399006", "创业指数", "399006", chiNextItem.getPrice(), chiNextItem.getFloating(), chiNextItem.getFloatingPer());
                }
                break;
        }
    }

    /**
     * Shows the add-stock row only while the watchlist is empty.
     */
    public void setNoneStock(boolean isNoneStock) {
        this.noneStock = isNoneStock;
        addStockLayout.setVisibility(noneStock ? VISIBLE : GONE);
    }

    public void setNClickListener(OnStockTopListener listener) {
        this.listener = listener;
    }
}
