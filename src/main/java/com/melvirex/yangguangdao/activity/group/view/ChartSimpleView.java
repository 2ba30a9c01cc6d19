/*
 * Shows three period tabs (month, year, all) above a gain-trend chart, and keeps one
 * GainTrendFragment for the current user id inside the container R.id.fg_chart. The host must call
 * setFragmentManager before setUserId, because every fragment transaction goes through that
 * manager. setUserId and tab clicks both end in selectPeriod. It highlights the chosen tab, then
 * either creates the fragment or passes it the new period, and hands it to switchFragment to add
 * or show it. gainTrendFragment and currentFragment are shared state and are cleared together when
 * the user id changes.
 */
package com.melvirex.yangguangdao.activity.group.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.group.my.GainTrendFragment;
import com.melvirex.yangguangdao.util.ViewUtils;

public class ChartSimpleView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    TextView tvMonth;
    TextView tvYear;
    TextView tvAll;

    private Fragment currentFragment;
    private GainTrendFragment gainTrendFragment;

    private FragmentManager fragmentManager;

    private long userId;

    public ChartSimpleView(Context context) {
        this(context, null);
    }

    public ChartSimpleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout(context, attrs, defStyleAttr);
    }

    private void inflateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_group_line_chart, this);

        initView();
    }

    private void initView() {
        tvMonth = (TextView) findViewById(R.id.tv_month);
        tvYear = (TextView) findViewById(R.id.tv_year);
        tvAll = (TextView) findViewById(R.id.tv_all);

        setClickListeners();
    }

    private void setClickListeners() {
        tvMonth.setOnClickListener(this);
        tvYear.setOnClickListener(this);
        tvAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Maps each tab to the period code that selectPeriod expects: month is 1, year is 2 and
        // all is 3; any other view id does nothing.
        switch (view.getId()) {
            case R.id.tv_all:
                selectPeriod(3);
                break;
            case R.id.tv_month:
                selectPeriod(1);
                break;
            case R.id.tv_year:
                selectPeriod(2);
                break;
            default:
                break;
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setUserId(long userId) {
        // The old fragment is discarded only for a different id. The first call (fragment still
        // null) and repeat calls with the same id skip removal. Example: setUserId(42) and then
        // setUserId(7) removes the fragment built for 42, so selectPeriod builds a new one for 7.
        if (gainTrendFragment != null && this.userId != userId) {
            fragmentManager.beginTransaction().remove(gainTrendFragment).commit();
            gainTrendFragment = null;
            currentFragment = null;
        }
        this.userId = userId;

        // Every call resets the selection to the month tab, even when the id is unchanged.
        selectPeriod(1);
    }

    // 1: 月, 2: 年, 3: 全部
    private void selectPeriod(int type) {
        // Clears all three tabs first so that one valid type leaves exactly one tab selected; an
        // unknown type leaves none selected.
        ViewUtils.deselectAll(new TextView[]{tvYear, tvAll, tvMonth});
        switch (type) {
            case 3:
                ViewUtils.selectView(tvAll);
                break;
            case 1:
                ViewUtils.selectView(tvMonth);
                break;
            case 2:
                ViewUtils.selectView(tvYear);
                break;
            default:
                break;
        }

        // The fragment is built once per user id, and userId is read only here. Later setUserId
        // calls with the same id just change its period.
        if (gainTrendFragment == null) {
            gainTrendFragment = GainTrendFragment.newInstance(userId, type);
        } else {
            gainTrendFragment.changeType(type);
        }
        switchFragment(gainTrendFragment);
    }

    private void switchFragment(Fragment fragment) {
        // Until the user id changes the same fragment is passed in, so later period changes
        // commit no transaction.
        if (currentFragment == fragment)
            return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After a user change this is a new instance, so it is added to fg_chart again. The hide
        // and show steps cover a fragment that is already attached.
        if (!fragment.isAdded()) {
            transaction.add(R.id.fg_chart, fragment);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isHidden()) {
            transaction.show(fragment);
        }
        transaction.commit();
        currentFragment = fragment;
    }
}
