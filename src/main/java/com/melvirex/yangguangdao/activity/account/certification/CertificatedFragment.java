/*
 * Displays the signed-in account's real name and ID card number in masked form. initView reads
 * both values from the AccountManager singleton and passes them through StringUtils.maskName and
 * StringUtils.hideIdCard. It then writes the results as the sub-title values of the two NItemView
 * rows from the fragment_certificated layout.
 */
package com.melvirex.yangguangdao.activity.account.certification;

import android.view.View;

import butterknife.BindView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.widget.NItemView;

public class CertificatedFragment extends BaseFragment {


    @BindView(R.id.niv_real_name)
    NItemView nivRealName;
    @BindView(R.id.niv_identity_card)
    NItemView nivIdentityCard;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_certificated;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        String realName = AccountManager.getInstance().getRealname();
        String idCard = AccountManager.getInstance().getIdCard();
        String hideRealName = StringUtils.maskName(realName);
        String hideIDCard = StringUtils.hideIdCard(idCard);
        nivRealName.setSubTypeTitleVal(hideRealName);
        nivIdentityCard.setSubTypeTitleVal(hideIDCard);


    }
}
