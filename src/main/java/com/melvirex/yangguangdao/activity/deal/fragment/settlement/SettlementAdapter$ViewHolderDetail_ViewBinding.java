/*
 * Binds the twenty-three text views of the settlement detail panel to
 * SettlementAdapter.ViewHolderDetail and releases them again under ButterKnife's Unbinder
 * contract. The adapter builds the detail holder only after the row's ViewStub has been inflated.
 * The source view passed here is that inflated detail layout, not the whole row. The constructor
 * fills every field in one pass, and unbind nulls the same fields and can succeed only once.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.settlement;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class SettlementAdapter$ViewHolderDetail_ViewBinding implements Unbinder {
    private SettlementAdapter.ViewHolderDetail target;

    /**
     * Every lookup is required. If the inflated detail layout lacks one of these IDs, or holds one
     * as a view that is not a TextView, findRequiredViewAsType throws and the detail holder is
     * never built. The layout and this field list must change together. The quoted field names are
     * used only in that error message.
     */
    public SettlementAdapter$ViewHolderDetail_ViewBinding(SettlementAdapter.ViewHolderDetail target, View source) {
        this.target = target;

        target.tvEarnest = Utils.findRequiredViewAsType(source, R.id.tv_earnest, "field 'tvEarnest'", TextView.class);
        target.tvStockVal = Utils.findRequiredViewAsType(source, R.id.tv_stock_val, "field 'tvStockVal'", TextView.class);
        target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
        target.tvSellPrice = Utils.findRequiredViewAsType(source, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
        target.tvMaxGainPrice = Utils.findRequiredViewAsType(source, R.id.tv_max_gain_price, "field 'tvMaxGainPrice'", TextView.class);
        target.tvMaxLosePrice = Utils.findRequiredViewAsType(source, R.id.tv_max_lose_price, "field 'tvMaxLosePrice'", TextView.class);
        target.tvBuyType = Utils.findRequiredViewAsType(source, R.id.tv_buy_type, "field 'tvBuyType'", TextView.class);
        target.tvSellType = Utils.findRequiredViewAsType(source, R.id.tv_sell_type, "field 'tvSellType'", TextView.class);
        target.tvBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_buy_time, "field 'tvBuyTime'", TextView.class);
        target.tvSellTime = Utils.findRequiredViewAsType(source, R.id.tv_sell_time, "field 'tvSellTime'", TextView.class);
        target.tvPolicyFloating = Utils.findRequiredViewAsType(source, R.id.tv_policy_floating, "field 'tvPolicyFloating'", TextView.class);
        target.tvTradeFloating = Utils.findRequiredViewAsType(source, R.id.tv_trade_floating, "field 'tvTradeFloating'", TextView.class);
        target.tvGainAllocate = Utils.findRequiredViewAsType(source, R.id.tv_gain_allocate, "field 'tvGainAllocate'", TextView.class);
        target.tvLoseCut = Utils.findRequiredViewAsType(source, R.id.tv_lose_cut, "field 'tvLoseCut'", TextView.class);
        target.tvAllBrokerage = Utils.findRequiredViewAsType(source, R.id.tv_all_brokerage, "field 'tvAllBrokerage'", TextView.class);
        target.tvSellStamp = Utils.findRequiredViewAsType(source, R.id.tv_sell_stamp, "field 'tvSellStamp'", TextView.class);
        target.tvBuyBrokerage = Utils.findRequiredViewAsType(source, R.id.tv_buy_brokerage, "field 'tvBuyBrokerage'", TextView.class);
        target.tvSellBrokerage = Utils.findRequiredViewAsType(source, R.id.tv_sell_brokerage, "field 'tvSellBrokerage'", TextView.class);
        target.tvBuyTransferOwnership = Utils.findRequiredViewAsType(source, R.id.tv_buy_transfer_ownership, "field 'tvBuyTransferOwnership'", TextView.class);
        target.tvSellTransferOwnership = Utils.findRequiredViewAsType(source, R.id.tv_sell_transfer_ownership, "field 'tvSellTransferOwnership'", TextView.class);
        target.tvDeferredInfo = Utils.findRequiredViewAsType(source, R.id.tv_deferred_info, "field 'tvDeferredInfo'", TextView.class);
        target.tvFrozenPrice = Utils.findRequiredViewAsType(source, R.id.tv_frozen_price, "field 'tvFrozenPrice'", TextView.class);
        target.tvReturnPrice = Utils.findRequiredViewAsType(source, R.id.tv_return_price, "field 'tvReturnPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        SettlementAdapter.ViewHolderDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first turns any later unbind into an IllegalStateException, so each
        // binding instance releases its holder exactly once.
        this.target = null;

        // Nulling every view field lets the holder outlive the detail layout without keeping it
        // reachable. Adapter code that reads these fields after unbind gets null.
        target.tvEarnest = null;
        target.tvStockVal = null;
        target.tvBuyPrice = null;
        target.tvSellPrice = null;
        target.tvMaxGainPrice = null;
        target.tvMaxLosePrice = null;
        target.tvBuyType = null;
        target.tvSellType = null;
        target.tvBuyTime = null;
        target.tvSellTime = null;
        target.tvPolicyFloating = null;
        target.tvTradeFloating = null;
        target.tvGainAllocate = null;
        target.tvLoseCut = null;
        target.tvAllBrokerage = null;
        target.tvSellStamp = null;
        target.tvBuyBrokerage = null;
        target.tvSellBrokerage = null;
        target.tvBuyTransferOwnership = null;
        target.tvSellTransferOwnership = null;
        target.tvDeferredInfo = null;
        target.tvFrozenPrice = null;
        target.tvReturnPrice = null;
    }
}
