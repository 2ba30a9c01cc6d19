/*
 * Array adapter that marks the tv_tag view of the row at selectedPosition as selected, starting
 * with row 0; setSelectedPosition moves the mark and redraws the list.
 */
package com.melvirex.yangguangdao.activity.deal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melvirex.yangguangdao.R;

public class TagSelectAdapter extends ArrayAdapter<String> {

    private int selectedPosition;

    public TagSelectAdapter(Context context, int resource, int rId) {
        super(context, resource, rId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = super.getView(position, convertView, parent);
        // Every row layout must contain tv_tag, or setSelected fails on a null view.
        View tag = root.findViewById(R.id.tv_tag);

        tag.setSelected(position == selectedPosition);

        return root;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

}
