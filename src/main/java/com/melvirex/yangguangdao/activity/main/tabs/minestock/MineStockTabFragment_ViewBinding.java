/*
 * Binds the header, the status-bar spacer and the delete bar of the watch-list fragment by
 * resource id, failing with the field name if an id is missing or a view has the wrong class.
 * unbind clears those fields. It nulls its own target first, so a second call throws.
 */
package com.melvirex.yangguangdao.activity.main.tabs.minestock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.widget.UniversalHeader;

/**
 * 股票自选股列表
 */
public class MineStockTabFragment_ViewBinding implements Unbinder {
    private MineStockTabFragment target;


    public MineStockTabFragment_ViewBinding(MineStockTabFragment target, View source) {
        this.target = target;

        target.universalHeader = Utils.findRequiredViewAsType(source, R.id.universalheader, "field 'universalHeader'", UniversalHeader.class);
        // The spacer is bound as a plain View; the fragment later casts its layout params to
        // LinearLayout's.
        target.vStatusBarHolder = Utils.findRequiredView(source, R.id.v_status_bar_holder, "field 'vStatusBarHolder'");
        target.llDel = Utils.findRequiredViewAsType(source, R.id.ll_del, "field 'llDel'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MineStockTabFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;



        target.universalHeader = null;
        target.vStatusBarHolder = null;
        target.llDel = null;

    }
}
