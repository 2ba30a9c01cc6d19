/*
 * Shows a list of strings passed in the fragment arguments and returns the one tapped to the
 * calling activity. initData reads the list under the "datas" key, initView wraps it in an
 * ArrayAdapter with the item_view_deal_sort row layout, and onViewLoaded attaches the click
 * listener. That listener puts the chosen string into a result Intent under "val", sets RESULT_OK
 * and finishes the host activity. The adapter field is shared between initView and the listener,
 * so clicks read items through the same adapter that was set on the list.
 */
package com.melvirex.yangguangdao.activity.account.bankcard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;

import java.util.ArrayList;

/**
 * 省
 */
public class ProvinceFragment extends BaseFragment {


    //==============================================================================================
    // common view
    //==============================================================================================
    @BindView(R.id.lv_buy_sort)
    ListView lv;
    //==============================================================================================
    // self data
    //==============================================================================================
    private ArrayList<String> names;
    ArrayAdapter<String> adapter;

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // Without arguments names stays null; it is only filled from the "datas" entry.
        if (args != null) {
            // Unchecked cast: whatever was passed under "datas" must be an ArrayList of String.
            names = (ArrayList<String>) args.getSerializable("datas");
        }
    }

    //==============================================================================================
    // lift
    //==============================================================================================
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deal_sort_pop;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The adapter uses names as given, so rows appear in the order of the passed list.
        adapter = new ArrayAdapter<String>(mContext, R.layout.item_view_deal_sort, names);
        lv.setAdapter(adapter);
    }

    @Override
    protected void onViewLoaded() {
        super.onViewLoaded();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // getItem returns the string at the tapped row; with names [A, B, C], tapping
                // position 1 sends "B" back under "val".
                data.putExtra("val",adapter.getItem(position));
                getActivity().setResult(Activity.RESULT_OK,data);
                getActivity().finish();
            }
        });
    }
}
