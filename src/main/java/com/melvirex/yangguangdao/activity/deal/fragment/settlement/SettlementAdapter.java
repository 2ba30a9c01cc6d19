/*
 * Shows a list of StockOrderBean orders, one row per order, with a status-dependent label and a
 * collapsible detail panel. onCreateItemViewHolder inflates each row and attaches one shared click
 * listener. onBindItem fills the row through bindView, and setDetailVisible lazily inflates the
 * panel from a ViewStub and fills it through bindDetail. Whether a panel is open is stored on the
 * bean through setShowDetail, so the choice survives holder recycling and is reapplied on every
 * bind. Both click handlers toggle only orders with status 8.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.settlement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.bean.stock.StockOrderBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ViewUtils;

public class SettlementAdapter extends BaseRecyclerAdapter<StockOrderBean> {
    /**
     * One listener instance serves the toggle icon, the toggle text and the row header of every
     * holder, and it tells them apart by view ID.
     */
    private View.OnClickListener clickListener;
    /**
     * Loaded once in the constructor and shared by all rows: iconUp marks an open panel and
     * iconDown a closed one.
     */
    private Drawable iconDown;
    private Drawable iconUp;
    private Context mContext;

    public SettlementAdapter(Context context) {
        super(context);
        mContext = context;
        // From API 21 the theme-aware getDrawable overload is used; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            iconDown = mContext.getResources().getDrawable(R.drawable.icon_detail_down, mContext.getTheme());
            iconUp = mContext.getResources().getDrawable(R.drawable.icon_detail_up, mContext.getTheme());
        } else {
            iconDown = mContext.getResources().getDrawable(R.drawable.icon_detail_down);
            iconUp = mContext.getResources().getDrawable(R.drawable.icon_detail_up);
        }
        // The listener must exist before RecyclerView asks for holders, because
        // onCreateItemViewHolder hands it to each new row.
        initListeners();
    }

    private void initListeners() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the text share one action. Any other ID reaching this listener is
                // ignored.
                switch (v.getId()) {
                    case R.id.iv_show_hide:
                    case R.id.tv_show_hide:
                        onShowHideClick(v);
                        break;
                    case R.id.rl_top:
                        onTopClick(v);
                        break;
                }
            }
        };
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_settle, parent, false);
        SettleViewHolder holder = new SettleViewHolder(view);
        // Listeners are attached once per holder, not on each bind. The handlers find the current
        // row through the clicked view's parent tag and getAdapterPosition.
        holder.btShowHide.setOnClickListener(clickListener);
        holder.ivShowHide.setOnClickListener(clickListener);
        holder.rlTop.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, StockOrderBean item, int i) {
        // The cast holds because onCreateItemViewHolder builds only SettleViewHolder instances.
        bindView(i, (SettleViewHolder) holder);
    }

    private void bindView(int position, SettleViewHolder holder) {
        StockOrderBean item = getItem(position);
        holder.tvStockName.setText(item.getStockName());
        holder.tvStockCode.setText("(" + item.getStockCode() + ")");
        holder.tvOrderSn.setText(item.getOrderSn());
        // Statuses 4 to 6 and status 7 show a fixed label in black and hide the toggle. Status 8
        // shows the toggle and an amount.
        switch (item.getStatus()) {
            case 4:
            case 5:
            case 6:
                ViewUtils.hideAll(holder.ivShowHide, holder.btShowHide);
                holder.tvOrderStatus.setText("卖出接单中");
                holder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            case 7:
                ViewUtils.hideAll(holder.ivShowHide, holder.btShowHide);
                holder.tvOrderStatus.setText("结算中");
                holder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            case 8:
                ViewUtils.showAll(holder.ivShowHide, holder.btShowHide);
                // A near-zero individualFloating (magnitude below 0.0001) with a nonzero specCut
                // (magnitude above 0.001) shows specCut in green. For example, values 0 and -12.5
                // show -12.5 formatted by formatTwoDecimals, in green.
                if (Math.abs(item.getIndividualFloating()) < 0.0001 && Math.abs(item.getSpecCut()) > 0.001) {
                    holder.tvOrderStatus.setText(NumberFormatUtils.formatTwoDecimals(item.getSpecCut()));
                    holder.tvOrderStatus.setTextColor(ServerConfig.greenDownColor);
                } else if (item.getIndividualFloating() > 0.01 && Math.abs(item.getSpecCut()) < 0.001) {
                    holder.tvOrderStatus.setText(NumberFormatUtils.formatTwoDecimals(item.getIndividualFloating()));
                    holder.tvOrderStatus.setTextColor(ServerConfig.redUpColor);
                } else {
                    holder.tvOrderStatus.setText("0.00");
                    holder.tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.def_word_gray));
                }
                break;
        }
        // Reapplied on every bind because a recycled holder may still carry the open or closed
        // panel of a different order.
        setDetailVisible(holder, item,item.isShowDetail());
    }

    /**
     * Toggles the detail panel of a settled order when its arrow or its show/hide text is clicked.
     */
    private void onShowHideClick(View v) {
        //按钮在两层布局内，holder 存在外层 item 的 tag 中
        View mainView = (View) (v.getParent().getParent());
        SettleViewHolder holder = (SettleViewHolder) mainView.getTag();
        // getAdapterPosition gives the row's current position, which can differ from the position
        // it was bound at if items moved since.
        StockOrderBean item = getItem(holder.getAdapterPosition());
        // The null check and the status test keep other orders from opening, matching bindView,
        // which hides the toggle for statuses 4 to 7.
        if (item != null && item.getStatus() == 8) {
            boolean isShow = true;
            if (item.isShowDetail()) {
                //已显示，需要隐藏
                isShow = false;
            }
            // The flag is saved on the bean, not the holder, which lets bindView reopen the panel
            // after the row scrolls away and back.
            item.setShowDetail(isShow);
            setDetailVisible(holder, item, isShow);
        }
    }

    /**
     * Performs the same toggle as onShowHideClick, reached by tapping the row header. rl_top sits
     * directly in the row view, so one getParent reaches the tagged view.
     */
    private void onTopClick(View v) {
        SettleViewHolder holder = (SettleViewHolder) ((View) v.getParent()).getTag();
        StockOrderBean item = getItem(holder.getAdapterPosition());
        if (item != null&& item.getStatus() == 8) {
            boolean isShow = true;
            if (item.isShowDetail()) {
                //已显示，需要隐藏
                isShow = false;
            }
            item.setShowDetail(isShow);
            setDetailVisible(holder, item,isShow);
        }
    }

    /**
     * Opening inflates the stub on first use and rebinds the panel every time, so values from an
     * order shown earlier are replaced. Closing only hides a panel that already exists. In both
     * cases the toggle text and arrow follow showDetail.
     */
    private void setDetailVisible(SettleViewHolder holder, StockOrderBean item, boolean showDetail) {
        if (showDetail){
            // detailView marks that the stub was already inflated. A ViewStub can inflate only
            // once, because it replaces itself in the hierarchy.
            if (holder.detailView == null) {
                holder.detailView = holder.vs.inflate();
                holder.detailHolder = new ViewHolderDetail(holder.detailView);
            }
            // After inflation, a ViewStub forwards visibility changes to the inflated view, so
            // this shows the panel.
            holder.vs.setVisibility(View.VISIBLE);
            bindDetail(item,holder.detailHolder);
        }else{
            // A stub that was never inflated has nothing to hide, so closing never creates the
            // panel.
            if (holder.detailView!=null){
                holder.vs.setVisibility(View.GONE);
            }
        }
        holder.btShowHide.setText(showDetail ? R.string.pack_up : R.string.show_detail);
        holder.ivShowHide.setImageDrawable(showDetail ? iconUp : iconDown);
    }

    /**
     * Copies the order's amounts, prices, times and fees into the panel, most through
     * formatTwoDecimals. Sell price, buy time, sell time, sell type and deferred info are shown as
     * the bean returns them.
     */
    private void bindDetail(StockOrderBean item, ViewHolderDetail detailHolder) {
        detailHolder.tvEarnest.setText(NumberFormatUtils.formatDecimal(item.getEarnestVal()));
        detailHolder.tvStockVal.setText(String.valueOf(item.getSellVal()));
        detailHolder.tvBuyPrice.setText(NumberFormatUtils.formatTwoDecimals(item.getRealBuyPrice()));
        detailHolder.tvSellPrice.setText(item.getRealSellPrice());
        detailHolder.tvMaxGainPrice.setText(NumberFormatUtils.formatTwoDecimals(item.getGainPrice()));
        detailHolder.tvMaxLosePrice.setText(NumberFormatUtils.formatTwoDecimals(item.getLossPrice()));
        detailHolder.tvSellType.setText(item.getRealSellTypeName());
        detailHolder.tvBuyTime.setText(item.getRealBuyTime());
        detailHolder.tvSellTime.setText(item.getRealSellTime());
        detailHolder.tvPolicyFloating.setText(NumberFormatUtils.formatTwoDecimals(item.getFloating()));
        detailHolder.tvTradeFloating.setText(NumberFormatUtils.formatTwoDecimals(item.getAfterTradeFloating()));
        detailHolder.tvGainAllocate.setText(NumberFormatUtils.formatTwoDecimals(item.getIndividualFloating()));
        detailHolder.tvLoseCut.setText(NumberFormatUtils.formatTwoDecimals(item.getSpecCut()));
        detailHolder.tvAllBrokerage.setText(NumberFormatUtils.formatTwoDecimals(item.getTradeMarketFee()));
        detailHolder.tvSellStamp.setText(NumberFormatUtils.formatTwoDecimals(item.getStampFee()));
        detailHolder.tvBuyBrokerage.setText(NumberFormatUtils.formatTwoDecimals(item.getBuyBrokerage()));
        detailHolder.tvSellBrokerage.setText(NumberFormatUtils.formatTwoDecimals(item.getSellBrokerage()));
        detailHolder.tvBuyTransferOwnership.setText(NumberFormatUtils.formatTwoDecimals(item.getBuyTransferFee()));
        detailHolder.tvSellTransferOwnership.setText(NumberFormatUtils.formatTwoDecimals(item.getSellTransferFee()));
        detailHolder.tvDeferredInfo.setText(item.getDeferredInfo());
        // The frozen amount reads the same earnest value as tvEarnest, so the two fields always
        // match.
        detailHolder.tvFrozenPrice.setText(NumberFormatUtils.formatDecimal(item.getEarnestVal()));
        detailHolder.tvReturnPrice.setText(NumberFormatUtils.formatDecimal(item.getReturnPrice()));
        //收益为正显示红色，否则显示绿色
        detailHolder.tvPolicyFloating.setTextColor(item.getFloating()>0.001?ServerConfig.redUpColor:ServerConfig.greenDownColor);
        // The colour threshold is 0.001, so zero or a tiny positive value such as 0.0005 shows
        // green, like a loss.
        detailHolder.tvTradeFloating.setTextColor(item.getAfterTradeFloating()>0.001?ServerConfig.redUpColor:ServerConfig.greenDownColor);
    }

    /**
     * Row holder. detailHolder and detailView stay null until the panel is first opened, then live
     * as long as the holder.
     */
    static class SettleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_top)
        RelativeLayout rlTop;
        @BindView(R.id.tv_stock_name)
        TextView tvStockName;
        @BindView(R.id.tv_order_sn)
        TextView tvOrderSn;
        @BindView(R.id.tv_stock_code)
        TextView tvStockCode;
        @BindView(R.id.iv_show_hide)
        ImageView ivShowHide;
        @BindView(R.id.tv_show_hide)
        TextView btShowHide;
        @BindView(R.id.tv_order_status)
        TextView tvOrderStatus;
        @BindView(R.id.vs_detail)
        ViewStub vs;
        ViewHolderDetail detailHolder;
        View detailView;

        SettleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its adapter. Only
     * setDetailVisible builds one, on the inflated panel.
     */
    class ViewHolderDetail {
        @BindView(R.id.tv_earnest)
        TextView tvEarnest;
        @BindView(R.id.tv_stock_val)
        TextView tvStockVal;
        @BindView(R.id.tv_buy_price)
        TextView tvBuyPrice;
        @BindView(R.id.tv_sell_price)
        TextView tvSellPrice;
        @BindView(R.id.tv_max_gain_price)
        TextView tvMaxGainPrice;
        @BindView(R.id.tv_max_lose_price)
        TextView tvMaxLosePrice;
        @BindView(R.id.tv_buy_type)
        TextView tvBuyType;
        @BindView(R.id.tv_sell_type)
        TextView tvSellType;
        @BindView(R.id.tv_buy_time)
        TextView tvBuyTime;
        @BindView(R.id.tv_sell_time)
        TextView tvSellTime;
        @BindView(R.id.tv_policy_floating)
        TextView tvPolicyFloating;
        @BindView(R.id.tv_trade_floating)
        TextView tvTradeFloating;
        @BindView(R.id.tv_gain_allocate)
        TextView tvGainAllocate;
        @BindView(R.id.tv_lose_cut)
        TextView tvLoseCut;
        @BindView(R.id.tv_all_brokerage)
        TextView tvAllBrokerage;
        @BindView(R.id.tv_sell_stamp)
        TextView tvSellStamp;
        @BindView(R.id.tv_buy_brokerage)
        TextView tvBuyBrokerage;
        @BindView(R.id.tv_sell_brokerage)
        TextView tvSellBrokerage;
        @BindView(R.id.tv_buy_transfer_ownership)
        TextView tvBuyTransferOwnership;
        @BindView(R.id.tv_sell_transfer_ownership)
        TextView tvSellTransferOwnership;
        @BindView(R.id.tv_deferred_info)
        TextView tvDeferredInfo;
        @BindView(R.id.tv_frozen_price)
        TextView tvFrozenPrice;
        @BindView(R.id.tv_return_price)
        TextView tvReturnPrice;

        /**
         * ButterKnife.bind fills every field from the inflated panel and throws if one of the IDs
         * is missing.
         */
        ViewHolderDetail(View view) {
            ButterKnife.bind(this, view);
        }
    }



}
