/*
 * Binds the row views of a settlement list item to the fields of
 * SettlementAdapter.SettleViewHolder and releases them again under ButterKnife's Unbinder
 * contract. The constructor runs once per holder, through ButterKnife.bind in the holder's
 * constructor, and unbind can succeed only once afterwards.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.settlement;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class SettlementAdapter$SettleViewHolder_ViewBinding implements Unbinder {
    private SettlementAdapter.SettleViewHolder target;

    /**
     * Looks up each ID under source and casts it to the listed type. findRequiredViewAsType throws
     * when an ID is missing or has another view type, and the quoted field name appears in that
     * message. Layout item_settle must therefore contain all eight views.
     */
    public SettlementAdapter$SettleViewHolder_ViewBinding(SettlementAdapter.SettleViewHolder target, View source) {
        this.target = target;

        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'tvStockName'", TextView.class);
        target.tvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tvOrderSn'", TextView.class);
        target.tvStockCode = Utils.findRequiredViewAsType(source, R.id.tv_stock_code, "field 'tvStockCode'", TextView.class);
        target.ivShowHide = Utils.findRequiredViewAsType(source, R.id.iv_show_hide, "field 'ivShowHide'", ImageView.class);
        target.btShowHide = Utils.findRequiredViewAsType(source, R.id.tv_show_hide, "field 'btShowHide'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.vs = Utils.findRequiredViewAsType(source, R.id.vs_detail, "field 'vs'", ViewStub.class);
    }

    @Override
    public void unbind() {
        // Target is read and cleared before the fields are nulled, so a second unbind fails with
        // IllegalStateException and never touches a holder that was already released.
        SettlementAdapter.SettleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTop = null;
        target.tvStockName = null;
        target.tvOrderSn = null;
        target.tvStockCode = null;
        target.ivShowHide = null;
        target.btShowHide = null;
        target.tvOrderStatus = null;
        target.vs = null;
    }
}
