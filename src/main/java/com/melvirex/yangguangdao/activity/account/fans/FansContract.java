/*
 * Pairs the presenter and list-view interfaces used by the fans screen; the view works on Author
 * items.
 */
package com.melvirex.yangguangdao.activity.account.fans;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseFragmentView;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListPresenterView;
import com.melvirex.yangguangdao.bean.Author;

public class FansContract {

    interface FansPresenter extends BaseFragmentView {

    }

    interface FansView extends BaseListPresenterView<FansPresenter, Author> {
    }
}
