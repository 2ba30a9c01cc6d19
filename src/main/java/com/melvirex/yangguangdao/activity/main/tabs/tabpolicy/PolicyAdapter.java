/*
 * Lists policy dynamics as cards. Each card shows a portrait, group name, date, stock count, stock
 * name and code, buy price, and a followed or not-followed icon. One shared click listener serves
 * four tappable areas per card: it switches on the tapped view's id, finds the card's position by
 * walking up to the row view and reading the holder from its tag, fetches the bean, and calls the
 * matching OnPolicyActionListener method. The format string and both icons are loaded once in the
 * constructor and reused for every row.
 */
package com.melvirex.yangguangdao.activity.main.tabs.tabpolicy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.PolicyDynamicBean;
import com.melvirex.yangguangdao.widget.PortraitView;

public class PolicyAdapter extends BaseRecyclerAdapter<PolicyDynamicBean> {

    private String stockInfoFormat;
    private Drawable focusDrawable;
    private Drawable unfocusDrawable;
    /**
     * Set after construction; taps are ignored while it is null.
     */
    private OnPolicyActionListener listener;
    /**
     * One instance serves all rows and all four areas; the action it runs depends only on the
     * tapped view's id.
     */
    private View.OnClickListener clickListener3;

    public PolicyAdapter(Context context) {
        super(context);
        stockInfoFormat = context.getString(R.string.reg_stock_info);
        focusDrawable = context.getResources().getDrawable(R.drawable.ic_focus_yes);
        unfocusDrawable = context.getResources().getDrawable(R.drawable.ic_focus_no);
        initListeners();
    }

    private void initListeners() {
        clickListener3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PolicyDynamicBean bean;
                switch (v.getId()) {
                    case R.id.fl_focus:
                        if (listener != null) {
                            bean = getBeanByView(v);
                            // Only the user id is passed on; the icon in ivFocus is not changed
                            // here.
                            listener.onFocusClick(bean.getUserId());
                        }
                        break;
                    case R.id.fl_show_group:
                        if (listener != null) {
                            bean = getBeanByView(v);
                            listener.onGroupClick(bean.getUserId(), bean.getGroupName());
                        }
                        break;
                    // The stock text and the stock frame both lead to the same stock action.
                    case R.id.tv_stock_info:
                    case R.id.fl_show_stock:
                        if (listener != null) {
                            bean = getBeanByView(v);
                            listener.onStockClick(bean.getStockId(), bean.getStockName(),
                                    bean.getStockCode(), bean.getStockMarket());
                        }
                        break;
                }

            }
        };
    }

    private PolicyDynamicBean getBeanByView(View v) {
        return getItem(getPositionByView(v));
    }

    private int getPositionByView(View v) {
        // Relies on every tappable view sitting exactly three levels below the row view, and on
        // that row's tag holding its PolicyViewHolder; changing the nesting in item_main_policy
        // breaks this cast.
        View parent = (View) v.getParent().getParent().getParent();
        PolicyViewHolder holder = (PolicyViewHolder) parent.getTag();
        // Uses the live adapter position, so a card that has moved since binding still resolves to
        // its current bean.
        return holder.getAdapterPosition();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        PolicyViewHolder holder = new PolicyViewHolder(layoutInflater.inflate(R.layout.item_main_policy, parent, false));
        // Listeners are attached once per holder, not on every bind, because the listener looks up
        // the bean at click time.
        holder.flFavour.setOnClickListener(clickListener3);
        holder.flFocus.setOnClickListener(clickListener3);
        holder.flTail.setOnClickListener(clickListener3);
        holder.tvStockInfo.setOnClickListener(clickListener3);
        return holder;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder vh, PolicyDynamicBean item, int position) {
        PolicyViewHolder holder = (PolicyViewHolder) vh;
        holder.rivPortrait.setup(item.getPortrait());
        holder.tvName.setText(item.getGroupName());
        holder.tvSubInfo.setText(item.getDate());
        holder.tvNum.setText(String.valueOf(item.getStockCount()));
        // stockInfoFormat takes the stock name first and then the code.
        holder.tvStockInfo.setText(String.format(stockInfoFormat, item.getStockName(), item.getStockCode()));
        holder.tvPrice.setText(item.getPriceBuy());
        // Both drawables are shared by every row; the icon is set on every bind, so a recycled row
        // never keeps the previous item's state.
        holder.ivFocus.setImageDrawable(item.isFocused() ? focusDrawable : unfocusDrawable);
    }

    public void setListener(OnPolicyActionListener listener) {
        this.listener = listener;
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so they are non-null as soon as the
     * holder exists.
     */
    static class PolicyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_portrait)
        PortraitView rivPortrait;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_sub_info)
        TextView tvSubInfo;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_stock_info)
        TextView tvStockInfo;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.fl_focus)
        FrameLayout flFocus;
        @BindView(R.id.iv_focus)
        ImageView ivFocus;
        @BindView(R.id.fl_show_group)
        FrameLayout flFavour;
        @BindView(R.id.fl_show_stock)
        FrameLayout flTail;

        PolicyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the three kinds of tap; every argument comes from the tapped row's bean.
     */
    interface OnPolicyActionListener {
        void onStockClick(long stockId, String stockName, String stockCode, int stockMarket);

        void onGroupClick(int userId, String groupName);

        void onFocusClick(int userId);
    }

}
