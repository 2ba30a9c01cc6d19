/*
 * Screen for creating a combination: the user names it by typing or tapping a suggested tag,
 * writes a view text of up to 30 characters, picks one type from a list, and then confirms.
 * initPresenter fills the two adapters with built-in lists, initView attaches them to the tag
 * layout and the list, and initData replaces both lists with server values when that request
 * succeeds. The type adapter's selected row is shared state, read by both validateInput and
 * submit. On a successful submit the returned id goes to AccountManager and the screen finishes
 * with RESULT_OK.
 */
package com.melvirex.yangguangdao.activity.group.create;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.listener.SimpleTextWatcher;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.activity.group.create.adapter.HotKeyAdapter;
import com.melvirex.yangguangdao.activity.group.create.adapter.TypeAdpter;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.common.widget.listview.NListView;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.util.DensityUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.widget.tagLayout.FlowTagLayout;
import com.melvirex.yangguangdao.widget.tagLayout.OnTagSelectListener;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 创建组合
 */
public class CreateGroupActivity extends BaseActivity {


    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.ftl_name_hotKey)
    FlowTagLayout ftlNameHoykey;
    @BindView(R.id.et_group_idea)
    EditText etGroupIdea;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.lv_group_type)
    NListView lvGroupType;
    @BindView(R.id.btn_confirm)
    AppCompatButton btnConfirm;

    private HotKeyAdapter hotKeyAdapter;

    private TypeAdpter typeAdapter;

    private String countFormat;

    private String[] hotKeyNames;

    private String[] typeNames;

    private HashMap<String, String> params;

    /**
     * Opens the screen without expecting a result; a null context is ignored.
     */
    public static void start(Context context) {
        if (null != context) {
            Intent intent = new Intent(context, CreateGroupActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the screen from a fragment so that the fragment gets RESULT_OK under requestCode after
     * a successful create; a null fragment does nothing.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        if (null != fragment) {
            Intent intent = new Intent(fragment.getContext(), CreateGroupActivity.class);
            fragment.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Counter text shown under the view field; %1$d receives the remaining character count, so
        // 25 gives "25/30".
        countFormat = "%1$d/30";
        // Local fallback lists used until initData's request replaces them; the adapters are built
        // here, so this must run before initView attaches them.
        hotKeyNames = "等牛来,稳步上升,老司机上路".split(",");
        typeNames = "主题投资,技术分析,热点追踪".split(",");
        hotKeyAdapter = new HotKeyAdapter(self, hotKeyNames);
        typeAdapter = new TypeAdpter(self, typeNames);
    }

    @Override
    protected void initView() {
        super.initView();
        // single selection mode
        ftlNameHoykey.setTagCheckedMode(1);
        ftlNameHoykey.setAdapter(hotKeyAdapter);
        hotKeyAdapter.setData(hotKeyNames);

        lvGroupType.setAdapter(typeAdapter);
        typeAdapter.setData(typeNames);

        // The limit of 30 must match the 30 in countFormat and in the afterTextChanged
        // subtraction, or the counter would disagree with what can be typed.
        etGroupIdea.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        ftlNameHoykey.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // In single mode the first selected index is the chosen tag; its name replaces the
                // name field and the cursor moves to its end.
                String name = hotKeyAdapter.getHotKeyName(selectedList.get(0));
                etGroupName.setText(name);
                etGroupName.setSelection(name.length());
            }
        });


        etGroupIdea.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows characters left; for example, 12 typed gives 30 - 12 = 18.
                updateCount(30 - s.length());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Only onSuccess touches the lists, so if the request fails, the lists set in
        // initPresenter stay in place.
        HttpHelper.postJson(self, ApiUrls.MarketApi.combinationNameAndType, new JsonCallback(false) {
            @Override
            public void onSuccess(JSONObject data) throws Exception {
                // Missing keys fall back to these defaults, and the comma-separated strings are
                // split the same way as the local lists.
                String hostKeyStr = data.optString("comb_names", "股道游击队,卓羽非凡,常胜高手,涨停板上好风光,低风险投资");
                String typeStr = data.optString("comb_types", "主题投资,技术分析,热点追踪,基本面分析,其他");
                hotKeyNames = hostKeyStr.split(",");
                typeNames = typeStr.split(",");

                hotKeyAdapter.setData(hotKeyNames);
                typeAdapter.setData(typeNames);
            }
        });
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked(View view) {
        // Submits only when every check passes; on failure validateInput has already shown a toast
        // for the first bad field.
        boolean valid = validateInput();
        if (valid) {
            submit();
        }
    }

    /**
     * Checks name, then view, then type, and stops at the first failure with that field's toast.
     * The name must be 2 to 7 characters long (1 or 8 gets the name error). The view must be
     * non-empty and at least 5 characters long. A type row must have been tapped.
     */
    private boolean validateInput() {
        boolean validate = false;
        Editable nameText = etGroupName.getText();
        int nameLen = nameText.length();
        if (nameLen == 0) {
            ToastUtils.showMessage(getString(R.string.hint_warm_group_name_empty));
        } else {
            if (nameLen >= 2 && nameLen <= 7) {
                Editable ideaText = etGroupIdea.getText();
                int ideaLen = ideaText.length();
                if (ideaLen == 0) {
                    ToastUtils.showMessage(getString(R.string.hint_warm_group_idea_empty));
                } else {
                    if (ideaLen < 5) {
                        ToastUtils.showMessage(getString(R.string.hint_warm_group_idea_short));
                    } else {
                        String typeName = typeAdapter.getSelectedType();
                        if (TextUtils.isEmpty(typeName)) {
                            ToastUtils.showMessage(getString(R.string.hint_warm_group_type_empty));
                        } else {
                            validate = true;
                        }

                    }
                }
            } else {
                ToastUtils.showMessage(getString(R.string.hint_warm_group_name_err));
            }
        }

        return validate;
    }

    /**
     * Sends the name, view text and selected type as comb_name, view and type; params is created
     * once and reused, so each submit overwrites the same three keys.
     */
    private void submit() {
        String combName = etGroupName.getText().toString();
        String view = etGroupIdea.getText().toString();
        String type = typeAdapter.getSelectedType();
        if (null == params) params = new HashMap<>();
        params.put("comb_name", combName);
        params.put("view", view);
        params.put("type", type);
        // onBefore and onAfter bracket the request with a progress dialog, shown before sending
        // and hidden afterwards.
        HttpHelper.getJsonWithAuth(self, ApiUrls.MarketApi.combinationAdd, params, new JsonCallback() {


            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showProgressDialog("提交中……");
            }

            @Override
            public void onAfter(int progress) {
                super.onAfter(progress);
                hideProgressDialog();
            }


            @Override
            public void onSuccess(JSONObject data) throws Exception {
                ToastUtils.showMessage("组合创建成功");
                // Stores the new combination's id, or -1 if the response lacks it, before
                // returning RESULT_OK to a caller that used startForResult.
                AccountManager.getInstance().setGroupId(data.optLong("id", -1));
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    /**
     * Builds the counter and shrinks the "/30" part to 10sp: for 18 remaining the content is
     * "18/30", the slash sits at index 2, and the span covers indices 2 to 5.
     */
    private void updateCount(int remainNum) {
        String content = String.format(countFormat, remainNum);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int i = content.lastIndexOf("/");
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(10)), i, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNum.setText(builder);
    }
}
