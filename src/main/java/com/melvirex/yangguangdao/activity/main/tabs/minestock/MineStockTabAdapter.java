/*
 * Adapts watch-list entries to rows showing name, exchange tag, code, price and change, with an
 * optional delete mode in which each row shows a checkbox tied to the entry's checked flag. A full
 * bind sets every view, while onUpdateItem repaints only the price views, so quote refreshes leave
 * the name and the checkbox alone. The adapter registers itself as its own item-click callback.
 * The fragment switches modes through setDeleteMode, which redraws every row.
 */
package com.melvirex.yangguangdao.activity.main.tabs.minestock;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.bean.stock.MineStockDBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ViewUtils;

public class MineStockTabAdapter extends BaseListAdapter<MineStockDBean> implements BaseListAdapter.ItemClickCallback {
    //是否是删除模式
    private boolean deleteMode;

    public MineStockTabAdapter(Context context, boolean isMarketTab) {
        super(context, isMarketTab ? 1 : 0);
        setItemClickCallback(this);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(
            ViewGroup parent, int viewType) {
        return new MineStockViewHolder(layoutInflater.inflate(R.layout.item_mine_stock,
                parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, final MineStockDBean bean, int position) {
        final MineStockViewHolder viewHolder = (MineStockViewHolder) holder;
        //设置删除Checkbox
        if (deleteMode) {
            viewHolder.cbDel.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked. A recycled holder still carries the
            // listener of the entry it showed before, and setChecked would otherwise write this
            // entry's state into that other entry.
            viewHolder.cbDel.setOnCheckedChangeListener(null);
            viewHolder.cbDel.setChecked(bean.isChecked());
            viewHolder.cbDel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The checkbox writes straight into the bean, so a selection survives
                    // scrolling, and the item list the delete bar hands to the presenter carries
                    // these flags.
                    bean.setChecked(isChecked);
                }
            });
        } else {
            viewHolder.cbDel.setVisibility(View.GONE);
        }

        viewHolder.tvFuturesName.setText(bean.getName());
        // A market flag of 0 shows SZ; any other value shows SH.
        viewHolder.tvMarketShortCut.setText(bean.getMarketFlag() == 0 ? "SZ" : "SH");
        viewHolder.tvInfo.setText(bean.getCode());

        //更新价格相关布局
        updatePriceViews(viewHolder, bean);
    }

    @Override
    protected void onUpdateItem(RecyclerView.ViewHolder viewHolder, MineStockDBean item, int position) {
        updatePriceViews(((MineStockViewHolder) viewHolder), item);
    }

    /**
     * 更新价格变化相关View
     */
    private void updatePriceViews(MineStockViewHolder holder, MineStockDBean bean) {
        // A price below 0.0001, including zero or a negative value, counts as closed, and price,
        // change and percent each show a dash.
        final boolean isClosed = bean.getPrice() < 0.0001000;
        holder.tvPrice.setText(isClosed ? "-" : NumberFormatUtils.formatTwoDecimals(bean.getPrice()));
        holder.tvFloating.setText(isClosed ? "-" : NumberFormatUtils.formatDecimal(bean.getFloating()));
        holder.tvFloatingPercent.setText(isClosed ? "-" : NumberFormatUtils.formatSignedNumber(bean.getFloatingPercent()) + "%");
        // The colour follows the percent change, with a tolerance of 0.000001 for flat: +1.5
        // selects the up colour, -0.2 the down colour, and 0.0000001 gray. The chosen colour is
        // applied to price, change and percent together, and a branch is skipped when the percent
        // view already shows its colour.
        if (Math.abs((bean.getFloatingPercent())) < 0.000001 && holder.tvFloatingPercent.getCurrentTextColor() != ServerConfig.grayColor) {
            //0收flat
            ViewUtils.setTextColorAll(ServerConfig.grayColor, holder.tvFloating, holder.tvFloatingPercent, holder.tvPrice);
        } else if (bean.getFloatingPercent() > 0 && holder.tvFloatingPercent.getCurrentTextColor() != ServerConfig.redUpColor) {
            ViewUtils.setTextColorAll(ServerConfig.redUpColor, holder.tvFloating, holder.tvFloatingPercent, holder.tvPrice);
        } else if (bean.getFloatingPercent() < 0 && holder.tvFloatingPercent.getCurrentTextColor() != ServerConfig.greenDownColor) {
            ViewUtils.setTextColorAll(ServerConfig.greenDownColor, holder.tvFloating, holder.tvFloatingPercent, holder.tvPrice);
        }
    }


    /**
     * 初始化Footer View的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new BaseFooterHolder(footerView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * 设置删除模式
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Entering delete mode unchecks every entry so that no earlier selection carries over.
        // Leaving delete mode keeps the flags, but the checkboxes are hidden then.
        if (deleteMode && items != null && items.size() > 0) {
            //自选股列表进入删除模式
            int size = items.size();
            for (int i = 0; i < size; i++) {
                MineStockDBean mineStockDBean = items.get(i);
                mineStockDBean.setChecked(false);
            }
        }
        // A full redraw is needed because the checkbox visibility of every row depends on the
        // mode.
        notifyDataSetChanged();
    }

    /**
     * 是否是删除模式
     */
    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Row holder whose seven fields ButterKnife.bind fills from the item view during construction.
     */
    static class MineStockViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_del)
        CheckBox cbDel;
        @BindView(R.id.tv_stock_name)
        TextView tvFuturesName;
        @BindView(R.id.tv_market_short_cut)
        TextView tvMarketShortCut;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_floating)
        TextView tvFloating;
        @BindView(R.id.tv_floating_percent)
        TextView tvFloatingPercent;

        MineStockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
