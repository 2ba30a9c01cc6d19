/*
 * Shows one welcome image per fragment and, on the last welcome image only, turns a tap into the
 * hand-off to the splash screen. newInstance stores the drawable id in the arguments, initData
 * reads it back into imageResId, initView draws it, and onViewLoaded attaches the tap handler. The
 * image only appears if initData has run before initView.
 */
package com.melvirex.yangguangdao.activity.account.login.wel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.login.SplashActivity;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;

public class ImageViewFragment extends BaseFragment {
    private int imageResId;

    @BindView(R.id.iv)
    ImageView iv;

    /**
     * Stores resId under "param1", the same key initData reads; if the keys differed, imageResId
     * would stay 0.
     */
    public static ImageViewFragment newInstance(int resId) {
        ImageViewFragment fragment = new ImageViewFragment();
        Bundle args = new Bundle();
        args.putInt("param1", resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            imageResId = bundle.getInt("param1");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        iv.setImageResource(imageResId);
    }

    @Override
    protected void onViewLoaded() {
        super.onViewLoaded();
        // wel_3 is the last entry of WelcomePagerAdapter's image array, so only the final page
        // reacts to taps.
        if (R.drawable.wel_3 == imageResId) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(hostActivity, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Finishing the host removes the welcome screen, so Back from the splash
                    // screen does not return to it.
                    hostActivity.finish();
                }
            });
        }
    }
}
