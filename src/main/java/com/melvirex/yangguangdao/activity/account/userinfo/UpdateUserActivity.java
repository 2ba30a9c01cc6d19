/*
 * Shows the logged-in user's phone, nickname, profile text and portrait, and lets the user change
 * the last three. The nickname and profile text are edited in child activities. Their results come
 * back through onActivityResult under request codes 65283 and 65282, which update the local copy,
 * the display and a changed flag. Portrait uploads are handled by the PhotoPicker parent, which
 * calls onPortraitUploaded. That method saves the new avatar URL to the server and to
 * AccountManager. On back, the three changed flags are returned to the caller whenever at least
 * one of them is set.
 */
package com.melvirex.yangguangdao.activity.account.userinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.log.LogUtil;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.userinfo.photo.PhotoPicker;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.widget.NItemView;
import com.melvirex.yangguangdao.widget.UniversalHeader;

import java.util.HashMap;

public class UpdateUserActivity extends PhotoPicker {

    @BindView(R.id.header)
    UniversalHeader header;
    @BindView(R.id.niv_portrait)
    NItemView nivPortrait;
    @BindView(R.id.niv_nickname)
    NItemView nivNickname;
    @BindView(R.id.niv_synopsis)
    NItemView nivSynopsis;
    @BindView(R.id.niv_phone)
    NItemView nivPhone;

    /**
     * These three start from AccountManager in initPresenter and are then replaced by the results
     * from the child editors.
     */
    private String synopsis;  //个人简介
    private String nickname;  //昵称
    private String portrait; //头像

    private HashMap<String, String> params;

    /**
     * Each flag becomes true only after its value has actually changed, and onBackPressed reports
     * all three.
     */
    private boolean synopsisChanged = false;
    private boolean nicknameChanged = false;
    private boolean portraitChanged = false;

    public static void launch(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, UpdateUserActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_user;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        synopsis = AccountManager.getInstance().getSynopsis();
        nickname = AccountManager.getInstance().getNickname();
        portrait = AccountManager.getInstance().getPortrait();
    }

    @Override
    protected void initView() {
        super.initView();
        // The phone number is display-only, and onViewClicked does not handle this row.
        nivPhone.setSubTypeTitleVal(AccountManager.getInstance().getPhone());
        showNickname();
        showSynopsis(synopsis);
        nivPortrait.setPortrait(portrait);
    }

    private void showNickname() {
        nivNickname.setSubTypeTitleVal(nickname);
    }

    private void showSynopsis(String synopsis) {
        // An empty or null profile text shows the placeholder string instead of a blank row.
        String subTitle = TextUtils.isEmpty(synopsis) ? getString(R.string.profit_in_a_word) : synopsis;
        nivSynopsis.setSubTypeTitleVal(subTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and the request code picks the editor: 65282
        // is EditProfitActivity and 65283 is SimpleUpdateActivity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 65282:
                    // A missing extra leaves the value and its flag unchanged, even when the
                    // result code was OK.
                    if (data != null && data.hasExtra("newSynopsis")) {
                        synopsis = data.getStringExtra("newSynopsis");
                        showSynopsis(synopsis);
                        synopsisChanged = true;
                    }
                    break;
                case 65283:
                    if (data != null && data.hasExtra("newNickname")) {
                        nickname = data.getStringExtra("newNickname");
                        showNickname();
                        nicknameChanged = true;
                    }
                    break;
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        header.setLeftListener(new UniversalHeader.HeaderLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.niv_portrait, R.id.niv_nickname, R.id.niv_synopsis})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.niv_portrait:
                // The chooser flow belongs to PhotoPicker, and a finished upload comes back
                // through onPortraitUploaded below.
                showPhotoChooser();
                break;
            case R.id.niv_nickname:
                // The current nickname is passed so the editor can show it and reject an unchanged
                // value.
                SimpleUpdateActivity.launch(self, nickname, 65283);
                break;
            case R.id.niv_synopsis:
                EditProfitActivity.launch(self, synopsis);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // When nothing changed, the default back handling finishes without setting a result, so
        // the caller receives RESULT_CANCELED.
        if (nicknameChanged || synopsisChanged || portraitChanged) {
            Intent intent = new Intent();
            // The three booleans let the caller refresh only what changed. Note that the
            // profile-text flag uses the key "profit".
            intent.putExtra("nick", nicknameChanged);
            intent.putExtra("portrait", portraitChanged);
            intent.putExtra("profit", synopsisChanged);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPortraitUploaded(String url) {
        super.onPortraitUploaded(url);
        LogUtil.e(TAG, url);
        if (params == null) {
            params = new HashMap<>();
        }
        // The uploaded path is appended to the fixed bucket prefix and passed through
        // ServerConfig.mapHost. The params map is reused across uploads.
        params.put("avatar", ServerConfig.mapHost("https://avatar-bucket.example/" + url));
        HttpHelper.getStringWithAuth(self, ApiUrls.UserApi.userUpdate, params, new StringCallback() {
            @Override
            public void onAfter(int progress) {
                super.onAfter(progress);
                hideProgressDialog();
            }

            @Override
            public void onSuccess(String result) throws Exception {
                //更新头像成功
                portrait = params.get("avatar");
                AccountManager.getInstance().setPortrait(portrait);
                portraitChanged = true;
                nivPortrait.setPortrait(portrait);
            }
        });
    }


}
