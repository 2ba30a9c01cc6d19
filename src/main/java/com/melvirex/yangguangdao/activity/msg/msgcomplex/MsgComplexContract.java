/*
 * Declares the contract between the message-list presenter and its list view. The presenter reacts
 * to item taps. The view reports its last item's time, shows date headers keyed by item index,
 * refreshes a single row and exposes its current items.
 */
package com.melvirex.yangguangdao.activity.msg.msgcomplex;

import android.util.SparseArray;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseFragmentView;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListPresenterView;
import com.melvirex.yangguangdao.bean.NewsBean;

import java.util.List;

public class MsgComplexContract {
    interface Presenter extends BaseFragmentView {
        void onItemClick(NewsBean newsBean, int position);
    }

    interface View2 extends BaseListPresenterView<Presenter, NewsBean> {
        long getLastTime();

        /**
         * key is index
         * value is data string
         *
         * @param timeHeaderText
         */
        void showReadNums(SparseArray<String> timeHeaderText);

        void removeItem(int position);

        @Override
        List<NewsBean> getData();
    }

}
