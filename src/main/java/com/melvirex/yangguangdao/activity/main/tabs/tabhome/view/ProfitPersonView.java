/*
 * Shows a horizontal strip of CowBean cards that seems endless. Setup inflates a layout into this
 * LinearLayout, wires a horizontal RecyclerView with a divider and a PersonAdapter, and creates
 * one click listener shared by every card. Whenever the adapter holds data it reports
 * Integer.MAX_VALUE items and maps each position back onto the list with a modulo, so the same
 * list repeats. setDatas replaces the data and jumps far from position zero so the user can scroll
 * both ways. A card tap goes from PersonClickListener, through the holder stored in the card's
 * tag, to the outer OnItemClickListener with a real list index.
 */
package com.melvirex.yangguangdao.activity.main.tabs.tabhome.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.bean.CowBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.widget.PortraitView;

import java.util.ArrayList;
import java.util.List;

public class ProfitPersonView extends LinearLayout {
    private RecyclerView recyclerView;
    PersonAdapter adapter;
    /**
     * Created once and shared by all cards; init builds it right after setAdapter, and holders are
     * only created at a later layout pass, so it is set by then.
     */
    private PersonClickListener clickListener;
    /**
     * Optional; taps are ignored while it is null.
     */
    OnItemClickListener onItemClickListener;

    public ProfitPersonView(Context context) {
        super(context);
        init(context);
    }

    public ProfitPersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfitPersonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProfitPersonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here, so all four ways of creating the view get the same setup.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true puts the layout's views inside this view, which is why the
        // findViewById on this view succeeds next.
        inflater.inflate(R.layout.view_home_person, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_recycleview_divider_vertical));
        recyclerView.addItemDecoration(divider);
        adapter = new PersonAdapter(context);
        recyclerView.setAdapter(adapter);
        initClickListener();
    }


    private void initClickListener() {
        clickListener = new PersonClickListener() {
            @Override
            public void onItemClicked(int position, long id) {
                if (onItemClickListener != null) {
                    // Adapter positions run far past the list size; with 4 items, a tap at
                    // position 2002 becomes index 2.
                    position = position % adapter.getCount();
                    onItemClickListener.onItemClick(position, adapter.getItem(position));
                }
            }
        };
    }

    public void setDatas(List<CowBean> datas) {
        if (adapter != null) {
            adapter.clear();
            if (datas != null && datas.size() > 0) {
                adapter.addItems(datas);
            }
            // Starting at count*500 keeps the first item in front while leaving room to scroll
            // back: with 4 items the start is position 2000, and 2000 % 4 = 0. With an empty list
            // the start is position 0.
            recyclerView.scrollToPosition(adapter.getCount() * 500);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CowBean cowBean);
    }

    public abstract class PersonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag holds the holder set in onCreateViewHolder. getAdapterPosition gives the
            // current position, or NO_POSITION (-1) for a detached holder; -1 % count stays -1,
            // and getItem then returns null.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            onItemClicked(holder.getAdapterPosition(), holder.getItemId());
        }


        public abstract void onItemClicked(int position, long itemId);
    }

    /**
     * Holds the real list in items, and every position the RecyclerView asks about is folded onto
     * that list with a modulo.
     */
    class PersonAdapter extends RecyclerView.Adapter {

        private Context mContext;
        private LayoutInflater inflater;
        private List<CowBean> items;

        public PersonAdapter(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(context);
            items = new ArrayList<>();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PersonViewHolder holder = new PersonViewHolder(inflater.inflate(R.layout.item_home_person, parent, false));
            // Storing the holder as the tag is what lets the shared click listener recover the
            // position.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(clickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PersonViewHolder viewHolder = (PersonViewHolder) holder;
            CowBean bean = getItem(position);
            viewHolder.rivPortrait.setup(bean.getPortrait());
            viewHolder.groupNameText.setText(bean.getGroupName());
            viewHolder.nickText.setText(bean.getNickname());
            // Shows the total rate with two decimals and a percent sign; the value is not scaled
            // here.
            viewHolder.profitText.setText(NumberFormatUtils.formatTwoDecimals(bean.getRateAll()) + "%");

        }

        /**
         * Returning 0 for an empty list keeps onBindViewHolder from calling getItem, which divides
         * by the count.
         */
        @Override
        public int getItemCount() {
            // Near-endless count so the items repeat in a loop
            return getCount() > 0 ? Integer.MAX_VALUE : 0;
        }

        public CowBean getItem(int position) {
            final int count = getCount();
            // Folds any adapter position onto the list, so 2003 with 4 items gives 3. A negative
            // position stays negative after the modulo and yields null.
            position = position % count;
            if (position > count || position < 0)
                return null;
            else
                return items.get(position);
        }

        public int getCount() {
            return items == null ? 0 : items.size();
        }


        public void addItems(List<CowBean> t) {
            if (t != null) {
                items.addAll(t);
                // The range starts at the old size: 3 items plus 2 new gives a range starting at 3
                // with length 2.
                notifyItemRangeInserted(items.size() - t.size(), t.size());
            }

        }

        public final void clear() {
            items.clear();
            // A full refresh, because clearing makes the reported count drop from
            // Integer.MAX_VALUE to 0.
            notifyDataSetChanged();
        }

        private class PersonViewHolder extends RecyclerView.ViewHolder {

            PortraitView rivPortrait;
            TextView nickText;
            TextView groupNameText;
            TextView profitText;

            public PersonViewHolder(View itemView) {
                super(itemView);
                rivPortrait = (PortraitView) itemView.findViewById(R.id.riv_portrait);
                nickText = (TextView) itemView.findViewById(R.id.tv_nick);
                groupNameText = (TextView) itemView.findViewById(R.id.group_name);
                profitText = (TextView) itemView.findViewById(R.id.tv_profit);
            }
        }


    }
}
