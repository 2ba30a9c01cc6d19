/*
 * Collects a real name and an ID card number, checks them locally and submits them to the ID card
 * certification endpoint. initView builds the bottom hint with a tappable span on the
 * customer-service phrase. onViewClicked sends the send button through checkInput and then submit,
 * and sends the call text to a phone-call request. On a successful response the values are stored
 * in AccountManager and the host activity is finished, with a progress dialog shown while the
 * request runs.
 */
package com.melvirex.yangguangdao.activity.account.certification;

import android.support.v7.widget.AppCompatButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.AppUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.widget.NItemView;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 描述:认证
 */

public class DoCertificateFragment extends BaseFragment {


    @BindView(R.id.niv_real_name)
    NItemView nivRealName;
    @BindView(R.id.niv_identity_card)
    NItemView nivIdentityCard;
    @BindView(R.id.btn_send)
    AppCompatButton btnSend;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_bottom_warm)
    TextView tvBottomWarm;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_do_certificate;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        String warmString = getString(R.string.verify_real_name_gray);
        final String targetString = "联系客服人员";
        // The phrase must occur in verify_real_name_gray, since its offset sets the span bounds;
        // if the six-character phrase starts at index 10, characters 10 to 15 become clickable.
        int offset = warmString.indexOf(targetString);
        SpannableString spannableString = new SpannableString(warmString);
        String phone = AppSettings.getCustomerPhone("");
        spannableString.setSpan(new PhoneClickableSpan(phone), offset, offset + targetString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBottomWarm.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the span is
        // only drawn.
        tvBottomWarm.setMovementMethod(LinkMovementMethod.getInstance());
        nivIdentityCard.setEtInputLimitWithX();
    }

    @OnClick({R.id.btn_send, R.id.tv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // Submission happens only when checkInput accepts both fields; otherwise
                // checkInput has already shown a toast.
                if (checkInput()){
                    submit();
                }
                break;
            case R.id.tv_call:
                AppUtils.requestCallPhone(getActivity(), AppSettings.getCustomerPhone(""));
                break;
        }
    }

    /**
     * Returns true only if the name has at least two characters and the ID number has exactly 18.
     * The name is checked first, so a one-character name reports the name even when the ID is also
     * wrong.
     */
    private boolean checkInput() {
        boolean status = false;
        String name = nivRealName.getCetVal();
        String idNum = nivIdentityCard.getCetVal();
        if (name.length()<2){
            ToastUtils.showResource(R.string.input_real_name);
        }else if (idNum.length()!=18){
            ToastUtils.showResource(R.string.input_identity_card);
        }else {
            status = true;
        }
        return status;
    }

    /**
     * Reused across submissions; each submit overwrites the same two keys, so no stale entries
     * carry over.
     */
    private HashMap<String,String> params;
    private void submit() {
          // Marked final so the success callback stores exactly the values that were submitted.
          final String name = nivRealName.getCetVal();
          final String idNum = nivIdentityCard.getCetVal();
        if (params==null)params=new HashMap<>();
        params.put("name",name);
        params.put("id_card",idNum);
        /**
         * 身份证实名认证
         */
        HttpHelper.getStringWithAuth(mContext, ApiUrls.UserApi.idCardCertification, params, new StringCallback() {
            @Override
            public void onSuccess(String data) throws Exception {
                // The values are stored locally only after the server reports success, and only
                // then is the screen closed.
                AccountManager.getInstance().setRealnameAndIdCard(name, idNum);
                getActivity().finish();
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog is opened in onBefore and closed in onAfter, so these two
                // overrides have to stay paired.
                showProgressDialog("提交中……");
            }
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                dismissProgressDialog();
            }
        });

    }


    /**
     * 可以在点击的时刻做操作
     */
    private class PhoneClickableSpan extends ClickableSpan {
        String phone;

        public PhoneClickableSpan(String phone) {
            this.phone = phone;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(getResources().getColor(R.color.def_word_gray));
        }

        @Override
        public void onClick(View widget) {
            AppUtils.requestCallPhone(getActivity(), phone);
            TextView textView = (TextView) widget;
            //用高亮透明色彩显示
            textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

}
