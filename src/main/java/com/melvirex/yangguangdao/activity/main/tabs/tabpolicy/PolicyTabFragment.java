/*
 * Shows the policy list tab. The base list fragment supplies the list machinery, while this class
 * chooses the layout, sizes a spacer under the status bar, creates its presenter, and supplies a
 * PolicyAdapter. Taps on that adapter's rows open a stock's deal screen, open a group, or ask the
 * presenter to toggle following.
 */
package com.melvirex.yangguangdao.activity.main.tabs.tabpolicy;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListFragment;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.bean.PolicyDynamicBean;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.util.StatusBarUtils;
import com.melvirex.yangguangdao.util.VersionUtils;

public class PolicyTabFragment extends BaseListFragment<PolicyContract.PolicyPresenter, PolicyDynamicBean> implements PolicyContract.PolicyView {

    @BindView(R.id.v_status_bar_holder)
    View vStatusBarHolder;
    private PolicyAdapter policyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_policy;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // Below API 21 the spacer keeps its layout height; from API 21 on it takes the status bar
        // height, so the content starts below the bar.
        if (VersionUtils.isApi21OrLater()) {
            int h = StatusBarUtils.getStatusBarHeight(mContext);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) vStatusBarHolder
                    .getLayoutParams();
            llp.height = h;
            vStatusBarHolder.setLayoutParams(llp);
        }
        // The new presenter is not stored here; onFocusClick later reads it from the inherited
        // presenter field.
        new PolicyPresenter(mContext, this);
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        // After the base setup, change animations are turned off so rows updated in place redraw
        // without a cross-fade. The cast works with the default animator, which is a
        // SimpleItemAnimator.
        super.setupRecyclerView(recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    protected void onBindItem(PolicyDynamicBean item, int position) {

    }

    @Override
    protected void onItemClicked(PolicyDynamicBean item, int position) {
        onBindItem((PolicyDynamicBean) item, position);
    }

    @Override
    public void refresh() {
        // Redraws every row from the adapter's current data without reloading it.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected BaseRecyclerAdapter<PolicyDynamicBean> createAdapter() {
        // The base fragment calls this to get its adapter; the instance is also kept as
        // policyAdapter.
        policyAdapter = new PolicyAdapter(mContext);
        policyAdapter.setListener(new PolicyAdapter.OnPolicyActionListener() {
            @Override
            public void onStockClick(long stockId, String stockName, String stockCode, int stockMarket) {
                // launchForStock takes the market before the code and the name, which is a
                // different order from the callback's parameters.
                DealActivity.launchForStock(mContext, stockId, stockMarket, stockCode, stockName);
            }

            // The int user id widens to the long that toggleFocus takes.
            @Override
            public void onFocusClick(int userId) {
                ((PolicyContract.PolicyPresenter) presenter).toggleFocus(userId);
            }

            @Override
            public void onGroupClick(int userId, String groupName) {
                // Only the user id is passed on; groupName is not used.
                SimpleBackNavigator.openGroup(mContext, userId);
            }
        });
        return policyAdapter;
    }
}
