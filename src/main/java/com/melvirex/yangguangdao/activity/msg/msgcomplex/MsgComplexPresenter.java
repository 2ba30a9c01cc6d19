/*
 * Loads one type of message list page by page and prepares it for display. The constructor picks
 * the URL and fixed query params from the type. refresh restarts at page 1 and replaces the view's
 * data, while loadMore fetches the current page, drops items the view already has and appends the
 * rest. Before data reaches the view, formatItems parses times and reading counts.
 * updateTimeHeaders then marks where each new day begins, keyed by list index, and formats each
 * item's short time and brief.
 */
package com.melvirex.yangguangdao.activity.msg.msgcomplex;

import android.content.Context;
import android.util.SparseArray;

import com.nhtzj.common.log.LogUtils;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.NewsBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.d.time.DateUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MsgComplexPresenter implements MsgComplexContract.Presenter {
    MsgComplexContract.View2 view;
    /**
     * Next page to request. It advances only after a successful load, so a failed loadMore retries
     * the same page.
     */
    private int page;
    private int pageSize;
    private Context mContext;
    private String type;
    /**
     * Maps list index to date header text; cleared on refresh, extended on loadMore and handed to
     * the view after each load.
     */
    private SparseArray<String> timeHeaders;
    private final SimpleDateFormat timeFormat;
    private HashMap<String, String> params;
    private String url;
    private String readNumFormat;

    public MsgComplexPresenter(Context mContext, MsgComplexContract.View2 view, String type) {
        this.mContext = mContext;
        this.view = view;
        this.type = type;
        this.page = 1;
        this.pageSize = 20;
        this.readNumFormat = mContext.getString(R.string.reg_read_num);
        this.view.setPresenter(this);
        timeHeaders = new SparseArray<>();
        timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        params = new HashMap<>();
        params.put("per_page", String.valueOf(pageSize));
        // Type "-1" uses the news list with no type param; "1" and "2" are sent as the type to the
        // personal message list.
        switch (this.type) {
            case "-1":
                url = ApiUrls.UserApi.newsList;
                break;
            case "1":
            case "2":
                params.put("type", this.type);
                url = ApiUrls.UserApi.myMessageList;
                break;
        }
    }

    @Override
    public void onItemClick(NewsBean newsBean, int position) {
        // An item with showState 0 has short content and nothing to expand.
        if (null == newsBean || newsBean.getShowState() == 0) return;

        // Flips 1 to -1 and back; the adapter shows the brief only for 1, so each tap toggles
        // between brief and full text.
        newsBean.setShowState(newsBean.getShowState() * -1);
        view.removeItem(position);
    }


    @Override
    public void refresh() {
        page = 1;
        params.put("page", String.valueOf(page));
        HttpHelper.getStringWithAuth(mContext, url, params, new StringCallback() {
            @Override
            public void onSuccess(String s) throws Exception {
                List<NewsBean> data = GsonUtils.fromJsonList(s, NewsBean.class);
                // Order matters: formatItems sets cTime, which updateTimeHeaders reads, and
                // updateTimeHeaders sets the short time and brief before setData shows them.
                formatItems(data);
                updateTimeHeaders(data, true);
                view.setData(data);
                view.showReadNums(timeHeaders);
                int size = data.size();
                // isDataLoaded always returns true, so an empty first page always takes this
                // branch.
                if (size == 0 && isDataLoaded()) {
                    view.showErrorType(3);
                } else {
                    page++;
                    view.showErrorType(4);
                    // 判断是否有更多
                    if (size < pageSize)
                        view.showNoMore();
                    else {
                        view.showLoading();
                        view.onComplete();
                    }
                }
            }

            @Override
            public void onFailure(Exception e, int errNo, int statusCode) {
                super.onFailure(e, errNo, statusCode);
                // With nothing shown yet, the view shows an error state. Otherwise the old list
                // stays and a toast says whether the network is absent (errNo -1) or unstable.
                if (view.getDataSize() <= 0 && isDataLoaded()) {
                    view.showErrorType(1);
                } else {
                    ToastUtils.showResource(-1 == errNo ? R.string.no_network : R.string.instability_network);
                    view.showNetworkError(-1);
                }
                view.onComplete();
            }
        });
    }

    @Override
    public void loadMore() {
        params.put("page", String.valueOf(page));
        HttpHelper.getStringWithAuth(mContext, url, params, new StringCallback() {
            @Override
            public void onSuccess(String s) throws Exception {
                List<NewsBean> data = GsonUtils.fromJsonList(s, NewsBean.class);
                formatItems(data);
                // size is taken before duplicates are removed, so the no-more check below judges
                // the server's page length.
                int size = data.size();
                // 剔除重复
                List<NewsBean> adapterItems = view.getData();
                if (null != adapterItems && adapterItems.size() > 0) {
                    int startIndex = 0;
                    for (int i = startIndex; i < data.size(); i++) {
                        NewsBean itemBean = data.get(i);
                        // Duplicates are found through contains; i-- keeps the loop on the element
                        // that slid into slot i after a removal.
                        if (adapterItems.contains(itemBean)) {
                            data.remove(i);
                            i--;
                        }
                    }
                }
                // Must run before appendData, since it reads the view's current size and last item
                // time to place headers. For example, with 40 items shown and the last one on
                // Monday, a page starting on Tuesday gets a header at 40.
                updateTimeHeaders(data, false);
                view.appendData(data);
                view.showReadNums(timeHeaders);

                if (size < pageSize)
                    view.showNoMore();
                else {
                    view.showLoading();
                    view.onComplete();
                }
                page++;
            }

            @Override
            public void onFailure(Exception e, int errNo, int statusCode) {
                super.onFailure(e, errNo, statusCode);
                ToastUtils.showResource(-1 == errNo ? R.string.no_network : R.string.instability_network);
                view.showNetworkError(-1);
            }
        });
    }

    @Override
    public boolean hasMore() {
        return true;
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


    private void updateTimeHeaders(List<NewsBean> data, boolean refreshing) {
        if (refreshing) timeHeaders.clear();
        if (null != data && data.size() != 0) {
            NewsBean itemData = data.get(0);
            // The first item is formatted here and the rest in the loop, so every item gets
            // formatItem.
            formatItem(itemData);

            long preTime = itemData.getcTime();
            int dataStartIndex = refreshing ? 0 : view.getDataSize();
            if (refreshing) {
                String str = DateUtils.formatDateWithWeekday(preTime);
                timeHeaders.put(0, str);
            } else {
                long nextTime = view.getLastTime();
                // An appended page gets a header at its first item only when that item falls on a
                // different day from the last shown item.
                if (!DateUtils.isSameDay(nextTime, preTime)) {
                    String str = DateUtils.formatDateWithWeekday(preTime);
                    LogUtils.e("NewsPresenter", preTime + "");
                    timeHeaders.put(dataStartIndex, str);
                }
            }

            // Each later item gets a header at its list index when its day differs from the
            // previous item's.
            for (int i = 1, n = data.size(); i < n; i++) {
                itemData = data.get(i);
                formatItem(itemData);
                long nextTime = itemData.getcTime();
                final boolean sameDay = DateUtils.isSameDay(preTime, nextTime);
                if (!sameDay) {
                    LogUtils.e("NewsPresenter", nextTime + "");
                    String str = DateUtils.formatDateWithWeekday(nextTime);
                    timeHeaders.put(dataStartIndex + i, str);
                }
                preTime = nextTime;
            }
        }
    }


    private void formatItems(List<NewsBean> data) {
        if (null != data && data.size() > 0) {
            for (int i = 0, n = data.size(); i < n; i++) {
                NewsBean itemBean = data.get(i);
                itemBean.setcTime(DateUtils.parseDateTime(itemBean.getOrgTime()));
                // Replaces the raw reading count with a compact form wrapped in the reg_read_num
                // format string.
                itemBean.setReadingNum(String.format(readNumFormat, NumberFormatUtils.formatCompactString(itemBean.getReadingNum())));
            }
        }
    }


    private void formatItem(NewsBean newsBean) {
        newsBean.setSimpleTime(timeFormat.format(newsBean.getcTime()));
        String content = newsBean.getContent();
        // Content of up to 56 characters is shown whole with state 0. Longer content gets a brief
        // of its first 56 characters plus "..." and state 1, so 100 characters become a
        // 59-character brief.
        if (content.length() <= 56) {
            newsBean.setShowState(0);
        } else {
            String brief = content.substring(0, 56) + "...";
            newsBean.setBrief(brief);
            newsBean.setShowState(1);
        }
    }


}
