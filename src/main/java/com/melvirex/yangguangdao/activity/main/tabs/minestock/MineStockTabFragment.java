/*
 * Shows the user's watch list in one of two forms. As a main tab (isMarketTab true) it has a top
 * view, an edit button and, on API 21 and later, a status-bar spacer; as a standalone screen
 * (false) it has a back button. The fragment is the view side of a presenter contract: initData
 * builds the presenter and asks it to load, lifecycle callbacks are forwarded to it, and the
 * presenter calls back through View2. A tap opens DealActivity in normal mode or toggles the row's
 * selection in delete mode, and the delete bar passes the whole item list to onDelete.
 */
package com.melvirex.yangguangdao.activity.main.tabs.minestock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BaseListFragment2;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.activity.deal.activity.BigMarketActivity;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.main.tabs.minestock.view.MineStockTopView;
import com.melvirex.yangguangdao.activity.search.SearchActivity;
import com.melvirex.yangguangdao.bean.stock.MineStockDBean;
import com.melvirex.yangguangdao.util.StatusBarUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.util.VersionUtils;
import com.melvirex.yangguangdao.util.ViewUtils;
import com.melvirex.yangguangdao.widget.UniversalHeader;

public class MineStockTabFragment extends BaseListFragment2<MineStockContract.Presenter, MineStockDBean> implements MineStockContract.View2, MineStockTopView.OnStockTopListener {


    @BindView(R.id.universalheader)
    UniversalHeader universalHeader;
    @BindView(R.id.v_status_bar_holder)
    View vStatusBarHolder;
    @BindView(R.id.ll_del)
    LinearLayout llDel;

    /**
     * Read from the arguments in initData; when the arguments or the "type" key are missing it
     * defaults to true, the main-tab form.
     */
    private boolean isMarketTab;



    /**
     * "点击额动作
     */
    @Override
    protected void onItemClick(Object data, int position) {

        // The base list passes the item as Object, so it is cast here to the adapter's item type.
        handleItemClick((MineStockDBean) data, position);
    }

    @Override
    protected void onItemLongClick(Object data, int position) {
        handleItemLongClick((MineStockDBean) data, position);
    }

    /**
     * The flag travels in the arguments bundle under "type", so it comes back with the fragment
     * when the system recreates it.
     */
    public static MineStockTabFragment newInstance(boolean isMarketTab) {
        MineStockTabFragment fragment = new MineStockTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", isMarketTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // Without any arguments the fragment falls back to the main-tab form, the same result as a
        // missing "type" key.
        if (args != null) {
            isMarketTab = args.getBoolean("type", true);
        } else {
            isMarketTab = true;

        }

        // The result is not kept here. The next line reads mPresenter, so this constructor call
        // must leave it set.
        new MineStockPresenter(mContext, this, isMarketTab);
        //调用重新加载数据接口
        ((MineStockContract.Presenter) mPresenter).onLoad();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_market;
    }

    @Override
    protected void initView(View localRootView) {
        // Sizing happens before super.initView. The cast assumes that the spacer sits inside a
        // LinearLayout.
        if (VersionUtils.isApi21OrLater() && isMarketTab) {
            //使透明状态栏起作用
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vStatusBarHolder.getLayoutParams();
            params.height = statusBarHeight;
            vStatusBarHolder.setLayoutParams(params);
        }

        super.initView(localRootView);
        // Title and left icon depend on the form: the main tab gets an edit icon and the
        // standalone screen a back arrow, matching what the left-click handler does.
        universalHeader.setTitle(isMarketTab ? R.string.main_tab_name_market : R.string.mine_stock_list);
        universalHeader.setRightImg(R.drawable.ic_search);
        universalHeader.setLeftImg(isMarketTab ? R.drawable.ic_edit_mine_stock : R.drawable.btn_back_red);


    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        mPresenter.onShown();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter hears onViewCreated only after the base has created the view, and hears
        // onViewDestroyed before the base's onDestroyView runs, so both calls happen while the
        // view still exists.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ((MineStockContract.Presenter) mPresenter).onViewCreated();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ((MineStockContract.Presenter) mPresenter).onViewDestroyed();
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        //延迟250ms后再通知presenter
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MineStockContract.Presenter) mPresenter).onDelayedResume();
            }
        }, 250L);
        ((MineStockContract.Presenter) mPresenter).onResumed();


    }

    @Override
    public void onPause() {
        super.onPause();
        ((MineStockContract.Presenter) mPresenter).onViewPaused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MineStockContract.Presenter) mPresenter).onDestroyed();

    }

    /**
     * Typed reference to the adapter built in createAdapter, needed for the delete-mode methods
     * that BaseListAdapter does not declare.
     */
    private MineStockTabAdapter adapter;
    /**
     * Stays null in the standalone form because only the main tab creates it; showStockData checks
     * for that.
     */
    private MineStockTopView headerView;

    @Override
    protected BaseListAdapter<MineStockDBean> createAdapter() {
        adapter = new MineStockTabAdapter(mContext, isMarketTab);

        // Only the main tab gets the top view, and this fragment listens to it for stock-selected
        // and add-stock events.
        if (isMarketTab) {
            headerView = new MineStockTopView(mContext);
            adapter.setHeaderView(headerView);
            //添加点击监听
            headerView.setNClickListener(this);
        }

        return adapter;
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    /**
     * In delete mode a tap flips the row's checked flag and redraws only that row so its checkbox
     * follows. Otherwise the tap opens DealActivity with the stock's id, market flag, code and
     * name.
     */
    protected void handleItemClick(MineStockDBean bean, int position) {
        if (adapter.isDeleteMode()) {

            //条目切换选中状态

            bean.setChecked(!bean.isChecked());
            listAdapter.notifyItemChanged(position);

        } else {

                DealActivity.launchForStock(mContext, bean.getId(), bean.getMarketFlag(), bean.getCode(), bean.getName());

        }
    }

    /**
     * A long press goes to the base first. In delete mode it then toggles selection like a tap;
     * otherwise it hands the stock and its position to the presenter's onStockClick.
     */
    protected void handleItemLongClick(MineStockDBean bean, int position) {
        super.onItemLongClick(bean, position);
        if (adapter.isDeleteMode()) {
            //条目切换选中状态
            bean.setChecked(!bean.isChecked());
            listAdapter.notifyItemChanged(position);
        } else {
            ((MineStockContract.Presenter) mPresenter).onStockClick(bean, position);
        }

    }

    @Override
    public void showStockData(double[] tags) {
        // headerView exists only in the main-tab form, so the standalone screen ignores stock
        // data.
        if (headerView != null) {
            headerView.setStockDatas(tags);
        }
    }

    @Override
    public BaseListAdapter<MineStockDBean> getAdapter() {
        return listAdapter;
    }

    /**
     * 刷新全部数据
     */
    @Override
    public void notifyDataChanged() {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoneStock(boolean noneStock) {
        headerView.setNoneStock(noneStock);
    }

    @Override
    public void notifyItemsChanged(int... indexes) {
        listAdapter.notifyItemsChanged(indexes);
    }

    @Override
    public void exitEditMode() {
        // Does nothing if no adapter has been created yet. Leaving edit mode resets the adapter
        // and hides the delete bar; the left icon is restored separately through showEditIcon.
        if (adapter != null) {
            adapter.setDeleteMode(false);
            ViewUtils.hide(llDel);
        }
    }

    @Override
    public void showEditIcon() {
        universalHeader.setLeftImg(R.drawable.ic_edit_mine_stock);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        universalHeader.setRightListener(new UniversalHeader.HeaderRightClickListener() {
            @Override
            public void onRightClick() {
                //跳转搜索
                SearchActivity.startForResult(fragment, 65295);
            }
        });

        universalHeader.setLeftListener(new UniversalHeader.HeaderLeftClickListener() {
            @Override
            public void onLeftClick() {
                // On the main tab the left button toggles delete mode, but only when there is at
                // least one stock. The icon, the adapter mode and the delete bar are switched
                // together so that they stay consistent. On the standalone screen the button
                // closes the host activity.
                if (isMarketTab) {
                    if (adapter.getCount() > 0) {
                        //设置删除状态
                        boolean isDeleteMode = !adapter.isDeleteMode();
                        universalHeader.setLeftImg(isDeleteMode ? R.drawable.btn_back_red_close : R.drawable.ic_edit_mine_stock);
                        adapter.setDeleteMode(isDeleteMode);
                        llDel.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);

                    } else {
                        //提示没有自选
                        ToastUtils.showResource(R.string.warm_none_mine_stock);
                    }

                } else {
                    //返回
                    getActivity().finish();
                }
            }
        });

        //删除自选
        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MineStockContract.Presenter) mPresenter).onDelete(listAdapter.getItems());
            }
        });

    }

    @Override
    public void onStockSelected(long stockId, String sinaCode, String name, String code, double price, double floating, double floatingPer) {
        startActivity(new Intent(mContext, BigMarketActivity.class).putExtra("id", stockId).putExtra("sinaId", sinaCode).putExtra("name", name).putExtra("code", code).putExtra("price", price).putExtra("floatingVal", floating).putExtra("floatingPer", floatingPer));
    }

    @Override
    public void onAddStockClicked() {
        // Called by the top view's add action; opens the search screen from this fragment.
        SearchActivity.startFromFragment(fragment);
    }
}
