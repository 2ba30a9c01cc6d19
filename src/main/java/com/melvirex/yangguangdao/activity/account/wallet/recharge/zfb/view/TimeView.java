/*
 * Shows a tappable customer-service number bar. setupView inflates view_zfb_bottom_time into this
 * LinearLayout, reads the phone number from AppSettings, and wires tv_call so that a tap asks to
 * call the number and a long press copies it to the clipboard. Every constructor funnels into
 * setupView.
 */
package com.melvirex.yangguangdao.activity.account.wallet.recharge.zfb.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.util.AppUtils;
import com.melvirex.yangguangdao.util.ClipboardUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;

/**
 * 支付宝底部客服号码
 */
public class TimeView extends LinearLayout {

    public TimeView(Context context) {
        super(context);
        setupView(null, 0, 0);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(attrs, 0, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(attrs, defStyleAttr, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView(attrs, defStyleAttr, defStyleRes);
    }

    private void setupView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // In the layout editor nothing is inflated or wired, so previews show an empty bar.
        if (isInEditMode()) {
            return;
        }
        final Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.view_zfb_bottom_time, this, true);
        // The number is read once here and captured by both listeners, so a later settings change
        // shows only in a newly built view.
        final String phone = AppSettings.getCustomerPhone("");
        // 拨打客服电话 长按复制客服号码
        TextView call = (TextView) findViewById(R.id.tv_call);
        call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing unless the view lives in an Activity.
                if (context instanceof Activity) {
                    AppUtils.requestCallPhone((Activity) context, phone);
                }
            }
        });
        call.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardUtils.copyText(context, phone, context.getResources().getString(R.string.copy_success));
                // Consuming the long press keeps the click from also firing.
                return true;
            }
        });
    }
}
