/*
 * Pairs a list view fed with PolicyRankBean items and the presenter bound to it.
 */
package com.melvirex.yangguangdao.activity.rank;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseFragmentView;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListPresenterView;
import com.melvirex.yangguangdao.bean.PolicyRankBean;

/**
 * 排行榜接口
 */

public class RankContract {

    interface View2 extends BaseListPresenterView<Presenter, PolicyRankBean> {

    }

    interface Presenter extends BaseFragmentView {

    }
}
