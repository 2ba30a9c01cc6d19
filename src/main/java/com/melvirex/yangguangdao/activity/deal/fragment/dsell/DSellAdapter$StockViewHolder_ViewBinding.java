/*
 * Looks up each view of a DSellAdapter.StockViewHolder row by resource id and stores it in the
 * holder's fields. The lookup fails at construction if any required view is missing or has the
 * wrong type. unbind() later clears all of those fields and may run only once.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.dsell;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class DSellAdapter$StockViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. It is non-null until unbind() runs, so a null value marks that the
     * bindings were already cleared.
     */
    private DSellAdapter.StockViewHolder target;

    /**
     * Runs once per inflated row, from StockViewHolder's constructor through ButterKnife.bind,
     * before the adapter touches any field.
     */
    public DSellAdapter$StockViewHolder_ViewBinding(DSellAdapter.StockViewHolder target, View source) {
        this.target = target;

        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'tvStockName'", TextView.class);
        target.tvSaleTime = Utils.findRequiredViewAsType(source, R.id.tv_sale_time, "field 'tvSaleTime'", TextView.class);
        target.tvStockCode = Utils.findRequiredViewAsType(source, R.id.tv_stock_code, "field 'tvStockCode'", TextView.class);
        target.ivShowHide = Utils.findRequiredViewAsType(source, R.id.iv_show_hide, "field 'ivShowHide'", ImageView.class);
        target.tvShowHide = Utils.findRequiredViewAsType(source, R.id.tv_show_hide, "field 'tvShowHide'", TextView.class);
        target.tvFloatingVal = Utils.findRequiredViewAsType(source, R.id.tv_floating_val, "field 'tvFloatingVal'", TextView.class);
        target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
        target.tvEarnest = Utils.findRequiredViewAsType(source, R.id.tv_earnest, "field 'tvEarnest'", TextView.class);
        // tvGain is bound to R.id.tv_highest and tvLose (below) to R.id.tv_lowest, so field names
        // and ids differ; any rename must keep this pairing.
        target.tvGain = Utils.findRequiredViewAsType(source, R.id.tv_highest, "field 'tvGain'", TextView.class);
        target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
        target.tvStockVol = Utils.findRequiredViewAsType(source, R.id.tv_stock_vol, "field 'tvStockVol'", TextView.class);
        target.tvLose = Utils.findRequiredViewAsType(source, R.id.tv_lowest, "field 'tvLose'", TextView.class);
        target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
        target.btBigOperate = Utils.findRequiredViewAsType(source, R.id.tv_big_operate, "field 'btBigOperate'", TextView.class);
        target.ll_warm = Utils.findRequiredViewAsType(source, R.id.ll_warm, "field 'll_warm'", LinearLayout.class);
        target.tvWarm = Utils.findRequiredViewAsType(source, R.id.tv_warm, "field 'tvWarm'", TextView.class);
        // Only the stub is bound here; views inside the detail layout exist only after the adapter
        // inflates the stub, and it looks them up itself.
        target.vsDetail = Utils.findRequiredViewAsType(source, R.id.vs_detail, "field 'vsDetail'", ViewStub.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled first, so a repeated unbind()
        // hits the null check and throws.
        DSellAdapter.StockViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each view field is nulled so the holder stops referencing the row's views once unbound.
        target.rlTop = null;
        target.tvStockName = null;
        target.tvSaleTime = null;
        target.tvStockCode = null;
        target.ivShowHide = null;
        target.tvShowHide = null;
        target.tvFloatingVal = null;
        target.tvOrderSn = null;
        target.tvEarnest = null;
        target.tvGain = null;
        target.tvBuyPrice = null;
        target.tvStockVol = null;
        target.tvLose = null;
        target.tvNowPrice = null;
        target.btBigOperate = null;
        target.ll_warm = null;
        target.tvWarm = null;
        target.vsDetail = null;
    }
}
