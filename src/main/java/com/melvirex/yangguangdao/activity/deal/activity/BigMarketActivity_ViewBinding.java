/*
 * Connects BigMarketActivity's annotated view fields to the inflated layout and routes clicks on
 * the search row to onViewClicked. The constructor looks up each view by id in source, checks its
 * type and assigns it directly into the activity's package-visible fields. unbind reverses this by
 * nulling those fields and removing the click listener. It may run only once, since the cleared
 * target makes a second call throw.
 */
package com.melvirex.yangguangdao.activity.deal.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.deal.view.ChartView;

public class BigMarketActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses it to detect a repeated call.
     */
    private BigMarketActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's own field has been nulled.
     */
    private View searchView;

    public BigMarketActivity_ViewBinding(final BigMarketActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw with a message naming the field when the layout lacks the view,
        // so every id bound here must exist in the layout.
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
        target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        searchView = view;
        // The debouncing listener ignores a click that arrives right after another, so a double
        // tap does not open search twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
        // vHolderCenter stays a plain View, so no type cast is checked for it.
        target.vHolderCenter = Utils.findRequiredView(source, R.id.v_holder_center, "field 'vHolderCenter'");
        target.tvStockNameHolder = Utils.findRequiredViewAsType(source, R.id.tv_stock_name_holder, "field 'tvStockNameHolder'", TextView.class);
        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'tvStockName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvStockCode = Utils.findRequiredViewAsType(source, R.id.tv_stock_code, "field 'tvStockCode'", TextView.class);
        target.tvFloating = Utils.findRequiredViewAsType(source, R.id.tv_floating, "field 'tvFloating'", TextView.class);
        target.tvFloatingPercent = Utils.findRequiredViewAsType(source, R.id.tv_floating_percent, "field 'tvFloatingPercent'", TextView.class);
        target.tvTodayOpen = Utils.findRequiredViewAsType(source, R.id.tv_today_open, "field 'tvTodayOpen'", TextView.class);
        target.tvHighest = Utils.findRequiredViewAsType(source, R.id.tv_highest, "field 'tvHighest'", TextView.class);
        target.tvTradingVolume = Utils.findRequiredViewAsType(source, R.id.tv_trading_volume, "field 'tvTradingVolume'", TextView.class);
        target.tvYesterdayClose = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_close, "field 'tvYesterdayClose'", TextView.class);
        target.tvLowest = Utils.findRequiredViewAsType(source, R.id.tv_lowest, "field 'tvLowest'", TextView.class);
        target.tvTransactionVolume = Utils.findRequiredViewAsType(source, R.id.tv_transaction_volume, "field 'tvTransactionVolume'", TextView.class);
        target.chartview = Utils.findRequiredViewAsType(source, R.id.chartview, "field 'chartview'", ChartView.class);
    }

    @Override
    public void unbind() {
        BigMarketActivity target = this.target;
        // Clearing target first turns any later call into this exception instead of a second
        // release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSearch = null;
        target.vHolderCenter = null;
        target.tvStockNameHolder = null;
        target.tvStockName = null;
        target.tvPrice = null;
        target.tvStockCode = null;
        target.tvFloating = null;
        target.tvFloatingPercent = null;
        target.tvTodayOpen = null;
        target.tvHighest = null;
        target.tvTradingVolume = null;
        target.tvYesterdayClose = null;
        target.tvLowest = null;
        target.tvTransactionVolume = null;
        target.chartview = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
