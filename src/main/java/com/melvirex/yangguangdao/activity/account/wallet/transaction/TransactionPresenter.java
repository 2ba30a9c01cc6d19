/*
 * Loads pages of transactions for TransactionFragment through an authenticated GET to the wallet
 * or the policy flow endpoint, chosen at construction. refresh and loadMore share one params map
 * holding per_page and page, and they share the page counter that successes advance. Callbacks
 * tell the view whether more may follow, the list is empty, or the request failed.
 */
package com.melvirex.yangguangdao.activity.account.wallet.transaction;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.TransactionBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 交易记录
 */
public class TransactionPresenter implements TransactionContract.Presenter {

    private int page;
    private int pageSize;

    BaseActivity activity;
    TransactionContract.View2 view;
    private String url;
    private HashMap<String, String> params;

    public TransactionPresenter(BaseActivity activity, TransactionContract.View2 view, boolean isWallet) {
        this.view = view;
        // Registers with the view at once, which is how the fragment reaches this presenter.
        this.view.setPresenter(this);
        url = isWallet ? ApiUrls.UserApi.moneyFlowTypeList : ApiUrls.UserApi.policyFlowTypeList;
        this.activity = activity;
        // Pages are 1-based and hold 20 rows; a full page means another may follow.
        this.page = 1;
        this.pageSize = 20;
    }

    @Override
    public boolean isDataLoaded() {
        return true;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public void refresh() {
        // The map is created on first use by either load method; per_page is fixed once stored.
        if (params == null) {
            params = new HashMap<>();
            params.put("per_page", String.valueOf(pageSize));
        }
        // The request always restarts at page 1; for example, after a refresh and two more loads
        // page is 4, and refresh sends page=1 again.
        page = 1;
        params.put("page", String.valueOf(page));

        HttpHelper.getStringWithAuth(activity, url, params, new StringCallback() {
            @Override
            public void onSuccess(String s) throws Exception {
                List<TransactionBean> datas = GsonUtils.fromJsonList(s, TransactionBean.class);
                view.setData(datas);
                // isDataLoaded is always true, so an empty first page shows error type 3 and
                // leaves page at 1.
                if (datas.size() == 0 && TransactionPresenter.this.isDataLoaded()) {
                    //没数据
                    view.showErrorType(3);
                } else {
                    // A short page, such as 7 of 20 rows, shows no-more, while a full page of 20
                    // keeps loading enabled; either way page moves to 2.
                    if (datas.size() < pageSize) {
                        view.showNoMore();
                        page++;
                    } else {
                        view.showLoading();
                        view.onComplete();
                        page++;
                    }
                    //能网络请求到数据 并且有数据
                    view.showErrorType(4);
                }
            }

            @Override
            public void onFailure(Exception e, int type, int responseCode) {
                super.onFailure(e, type, responseCode);
                // With nothing listed, the failure fills the screen as error type 1. If rows are
                // already shown they stay, and a toast reports no network (type -1) or an unstable
                // one.
                if (view.getDataSize() <= 0 && TransactionPresenter.this.isDataLoaded()) {
                    //显示网络错误
                    view.showErrorType(1);
                } else {
                    //显示断网错误提示
                    ToastUtils.showResource(-1 == type ? R.string.no_network : R.string.instability_network);
                    view.showNetworkError(-1);
                }
                // 请求完成
                view.onComplete();
            }
        });
    }

    @Override
    public void loadMore() {
        if (params == null) {
            params = new HashMap<>();
            params.put("per_page", String.valueOf(pageSize));
        }
        // page was advanced by the last success, so this asks for the following page.
        params.put("page", String.valueOf(page));

        HttpHelper.getStringWithAuth(activity, url, params, new StringCallback() {
            @Override
            public void onSuccess(String s) throws Exception {
                List<TransactionBean> datas = GsonUtils.fromJsonList(s, TransactionBean.class);
                view.appendData(datas);
                if (datas.size() < pageSize) {
                    view.showNoMore();
                } else {
                    view.showLoading();
                    view.onComplete();
                }
                // page is advanced only on success, so after a failure the next loadMore asks for
                // the same page again.
                page++;
            }

            @Override
            public void onFailure(Exception e, int type, int responseCode) {
                super.onFailure(e, type, responseCode);

                ToastUtils.showResource(-1 == type ? R.string.no_network : R.string.instability_network);
                view.showNetworkError(-1);
            }
        });
    }
}
