/*
 * Hosts the transaction list for either the wallet or policy trades. The static starters put an
 * isWallet extra and parseIntent reads it back. initView then sets the matching header title,
 * builds a TransactionFragment, hands it to a TransactionPresenter that picks the endpoint, and
 * places the fragment in fragment_contain.
 */
package com.melvirex.yangguangdao.activity.account.wallet.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.widget.UniversalHeader;

/**
 * 交易记录
 */
public class TransactionActivity extends BaseActivity {

    private boolean isWallet;

    @BindView(R.id.header)
    UniversalHeader header;

    public static void startWallet(Context context) {
        launch(context, true);
    }

    public static void startPolicy(Context context) {
        launch(context, false);
    }

    /**
     * A null context is ignored, so nothing starts.
     */
    private static void launch(Context context, boolean wallet) {
        if (context != null) {
            Intent intent = new Intent(context, TransactionActivity.class).putExtra("isWallet", wallet);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean parseIntent(Bundle bundle) {
        // Without extras, isWallet stays false and the policy list is shown.
        if (bundle != null) {
            isWallet = bundle.getBoolean("isWallet");
        }
        return super.parseIntent(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transactions;
    }


    @Override
    protected void initView() {
        super.initView();
        header.setTitle(getString(isWallet ? R.string.title_wallet_transaction : R.string.title_policy_trade_transaction));
        TransactionFragment fragment = TransactionFragment.newInstance();
        // No reference is kept here; the presenter attaches itself to the fragment through
        // setPresenter.
        new TransactionPresenter(self, fragment, isWallet);
        addFragment(R.id.fragment_contain, fragment);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        header.setLeftListener(new UniversalHeader.HeaderLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Both the header's back arrow and the system back key end the activity.
        finish();
    }
}
