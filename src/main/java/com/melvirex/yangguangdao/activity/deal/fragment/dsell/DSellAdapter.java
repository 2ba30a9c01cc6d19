/*
 * Renders stock-order rows (StockOrderBean) in a RecyclerView and turns clicks on them into
 * OrderActionListener callbacks. onBindItem fills a whole row through bindItemAt, while
 * onUpdateItem refreshes only the fields that change. Both share bindPriceFields and bindDetail,
 * the latter driving a collapsible panel in a ViewStub. The panel is inflated on first expansion,
 * and its controls then share the listeners built in initListeners. Each bean's showDetail flag
 * decides whether its panel is open, so recycled rows follow their item. Sell, defer and
 * auto-postpone actions first pass MarketHours checks.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.dsell;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhtzj.common.widget.SwitchButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.bean.stock.StockOrderBean;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.util.VersionUtils;
import com.melvirex.yangguangdao.util.ViewUtils;
import com.melvirex.yangguangdao.markettime.MarketHours;

import java.util.Locale;

public class DSellAdapter extends BaseListAdapter<StockOrderBean> {
    private View.OnClickListener clickListener;
    private SwitchButton.OnCheckedChangeListener autoPostponeListener;
    /**
     * Arrow icons for the show/hide toggle. hideDetailIcon is shown while the panel is open, and
     * showDetailIcon while it is closed.
     */
    private Drawable hideDetailIcon;
    private Drawable showDetailIcon;
    private OrderActionListener actionListener;
    /**
     * These hint and format strings stay null until loadLoseStrings or loadGainStrings first needs
     * them. The strings below them are read eagerly in the constructor.
     */
    private String nowGainHint;
    private String nowLoseHint;
    private String gainChangeText;
    private String loseChangeText;
    private String upGapFormat;
    private String downGapFormat;
    private String emptyValueText;
    private String applyDeferText;
    private String cancelDeferText;
    private String orderSnFormat;

    public DSellAdapter(Context context) {
        super(context);

        // From API 21 the theme-aware getDrawable overload is used; older versions fall back to
        // the single-argument form.
        if (VersionUtils.isApi21OrLater()) {
            showDetailIcon = mContext.getResources().getDrawable(R.drawable.icon_detail_down, mContext.getTheme());
            hideDetailIcon = mContext.getResources().getDrawable(R.drawable.icon_detail_up, mContext.getTheme());
        } else {
            showDetailIcon = mContext.getResources().getDrawable(R.drawable.icon_detail_down);
            hideDetailIcon = mContext.getResources().getDrawable(R.drawable.icon_detail_up);
        }

        emptyValueText = mContext.getResources().getString(R.string.txt__);

        applyDeferText = mContext.getResources().getString(R.string.hint_apply_defer);

        cancelDeferText = mContext.getResources().getString(R.string.hint_cancle_defer);

        orderSnFormat = mContext.getString(R.string.reg_order_sn);

        // Listeners must exist before any holder is created, because onCreateItemViewHolder
        // attaches clickListener right away.
        initListeners();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // One clickListener serves every clickable view and dispatches by view id. The
        // detail-panel controls get it later, when bindDetail inflates the stub.
        StockViewHolder holder = new StockViewHolder(layoutInflater.inflate(R.layout.item_dsell, parent, false));
        holder.btBigOperate.setOnClickListener(clickListener);
        holder.tvShowHide.setOnClickListener(clickListener);
        holder.rlTop.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder viewHolder, StockOrderBean item, int position) {
        bindItemAt((StockViewHolder) viewHolder, position);
    }

    @Override
    protected void onUpdateItem(RecyclerView.ViewHolder viewHolder, StockOrderBean item, int position) {
        // Unlike bindItemAt, this skips name, code and order number and takes the bean passed in
        // rather than re-reading it by position.
        StockViewHolder holder = (StockViewHolder) viewHolder;

        holder.tvSaleTime.setText(item.getMsg());
        bindPriceFields(holder, item);
        holder.tvEarnest.setText(NumberFormatUtils.formatDecimal(item.getEarnestVal()));
        // Prices below 0.0001 are treated as unset and show the placeholder. For example, a gain
        // price of 0 shows emptyValueText, while 12.5 is formatted to two decimals.
        holder.tvGain.setText(item.getGainPrice() < 0.0001 ? emptyValueText : NumberFormatUtils.formatTwoDecimals(item.getGainPrice()));
        holder.tvStockVol.setText(String.valueOf(item.getDelegateVal()));
        holder.tvLose.setText(item.getLossPrice() < 0.0001 ? emptyValueText : NumberFormatUtils.formatTwoDecimals(item.getLossPrice()));

        String warm = item.getWarmMsg();
        if (StringUtils.isEmpty(warm)) {
            holder.ll_warm.setVisibility(View.GONE);
        } else {
            holder.ll_warm.setVisibility(View.VISIBLE);
            holder.tvWarm.setText(warm);
        }

        // Re-applying the bean's showDetail flag keeps an open panel's contents current on each
        // update.
        bindDetail(holder, item, item.isShowDetail());
    }

    private void bindItemAt(StockViewHolder holder, int position) {
        StockOrderBean item = getItem(position);

        holder.tvStockName.setText(item.getStockName());
        // The stock code is shown wrapped in parentheses.
        holder.tvStockCode.setText("(" + item.getStockCode() + ")");
        holder.tvOrderSn.setText(String.format(Locale.CHINA, orderSnFormat, item.getOrderSn()));
        holder.tvSaleTime.setText(item.getMsg());

        bindPriceFields(holder, item);
        holder.tvEarnest.setText(NumberFormatUtils.formatDecimal(item.getEarnestVal()));
        holder.tvGain.setText(item.getGainPrice() < 0.0001 ? emptyValueText : NumberFormatUtils.formatTwoDecimals(item.getGainPrice()));
        holder.tvStockVol.setText(String.valueOf(item.getDelegateVal()));
        holder.tvLose.setText(item.getLossPrice() < 0.0001 ? emptyValueText : NumberFormatUtils.formatTwoDecimals(item.getLossPrice()));

        String warm = item.getWarmMsg();
        if (StringUtils.isEmpty(warm)) {
            holder.ll_warm.setVisibility(View.GONE);
        } else {
            holder.ll_warm.setVisibility(View.VISIBLE);
            holder.tvWarm.setText(warm);
        }

        bindDetail(holder, item, item.isShowDetail());
    }

    private void initListeners() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.tv_big_operate://大按钮
                        // Selling is refused outside trading hours, and a toast explains why
                        // instead of notifying the listener.
                        if (!MarketHours.getInstance().isMineOpenNow()) {
                            ToastUtils.showMessage("非交易时间不可卖出");
                            return;
                        }
                        if (actionListener != null) {
                            // Climbs two parents from the button to the row view and relies on
                            // that view's tag holding the row's StockViewHolder.
                            StockViewHolder holder = (StockViewHolder) ((View) (v.getParent().getParent())).getTag();
                            int pos = holder.getAdapterPosition();
                            // NO_POSITION means the holder is not currently tied to an adapter
                            // item, so the click is dropped rather than reading a wrong item.
                            if (pos == RecyclerView.NO_POSITION) {
                                break;
                            }
                            StockOrderBean bean = getItem(pos);
                            actionListener.onBigOperate(pos, bean.getOrderId());
                        }
                        break;
                    case R.id.tv_show_hide:// 显示与隐藏
                        toggleDetailFromButton(v);
                        break;
                    case R.id.tv_update_gl:// 修改高亏
                        onUpdateGlClick(v);
                        break;
                    case R.id.tv_postpone://推迟
                        // Manual defer is allowed only while isDeferClosedNow() is true; otherwise
                        // a toast names the defer period and nothing else happens.
                        if (!MarketHours.getInstance().isDeferClosedNow()) {
                            ToastUtils.showMessage(MarketHours.getInstance().getDeferTimeText() + "期间不可修改");
                            break;
                        }
                        confirmDefer(v);
                        // no break: continues into the row toggle below
                    case R.id.rl_top:// 显示与隐藏
                        toggleDetailFromRow(v);
                        break;
                    default:
                        break;
                }
            }
        };

        autoPostponeListener = new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The switch sits three levels below the row view; a missing tag or a wrong cast
                // is caught and the change is ignored.
                int pos;
                StockViewHolder holder;
                try {
                    View itemView = (View) view.getParent().getParent().getParent();
                    pos = ((StockViewHolder) itemView.getTag()).getAdapterPosition();
                    holder = (StockViewHolder) itemView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (!MarketHours.getInstance().isDeferClosedNow()) {
                    ToastUtils.showMessage(MarketHours.getInstance().getDeferTimeText() + "期间不可修改");
                    // Outside the allowed window the switch is flipped back, so the view keeps
                    // matching the bean's unchanged flag.
                    view.setChecked(!isChecked);
                } else {
                    StockOrderBean bean = getItem(pos);
                    // The bean is updated before the manual postpone button is refreshed, because
                    // that refresh reads bean.isAutoPostpone().
                    bean.setAutoPostpone(isChecked);
                    updatePostponeVisibility(holder.postponeButton, bean.isAutoPostpone());
                    if (actionListener != null) {
                        actionListener.onAutoPostponeChanged(pos, bean.getOrderId(), bean.isAutoPostpone());
                    }
                }
            }
        };
    }

    private void bindPriceFields(StockViewHolder holder, StockOrderBean item) {
        // Status 3 rows get the floating value, the show/hide toggle and the real buy price. Any
        // other status hides them, shows the placeholder for buy price and disables the main
        // button.
        if (item.getStatus() == 3) {//已买入
            // Whether the floating value is shown depends on the current price: with no current
            // price (below 0.0001) the placeholder appears, even though the value displayed is
            // getFloating().
            holder.tvFloatingVal.setText(item.getNowPrice() < 0.0001 ? emptyValueText : NumberFormatUtils.formatTwoDecimals(item.getFloating()));
            ViewUtils.showAll(holder.tvFloatingVal, holder.tvShowHide, holder.ivShowHide);
            // The colour flips only when the current colour is the opposite one, and zero counts
            // as down. For example, floating -3.2 on a red view turns green, while a view in any
            // third colour is left unchanged.
            if (item.getFloating() <= 0 && holder.tvFloatingVal.getCurrentTextColor() == ServerConfig.redUpColor) {
                ViewUtils.setTextColorAll(ServerConfig.greenDownColor, new TextView[]{holder.tvFloatingVal});
            } else if (item.getFloating() > 0 && holder.tvFloatingVal.getCurrentTextColor() == ServerConfig.greenDownColor) {
                ViewUtils.setTextColorAll(ServerConfig.redUpColor, new TextView[]{holder.tvFloatingVal});
            }
            // setEnabled and setText run only when the value actually differs, so repeated updates
            // with the same state leave the view alone.
            if (holder.btBigOperate.isEnabled() != item.isTrade()) {
                holder.btBigOperate.setEnabled(item.isTrade());
            }
            holder.tvBuyPrice.setText(item.getRealBuyPrice() < 0.0001 ? emptyValueText : NumberFormatUtils.formatTwoDecimals(item.getRealBuyPrice()));
        } else {
            ViewUtils.hideAll(holder.tvFloatingVal, holder.tvShowHide, holder.ivShowHide);
            holder.tvBuyPrice.setText(emptyValueText);
            if (holder.btBigOperate.isEnabled()) {
                holder.btBigOperate.setEnabled(false);
            }
        }
        if (!holder.btBigOperate.getText().equals(item.getStatusName())) {
            holder.btBigOperate.setText(item.getStatusName());
        }
        holder.tvNowPrice.setText(item.getNowPrice() < 0.0001 ? emptyValueText : NumberFormatUtils.formatTwoDecimals(item.getNowPrice()));
    }

    private void toggleDetailFromButton(View v) {
        StockViewHolder holder;
        int pos;
        try {
            // The toggle text sits three levels below the row view. The new state is stored in the
            // bean first, so rebinding the row later restores it.
            View itemView = (View) v.getParent().getParent().getParent();
            holder = (StockViewHolder) itemView.getTag();
            pos = holder.getAdapterPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        StockOrderBean bean = getItem(pos);
        boolean showDetail = !bean.isShowDetail();
        bean.setShowDetail(showDetail);
        bindDetail(holder, bean, showDetail);
    }

    private void toggleDetailFromRow(View v) {
        StockViewHolder holder;
        int pos;
        try {
            // Here the row header's direct parent is taken as the row view.
            View itemView = (View) v.getParent();
            holder = (StockViewHolder) itemView.getTag();
            pos = holder.getAdapterPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 持仓中允许点击,更新行内容； 非持仓中不允许点击，保持原有内容
        if (holder.tvShowHide.getVisibility() == View.VISIBLE) {
            StockOrderBean bean = getItem(pos);
            boolean showDetail = !bean.isShowDetail();
            bean.setShowDetail(showDetail);
            bindDetail(holder, bean, showDetail);
        }
    }

    private void confirmDefer(View v) {
        int pos;
        try {
            final StockViewHolder holder = (StockViewHolder) ((View) v.getParent().getParent().getParent()).getTag();
            pos = holder.getAdapterPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        StockOrderBean bean = getItem(pos);
        // Position, order id and current defer flag are captured now, so the dialog callback
        // reports the state at click time even if the list changes meanwhile.
        final int position = pos;
        final long orderId = bean.getOrderId();
        final boolean orderPostponeFlag = bean.isTodayHold();
        // The prompt and the requested state both follow isTodayHold. When it is true, the cancel
        // text is shown and the callback receives false; when false, the apply text is shown and
        // true is sent.
        String messageBody = bean.isTodayHold() ? cancelDeferText : applyDeferText;
        String message = "确定" + messageBody + "?";

        DialogUtils.createConfirmCancelDialog(mContext,
                message,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (actionListener != null) {
                            actionListener.onDeferConfirmed(position, orderId, !orderPostponeFlag);
                        }
                    }
                }).show();
    }

    private void onUpdateGlClick(View v) {
        int pos;
        try {
            StockViewHolder holder = (StockViewHolder) ((View) v.getParent().getParent().getParent()).getTag();
            pos = holder.getAdapterPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        StockOrderBean bean = getItem(pos);
        if (actionListener != null) {
            // The clicked view is passed on together with the bean.
            actionListener.onGlUpdateRequested(v, pos, bean);
        }
    }

    private void bindDetail(StockViewHolder holder, StockOrderBean bean, boolean showDetail) {
        if (showDetail) {
            // The stub can inflate only once. Its children are looked up and wired to the shared
            // listeners on first expansion, and the cached references are reused after that.
            if (holder.detailView == null) {
                holder.detailView = holder.vsDetail.inflate();
                holder.glHintText = (TextView) holder.detailView.findViewById(R.id.tv_hint_gl);
                holder.glGapText = (TextView) holder.detailView.findViewById(R.id.tv_gl_gap_val);
                holder.updateGlButton = (TextView) holder.detailView.findViewById(R.id.tv_update_gl);
                holder.sbAutoPostpone = (SwitchButton) holder.detailView.findViewById(R.id.sb_auto_postpone);
                holder.postponeButton = (TextView) holder.detailView.findViewById(R.id.tv_postpone);

                holder.updateGlButton.setOnClickListener(clickListener);
                holder.postponeButton.setOnClickListener(clickListener);
                holder.sbAutoPostpone.setOnCheckedChangeListener(autoPostponeListener);
            }
            // After inflation, ViewStub forwards setVisibility to the inflated layout, so the same
            // call both shows and hides the panel.
            holder.vsDetail.setVisibility(View.VISIBLE);
            bindDetailContent(holder, bean);
        } else {
            holder.vsDetail.setVisibility(View.GONE);
        }

        holder.tvShowHide.setText(showDetail ? R.string.hide_setting : R.string.show_setting);
        holder.ivShowHide.setImageDrawable(showDetail ? hideDetailIcon : showDetailIcon);
    }

    private void bindDetailContent(StockViewHolder holder, StockOrderBean bean) {
        // The switch is changed only when it disagrees with the bean, so a rebind with matching
        // state leaves it untouched.
        if (!holder.sbAutoPostpone.isChecked() && bean.isAutoPostpone()) {
            holder.sbAutoPostpone.setChecked(true);
        } else if (holder.sbAutoPostpone.isChecked() && !bean.isAutoPostpone()) {
            holder.sbAutoPostpone.setChecked(false);
        }

        // A negative floating value selects the loss texts; zero or above selects the gain texts.
        // The lazy loaders must run before bindGlGap, which reads the formats they fill.
        if (bean.getFloating() < 0) {
            loadLoseStrings();
            holder.glHintText.setText(nowLoseHint);
            holder.updateGlButton.setText(loseChangeText);
        } else {
            loadGainStrings();
            holder.glHintText.setText(nowGainHint);
            holder.updateGlButton.setText(gainChangeText);
        }

        bindGlGap(holder, bean);
        setPostponeText(holder.postponeButton, bean.isTodayHold());
        updatePostponeVisibility(holder.postponeButton, bean.isAutoPostpone());
    }

    private void bindGlGap(StockViewHolder holder, StockOrderBean bean) {
        if (bean.getFloating() < 0) {
            // The gap is the distance to the threshold. For example, with current price 10.50 and
            // loss price 9.80, 0.70 goes into downGapFormat; the gain branch uses gain price minus
            // current price.
            String downGapText = String.format(downGapFormat, bean.getNowPrice() - bean.getLossPrice());
            holder.glGapText.setText(downGapText);
        } else {
            String upGapText = String.format(upGapFormat, bean.getGainPrice() - bean.getNowPrice());
            holder.glGapText.setText(upGapText);
        }
    }

    private void setPostponeText(TextView button, boolean todayHold) {
        button.setText(todayHold ? cancelDeferText : applyDeferText);
    }

    private void updatePostponeVisibility(TextView button, boolean autoPostpone) {
        // Despite the name, this only enables or disables the button. Manual postpone is enabled
        // only while auto-postpone is off.
        ViewUtils.setEnabled(!autoPostpone, (View) button);
    }

    private void loadLoseStrings() {
        if (nowLoseHint == null) {
            nowLoseHint = mContext.getString(R.string.hint_now_lose);
        }
        if (downGapFormat == null) {
            downGapFormat = mContext.getString(R.string.reg_down_gap_border);
        }
        if (loseChangeText == null) {
            loseChangeText = mContext.getString(R.string.change_lose);
        }
    }

    private void loadGainStrings() {
        if (nowGainHint == null) {
            nowGainHint = mContext.getString(R.string.hint_now_gain);
        }
        if (upGapFormat == null) {
            upGapFormat = mContext.getString(R.string.reg_up_gap_border);
        }
        if (gainChangeText == null) {
            gainChangeText = mContext.getString(R.string.change_gain);
        }
    }

    /**
     * The listener is optional: every call site checks for null and skips the callback when none
     * is set.
     */
    public interface OrderActionListener {
        void onBigOperate(int position, long orderId);

        void onAutoPostponeChanged(int position, long orderId, boolean autoPostpone);

        void onDeferConfirmed(int position, long orderId, boolean autoPostpone);

        void onGlUpdateRequested(View sourceView, int position, StockOrderBean bean);

    }

    public void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    static class StockViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.rl_top)
        RelativeLayout rlTop;
        @BindView(R.id.tv_stock_name)
        TextView tvStockName;
        @BindView(R.id.tv_sale_time)
        TextView tvSaleTime;
        @BindView(R.id.tv_stock_code)
        TextView tvStockCode;
        @BindView(R.id.iv_show_hide)
        ImageView ivShowHide;
        @BindView(R.id.tv_show_hide)
        TextView tvShowHide;
        @BindView(R.id.tv_floating_val)
        TextView tvFloatingVal;
        @BindView(R.id.tv_order_sn)
        TextView tvOrderSn;
        @BindView(R.id.tv_earnest)
        TextView tvEarnest;
        @BindView(R.id.tv_highest)
        TextView tvGain;
        @BindView(R.id.tv_buy_price)
        TextView tvBuyPrice;
        @BindView(R.id.tv_stock_vol)
        TextView tvStockVol;
        @BindView(R.id.tv_lowest)
        TextView tvLose;
        @BindView(R.id.tv_now_price)
        TextView tvNowPrice;
        @BindView(R.id.tv_big_operate)
        TextView btBigOperate;

        @BindView(R.id.ll_warm)
        LinearLayout ll_warm;
        @BindView(R.id.tv_warm)
        TextView tvWarm;

        @BindView(R.id.vs_detail)
        ViewStub vsDetail;

        /**
         * These fields stay null until bindDetail first inflates vsDetail for this holder;
         * bindDetailContent must not run before that.
         */
        View detailView;
        TextView glHintText;
        TextView glGapText;
        TextView updateGlButton;
        TextView postponeButton;
        SwitchButton sbAutoPostpone;

        StockViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated
            // DSellAdapter$StockViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
