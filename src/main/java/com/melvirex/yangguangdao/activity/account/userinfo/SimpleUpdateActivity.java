/*
 * Edits one text value with a single input row, using a second row to show the previous value, and
 * returns the new value to the caller. The update type chosen at launch decides the labels.
 * FIRST_SCREEN, the only type handled, configures the screen for a username. Through the
 * FieldEditActivity hooks, canSubmit rejects empty or unchanged input, buildParams sends the value
 * as "nickname", and onFieldUpdated returns it as "newNickname".
 */
package com.melvirex.yangguangdao.activity.account.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.userinfo.photo.FieldEditActivity;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.NItemView;
import com.melvirex.yangguangdao.widget.UniversalHeader;

import java.util.HashMap;

public class SimpleUpdateActivity extends FieldEditActivity {

    /**
     * This is the default type, and the only case that initView configures.
     */
    private static final int FIRST_SCREEN = 0x00;

    private int updateType;

    private UniversalHeader universalHeader;
    private NItemView editItemView;
    private NItemView hintItemView;


    private String preValue;

    private HashMap<String, String> params;

    /**
     * The launcher is private, so callers go through launch and cannot choose another type.
     */
    private static void launchForResult(Activity activity, int updateType, String preField, int reqCode) {
        if (activity != null) {
            activity.startActivityForResult(
                    new Intent(activity, SimpleUpdateActivity.class)
                            .putExtra("type", updateType)
                            .putExtra("preVal", preField),
                    reqCode
            );
        }
    }

    /**
     * Always uses FIRST_SCREEN. The caller supplies the request code, and UpdateUserActivity
     * passes 65283.
     */
    public static void launch(Activity activity, String preValue, int reqCode) {
        launchForResult(activity, FIRST_SCREEN, preValue, reqCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_update;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // A missing "type" extra falls back to FIRST_SCREEN, so the username labels are used.
            updateType = intent.getIntExtra("type", FIRST_SCREEN);
            preValue = intent.getStringExtra("preVal");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // These views are looked up directly here, not through a generated binding.
        universalHeader = (UniversalHeader) findViewById(R.id.universalheader);
        editItemView = (NItemView) findViewById(R.id.niv_et);
        hintItemView = (NItemView) findViewById(R.id.niv_hint);

        // The header's right view becomes the inherited submit control, matching the setup in
        // EditProfitActivity.
        submitView = universalHeader.getRightView();

        // Any other type leaves the header and rows with their layout defaults.
        switch (updateType) {
            case FIRST_SCREEN:
                universalHeader.setTitle("更新用户名");
                universalHeader.setRightName(R.string.complete);
                editItemView.setTitle("新用户名");
                editItemView.setEtHint("请输入新用户名");

                hintItemView.setTitle("原用户名");
                hintItemView.setSubTypeTitleVal(preValue);
                break;
        }
    }

    @Override
    protected boolean canSubmit() {
        boolean effective = false;
        String curInput = editItemView.getCetVal();
        // The input is not trimmed, so "bob " differs from "bob" and passes this check.
        if (TextUtils.isEmpty(curInput)) {
            ToastUtils.showMessage("请输入新值");
        } else if (curInput.equals(preValue)) {
            ToastUtils.showMessage("新值与原先值一致，请重新输入");
        } else {
            effective = true;
        }
        return effective;
    }

    @Override
    protected HashMap<String, String> buildParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        // The value is read from the field again at send time, and onFieldUpdated returns what was
        // stored here.
        params.put("nickname", editItemView.getCetVal());
        return params;
    }

    @Override
    protected void onFieldUpdated(String result) {
        setResult(RESULT_OK, new Intent().putExtra("newNickname", params.get("nickname")));
        finish();
    }

}
