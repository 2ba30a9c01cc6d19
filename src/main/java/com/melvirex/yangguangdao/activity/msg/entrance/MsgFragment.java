/*
 * Shows three message-category rows and sends each tap to its own screen through
 * SimpleBackNavigator, using the fragment's context.
 */
package com.melvirex.yangguangdao.activity.msg.entrance;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.widget.NItemView;

public class MsgFragment extends BaseFragment {

    @BindView(R.id.niv_notice)
    NItemView nivNotice;
    @BindView(R.id.niv_system)
    NItemView nivSystem;
    @BindView(R.id.niv_personal)
    NItemView nivPersonal;

    public static MsgFragment newInstance() {
        return new MsgFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }


    /**
     * One handler serves all three rows: the clicked view's id picks the destination, and an id
     * outside the three cases does nothing.
     */
    @OnClick({R.id.niv_notice, R.id.niv_system, R.id.niv_personal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.niv_notice:
                SimpleBackNavigator.openNotice(mContext);
                break;
            case R.id.niv_system:
                SimpleBackNavigator.openNewsType2(mContext);
                break;
            // The personal row opens news type 1, while the system row above opens type 2.
            case R.id.niv_personal:
                SimpleBackNavigator.openNewsType1(mContext);
                break;
        }
    }
}
