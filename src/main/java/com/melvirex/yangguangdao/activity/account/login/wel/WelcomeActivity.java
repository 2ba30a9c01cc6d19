/*
 * Decides at launch whether to show the welcome pager or go straight to the splash screen.
 * initView makes the window full screen and calls checkFirstInstall, which reads the stored
 * version. When no version is stored, it records the current version code, calls
 * DateUtils.markHourTime and builds the pager of welcome images. Otherwise it forwards to
 * SplashActivity and finishes.
 */
package com.melvirex.yangguangdao.activity.account.login.wel;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.login.SplashActivity;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.d.time.DateUtils;
import com.melvirex.yangguangdao.util.AppUtils;

public class WelcomeActivity extends BaseActivity {

    private ViewPager viewPager;
    private WelcomePagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        checkFirstInstall();
    }

    @Override
    public void initListeners() {

    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_ad);
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Set only on the first-install branch; otherwise it stays 0.
     */
    int version;

    private void checkFirstInstall() {
        // -1 is the default returned when no version is saved, which marks a first launch; any
        // stored value, whatever the installed version, skips the pager.
        int oldVersion = AppSettings.getVersion(-1);
        if (oldVersion == -1) {//是第一次安装
            version = AppUtils.getVersionCode();
            AppSettings.setVersion(version);
            DateUtils.markHourTime();
            initPager();
        } else {//旧版本
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tells SplashActivity that this is not a first launch; finish then removes this
            // screen from the back stack.
            intent.putExtra("oldInstall", true);
            startActivity(intent);
            finish();
        }
    }
}
