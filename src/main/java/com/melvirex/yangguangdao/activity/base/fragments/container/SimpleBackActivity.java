/*
 * Hosts one Fragment chosen by a BackPage code under a shared UniversalHeader. initView finds the
 * header and calls initPage, which reads the code and argument Bundle from the Intent and passes
 * them to loadPage. loadPage resolves the page, sets the title through updateTitle, then creates
 * the fragment by reflection and swaps it into the container. The header's left button and the
 * TitleCallback method both act on the same header, and onActivityResult forwards results to the
 * hosted fragment.
 */
package com.melvirex.yangguangdao.activity.base.fragments.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.widget.UniversalHeader;

import java.lang.ref.WeakReference;

public class SimpleBackActivity extends BaseActivity implements TitleCallback {
    /**
     * -1 means unset; a subclass can assign a code before initView so the Intent's
     * "BUNDLE_KEY_PAGE" extra is not read.
     */
    protected int pageValue = -1;
    private UniversalHeader mHeader;

    /**
     * Weak handle to the shown fragment, used only to forward activity results; it is null until
     * loadPage succeeds.
     */
    protected WeakReference<Fragment> fragmentRef;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_back;
    }

    @Override
    public void initView() {
        mHeader = (UniversalHeader) findViewById(R.id.universalheader);
        initPage();
    }

    @Override
    public void initListeners() {
        // mHeader is set in initView, so this listener needs initView to have run first.
        mHeader.setLeftListener(new UniversalHeader.HeaderLeftClickListener() {
            @Override
            public void onLeftClick() {
                SimpleBackActivity.this.onBackPressed();
            }
        });
    }

    /**
     * 初始化页面
     */
    private void initPage() {
        if (pageValue == -1) {
            // A missing extra gives 0, which matches no BackPage, so loadPage then throws.
            pageValue = getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0);
        }
        Intent intent = getIntent();
        loadPage(pageValue, intent);
    }

    /**
     * 加载页面
     */
    protected void loadPage(int pageValue, Intent intent) {
        if (intent == null) {
            throw new RuntimeException("you must provide a page info to display");
        }

        BackPage page = BackPage.fromValue(pageValue);
        if (page == null) {
            throw new IllegalArgumentException("can not find page by value:" + pageValue);
        }

        // The optional "BUNDLE_KEY_ARGS" Bundle both becomes the fragment's arguments and picks
        // the title variant in updateTitle.
        Bundle bundle = intent.getBundleExtra("BUNDLE_KEY_ARGS");
        updateTitle(page, bundle);

        try {
            // newInstance needs an accessible no-argument constructor; any failure here is
            // rethrown as IllegalArgumentException naming the page code.
            Fragment fragment = (Fragment) page.getFragmentClass().newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            // Allows the commit even after state was saved, so the replacement may be lost on
            // restore.
            transaction.commitAllowingStateLoss();
            fragmentRef = new WeakReference<>(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("generate fragment error. by value:" + pageValue);
        }
    }

    private void updateTitle(BackPage page, Bundle bundle) {
        int titleRes = page.getTitleRes();
        // Only ADDRESS_LIST and NEWS change title by the "pageType" argument. A missing key takes
        // the first case (65291 gives the province title, 65297 the news title), and an unlisted
        // value keeps the enum's own title.
        if (page.getValue() == BackPage.ADDRESS_LIST.getValue() && bundle != null) {
            int selectType = bundle.getInt("pageType", 65291);
            switch (selectType) {
                case 65291:
                    titleRes = R.string.province_open_account;
                    break;
                case 65292:
                    titleRes = R.string.city_open_account;
                    break;
                case 65293:
                    titleRes = R.string.select_bank;
                    break;
            }
        } else if (page.getValue() == BackPage.NEWS.getValue() && bundle != null) {
            int selectType = bundle.getInt("pageType", 65297);
            switch (selectType) {
                case 65297:
                    titleRes = R.string.msg_news;
                    break;
                case 65298:
                    titleRes = R.string.msg_personal;
                    break;
                case 65299:
                    titleRes = R.string.msg_system;
                    break;
            }
        }
        mHeader.setTitle(titleRes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获得当前模块的头部控件
     *
     * @return UniversalHeader的实例
     */
    public UniversalHeader getHeader() {
        return mHeader;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setHeaderTitle(String title) {
        mHeader.setTitle(title);
    }
}
