/*
 * Wires the views of a user-info fragment's layout into its fields and routes taps on eight of
 * them to the fragment's single onViewClicked handler. The constructor finds each view by resource
 * id inside the given source view, casts it where the field needs a specific type, and installs a
 * debouncing click listener. Each clickable view is also kept in this object's own fields so that
 * unbind can detach its listener later. unbind reverses all of this: it clears the fragment's
 * fields and every listener, and it can succeed only once per binding.
 */
package com.melvirex.yangguangdao.activity.main.tabs;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.common.widget.listview.NGridView;
import com.melvirex.yangguangdao.widget.PortraitView;

/**
 * 我的页面
 */
public class UserInfoTabFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the bound views. unbind sets this to null, and that null is how a
     * repeated unbind is detected.
     */
    private UserInfoTabFragment target;

    /**
     * Clickable views are held here separately because three of them, the hint labels, have no
     * field on the fragment, and unbind needs a reference to every one of them to remove its
     * listener.
     */
    private View rivPortraitView;
    private View tvNicknameView;
    private View tvNumFansView;
    private View tvNumFocusView;
    private View tvNumMineStockView;
    private View tvHintNumFansView;
    private View tvHintNumFocusView;
    private View tvHintNumMineStockView;

    public UserInfoTabFragment_ViewBinding(UserInfoTabFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is not found in source, and the quoted description
        // names the field in that error message.
        target.vStatusBarHolder = Utils.findRequiredView(source, R.id.v_status_bar_holder, "field 'vStatusBarHolder'");
        target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.svContain = Utils.findRequiredViewAsType(source, R.id.sv_contain, "field 'svContain'", NestedScrollView.class);
        View view;
        // A view that is both a field and a click target is first found untyped and then cast for
        // the field. A view of the wrong class therefore fails at castView, with the field named
        // in the message.
        view = Utils.findRequiredView(source, R.id.riv_portrait, "field 'rivPortrait' and method 'onViewClicked'");
        target.rivPortrait = Utils.castView(view, R.id.riv_portrait, "field 'rivPortrait'", PortraitView.class);
        rivPortraitView = view;
        // The debouncing listener ignores clicks that arrive before the previous click has been
        // handled. Every listener passes the tapped view to the same onViewClicked, which is how
        // that one handler can tell the eight views apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClicked'");
        target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        tvNicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_num_fans, "field 'tvNumFans' and method 'onViewClicked'");
        target.tvNumFans = Utils.castView(view, R.id.tv_num_fans, "field 'tvNumFans'", TextView.class);
        tvNumFansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_num_focus, "field 'tvNumFocus' and method 'onViewClicked'");
        target.tvNumFocus = Utils.castView(view, R.id.tv_num_focus, "field 'tvNumFocus'", TextView.class);
        tvNumFocusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_num_mine_stock, "field 'tvNumMineStock' and method 'onViewClicked'");
        target.tvNumMineStock = Utils.castView(view, R.id.tv_num_mine_stock, "field 'tvNumMineStock'", TextView.class);
        tvNumMineStockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The grid is bound as a field only; no click listener is attached to it here.
        target.ngvEntrance = Utils.findRequiredViewAsType(source, R.id.ngv_entrance, "field 'ngvEntrance'", NGridView.class);
        // The three hint labels are click targets only. No fragment field receives them, so the
        // description names just the method.
        view = Utils.findRequiredView(source, R.id.tv_hint_num_fans, "method 'onViewClicked'");
        tvHintNumFansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hint_num_focus, "method 'onViewClicked'");
        tvHintNumFocusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hint_num_mine_stock, "method 'onViewClicked'");
        tvHintNumMineStockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoTabFragment target = this.target;
        // A null target means unbind has already run, so a second call throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared before the fields so that the guard above trips on any later call.
        this.target = null;

        // Nulling the fragment's view fields lets the view tree be released while the fragment
        // object itself may still be alive.
        target.vStatusBarHolder = null;
        target.tvCenterTitle = null;
        target.swiperefreshlayout = null;
        target.svContain = null;
        target.rivPortrait = null;
        target.tvNickname = null;
        target.tvNumFans = null;
        target.tvNumFocus = null;
        target.tvNumMineStock = null;
        target.ngvEntrance = null;

        // Each listener is removed before its reference is dropped. The anonymous listener
        // captures the fragment, so leaving it in place would keep the fragment reachable from the
        // view.
        this.rivPortraitView.setOnClickListener(null);
        this.rivPortraitView = null;
        this.tvNicknameView.setOnClickListener(null);
        this.tvNicknameView = null;
        this.tvNumFansView.setOnClickListener(null);

        this.tvNumFansView = null;
        this.tvNumFocusView.setOnClickListener(null);

        this.tvNumFocusView = null;
        this.tvNumMineStockView.setOnClickListener(null);

        this.tvNumMineStockView = null;
        this.tvHintNumFansView.setOnClickListener(null);

        this.tvHintNumFansView = null;
        this.tvHintNumFocusView.setOnClickListener(null);

        this.tvHintNumFocusView = null;
        this.tvHintNumMineStockView.setOnClickListener(null);

        this.tvHintNumMineStockView = null;
    }
}
