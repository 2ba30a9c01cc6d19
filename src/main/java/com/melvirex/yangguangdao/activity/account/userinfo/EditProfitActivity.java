/*
 * Edits the user's short profile text, capped at 30 characters, and returns the saved text to the
 * caller. The original text arrives through the "synopsis" extra, and a live counter shows the
 * characters left. canSubmit, buildParams and onFieldUpdated are hooks from FieldEditActivity.
 * canSubmit rejects empty or unchanged text, buildParams puts the trimmed text under "profile",
 * and onFieldUpdated sends it back as "newSynopsis" before finishing.
 */
package com.melvirex.yangguangdao.activity.account.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.nhtzj.common.listener.SimpleTextWatcher;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.userinfo.photo.FieldEditActivity;
import com.melvirex.yangguangdao.util.DensityUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.UniversalHeader;

import java.util.HashMap;

/**
 * @description 编辑简介页面
 */

public class EditProfitActivity extends FieldEditActivity {


    @BindView(R.id.universalheader)
    UniversalHeader universalheader;
    @BindView(R.id.et_synopsis)
    EditText etSynopsis;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /** 原始简介**/
    private String originalSynopsis;

    /**
     * Created on the first buildParams call. onFieldUpdated reads the sent value back from this
     * map.
     */
    private HashMap<String, String> profileMap;
    private String countFormat;

    public static void launch(Activity activity, String currentSynopsis) {
        if (activity != null) {
            // Request code 65282 is the one UpdateUserActivity.onActivityResult matches to read
            // "newSynopsis".
            activity.startActivityForResult(
                    new Intent(activity,EditProfitActivity.class)
                            .putExtra("synopsis",currentSynopsis),
                    65282
            );
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_profit;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        Intent intent = getIntent();
        if (intent != null) {
            // This stays null when the extra is absent. canSubmit then treats any non-empty text
            // as changed, because equals(null) is false.
            originalSynopsis = intent.getStringExtra("synopsis");
        }
        // The one argument is the number of characters left. For example, 12 left produces
        // "12/30".
        countFormat = "%1$d/30";

    }

    @Override
    public void initView() {
        if (!TextUtils.isEmpty(originalSynopsis)) {
            etSynopsis.setText(originalSynopsis);
            etSynopsis.setSelection(originalSynopsis.length());
        }
        // The header's right view is stored in the inherited submitView field, which the parent
        // class uses as the submit control.
        submitView = universalheader.getRightView();
        // The length filter caps typing at 30 characters, matching the 30 used in the counter
        // arithmetic.
        etSynopsis.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        updateCountHint(30 - etSynopsis.length());
    }

    @Override
    public void initListeners() {
        super.initListeners();
        etSynopsis.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The counter is recomputed from the full text length after each edit. For
                // example, 18 characters show "12/30".
                updateCountHint(30 - s.length());
            }
        });
    }

    @Override
    protected boolean canSubmit() {
        String curSynopsis = etSynopsis.getText().toString().trim();
        boolean isEmpty = TextUtils.isEmpty(curSynopsis);
        // Only the current text is trimmed, so with an original of "hi", the input "  hi " becomes
        // "hi" and is rejected with the "enter a new profile" message.
        boolean effective = !isEmpty && !curSynopsis.equals(originalSynopsis);
        if (!effective) {
            String errorMsg = isEmpty ? "请输入简介" : "请输入新简介";
            ToastUtils.showMessage(errorMsg);
        }
        return effective;
    }

    @Override
    protected HashMap<String, String> buildParams() {
        if (profileMap == null) {
            profileMap = new HashMap<>();
        }
        // Sends the same trimmed text that canSubmit checked. One map is reused across
        // submits.
        profileMap.put("profile", etSynopsis.getText().toString().trim());
        return profileMap;
    }

    @Override
    protected void onFieldUpdated(String result) {
        // The returned text is the exact value buildParams sent, not a fresh read of the field.
        setResult(RESULT_OK, new Intent().putExtra("newSynopsis", profileMap.get("profile")));
        finish();
    }

    private void updateCountHint(int remainNum) {
        String countHint = String.format(countFormat, remainNum);
        SpannableStringBuilder spannableHint = new SpannableStringBuilder(countHint);
        // Only the part from the last "/" to the end is drawn at 10sp, so in "12/30" the "/30"
        // appears smaller than the count.
        spannableHint.setSpan(
                new AbsoluteSizeSpan(DensityUtils.spToPx(10.0F)), countHint.lastIndexOf("/"),
                countHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        tvNum.setText(spannableHint);
    }

}
