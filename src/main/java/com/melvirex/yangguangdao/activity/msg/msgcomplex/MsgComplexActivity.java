/*
 * Reads the message type from its launch bundle and shows a MsgComplexFragment built for that
 * type.
 */
package com.melvirex.yangguangdao.activity.msg.msgcomplex;

import android.os.Bundle;

import com.melvirex.yangguangdao.activity.base.activities.BaseFragmentActivity;

public class MsgComplexActivity extends BaseFragmentActivity {
    private String msgType;

    @Override
    protected boolean parseIntent(Bundle bundle) {
        // initView hands this to the fragment; a missing "type" key leaves it null.
        msgType = bundle.getString("type");
        return super.parseIntent(bundle);
    }

    @Override
    protected void initView() {
        super.initView();
        replaceFragment(MsgComplexFragment.newInstance(msgType));
    }
}
