/*
 * RecyclerView adapter that wraps a data list with an optional extra view at position 0 and an
 * optional footer at the end, chosen by layoutType. getItemViewType, getItemCount and getIndex
 * share one position-to-index mapping, so data positions shift by one when position 0 is taken.
 * The footer's text and spinner follow footerState and are refreshed through setFooterState. Item
 * clicks go from shared dispatchers, via the holder stored in each item view's tag, to the
 * registered listeners. Grid and staggered grid layouts get the header and footer spanning the
 * full width.
 */
package com.melvirex.yangguangdao.activity.base.fragments.a.a;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected int loadState = 0;

    // 1: delegate view at position 0, 2: footer at the end, 3: both
    private final int layoutType;

    private ClickDispatcher clickDispatcher;
    private LongClickDispatcher longClickDispatcher;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    protected List<T> items = new ArrayList<T>();

    protected Context mContext;
    protected LayoutInflater layoutInflater;
    // 1: no more, 2/8: loading, 3: network error, 5: hidden, 6: refreshing, 7: load error
    protected int footerState;

    /**
     * Creates and binds the view for type -1; onCreateViewHolder throws if it is null when that
     * type is requested.
     */
    private ViewTypeDelegate viewTypeDelegate;

    /**
     * Defaults to layoutType 2, a footer with no header, and starts with the footer hidden (state
     * 5).
     */
    public BaseRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.layoutType = 2;
        this.footerState = 5;
        initListeners();
    }

    public BaseRecyclerAdapter(Context mContext, int layoutType) {
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.layoutType = layoutType;
        this.footerState = 5;
        initListeners();
    }

    private void initListeners() {
        // One dispatcher pair is shared by all item views; the listener fields are read at click
        // time, so setting a listener after holders exist still works.
        clickDispatcher = new ClickDispatcher() {
            @Override
            public void onClickItem(int position, long itemId) {
                if (clickListener != null)
                    clickListener.onItemClick(position, itemId);
            }
        };
        longClickDispatcher = new LongClickDispatcher() {
            @Override
            public boolean onLongClickItem(int position, long itemId) {
                // Reports the long click as handled only when a listener exists; otherwise the
                // view's normal long-click handling proceeds.
                boolean isLongClickHandled = false;
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(position, itemId);
                    isLongClickHandled = true;
                }
                return isLongClickHandled;
            }
        };
    }

    // view types: -1 delegate view, -2 footer, 0 data item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case -2:
                holder = new FooterViewHolder(layoutInflater.inflate(R.layout.view_recycler_footer, viewGroup, false));
                break;
            case -1:
                if (viewTypeDelegate != null) {
                    holder = viewTypeDelegate.onCreateFooter(viewGroup);
                } else {
                    throw new IllegalArgumentException("you have to impl the interface when using this viewType");
                }
                break;
            default:
                // Any view type other than -1 and -2 is a data item and is passed to the subclass,
                // so subclasses may use their own non-negative types.
                holder = onCreateItemViewHolder(viewGroup, viewType);
                if (holder != null) {
                    // The holder is stored in the tag so the dispatchers can recover its adapter
                    // position from the clicked view.
                    holder.itemView.setTag(holder);
                    holder.itemView.setOnLongClickListener(longClickDispatcher);
                    holder.itemView.setOnClickListener(clickDispatcher);
                }
                break;
        }

        return holder;
    }

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T t, int postion);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (viewHolder.getItemViewType()) {
            case -2:

                FooterViewHolder recyclerViewHolder = (FooterViewHolder) viewHolder;

                // Visibility is reset first because a recycled footer holder may still be GONE
                // from state 5.
                recyclerViewHolder.itemView.setVisibility(View.VISIBLE);
                switch (footerState) {
                    case 5:
                        recyclerViewHolder.itemView.setVisibility(View.GONE);
                        break;
                    case 1:
                        recyclerViewHolder.footerText.setText(mContext.getResources().getString(R.string.state_not_more));
                        recyclerViewHolder.progressBar.setVisibility(View.GONE);
                        break;
                    case 3:
                        recyclerViewHolder.footerText.setText(mContext.getResources().getString(R.string.state_network_error));
                        recyclerViewHolder.progressBar.setVisibility(View.GONE);
                        break;
                    case 6:
                        recyclerViewHolder.footerText.setText(mContext.getResources().getString(R.string.state_refreshing));
                        recyclerViewHolder.progressBar.setVisibility(View.GONE);
                        break;
                    case 7:
                        recyclerViewHolder.footerText.setText(mContext.getResources().getString(R.string.state_load_error));
                        recyclerViewHolder.progressBar.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 8:
                        recyclerViewHolder.footerText.setText(mContext.getResources().getString(R.string.state_loading));
                        recyclerViewHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case -1:
                if (viewTypeDelegate != null) {
                    viewTypeDelegate.onBindFooter(viewHolder, position);
                }
                break;
            default:
                // Subtracts the header offset from the adapter position; with layoutType 3,
                // position 1 reads items.get(0).
                onBindItem(viewHolder, getItems().get(getIndex(position)), position);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null && manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer take the whole row in a grid; for example, with 3 spans
                    // they get span 3 and data items get 1.
                    return getItemViewType(position) == -1 || getItemViewType(position) == -2 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        //处理StaggeredGridLayoutManager的情况
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids ignore span lookups, so header and footer are made full-span through
        // their layout params when they appear.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            final StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (layoutType == 1) {
                p.setFullSpan(holder.getLayoutPosition() == 0);
            } else if (layoutType == 2) {
                p.setFullSpan(holder.getLayoutPosition() == items.size());
            } else if (layoutType == 3) {
                if (holder.getLayoutPosition() == 0 || holder.getLayoutPosition() == items.size() + 1) {
                    p.setFullSpan(true);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Example with layoutType 3 and 2 items: count is 4, position 0 is -1, position 3 is -2,
        // and positions 1 and 2 are data (0). Any other layoutType value makes every position a
        // data item.
        if (position == 0 && (layoutType == 1 || layoutType == 3)) {
            return -1;
        } else if (position + 1 == getItemCount() && (layoutType == 2 || layoutType == 3)) {
            return -2;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are data indexes, so a header at position 0 gets id -1.
        return getIndex(position);
    }

    protected int getIndex(int position) {
        if (layoutType == 1 || layoutType == 3) {
            return position - 1;
        } else {
            return position;
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for types 1 and 2, two for type 3, none otherwise; an empty list under
        // type 2 still has one footer row.
        if (layoutType == 2 || layoutType == 1) {
            return items.size() + 1;
        } else if (layoutType == 3) {
            return items.size() + 2;
        }
        return items.size();
    }

    public int getCount() {
        return items.size();
    }

    public final List<T> getItems() {
        return items;
    }

    public void appendItems(List<T> models) {
        if (models != null) {
            items.addAll(models);
            // Insert start is the first new data position. Example: layoutType 3 with 2 items,
            // appending 3 gives size 5, start 5-3+1=3, count 3, so positions 3 to 5 are inserted.
            notifyItemRangeInserted(items.size() - models.size() + (layoutType == 1 || layoutType == 3 ? 1 : 0), models.size());
        }
    }

    public void notifyFooterChanged(int position) {
        // Guards against notifying a position past the end of the list.
        if (getItemCount() > position) {
            notifyItemChanged(position);
        }
    }

    public final T getItem(int position) {
        final int index = getIndex(position);
        // Returns null for the header, footer or any out-of-range position instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(getIndex(position));
        }
        return null;
    }

    public final void setItems(List<T> models) {
        if (models != null) {
            // A null list is ignored and the existing items stay; otherwise clear notifies a full
            // change and the append notifies the inserted range.
            clear();
            appendItems(models);
        }
    }

    public final void clear() {
        items.clear();
        // The footer is hidden without its own notification, because notifyDataSetChanged follows.
        setFooterState(5, false);
        notifyDataSetChanged();
    }


    public void setFooterState(int footerState, boolean isNotify) {
        this.footerState = footerState;
        // Notifies the last position, which is where the footer sits for layout types 2 and 3.
        if (isNotify)
            notifyFooterChanged(getItemCount() - 1);
    }


    public void setClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView footerText;

        FooterViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.pb_footer);
            footerText = (TextView) v.findViewById(R.id.tv_footer);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, long id);
    }

    public abstract static class ClickDispatcher implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
            // removed, so listeners must handle that value.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            onClickItem(holder.getAdapterPosition(), holder.getItemId());
        }

        public abstract void onClickItem(int position, long itemId);
    }

    public abstract static class LongClickDispatcher implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            return onLongClickItem(holder.getAdapterPosition(), holder.getItemId());
        }

        public abstract boolean onLongClickItem(int position, long itemId);

    }

    /**
     * Supplies the holder and binding for the type -1 view, which sits at position 0 under layout
     * types 1 and 3.
     */
    public interface ViewTypeDelegate {
        RecyclerView.ViewHolder onCreateFooter(ViewGroup viewGroup);

        void onBindFooter(RecyclerView.ViewHolder holder, int position);
    }
}
