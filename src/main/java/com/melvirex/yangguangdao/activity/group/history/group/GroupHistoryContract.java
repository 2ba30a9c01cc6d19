/*
 * Pairs a group history list view, typed to GroupBean rows and its presenter, with a presenter
 * interface that adds nothing to BaseFragmentView.
 */
package com.melvirex.yangguangdao.activity.group.history.group;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseFragmentView;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListPresenterView;
import com.melvirex.yangguangdao.bean.GroupBean;

public class GroupHistoryContract {
    interface GroupHistoryView extends BaseListPresenterView<GroupHistoryPresenter, GroupBean> {

    }
    interface GroupHistoryPresenter extends BaseFragmentView {

    }
}
