/*
 * Defines what the group-portfolio screen and its presenter offer each other. The presenter
 * handles following the group's owner and closing the group. The view exposes header states, a
 * holdings pie, a close/create button, and separate empty states for the viewer's own group and
 * someone else's.
 */
package com.melvirex.yangguangdao.activity.group.my;

import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BasePresenter;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BaseView;
import com.melvirex.yangguangdao.bean.stock.GroupInfoBean;
import com.melvirex.yangguangdao.bean.stock.GroupStockBean;

public class GroupContract {

    interface GroupPresenter extends BasePresenter {

        void setFocused(boolean focused);

        void closeGroup();
    }

    interface GroupView extends BaseView<GroupPresenter, GroupStockBean> {

        void showFocused();

        void showUnfocused();

        void showGroupInfo(GroupInfoBean groupInfo);

        void showStockPie(String[] stockNames, float[] amounts);

        void showCloseButton();

        void hideCloseButton();

        void showCreateButton();

        void showContent();

        void showOwnEmptyState();

        void showEmptyState();

        void stopRefreshing();
    }

}
