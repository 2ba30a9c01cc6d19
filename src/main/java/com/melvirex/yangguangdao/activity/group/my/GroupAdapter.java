/*
 * Lists a stock group's entries in a RecyclerView with two row layouts, holding and history,
 * chosen for each item by GroupStockBean.isType(). getItemViewType maps items to types 2 and 1,
 * and onCreateItemViewHolder inflates the matching layout and attaches one shared click listener.
 * onBindItem fills the row and shows a title line only where the previous row is of a different
 * type. Clicks on a title or stock name are routed by view id to the ItemActionListener set
 * through setListener, with the row's position recovered from the item view's tag.
 */
package com.melvirex.yangguangdao.activity.group.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.activity.group.view.SimpleTitleLine;
import com.melvirex.yangguangdao.bean.StockGroupBean;
import com.melvirex.yangguangdao.bean.stock.GroupStockBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.PriceColorUtils;
import com.melvirex.yangguangdao.util.ViewUtils;

public class GroupAdapter extends BaseListAdapter<GroupStockBean> implements BaseListAdapter.ItemClickCallback {

    /**
     * One listener is shared by all rows. It is created in the constructor, before any view holder
     * exists, and tells clicks apart by view id.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Stays null until setListener is called, and every click is ignored while it is null.
     */
    private ItemActionListener listener;

    public GroupAdapter(Context context) {
        super(context, 1);
        this.setItemClickCallback(this);
        initClickListener();
    }

    @Override
    public int getItemViewType(int position) {
        // Only base type 0 is remapped by item: isType() true gives 2 (holding layout), false
        // gives 1 (history layout), and a missing item stays 0. Any other base type passes through
        // unchanged.
        int viewType = super.getItemViewType(position);
        if (viewType == 0) {
            GroupStockBean item = getItem(position);
            if (item != null) {
                if (item.isType()) {
                    return 2;
                }
                return 1;
            }
            return 0;
        }
        return viewType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 2 gets the holding layout and every other type, including 0, gets the history
        // layout. Holding rows listen only on the stock name, while history rows also listen on
        // the title.
        if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.item_group_stock_holding, parent, false);
            viewHolder = new HoldingStockViewHolder(view);
            ((HoldingStockViewHolder) viewHolder).tvStockName.setOnClickListener(itemClickListener);
        } else {
            View view = layoutInflater.inflate(R.layout.item_group_stock_history, parent, false);
            viewHolder = new HistoryStockViewHolder(view);
            ((HistoryStockViewHolder) viewHolder).stlTitle.setOnClickListener(itemClickListener);
            ((HistoryStockViewHolder) viewHolder).tvStockName.setOnClickListener(itemClickListener);
        }
        return viewHolder;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, GroupStockBean item, int position) {
        // Only types 1 and 2 are filled; rows of any other type are left as inflated.
        switch (getItemViewType(position)) {
            case 1:
                bindHistoryStock((HistoryStockViewHolder) holder, item, position);
                break;
            case 2:
                bindHoldingStock((HoldingStockViewHolder) holder, item, position);
                break;
        }
    }

    @Override
    protected void onUpdateItem(RecyclerView.ViewHolder holder, GroupStockBean item, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new BaseFooterHolder(footerView);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder view, int pos) {

    }

    private void initClickListener() {
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.stl_title:
                        if (listener != null) {
                            listener.onTitleClick();
                        }
                        break;
                    // The two layouts use different stock-name ids, so the id alone decides which
                    // holder type the position is read from. Both paths null-check the item before
                    // passing its StockGroupBean.
                    case R.id.tv_history_stock_name:
                        if (listener != null) {
                            int position = getHistoryPosition(v);
                            GroupStockBean stockBean = getItem(position);
                            if (stockBean != null) {
                                listener.onStockClick(stockBean.getStockGroupBean());
                            }
                        }
                        break;
                    case R.id.tv_stock_name:
                        if (listener != null) {
                            int position = getHoldingPosition(v);
                            GroupStockBean stockBean = getItem(position);
                            if (stockBean != null) {
                                listener.onStockClick(stockBean.getStockGroupBean());
                            }
                        }
                        break;
                }
            }
        };
    }

    // 列表项根布局的tag中保存着对应的ViewHolder
    private int getHoldingPosition(View v) {
        // Climbs exactly two parents, so the clicked view must sit two levels below the row root
        // whose tag holds this holder type.
        View itemView = (View) v.getParent().getParent();
        return ((HoldingStockViewHolder) itemView.getTag()).getAdapterPosition();
    }
    private int getHistoryPosition(View v) {
        View itemView = (View) v.getParent().getParent();
        return ((HistoryStockViewHolder) itemView.getTag()).getAdapterPosition();
    }

    private void bindHoldingStock(HoldingStockViewHolder viewHolder, GroupStockBean item, int position) {
        // The title shows when the previous position is not a holding row, so only the first row
        // in a run of holding rows has it. History rows follow the same rule: with types 2, 2, 1,
        // 1, the third row shows its title and the second and fourth hide theirs.
        if (getItemViewType(position - 1) != 2) {
            ViewUtils.showAll(viewHolder.stlTitle);
        } else {
            ViewUtils.hideAll(viewHolder.stlTitle);
        }
        viewHolder.tvStockName.setText(item.getStockGroupBean().getStockName());
        viewHolder.tvStockCode.setText("(" + item.getStockGroupBean().getStockCode() + ")");
        viewHolder.tvBuyPrice.setText(item.getRealBuyPrice());
        viewHolder.tvTime.setText(item.getRealBuyTime());
        viewHolder.tvStockCount.setText(String.valueOf(item.getBuyVal()));
    }

    private void bindHistoryStock(HistoryStockViewHolder viewHolder, GroupStockBean item, int position) {
        if (getItemViewType(position - 1) != 1) {
            ViewUtils.showAll(viewHolder.stlTitle);
        } else {
            ViewUtils.hideAll(viewHolder.stlTitle);
        }
        viewHolder.tvStockName.setText(item.getStockGroupBean().getStockName());
        viewHolder.tvStockCode.setText("(" + item.getStockGroupBean().getStockCode() + ")");
        viewHolder.tvBuyPrice.setText(item.getRealBuyPrice());
        viewHolder.tvBuyTime.setText(item.getRealBuyTime());
        viewHolder.tvSellPrice.setText(item.getRealSellPrice());
        viewHolder.tvSellTime.setText(item.getRealSellTime());
        viewHolder.tvGainPrecent.setText(NumberFormatUtils.formatPercentTwo(item.getRateGain()));

        // The gain rate sets both the formatted percentage text and the colour of that text.
        PriceColorUtils.updateTextColors(item.getRateGain(), viewHolder.tvGainPrecent, viewHolder.tvGainPrecent);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    static class HoldingStockViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.stl_title)
        SimpleTitleLine stlTitle;
        @BindView(R.id.tv_stock_name)
        TextView tvStockName;
        @BindView(R.id.tv_stock_code)
        TextView tvStockCode;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_buy_price)
        TextView tvBuyPrice;
        @BindView(R.id.tv_stock_count)
        TextView tvStockCount;

        HoldingStockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HistoryStockViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.stl_title)
        SimpleTitleLine stlTitle;
        @BindView(R.id.tv_history_stock_name)
        TextView tvStockName;
        @BindView(R.id.tv_stock_code)
        TextView tvStockCode;

        @BindView(R.id.tv_buy_price)
        TextView tvBuyPrice;
        @BindView(R.id.tv_buy_time)
        TextView tvBuyTime;
        @BindView(R.id.tv_sell_price)
        TextView tvSellPrice;
        @BindView(R.id.tv_sell_time)
        TextView tvSellTime;

        @BindView(R.id.tv_gain_precent)
        TextView tvGainPrecent;

        HistoryStockViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * onStockClick receives the clicked row's StockGroupBean. onTitleClick fires only from a
     * history row's title line, because holding titles get no listener.
     */
    public interface ItemActionListener {
        void onStockClick(StockGroupBean bean);

        void onTitleClick();
    }

}
