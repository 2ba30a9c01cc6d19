/*
 * Backs a list widget of payment choices in which exactly one row is selected. getView inflates a
 * row or reuses a recycled one through ViewHolder, then fills it from the PaymentItem at that
 * position. The row shows a checked or normal checkbox image depending on whether its position
 * equals selectedPosition. Clicking a row moves the selection and calls notifyDataSetChanged, so
 * every visible row rebinds its checkbox. Callers read the chosen item's code through
 * getSelectedCode, and the selection starts on the first item.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.bean.PaymentItem;

import java.util.List;

public class PaymentMethodAdapter extends BaseAdapter {

    private Context mContext;
    private List<PaymentItem> items;
    /**
     * Index of the chosen row. It starts at 0 and changes only on a row click, not when the list
     * contents change.
     */
    private int selectedPosition;

    public PaymentMethodAdapter(Context context, List<PaymentItem> items) {
        mContext = context;
        this.items = items;
        selectedPosition = 0;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null && position >=0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_payment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so a recycled row selects its current position
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already chosen skips the refresh.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });

        // Reads the list directly, relying on getCount having reported its size so that position
        // is in range.
        PaymentItem item = items.get(position);
        holder.logoView.setImageResource(item.getLogo());
        holder.nameView.setText(item.getName());
        holder.introView.setText(item.getSubInfo());
        holder.checkedView.setImageResource(selectedPosition == position ? R.drawable.checkbox_checked : R.drawable.checbox_normal);

        return convertView;
    }

    /**
     * Holds the four child views looked up once per inflated row. It is stored as the row's tag so
     * recycled rows skip the lookups.
     */
    class ViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView introView;
        ImageView checkedView;

        ViewHolder(View view) {
            logoView = (ImageView) view.findViewById(R.id.iv_payment_logo);
            nameView = (TextView) view.findViewById(R.id.tv_payment_name);
            introView = (TextView) view.findViewById(R.id.tv_payment_intro);
            checkedView = (ImageView) view.findViewById(R.id.iv_checked);
        }
    }

    /**
     * Reads the code at selectedPosition without a bounds check, so the list must be non-empty.
     * For example, with 3 items and no click it returns the first item's code.
     */
    public String getSelectedCode() {
        return items.get(selectedPosition).getCode();
    }
}
