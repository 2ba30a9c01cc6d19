/*
 * Shows one bank card's province, city, branch, bank name and formatted number, taken from the
 * BankCardBean in the "card_info" extra, along with the account's real name passed through
 * StringUtils.maskName. The confirm button only closes the screen. The delete action asks for
 * confirmation and sends the remove request; on success it clears the account's card and finishes
 * with RESULT_OK, which is how the launching screen learns the card is gone. The delete action is
 * hidden when no card was passed or when the account does not allow deleting.
 */
package com.melvirex.yangguangdao.activity.account.bankcard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.BankCardBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ViewUtils;
import com.melvirex.yangguangdao.widget.NItemView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class EditBankCardActivity extends BaseActivity {

    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.niv_user_name)
    NItemView nivUserName;
    @BindView(R.id.niv_province)
    NItemView nivProvince;
    @BindView(R.id.niv_city)
    NItemView nivCity;
    @BindView(R.id.niv_sub_branch)
    NItemView nivSubBranch;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_del_card)
    TextView tvDelCard;

    private String userName;
    /**
     * Null when the launcher passed no card; initView then hides the delete action, which is the
     * only way to reach deleteCard and its read of the id.
     */
    BankCardBean bankCard;



    /**
     * The caller receives the outcome in onActivityResult under requestCode; bean travels as a
     * Serializable extra.
     */
    public static void start(Activity activity, int requestCode, BankCardBean bean) {
        if(activity != null) {
            activity.startActivityForResult(new Intent(activity, EditBankCardActivity.class).putExtra("card_info", bean), requestCode);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_bank_card;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        bankCard = (BankCardBean) getIntent().getSerializableExtra("card_info");
        userName = StringUtils.maskName(AccountManager.getInstance().getRealname());
    }

    @Override
    public void initView() {
        nivUserName.setSubTypeTitleVal(userName);
        if(bankCard != null) {
            nivProvince.setSubTypeTitleVal(bankCard.getProvince());
            nivCity.setSubTypeTitleVal(bankCard.getCity());
            nivSubBranch.setSubTypeTitleVal(bankCard.getBranchName());
            tvBankName.setText(bankCard.getBankName());
            tvCardNumber.setText(StringUtils.formatCardNumber(bankCard.getBankCardNum()));

            // hide the delete action when the account does not allow deleting the card
            if(AccountManager.getInstance().getDeleteBankCard() != 0)
                ViewUtils.hide(tvDelCard);
        } else {
            ViewUtils.hide(tvDelCard);
        }
    }

    @OnClick({R.id.btn_confirm, R.id.tv_del_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Finishing without setResult leaves the result as RESULT_CANCELED, so the
                // caller's delete branch does not run.
                finish();
                break;
            case R.id.tv_del_card:
                confirmDelete();
                break;
        }
    }

    private void confirmDelete() {
        DialogUtils.createConfirmCancelDialog(self, "确定删除该银行卡？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCard();
            }
        }).show();
    }

    private void deleteCard() {
        Map<String , String> map = new HashMap<>();
        map.put("bank_card_id", bankCard.getId()+"");
        HttpHelper.getStringWithAuth(self, ApiUrls.UserApi.removeBankCard, map, new StringCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showProgressDialog(getString(R.string.deleting));
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                hideProgressDialog();
            }

            @Override
            public void onSuccess(String response) throws Exception {
                AccountManager.getInstance().clearBankCard();

                // RESULT_OK is set only here, after the server has accepted the delete, and finish
                // delivers it to the launcher.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
