/*
 * Connects the fields of DBuyFragment to views found under a given layout root, and sends clicks
 * on twelve of those views to the fragment's one onViewClicked(View) handler. The constructor
 * looks up each id with ButterKnife's Utils, stores the result in the fragment's field and, for
 * clickable views, also keeps the raw View in a private field. unbind undoes the work: it clears
 * the fragment's fields, then uses the private references to remove the listeners. unbind can
 * succeed only once, because a second call throws IllegalStateException.
 */
package com.melvirex.yangguangdao.activity.deal.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhtzj.common.widget.SwitchButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.common.widget.listview.NGridView;
import com.melvirex.yangguangdao.widget.NItemView;

public class DBuyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is the only sign that
   * unbinding has already happened.
   */
  private DBuyFragment target;

  /**
   * Raw reference to the search row, kept only so unbind can remove its click listener. Each view*
   * field below plays the same role for its own clickable view.
   */
  private View viewLlSearch;

  private View viewBtAddDel;

  private View viewTvHideShow;

  private View viewTvBuyCount;

  private View viewTvMarketValue;

  private View viewTvRecommendAmount;

  private View viewIvUpReduce;

  private View viewIvUpAdd;

  private View viewIvDownReduce;

  private View viewIvDownAdd;

  private View viewTvSubmitOrder;

  private View viewTvContract;

  /**
   * source is the inflated root that every id is looked up under. The description string passed
   * with each lookup names the field, and the method where there is one, so a failed lookup can
   * report which binding broke.
   */
  public DBuyFragment_ViewBinding(final DBuyFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable view is first fetched as a plain View, so one object can be stored in its
    // view* field and given a listener. It is then cast into the typed field on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    viewLlSearch = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so quick
    // repeated taps cause one onViewClicked call. Every clickable view in this class shares that
    // handler, so the handler has to tell them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no cast, so any view class can sit at this id in the layout.
    target.vHolderCenter = Utils.findRequiredView(source, R.id.v_holder_center, "field 'vHolderCenter'");
    target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'tvStockName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_add_del, "field 'btAddDel' and method 'onViewClicked'");
    target.btAddDel = Utils.castView(view, R.id.bt_add_del, "field 'btAddDel'", ImageView.class);
    viewBtAddDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvStockCode = Utils.findRequiredViewAsType(source, R.id.tv_stock_code, "field 'tvStockCode'", TextView.class);
    target.tvFloating = Utils.findRequiredViewAsType(source, R.id.tv_floating, "field 'tvFloating'", TextView.class);
    target.tvFloatingPercent = Utils.findRequiredViewAsType(source, R.id.tv_floating_percent, "field 'tvFloatingPercent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hide_show, "field 'tvHideShow' and method 'onViewClicked'");
    target.tvHideShow = Utils.castView(view, R.id.tv_hide_show, "field 'tvHideShow'", TextView.class);
    viewTvHideShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field holds a ViewStub placeholder. The views it stands for exist only after the stub is
    // inflated, and inflating it replaces the stub in the hierarchy.
    target.vsChartView = Utils.findRequiredViewAsType(source, R.id.vs_top_detail, "field 'vsChartView'", ViewStub.class);
    target.etEarnestMoney = Utils.findRequiredViewAsType(source, R.id.et_earnest_money, "field 'etEarnestMoney'", EditText.class);
    target.tvHintEarnest = Utils.findRequiredViewAsType(source, R.id.tv_hint_earnest, "field 'tvHintEarnest'", TextView.class);
    target.ngvRecommendEarnestMoney = Utils.findRequiredViewAsType(source, R.id.ngv_recommend_earnest_money, "field 'ngvRecommendEarnestMoney'", NGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_count, "field 'tvBuyCount' and method 'onViewClicked'");
    target.tvBuyCount = Utils.castView(view, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
    viewTvBuyCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_market_value, "field 'tvMarketValue' and method 'onViewClicked'");
    target.tvMarketValue = Utils.castView(view, R.id.tv_market_value, "field 'tvMarketValue'", TextView.class);
    viewTvMarketValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend_amount, "field 'tvRecommendAmount' and method 'onViewClicked'");
    target.tvRecommendAmount = Utils.castView(view, R.id.tv_recommend_amount, "field 'tvRecommendAmount'", TextView.class);
    viewTvRecommendAmount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_up_reduce, "field 'ivUpReduce' and method 'onViewClicked'");
    target.ivUpReduce = Utils.castView(view, R.id.iv_up_reduce, "field 'ivUpReduce'", ImageView.class);
    viewIvUpReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // etUp gets no listener. Only the reduce and add images on either side of it report clicks.
    target.etUp = Utils.findRequiredViewAsType(source, R.id.et_up, "field 'etUp'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_up_add, "field 'ivUpAdd' and method 'onViewClicked'");
    target.ivUpAdd = Utils.castView(view, R.id.iv_up_add, "field 'ivUpAdd'", ImageView.class);
    viewIvUpAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUpPercent = Utils.findRequiredViewAsType(source, R.id.tv_up_percent, "field 'tvUpPercent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_down_reduce, "field 'ivDownReduce' and method 'onViewClicked'");
    target.ivDownReduce = Utils.castView(view, R.id.iv_down_reduce, "field 'ivDownReduce'", ImageView.class);
    viewIvDownReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // etDown, like etUp, is bound without a listener. Clicks come only from ivDownReduce and
    // ivDownAdd.
    target.etDown = Utils.findRequiredViewAsType(source, R.id.et_down, "field 'etDown'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_down_add, "field 'ivDownAdd' and method 'onViewClicked'");
    target.ivDownAdd = Utils.castView(view, R.id.iv_down_add, "field 'ivDownAdd'", ImageView.class);
    viewIvDownAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDownPercent = Utils.findRequiredViewAsType(source, R.id.tv_down_percent, "field 'tvDownPercent'", TextView.class);
    target.tvServeMoney = Utils.findRequiredViewAsType(source, R.id.tv_serve_money, "field 'tvServeMoney'", TextView.class);
    target.tvHintSaleTime = Utils.findRequiredViewAsType(source, R.id.tv_hint_sale_time, "field 'tvHintSaleTime'", TextView.class);
    target.sbAutoPostpone = Utils.findRequiredViewAsType(source, R.id.sb_auto_postpone, "field 'sbAutoPostpone'", SwitchButton.class);
    target.tvDeferredFee = Utils.findRequiredViewAsType(source, R.id.tv_deferred_fee, "field 'tvDeferredFee'", TextView.class);
    target.nivDiscounts = Utils.findRequiredViewAsType(source, R.id.niv_discounts, "field 'nivDiscounts'", NItemView.class);
    target.tvNeedPay = Utils.findRequiredViewAsType(source, R.id.tv_need_pay, "field 'tvNeedPay'", TextView.class);
    // The id tv_hint_price fills the field tvHintBalance. Because the two names differ, a change
    // to the layout has to follow the id, not the field name.
    target.tvHintBalance = Utils.findRequiredViewAsType(source, R.id.tv_hint_price, "field 'tvHintBalance'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit_order, "field 'tvSubmitOrder' and method 'onViewClicked'");
    target.tvSubmitOrder = Utils.castView(view, R.id.tv_submit_order, "field 'tvSubmitOrder'", TextView.class);
    viewTvSubmitOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox is bound with no click listener here; only the tvContract text next to it is
    // routed to onViewClicked.
    target.cbContract = Utils.findRequiredViewAsType(source, R.id.cb_contract, "field 'cbContract'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_contract, "field 'tvContract' and method 'onViewClicked'");
    target.tvContract = Utils.castView(view, R.id.tv_contract, "field 'tvContract'", TextView.class);
    viewTvContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the fragment's view fields can
    // still be set to null below.
    DBuyFragment target = this.target;
    // A null target means unbind has already run. Failing at this point avoids reaching the view*
    // fields, which the earlier call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every bound field on the fragment to null, so after unbind the fragment holds no
    // reference to these views.
    target.llSearch = null;
    target.vHolderCenter = null;
    target.tvStockName = null;
    target.btAddDel = null;
    target.tvPrice = null;
    target.tvStockCode = null;
    target.tvFloating = null;
    target.tvFloatingPercent = null;
    target.tvHideShow = null;
    target.vsChartView = null;
    target.etEarnestMoney = null;
    target.tvHintEarnest = null;
    target.ngvRecommendEarnestMoney = null;
    target.tvBuyCount = null;
    target.tvMarketValue = null;
    target.tvRecommendAmount = null;
    target.ivUpReduce = null;
    target.etUp = null;
    target.ivUpAdd = null;
    target.tvUpPercent = null;
    target.ivDownReduce = null;
    target.etDown = null;
    target.ivDownAdd = null;
    target.tvDownPercent = null;
    target.tvServeMoney = null;
    target.tvHintSaleTime = null;
    target.sbAutoPostpone = null;
    target.tvDeferredFee = null;
    target.nivDiscounts = null;
    target.tvNeedPay = null;
    target.tvHintBalance = null;
    target.tvBalance = null;
    target.tvSubmitOrder = null;
    target.cbContract = null;
    target.tvContract = null;

    // Each listener is removed before its reference is dropped, because every anonymous listener
    // captures the fragment and the view may live longer than this binding. Only the twelve views
    // that received listeners appear in this part.
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
    viewBtAddDel.setOnClickListener(null);
    viewBtAddDel = null;
    viewTvHideShow.setOnClickListener(null);
    viewTvHideShow = null;
    viewTvBuyCount.setOnClickListener(null);
    viewTvBuyCount = null;
    viewTvMarketValue.setOnClickListener(null);
    viewTvMarketValue = null;
    viewTvRecommendAmount.setOnClickListener(null);
    viewTvRecommendAmount = null;
    viewIvUpReduce.setOnClickListener(null);
    viewIvUpReduce = null;
    viewIvUpAdd.setOnClickListener(null);
    viewIvUpAdd = null;
    viewIvDownReduce.setOnClickListener(null);
    viewIvDownReduce = null;
    viewIvDownAdd.setOnClickListener(null);
    viewIvDownAdd = null;
    viewTvSubmitOrder.setOnClickListener(null);
    viewTvSubmitOrder = null;
    viewTvContract.setOnClickListener(null);
    viewTvContract = null;
  }
}
