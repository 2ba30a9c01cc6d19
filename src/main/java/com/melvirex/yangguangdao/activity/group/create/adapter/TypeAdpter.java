/*
 * Lists combination types and tracks one tapped row as the selection, marked by a visible arrow.
 * Each row view carries its ViewHolder as the default tag and its current position under the
 * tv_type_name key. The adapter handles row clicks itself: it reads that position, stores it and
 * redraws. getSelectedType gives the chosen name to CreateGroupActivity for validation and
 * submission.
 */
package com.melvirex.yangguangdao.activity.group.create.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvirex.yangguangdao.R;

public class TypeAdpter extends BaseAdapter implements View.OnClickListener {


    private Context mContext;
    private LayoutInflater inflater;

    private String[] typeNames;

    /**
     * Index of the chosen row, or -1 when no row has been tapped.
     */
    private int selectedPosition;

    public TypeAdpter(Context mContext, String[] typeNames) {
        this.mContext = mContext;
        this.typeNames = typeNames;
        inflater = LayoutInflater.from(mContext);
        selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return null == typeNames ? 0 : typeNames.length;
    }

    @Override
    public Object getItem(int position) {
        return getTypeName(position);
    }

    public String getTypeName(int position) {
        return typeNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is rebuilt as if none were given; the click
        // listener is attached only when a row is created.
        if (null == convertView || null == convertView.getTag()) {
            convertView = inflater.inflate(R.layout.item_group_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            convertView.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // remember the row position for the click handler
        convertView.setTag(R.id.tv_type_name, position);
        bindHolder(position, holder);
        return convertView;
    }

    private void bindHolder(int position, ViewHolder holder) {
        String name = typeNames[position];
        holder.tvTypeName.setText(name);
        // INVISIBLE rather than GONE keeps the arrow's space reserved, so the text does not shift
        // when the selection moves.
        holder.ivArrow.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);

    }

    public void setData(String[] typeNames) {
        this.typeNames = typeNames;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Reads the position stored by getView, so a recycled row reports the position it was last
        // bound to; tapping the third row sets 2, and the refresh moves the arrow there.
        selectedPosition = (int) v.getTag(R.id.tv_type_name);
        notifyDataSetChanged();
    }

    public String getSelectedType() {
        // Returns null when nothing is chosen, which validateInput treats as an empty type.
        return selectedPosition != -1 ? typeNames[selectedPosition] : null;
    }

    static class ViewHolder {

        @BindView(R.id.tv_type_name)
        TextView tvTypeName;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
