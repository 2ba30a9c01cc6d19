/*
 * Pairs the policy tab's presenter, which can toggle following by id, with its list view, which
 * adds a refresh call to the base list view contract.
 */
package com.melvirex.yangguangdao.activity.main.tabs.tabpolicy;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseFragmentView;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListPresenterView;
import com.melvirex.yangguangdao.bean.PolicyDynamicBean;

public class PolicyContract {
    interface PolicyPresenter extends BaseFragmentView {
        void toggleFocus(long id);
    }

    interface PolicyView extends BaseListPresenterView<PolicyPresenter,PolicyDynamicBean> {
        void refresh();
    }

}
