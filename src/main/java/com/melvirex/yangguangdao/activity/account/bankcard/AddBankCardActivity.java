/*
 * Screen where the user picks a bank, province and city, types a branch name and card number, and
 * binds the card on the server. initPresenter loads bank names either from the server or from the
 * local bank table, depending on a six-minute refresh mark; province and city names come from the
 * tarea.xml asset, parsed on first use. Picker results return through onActivityResult, keyed by
 * request code. Each input sets one flag, and updateConfirmState enables the confirm button only
 * when all six flags hold. After a successful bind the card is saved in AccountManager and
 * returned to the caller as a BankCardBean under "cardInfo".
 */
package com.melvirex.yangguangdao.activity.account.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.io.IoUtils;
import com.nhtzj.common.listener.SimpleTextWatcher;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.bankcard.province.ProvinceXmlHandler;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.BankCardBean;
import com.melvirex.yangguangdao.bean.BankDBean;
import com.melvirex.yangguangdao.bean.BankDBeanDao;
import com.melvirex.yangguangdao.bean.address.ProvinceBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.d.time.DateUtils;
import com.melvirex.yangguangdao.widget.NItemView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity {

    @BindView(R.id.tv_name_alert)
    TextView tvNameAlert;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.niv_user_name)
    NItemView nivUserName;
    @BindView(R.id.niv_bank)
    NItemView nivBank;
    @BindView(R.id.niv_province)
    NItemView nivProvince;
    @BindView(R.id.niv_city)
    NItemView nivCity;
    @BindView(R.id.niv_sub_branch)
    NItemView nivSubBranch;
    @BindView(R.id.niv_bank_card)
    NItemView nivBankCard;
    //省列表
    private List<ProvinceBean> provinceList;
    //已选择到的省名
    private String selectedProvince;
    //已选择到的城市名
    private String selectedCity;
    //已选择到的银行类型
    private String selectedBank;
    //省名
    private ArrayList<String> provinceNames;
    //银行名称
    private ArrayList<String> bankNames;
    //银行数据库访问对象
    private BankDBeanDao bankDao;

    /**
     * Set from the views in submitBankCard and kept so that onBindSuccess builds its result from
     * exactly the values that were sent.
     */
    private String bankName;
    private String bankCardNum;
    private String token;
    private String province;
    private String city;
    private String branchName;
    //用户的真实姓名
    private String realName;
    /**
     * Real name as returned by StringUtils.maskName; it is shown in the name row and in the alert
     * text.
     */
    private String maskedRealName;

    /**
     * One flag per required input, all ANDed in updateConfirmState. nameFilled is set once at
     * start, so if the account has no real name the button never enables.
     */
    private boolean nameFilled;
    private boolean cardNumberValid;
    private boolean bankSelected;
    private boolean provinceSelected;
    private boolean citySelected;
    private boolean branchValid;

    /**
     * A null caller is ignored. The caller receives requestCode in its own onActivityResult,
     * together with the "cardInfo" extra.
     */
    public static void start(Activity callingActivity, int requestCode) {
        if (callingActivity != null) {
            Intent intent = new Intent(callingActivity, AddBankCardActivity.class);
            callingActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        realName = AccountManager.getInstance().getRealname();
        nameFilled = !StringUtils.isEmpty(realName);
        maskedRealName = StringUtils.maskName(realName);
        bankDao = App.instance.getDaoSession().getBankDBeanDao();
        // When this returns true it has already reset the refresh mark and the names come from the
        // server; otherwise the stored bank rows fill bankNames right away.
        if (shouldUseLocalBanks()) {
            fetchBankList();
        } else {
            fillBankNames(bankDao.loadAll());
        }
    }

    @Override
    public void initView() {
        nivBankCard.setCetType(2);
        // %1$s takes the masked name, so the full real name is never shown on this screen.
        tvNameAlert.setText(String.format(Locale.CHINA,
                "为确保资金安全，只能添加“%1$s”的银行卡", maskedRealName));
        nivUserName.setSubTypeTitleVal(maskedRealName);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        nivBankCard.addEtTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only the length is checked: 15 characters keep the flag off, and 16 or more turn
                // it on.
                cardNumberValid = s.length() >= 16;
                updateConfirmState();
            }
        });
        nivSubBranch.addEtTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Needs at least three characters, so "ab" is rejected and "abc" accepted.
                branchValid = s.length() > 2;
                updateConfirmState();
            }
        });
    }

    @OnClick({R.id.niv_bank, R.id.niv_province, R.id.niv_city, R.id.tv_confirm, R.id.niv_sub_branch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.niv_bank:
                //选择银行
                if (bankNames == null || bankNames.size() == 0) {
                    // An empty list means the startup fetch has not filled it. fetchBankList's
                    // success path does not open the picker, so the user taps again once the names
                    // are in.
                    showProgressDialog(getString(R.string.loading));
                    fetchBankList();
                } else {
                    showBankPicker();
                }
                break;
            case R.id.niv_province:
                //选择省
                if (provinceList == null) {
                    // If parsing throws, provinceList stays null and the next tap parses again.
                    parseAreaXml();//解析省市区信息,会调用showProvincePicker方法
                } else {
                    showProvincePicker();
                }
                break;
            case R.id.niv_city:
                //选择城市
                if (TextUtils.isEmpty(selectedProvince)) {
                    // City names depend on the province, so the city picker is blocked until a
                    // province is chosen.
                    ToastUtils.showToast(self, "请先选择开户省份");
                    return;
                }
                showCityPicker();
                break;
            case R.id.tv_confirm:
                //提交
                submitBankCard();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Result of the province picker. A new province empties the city and clears
            // citySelected, so the button stays off until a city of that province is picked.
            if (requestCode == 65290) {
                if (data != null && data.hasExtra("val")) {
                    selectedProvince = data.getStringExtra("val");
                    nivProvince.setSubTypeTitleVal(selectedProvince);
                    selectedCity = "";
                    nivCity.setSubTypeTitleVal(selectedCity);
                    provinceSelected = true;
                    citySelected = false;
                    updateConfirmState();
                }
            } else if (requestCode == 65291) {
                if (data != null && data.hasExtra("val")) {
                    selectedCity = data.getStringExtra("val");
                    nivCity.setSubTypeTitleVal(selectedCity);
                    citySelected = true;
                    updateConfirmState();
                }
            } else if (requestCode == 65292) {
                if (data != null && data.hasExtra("val")) {
                    selectedBank = data.getStringExtra("val");
                    nivBank.setSubTypeTitleVal(selectedBank);
                    bankSelected = true;
                    updateConfirmState();
                }
            }
        }
    }

    /**
     * 更新确定按钮的状态
     */
    private void updateConfirmState() {
        if (nameFilled && cardNumberValid && bankSelected && provinceSelected
                && citySelected && branchValid) {
            tvConfirm.setEnabled(true);
        } else {
            tvConfirm.setEnabled(false);
        }
    }

    /**
     * 解析省市区
     */
    private void parseAreaXml() {
        // Declared outside the try so that finally can close the stream whether parsing succeeds
        // or throws.
        InputStream isXml = null;
        try {
            isXml = getAssets().open("tarea.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            ProvinceXmlHandler mHandler = new ProvinceXmlHandler();
            //设置回调
            mHandler.setCallback(new ProvinceXmlHandler.ParseCallback() {
                @Override
                public void onParsed(List<ProvinceBean> data) {
                    provinceList = data;
                    buildProvinceNames();
                }
            });
            sp.parse(isXml, mHandler);
        } catch (Exception e) {
            // Any failure, such as a missing asset or bad XML, is only logged.
            e.printStackTrace();
        } finally {
            IoUtils.close(isXml);
        }
    }

    /**
     * 获取城市集合
     *
     * @param provinceName 省名
     * @return 该省的城市名集合, 找不到时为null
     */
    private ArrayList<String> findCityNames(String provinceName) {
        // Linear scan by exact name. Returns null when the name is empty or no province matches,
        // and openAddressListType2 then receives that null.
        if (!TextUtils.isEmpty(provinceName)) {
            int size = provinceList.size();
            for (int i = 0; i < size; i++) {
                ProvinceBean province = provinceList.get(i);
                if (provinceName.equals(province.getName())) {
                    return province.getCityNameList();
                }
            }
        }
        return null;
    }

    /**
     * 建立省份名字集合
     */
    private void buildProvinceNames() {
        // Rebuilt from scratch on each parse so names are not added twice.
        provinceNames = new ArrayList<>();
        int size = provinceList.size();
        for (int i = 0; i < size; i++) {
            ProvinceBean provinceBean = provinceList.get(i);
            provinceNames.add(provinceBean.getName());
        }
        // Parsing therefore ends with the province picker on screen.
        showProvincePicker();//显示省份
    }

    /**
     * 判断是否需要从网络重新获取银行数据
     *
     * @return true, 从网络请求数据; false, 使用本地数据
     */
    private boolean shouldUseLocalBanks() {
        // The initial false is overwritten in both branches.
        boolean result = false;
        //距离上次标记时间达到6或本地没有数据时重新获取
        if (!(DateUtils.getMinutesSinceMark() >= 6) && bankDao.count() != 0) {
            result = false;
        } else {
            //修改取数据时间
            DateUtils.markMinuteTime();
            result = true;
        }
        return result;
    }

    /**
     * 从网络获取银行卡信息列表
     */
    private void fetchBankList() {
        HttpHelper.postStringWithAuth(this, ApiUrls.UserApi.bankInfoList, new StringCallback(false) {
            @Override
            public void onSuccess(String json) throws Exception {
                //解析数据,返回List<BankDBean>数据类型
                List<BankDBean> data = GsonUtils.fromJsonList(json, BankDBean.class);
                //清空原有数据
                bankDao.deleteAll();
                // Setting this to null makes fillBankNames start a fresh list; otherwise the new
                // names would be appended after the old ones.
                bankNames = null;
                // The stored bank table is replaced by the server's list, so later starts within
                // the refresh window read these rows.
                bankDao.insertOrReplaceInTx(data);
                fillBankNames(data);//填充银行信息
            }

            @Override
            public void onAfter(int progress) {
                super.onAfter(progress);
                // Hides the dialog that a tap on the bank row shows before fetching; the startup
                // fetch shows none.
                hideProgressDialog();
            }
        });
    }

    /**
     * 填充银行信息
     *
     * @param data 银行名
     */
    private void fillBankNames(List<BankDBean> data) {
        // Appends to the existing list, creating it if null; null or empty data adds nothing.
        if (bankNames == null) {
            bankNames = new ArrayList<>();
        }
        if (data != null && data.size() > 0) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                BankDBean bankDBean = data.get(i);
                bankNames.add(bankDBean.getBankName());
            }
        }
    }

    /**
     * 显示城市选择器
     */
    private void showCityPicker() {
        ArrayList<String> cityNames = findCityNames(selectedProvince);
        // cityNames may be null if the selected province is not in provinceList.
        SimpleBackNavigator.openAddressListType2(self, cityNames);
    }

    /**
     * 显示省份选择器
     */
    private void showProvincePicker() {
        //在Activity结果事件中处理省份数据
        SimpleBackNavigator.openAddressList(self, provinceNames);
    }

    /**
     * 显示银行选择器
     */
    private void showBankPicker() {
        SimpleBackNavigator.openAddressListType3(self, bankNames);
    }

    /**
     * 提交填写的银行卡信息
     */
    private void submitBankCard() {
        // Read from AccountManager once and kept for later submits.
        if (token == null) {
            token = AccountManager.getInstance().getToken();
        }
        Map<String, String> params = new HashMap<>();
        // The titles shown on the rows are sent rather than the selected* fields; they match
        // because onActivityResult sets both.
        this.bankName = nivBank.getStubTitle();
        this.province = nivProvince.getStubTitle();
        this.city = nivCity.getStubTitle();
        this.branchName = nivSubBranch.getCetVal();
        this.bankCardNum = nivBankCard.getCetVal();
        params.put("bank_name", bankName);
        params.put("province", province);
        params.put("city", city);
        params.put("name_of_branch", branchName);
        params.put("bank_card_no", bankCardNum);

        // The progress dialog is shown in onBefore and hidden in onAfter.
        HttpHelper.getJsonWithAuth(self, ApiUrls.UserApi.bindBankCard, params, new JsonCallback() {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                showProgressDialog(getString(R.string.submitting));
            }

            @Override
            public void onAfter(int progress) {
                super.onAfter(progress);
                hideProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject data) throws Exception {
                onBindSuccess(data);
            }
        });
    }

    private void onBindSuccess(JSONObject data) {
        ToastUtils.showMessage("添加成功");
        //存储银行卡号
        AccountManager.getInstance().setBankCard(bankCardNum);
        BankCardBean bankCardBean = new BankCardBean();
        // optLong gives 0 when "id" is missing or not a number.
        bankCardBean.setId(data.optLong("id"));
        bankCardBean.setBankName(bankName);
        bankCardBean.setBankCardNum(bankCardNum);
        bankCardBean.setBranchName(branchName);
        bankCardBean.setProvince(province);
        bankCardBean.setCity(city);
        //数据处理完毕
        Intent intent = new Intent();
        intent.putExtra("cardInfo", bankCardBean);
        // The caller that used start gets RESULT_OK with this bean under "cardInfo".
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
