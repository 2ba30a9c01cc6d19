/*
 * Opens one screen for two lists. startFans puts type 0 and startFocus puts type 1 in the "type"
 * extra; parseIntent reads it, defaulting to 0. initView then sets the title to match and wires a
 * FansListFragment to a FansPresenterImpl of the same type.
 */
package com.melvirex.yangguangdao.activity.account.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseTitleFragmentActivity;

/***
 * 我关注的和关注我的人
 */
public class FansActivity extends BaseTitleFragmentActivity {
    /***
     * 0=关注我的(粉丝)，1=我关注的
     */
    private int type;

    public static void startFans(Context context) {
        start(context, 0);
    }

    public static void startFocus(Context context) {
        start(context, 1);
    }

    private static void start(Context context, int type) {
        if (context != null) {
            Intent intent = new Intent(context, FansActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean parseIntent(Bundle bundle) {
        if (bundle != null) {
            // A missing extra, or a null bundle, falls back to 0, the fans list.
            type = bundle.getInt("type", 0);
        } else {
            type = 0;
        }
        return super.parseIntent(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(0 == type ? R.string.mine_fans : R.string.mine_focus);

        FansListFragment faqFragment = FansListFragment.newInstance();
        // The presenter's constructor registers itself on the fragment through setPresenter, so
        // the new instance does not need to be kept here.
        new FansPresenterImpl(self, faqFragment, type);
        replaceFragment(faqFragment);
    }
}
