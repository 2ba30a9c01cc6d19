/*
 * Builds the three deal tabs in a fixed order (buy, sell, settlement), takes their titles from
 * string resources and gives each fragment a flag saying whether it is the tab opened first. It
 * keeps the buy fragment so the activity can switch or reload its stock and ask whether its
 * watchlist changed. Each of those calls does nothing, or returns false, while the fragment is
 * null.
 */
package com.melvirex.yangguangdao.activity.deal.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.pager.BaseFragmentPagerAdapter;
import com.melvirex.yangguangdao.activity.deal.fragment.DBuyFragment;
import com.melvirex.yangguangdao.activity.deal.fragment.dsell.DSellFragment;
import com.melvirex.yangguangdao.activity.deal.fragment.settlement.SettlementFragment;

public class DealPagerAdapter extends BaseFragmentPagerAdapter {


    private DBuyFragment buyFragment;

    public DealPagerAdapter(Context context, FragmentManager fragmentManager, long stockId, int marketFlag, String futuresCode, String futuresName, int type, int defaultTabIndex, long scrollPolicyId) {
        super(fragmentManager);

        titles = new String[]{
                getTabTitle(context, R.string.deal_tab_name_buy),
                getTabTitle(context, R.string.deal_tab_name_sell),
                getTabTitle(context, R.string.deal_tab_name_settlement)};

        Fragment[] fragments = new Fragment[3];
        // defaultTabIndex is compared per tab, so exactly one flag is true for indexes 0 to 2 and
        // none for any other value.
        buyFragment = DBuyFragment.newInstance(stockId, marketFlag, futuresCode, futuresName, type, defaultTabIndex == 0);
        fragments[0] = buyFragment;
        fragments[1] = DSellFragment.newInstance(type, defaultTabIndex == 1, scrollPolicyId);
        fragments[2] = SettlementFragment.newInstance(type, defaultTabIndex == 2);
        this.fragments = fragments;
    }

    private String getTabTitle(Context context, int res) {
        return context.getResources().getString(res);
    }

    public void updateStock(long id, int marketFlag, String futuresCode, String futuresName) {
        if (buyFragment != null) {
            buyFragment.switchStock(id, marketFlag, futuresCode, futuresName);
        }
    }

    public void refreshStock(long id) {
        if (buyFragment != null) {
            buyFragment.reloadStock(id);
        }
    }

    public boolean isBuyChanged() {
        return buyFragment != null && buyFragment.isWatchlistSynced();
    }
}
