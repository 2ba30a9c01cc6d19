/*
 * Supplies rows to an AdapterView for one of two lists: a plain stock list, or search results
 * followed by one extra footer row. Each setter replaces the backing list, sets the footer mode
 * and notifies observers. getView either returns the shared footer view or inflates or recycles a
 * stock row, records its position in a keyed tag and fills in the code, name, short letters,
 * market hint and add/delete icon. A tap on that icon is traced back through the row's tags to its
 * stock. The registered listener then gets onDelete if the stock is already added, otherwise
 * onAdd.
 */
package com.melvirex.yangguangdao.activity.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.bean.stock.StockDBean;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends BaseAdapter implements View.OnClickListener {

    private Context                     mContext;
    private LayoutInflater              inflater;
    /**
     * True only after setSearchResults. It adds one trailing row to the count and makes
     * bindViewHolder ignore the builder texts.
     */
    private boolean                     showFooter;
    /**
     * Inflated on first use and then returned for every footer position.
     */
    private View                        footerView;
    private List<StockDBean> stocks;
    private Drawable                    addDrawable;
    private Drawable                    deleteDrawable;
    private String                      shMarketHint, szMarketHint;
    private OnAddDelListener            listener;

    /**
     * Each callback receives the stock id, the icon view the caller may update, and the row
     * position.
     */
    public interface OnAddDelListener {
        void onAdd(long id, ImageView addDel, int position);
        void onDelete(long id, ImageView addDel, int position);
    }

    public StockAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        stocks = new ArrayList<>();
        // API 21 and later use the theme-aware getDrawable overload; older levels only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            addDrawable = mContext.getResources().getDrawable(
                    R.drawable.icon_search_add, context.getTheme());
            deleteDrawable = mContext.getResources().getDrawable(
                    R.drawable.icon_search_delete, context.getTheme());
        } else {
            addDrawable = mContext.getResources().getDrawable(R.drawable.icon_search_add);
            deleteDrawable = mContext.getResources().getDrawable(R.drawable.icon_search_delete);
        }
        shMarketHint = mContext.getResources().getString(R.string.hint_sh);
        szMarketHint = mContext.getResources().getString(R.string.hint_sz);
    }

    @Override
    public int getCount() {
        return getStockCount();
    }

    public int getStockCount() {
        // For example, 3 search results in footer mode give a count of 4, and position 3 is the
        // footer.
        return isShowFooter() ? stocks.size() + 1 : stocks.size();
    }

    public StockDBean getStock(int position) {
        // Returns null for any position past the list, including the footer position (3 when there
        // are 3 results).
        return ((stocks != null && stocks.size() > position) ? stocks.get(position) : null);
    }

    @Override
    public Object getItem(int position) {
        return getStock(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == getCount() - 1 && isShowFooter()) {
            if (footerView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                footerView = inflater.inflate(R.layout.item_search_footer, null);
            }
            convertView = footerView;
        } else {
            ViewHolder viewHolder;
            // The footer view has no default tag. If the list recycles it for a stock row, the
            // null-tag check inflates a fresh row instead of casting a missing holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.item_search_stock, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
                // The adapter is the only click listener for all icons. It is set only when a row
                // is inflated, because recycled rows keep it.
                viewHolder.ivAddDel.setOnClickListener(this);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // the row keeps its position under the layout id for the click handler
            convertView.setTag(R.layout.item_search_stock, Integer.valueOf(position));
            bindViewHolder(position, viewHolder);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add_del:
                if(listener != null){
                    // This relies on the icon sitting exactly two levels below the row root that
                    // carries both tags. Changing the nesting in item_search_stock would break
                    // these casts.
                    View layout = (View) v.getParent().getParent();
                    ViewHolder holder = (ViewHolder) layout.getTag();
                    int position = (Integer) layout.getTag(R.layout.item_search_stock);
                    StockDBean stock = getStock(position);
                    // A stock already in the user's list gets a delete request; any other stock
                    // gets an add request.
                    if(stock.isAddedMine()){
                        listener.onDelete(stock.getId(), holder.ivAddDel, position);
                    }else{
                        listener.onAdd(stock.getId(), holder.ivAddDel, position);
                    }
                }
                break;
        }
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    private void bindViewHolder(int position, ViewHolder holder) {
        StockDBean stock = getStock(position);
        // The builder variants are used only outside footer mode and only when non-null; otherwise
        // the plain code, name or short letters are shown.
        holder.tvStockCode.setText((stock.getCodeBuilder() != null && !showFooter)
                ? stock.getCodeBuilder() : stock.getCode());
        holder.tvStockName.setText((stock.getNameBuilder() != null && !showFooter)
                ? stock.getNameBuilder() : stock.getName());
        holder.tvStockShortName.setText((stock.getLetterBuilder() != null && !showFooter)
                ? stock.getLetterBuilder() : stock.getShortLetter());
        holder.ivAddDel.setImageDrawable(stock.isAddedMine() ? deleteDrawable
                : addDrawable);
        // A market flag of 1 shows the SH hint; any other value shows the SZ hint.
        holder.tvStockMarket.setText(stock.getMarketFlag() == 1 ? shMarketHint : szMarketHint);
    }


    public void setStocks(List<StockDBean> stocks) {
        this.showFooter = false;
        // The adapter keeps the given list object itself, so a later clearStocks empties that same
        // list.
        this.stocks = stocks;
        notifyDataSetChanged();
    }

    public void setSearchResults(List<StockDBean> stocks) {
        this.showFooter = true;
        this.stocks = stocks;
        notifyDataSetChanged();
    }

    public void clearStocks() {
        this.showFooter = false;
        // setStocks or setSearchResults may have stored null, so a fresh list replaces it in that
        // case.
        if (stocks != null) {
            stocks.clear();
        }else{
            stocks = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public Drawable getAddDrawable() {
        return addDrawable;
    }

    public Drawable getDeleteDrawable() {
        return deleteDrawable;
    }

    public void setOnAddDelListener(OnAddDelListener listener){
        this.listener = listener;
    }

    /**
     * The fields are filled by the binding class through ButterKnife.bind, and the holder is
     * cached as the row's default tag.
     */
    static class ViewHolder {
        @BindView(R.id.tv_stock_code)
        TextView tvStockCode;
        @BindView(R.id.tv_stock_name)
        TextView tvStockName;
        @BindView(R.id.tv_stock_short_name)
        TextView tvStockShortName;
        @BindView(R.id.iv_add_del)
        ImageView ivAddDel;
        @BindView(R.id.tv_stock_market)
        TextView tvStockMarket;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
