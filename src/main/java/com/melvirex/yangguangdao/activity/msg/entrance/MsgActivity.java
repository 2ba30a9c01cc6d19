/*
 * Hosts the message entry screen. start launches it only for a non-null context, and initView
 * titles the header, puts a call icon on its right and installs MsgFragment. initListeners then
 * makes that icon request a call to the customer-service number.
 */
package com.melvirex.yangguangdao.activity.msg.entrance;

import android.content.Context;
import android.content.Intent;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseTitleFragmentActivity;
import com.melvirex.yangguangdao.util.AppUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.widget.UniversalHeader;

public class MsgActivity extends BaseTitleFragmentActivity {
    public static void start(Context context) {
        // A null context makes start a silent no-op rather than a crash.
        if (null != context)
            context.startActivity(new Intent(context, MsgActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.msg);
        setRightImg(R.drawable.ic_customer_call);
        replaceFragment(MsgFragment.newInstance());
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        universalHeader.setRightListener(new UniversalHeader.HeaderRightClickListener() {
            @Override
            public void onRightClick() {
                // An empty string is the fallback passed when no customer phone is stored.
                AppUtils.requestCallPhone(self, AppSettings.getCustomerPhone(""));
            }
        });
    }
}
