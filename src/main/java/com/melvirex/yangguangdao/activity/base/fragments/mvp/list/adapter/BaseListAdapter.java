package com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter of a list screen. Mode 1 puts the view given to setHeaderView at position 0, so item
 * index = adapter position - 1; mode 0 shows the items alone. Every position argument is an
 * adapter position. Each item root carries its ViewHolder as tag.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = -1;
    private static final Object PARTIAL_UPDATE = new Object();

    protected Context mContext;
    protected LayoutInflater layoutInflater;
    protected List<T> items = new ArrayList<>();
    /**
     * The view shown at position 0 in mode 1.
     */
    protected View footerView;

    private final int mode;
    private ItemClickCallback itemClickCallback;
    private OnItemClickListener onItemClickListener;

    public BaseListAdapter(Context context) {
        this(context, 0);
    }

    public BaseListAdapter(Context context, int mode) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * Rebinds the parts of a row that updateItem refreshes; by default the whole row.
     */
    protected void onUpdateItem(RecyclerView.ViewHolder holder, T item, int position) {
        onBindItem(holder, item, position);
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new BaseFooterHolder(footerView);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent);
        }
        final RecyclerView.ViewHolder holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(holder, holder.getAdapterPosition());
                } else {
                    BaseListAdapter.this.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener == null) {
                    return false;
                }
                onItemClickListener.onItemLongClick(holder.getAdapterPosition());
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, position);
        } else {
            onBindItem(holder, getItem(position), position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.contains(PARTIAL_UPDATE) && getItemViewType(position) != TYPE_HEADER) {
            onUpdateItem(holder, getItem(position), position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * TYPE_HEADER for the header position, 0 for every other position.
     */
    @Override
    public int getItemViewType(int position) {
        return mode == 1 && position == 0 ? TYPE_HEADER : 0;
    }

    @Override
    public int getItemCount() {
        return mode == 1 ? items.size() + 1 : items.size();
    }

    private int getIndex(int position) {
        return mode == 1 ? position - 1 : position;
    }

    /**
     * The item at an adapter position, or null for the header and positions outside the items.
     */
    public T getItem(int position) {
        int index = getIndex(position);
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * The adapter position of the item equal to this one, or -1 when the items no longer hold it.
     */
    public int getPosition(T item) {
        int index = items.indexOf(item);
        return index < 0 ? -1 : (mode == 1 ? index + 1 : index);
    }

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public void setItems(List<T> data) {
        if (data != items) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.footerView = headerView;
    }

    /**
     * Refreshes one row through onUpdateItem.
     */
    public void updateItem(int position) {
        notifyItemChanged(position, PARTIAL_UPDATE);
    }

    public void removeItem(int position) {
        items.remove(getIndex(position));
        notifyItemRemoved(position);
    }

    /**
     * Drops the rows at these positions, whose data is gone.
     */
    public void notifyItemsChanged(int... positions) {
        int[] sorted = positions.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            removeItem(sorted[i]);
        }
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The tap handling of an adapter that is its own ItemClickCallback: passes the tap on to the
     * OnItemClickListener.
     */
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    /**
     * Receives the taps on item rows.
     */
    public interface ItemClickCallback {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * The list screen's side of row taps and long presses.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public static class BaseFooterHolder extends RecyclerView.ViewHolder {
        public BaseFooterHolder(View itemView) {
            super(itemView);
        }
    }
}
