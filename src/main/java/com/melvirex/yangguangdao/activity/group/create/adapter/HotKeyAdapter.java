/*
 * Supplies suggested combination names as tag views for the name tag layout; CreateGroupActivity
 * reads a tapped tag's text through getHotKeyName. setData swaps in a new array and refreshes the
 * layout, and a null array yields zero items.
 */
package com.melvirex.yangguangdao.activity.group.create.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;

public class HotKeyAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    private String[] names;

    public HotKeyAdapter(Context mContext, String[] names) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.names = names;
    }

    @Override
    public int getCount() {
        return null == names ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        return getHotKeyName(position);
    }

    public String getHotKeyName(int position) {
        // position must lie between 0 and getCount() - 1; the array is indexed directly.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on each call instead of reusing convertView.
        convertView = inflater.inflate(R.layout.item_group_hotkey, null);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_hotkey);
        tvName.setText(names[position]);
        return convertView;
    }

    public void setData(String[] names) {
        this.names = names;
        notifyDataSetChanged();
    }
}
