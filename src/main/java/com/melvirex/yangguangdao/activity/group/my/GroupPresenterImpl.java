/*
 * Loads and changes one user's stock group for the GroupView. onShown fetches the group detail and
 * parses group info, a holdings pie and two stock lists, open holdings and closed trades. It then
 * picks the bottom button and hands the merged list to the view. setFocused follows or unfollows
 * with an optimistic header change that is undone on failure; closeGroup needs the groupInfo saved
 * by a successful onShown and calls deleteGroup after a confirmation dialog.
 */
package com.melvirex.yangguangdao.activity.group.my;

import android.content.Context;
import android.content.DialogInterface;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.stock.GroupInfoBean;
import com.melvirex.yangguangdao.bean.stock.GroupStockBean;
import com.melvirex.yangguangdao.d.time.DateUtils;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPresenterImpl implements GroupContract.GroupPresenter {
    private long userId;
    private GroupInfoBean groupInfo;
    /**
     * Request maps created on first use and reused by later calls; each carries only user_id.
     */
    private HashMap<String, String> focusParams,detailParams;
    GroupContract.GroupView view;
    Context mContext;

    public GroupPresenterImpl(Context context,GroupContract.GroupView view, long userId) {
        this.view = view;
        this.userId = userId;
        this.view.setPresenter(this);
        this.mContext = context;
    }


    @Override
    public boolean isRefreshEnabled() {
        // Both paging switches are off, and onShown fetches the whole group in a single request.
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onShown() {
        // Built once with the user id; later reloads reuse the same map.
        if (detailParams == null) {
            detailParams = new HashMap<>();
            detailParams.put("user_id", String.valueOf(userId));
        }

        HttpHelper.getJsonWithAuth(mContext, ApiUrls.MarketApi.combination, detailParams, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if (json == null) {
                    // A null reply means there is no group. The signed-in owner gets the own empty
                    // state with the button left as it was, while other viewers get the generic
                    // empty state with the button hidden; both paths end the load with onComplete.
                    if (AccountManager.getInstance().getId() == userId) {
                        view.showOwnEmptyState();
                    } else {
                        view.showEmptyState();
                        view.hideCloseButton();
                    }
                    view.onComplete();
                    return;
                }

                //先显示内容面板
                view.showContent();

                // The whole reply is parsed as group info, and the last-trade date is cut to its
                // date part before it is shown. If parsing gives null, the title, header info and
                // button update are skipped, and closeGroup later refuses.
                groupInfo = GsonUtils.fromJsonString(json.toString(), GroupInfoBean.class);
                if (groupInfo != null) {
                    groupInfo.setDateLastTrade(DateUtils.getDatePart(groupInfo.getDateLastTrade()));
                    view.showGroupInfo(groupInfo);
                }

                // "sum" may be absent; the pie is only loaded when it is present.
                JSONArray stockArray = json.optJSONArray("sum");
                if (stockArray != null) {
                    loadStockPie(stockArray);
                }

                // A missing "deal_done" or "completed" key falls back to "[]", so the parser gets
                // an empty array instead of an empty string.
                List<GroupStockBean> holdingStockList = GsonUtils.fromJsonList(json.optString("deal_done", "[]"), GroupStockBean.class);
                List<GroupStockBean> closedStockList = GsonUtils.fromJsonList(json.optString("completed", "[]"), GroupStockBean.class);

                if (groupInfo != null) {
                    updateButtonState(holdingStockList, closedStockList, groupInfo.getStatus());
                }
                // Only closed trades get a gain rate and trimmed dates; holdings are passed on as
                // parsed.
                formatStockTimes(closedStockList);

                List<GroupStockBean> stockList = mergeStockLists(holdingStockList, closedStockList);

                // The order matters: scroll to the top first, then set the new rows, then call
                // onComplete to end the load.
                view.stopRefreshing();
                view.setData(stockList);
                view.onComplete();
            }

            @Override
            public void onFailure(Exception e, int code, int refreshType) {
                super.onFailure(e, code, refreshType);
                // isRefreshEnabled always returns false here, so failures always reach the toast
                // branch. Code -1 shows the no-network message.
                if (view.getDataSize() <= 0 && isRefreshEnabled()) {
                    view.showState(1);
                } else {
                    if (401 != code) {
                        //401（未授权）不弹提示
                        ToastUtils.showResource(-1 == code ? R.string.no_network : R.string.instability_network);
                    }
                }
                view.onComplete();
            }
        });
    }

    @Override
    public void setFocused(final boolean focus) {
        if (focusParams == null) {
            focusParams = new HashMap<>();
        }
        // user_id is put on every call; because the map is reused, this only overwrites the same
        // key.
        focusParams.put("user_id", String.valueOf(userId));

        // The same follow endpoint is called for both directions, since the requested state is
        // never sent; the reply's "follow" field reports the resulting state.
        HttpHelper.getJsonWithAuth(mContext, ApiUrls.UserApi.follow, focusParams, new JsonCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                // The header flips before the request goes out, and onFailure flips it back.
                if (focus) {
                    view.showFocused();
                } else {
                    view.showUnfocused();
                }
            }

            @Override
            public void onSuccess(JSONObject json) throws Exception {
                boolean follow = json.optBoolean("follow");

                // The cached info takes the server's value, so it matches the server even when
                // that differs from the tapped state.
                if (groupInfo != null) groupInfo.setFocused(follow);

                if (follow) {
                    ToastUtils.showResource(R.string.focus_success);
                } else {
                    ToastUtils.showResource(R.string.unfocus_success);
                }
            }

            @Override
            public void onFailure(Exception e, int code, int refreshType) {
                super.onFailure(e, code, refreshType);
                if (focus) {
                    view.showUnfocused();
                } else {
                    view.showFocused();
                }
                // Unlike the failure path in onShown, a 401 here still shows the network toast.
                ToastUtils.showResource(-1 == code ? R.string.no_network : R.string.instability_network);
            }
        });
    }

    @Override
    public void closeGroup() {
        // groupInfo is set only by a successful onShown whose reply parsed; without it there is no
        // group id to close.
        if (groupInfo == null) {
            ToastUtils.showMessage("数据异常，重新登录");
            return;
        }

        DialogUtils.createConfirmCancelDialog(mContext, "确定关闭当前组合？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteGroup();
                    }
                })
                .show();
    }

    private void deleteGroup() {
        HashMap<String, String> params = new HashMap<>();
        // Closes by group id. On success the fragment's button switches to create; a failure gets
        // only the callback's default handling.
        params.put("id", String.valueOf(groupInfo.getGroupId()));
        HttpHelper.getStringWithAuth(mContext, ApiUrls.MarketApi.combinationClose, params, new StringCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
            }

            @Override
            public void onSuccess(String response) throws Exception {
                view.showCreateButton();
            }

            @Override
            public void onFailure(Exception e, int code, int refreshType) {
                super.onFailure(e, code, refreshType);
            }
        });
    }


    private void updateButtonState(List<GroupStockBean> holdingStockList, List<GroupStockBean> closedStockList, int status) {
        // The rules apply in order. Another user's group gets a hidden button; an own group with
        // status 1 gets create; an own group with open holdings, or with an empty closed list,
        // gets a hidden button; anything else gets close. For example, an own group with status 0,
        // no holdings and two closed trades shows close, and a null closed list also ends at
        // close.
        if (AccountManager.getInstance().getId() != userId) {
            //不是自己的组合，不显示按钮
            view.hideCloseButton();
        } else if(status==1){
            view.showCreateButton();
        } else {
            if (holdingStockList != null && holdingStockList.size() > 0) {
                //有正在持仓的组合，不显示按钮
                view.hideCloseButton();
            } else if (closedStockList != null && closedStockList.size() <= 0) {
                //什么都没有，不显示按钮
                view.hideCloseButton();
            } else {
                //没有正在持仓的组合，显示关闭
                view.showCloseButton();
            }
        }
    }

    private void loadStockPie(JSONArray stockArray) {
        // The arrays are sized to the "sum" entries, and each entry supplies a name and an amount.
        int len = stockArray.length();
        String[] names = new String[len];
        float[] amos = new float[len];
        float[] percents = new float[len];

        try {
            float sumAmo = 0;
            for (int i = 0; i < len; i++) {
                JSONObject obj = stockArray.getJSONObject(i);

                names[i] = obj.optString("stock_name");
                amos[i] = NumberFormatUtils.parseFloat(obj.optString("amount"));
                sumAmo += amos[i];
            }
            for (int i = 0; i < len; i++) {
                // Each share is amount / total × 100; amounts 300 and 100 give a total of 400 and
                // shares of 75 and 25. When the total is 0, float division gives NaN or infinity
                // instead of throwing.
                percents[i] = amos[i] / sumAmo * 100;
            }

            view.showStockPie(names, percents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void formatStockTimes(List<GroupStockBean> closedStockList) {
        if (closedStockList == null || closedStockList.size() == 0) return;

        int len = closedStockList.size();
        for (int i = 0; i < len; i++) {
            // The gain rate is total gain divided by added plus original earnest, for example a
            // gain of 50 against 200 + 800 of earnest. Both trade dates keep only their date part.
            GroupStockBean stock = closedStockList.get(i);

            //计算盈利比例
            stock.setRateGain(stock.getAllGain() / (stock.getEarnestAdd() + stock.getEarnestOrigin()));
            stock.setRealBuyTime(DateUtils.getDatePart(stock.getRealBuyTime()));
            stock.setRealSellTime(DateUtils.getDatePart(stock.getRealSellTime()));
        }
    }

    /**
     * 合并持仓和已完成的股票列表
     */
    private List<GroupStockBean> mergeStockLists(List<GroupStockBean> holdingStockList, List<GroupStockBean> closedStockList) {
        // Holdings come first, each flagged with setType(true), followed by the unflagged closed
        // trades. A new list is returned, and it is empty when both inputs are null or empty.
        List<GroupStockBean> stockList = new ArrayList<>();

        if (holdingStockList != null && holdingStockList.size() > 0) {
            int len = holdingStockList.size();
            for (int i = 0; i < len; i++) {
                holdingStockList.get(i).setType(true);
            }
            stockList.addAll(holdingStockList);
        }
        if (closedStockList != null && closedStockList.size() > 0) {
            stockList.addAll(closedStockList);
        }
        return stockList;
    }
}
