/*
 * Opens a screen listing one user's group history. start launches it with the id in the "userId"
 * extra, and parseIntent reads that key back, falling back to -1. initView then creates the list
 * fragment, wires a GroupHistoryPresenterImpl to it with the stored id and places the fragment on
 * screen.
 */
package com.melvirex.yangguangdao.activity.group.history.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseTitleFragmentActivity;
import com.melvirex.yangguangdao.widget.UniversalHeader;

public class
GroupHistoryActivity extends BaseTitleFragmentActivity {
    private long userId;
    /**
     * Does nothing when the context is null, so callers need no null check of their own.
     */
    public static void start(Context mContext, long userId) {
        if(mContext != null ){
            mContext.startActivity(new Intent(mContext,GroupHistoryActivity.class)
                    .putExtra("userId",userId));
        }
    }

    @Override
    protected boolean parseIntent(Bundle data) {
        if(data != null){
            userId = data.getLong("userId",-1);
        }else {
            userId = -1;
        }
        return super.parseIntent(data);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.group_history);
        GroupHistoryFragment fragment = GroupHistoryFragment.newInstance();
        // The presenter is not kept in a field here; its constructor hands itself to the fragment
        // through setPresenter.
        new GroupHistoryPresenterImpl(self,fragment,userId);
        replaceFragment(fragment);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        universalHeader.setRightListener(new UniversalHeader.HeaderRightClickListener() {
            @Override
            public void onRightClick() {

            }
        });
    }

}
