/*
 * Shows the account's bank card screen by switching between two ViewStub layouts: one shows the
 * card's number and bank name, the other prompts the user to add a card. The account flag read in
 * initPresenter decides at start whether to fetch the card from the server or show the prompt.
 * Adding and editing run in child activities started for a result, and onActivityResult swaps the
 * layouts according to the request code; a long press can also delete the card from this screen.
 * Each stub is inflated at most once and is afterwards only shown or hidden.
 */
package com.melvirex.yangguangdao.activity.account.bankcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.BankCardBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.widget.UniversalHeader;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class BankCardManageActivity extends BaseActivity {

    @BindView(R.id.header)
    UniversalHeader mHeader;

    /**
     * Each stays null until its stub is inflated; a non-null value is the only record that
     * inflate() must not be called again, since a ViewStub can be inflated just once.
     */
    private View noCardView, haveCardView;
    @BindView(R.id.vs_none)
    ViewStub vsNone;
    @BindView(R.id.vs_have)
    ViewStub vsHave;

    /**
     * Cached from AccountManager in initPresenter; initView reads it to pick the first layout, and
     * nothing updates it afterwards.
     */
    private boolean hasBankCard;
    /**
     * The card currently shown; it is replaced by the server response or by a card returned from
     * the add screen, and read by the edit click and by deleteCard.
     */
    private BankCardBean bankCard;

    public static void start(Context context ){
        if(context != null) {
            Intent intent = new Intent(context, BankCardManageActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        hasBankCard = AccountManager.getInstance().hasBankCard();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_manage;
    }

    @Override
    public void initView() {
        if(hasBankCard){
            loadBankCard();
        }else{
            showNoCard();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0xff00: a card was added, 0xff09: the card was deleted on the edit screen
        if(requestCode == 0xff00 && resultCode == RESULT_OK){
            if(noCardView != null){
                vsNone.setVisibility(View.GONE);
            }

            if(data.hasExtra("cardInfo")){
                bankCard = (BankCardBean) data.getSerializableExtra("cardInfo");
            }
            showCardInfo(bankCard);
        }else if(requestCode == 0xff09 && resultCode == RESULT_OK){
            if(haveCardView != null){
                vsHave.setVisibility(View.GONE);
            }
            showNoCard();

        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mHeader.setLeftListener(new UniversalHeader.HeaderLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
    }

    private void showCardInfo(final BankCardBean card) {
        // Inflating and wiring listeners happen only on the first call; the text is filled on
        // every call, and the click reads the current bankCard.
        if(haveCardView == null) {
            haveCardView = vsHave.inflate();

            haveCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditBankCardActivity.start(self, 0xff09, bankCard);
                }
            });

            haveCardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // deleting is only offered when the account allows it
                    if (AccountManager.getInstance().getDeleteBankCard() == 0)
                        confirmDelete();
                    return true;
                }
            });

        }else{
            // After inflation, setVisibility on the stub is forwarded to the inflated view, so
            // this re-shows the same card view.
            vsHave.setVisibility(View.VISIBLE);
        }
        TextView tvCardNumber = (TextView) haveCardView.findViewById(R.id.tv_card_number);
        TextView tvBankName = (TextView) haveCardView.findViewById(R.id.tv_bank_name);
        // The card must be non-null here, since its getters are called directly.
        tvCardNumber.setText(StringUtils.formatCardNumber(card.getBankCardNum()));
        tvBankName.setText(card.getBankName());


    }

    private void showNoCard() {
        if(noCardView == null) {
            noCardView = vsNone.inflate();
            noCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddBankCardActivity.start(self, 0xff00);
                }
            });
        }else{
            vsNone.setVisibility(View.VISIBLE);
        }
    }

    private void loadBankCard(){
        // Fetches the card with the account's authentication; the progress dialog shown in
        // onBefore is dismissed in onAfter.
        HttpHelper.getStringWithAuth(self, ApiUrls.UserApi.userBankCardList, new StringCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showProgressDialog("获取银行卡信息中……");
            }

            @Override
            public void onSuccess(String response) throws Exception {
                // The whole response body is parsed as a single BankCardBean, which becomes the
                // card used by later edit and delete actions.
                bankCard = GsonUtils.fromJsonString(response, BankCardBean.class);
                showCardInfo(bankCard);
            }

            @Override
            public void onFailure(Exception e, int id) {
                super.onFailure(e, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                hideProgressDialog();
            }
        });
    }

    private void confirmDelete() {
        DialogUtils.createConfirmCancelDialog(self, "确定删除该银行卡？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the account's card and switching to the no-card layout happen right
                // after the request is sent, without waiting for its answer; deleteCard's
                // onSuccess repeats the same steps.
                deleteCard();
                AccountManager.getInstance().clearBankCard();
                if(haveCardView != null){
                    vsHave.setVisibility(View.GONE);
                }
                showNoCard();
            }
        }).show();
    }

    private void deleteCard() {
        Map<String , String> map = new HashMap<>();
        // The id is turned into a string by concatenation, so an id of 42 is sent as "42";
        // bankCard must already be set.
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
                // Calling showNoCard when its stub is already inflated only makes it visible
                // again.
                AccountManager.getInstance().clearBankCard();
                if(haveCardView != null){
                    vsHave.setVisibility(View.GONE);
                }
                showNoCard();
            }
        });
    }
}
