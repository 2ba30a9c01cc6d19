/*
 * Builds the header of a group page: gain figures, the owner's portrait and nickname, a follow
 * button, and two lazily inflated panels. One panel holds the charts, stats and pie chart; the
 * other is the empty state. The host picks a panel with showChartsPanel, showEmptyState or
 * hideContent, then fills it with bindGroupInfo and setPieData. Both of those touch views that
 * exist only after showChartsPanel has inflated the chart panel. Clicks are forwarded to a
 * GroupTopListener. The follow state lives in isFocused, which bindGroupInfo and the two state
 * setters change. The user id given at construction decides whether the follow button shows and
 * which user the chart loads.
 */
package com.melvirex.yangguangdao.activity.group.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.bean.stock.GroupInfoBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ViewUtils;
import com.melvirex.yangguangdao.widget.PortraitView;

import java.util.ArrayList;

public class GroupTopView extends LinearLayout implements View.OnClickListener {

    private long userId;
    Context mContext;
    FragmentManager fragmentManager;

    TextView tvGainTitle;
    TextView tvGroupGainPer;
    RelativeLayout rlGroupGain;
    TextView tvCurGroupGain;
    TextView tvShippingSpace;
    TextView tvRateGain;
    TextView tvRateGainYesterday;

    PortraitView portrait;
    TextView tvNickname;
    TextView btnFocus;

    // 走势图
    ViewStub vsCharts;
    TextView tvGroupType;
    TextView tvGroupIdea;
    ChartSimpleView chartView;
    TextView tvAverageHoldDay;
    TextView tvMonthlyTrade;
    TextView tvLatestTrade;
    SimpleTitleLine stlStockConfig;
    PieChart pieChart;

    ViewStub vsNone;
    View noneView;

    View chartsView;

    /**
     * Ten slice colors. Index 0 is kept for the full-position slice and is placed last in
     * setPieData; indices 1 to 9 color the other slices in order.
     */
    private int[] pieColors;

    private String focusedText;
    private String focusSpaceText;
    private String groupTypeLabel;
    private String groupIdeaLabel;
    /**
     * Follow state as last set by bindGroupInfo or the state setters; a follow click sends its
     * opposite to the listener.
     */
    private boolean isFocused;

    public interface GroupTopListener
    {
        void onFocusToggled(boolean isFocused);
        void onGainClick();
        void onStockConfigClick();
        void onNoneClick();
    }

    private GroupTopListener listener;

    public GroupTopView(Context context, long userId, FragmentManager fragmentManager) {
        super(context);
        this.mContext = context;
        this.userId = userId;
        this.fragmentManager = fragmentManager;

        init(context);
    }

    private void init(Context context) {
        // In the layout editor no strings, layout or colors are loaded, so the view fields stay
        // null.
        if (isInEditMode()) {
            return;
        }

        focusedText = context.getString(R.string.focused);
        focusSpaceText = context.getString(R.string.focus_space);
        groupTypeLabel = context.getString(R.string.group_type_colon);
        groupIdeaLabel = context.getString(R.string.group_idea_colon);

        LayoutInflater.from(context).inflate(R.layout.widget_group_top, this, true);

        initPieColors();
        initView();
        setClickListeners();
    }

    // 饼图颜色
    private void initPieColors() {
        pieColors = new int[] {// 预留第一个给全仓
                getColor(R.color.pie_all_fund),
                getColor(R.color.pie_1),
                getColor(R.color.pie_2),
                getColor(R.color.pie_3),
                getColor(R.color.pie_4),
                getColor(R.color.pie_5),
                getColor(R.color.pie_6),
                getColor(R.color.pie_7),
                getColor(R.color.pie_8),
                getColor(R.color.pie_9)
        };
    }

    private int getColor(int id) {
        return mContext.getResources().getColor(id);
    }

    private void initView() {
        tvGainTitle = (TextView) findViewById(R.id.tv_gain_title);
        tvGroupGainPer = (TextView) findViewById(R.id.tv_group_gain_per);
        rlGroupGain = (RelativeLayout) findViewById(R.id.rl_group_gain);
        tvCurGroupGain = (TextView) findViewById(R.id.tv_cur_group_gain);
        tvShippingSpace = (TextView) findViewById(R.id.tv_shipping_space);
        tvRateGain = (TextView) findViewById(R.id.tv_rate_gain);
        tvRateGainYesterday = (TextView) findViewById(R.id.tv_rate_gain_yesterday);
        portrait = (PortraitView) findViewById(R.id.portrait);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        btnFocus = (TextView) findViewById(R.id.btn_focus);
        vsCharts = (ViewStub) findViewById(R.id.vs_charts);

        vsNone = (ViewStub) findViewById(R.id.vs_none);

        if (userId == AccountManager.getInstance().getId()) {
            // 用户自己看用户组，隐藏关注按钮
            ViewUtils.hide(btnFocus);
        } else {
            ViewUtils.show(btnFocus);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_focus:
                if (listener != null)
                {
                    // Sends the requested new state, not the current one. isFocused changes only
                    // when the host later calls setFocusedState or setUnfocusedState.
                    listener.onFocusToggled(!isFocused);
                }
                break;
            case R.id.rl_group_gain:
                if (listener != null)
                {
                    listener.onGainClick();
                }
                break;
            // stl_stock_config and v_none get this listener only when inflateCharts and showNone
            // inflate their panels.
            case R.id.stl_stock_config:
                if (listener != null)
                {
                    listener.onStockConfigClick();
                }
                break;
            case R.id.v_none:
                if (listener != null) {
                    listener.onNoneClick();
                }
                break;
        }
    }

    private void setClickListeners()
    {
        rlGroupGain.setOnClickListener(this);
        btnFocus.setOnClickListener(this);
    }

    /**
     * The first call inflates the stub, looks up the panel views, binds the chart to the user and
     * sets up the pie chart once. Later calls only make the panel visible again, because
     * ViewStub.setVisibility after inflation applies to the inflated view.
     */
    private void inflateCharts() {
        if (chartsView == null) {
            chartsView = vsCharts.inflate();

            tvGroupType = (TextView) chartsView.findViewById(R.id.tv_group_type);
            tvGroupIdea = (TextView) chartsView.findViewById(R.id.tv_group_idea);
            chartView = (ChartSimpleView) chartsView.findViewById(R.id.chartview);
            tvAverageHoldDay = (TextView) chartsView.findViewById(R.id.tv_average_hold_day);
            tvMonthlyTrade = (TextView) chartsView.findViewById(R.id.tv_monthly_trade);
            tvLatestTrade = (TextView) chartsView.findViewById(R.id.tv_latest_trade);
            stlStockConfig = (SimpleTitleLine) chartsView.findViewById(R.id.stl_stock_config);
            stlStockConfig.setOnClickListener(this);
            pieChart = (PieChart) chartsView.findViewById(R.id.piechart);

            // chartView exists only from this point, so this is where the chart receives its user;
            // a bindChartUser call made before inflation does nothing.
            bindChartUser(fragmentManager, userId);

            configurePieChart();
        } else {
            vsCharts.setVisibility(VISIBLE);
        }
    }

    /**
     * Before the first inflation there is nothing to hide, so the call does nothing.
     */
    private void hideCharts() {
        if (chartsView != null) {
            vsCharts.setVisibility(GONE);
        }
    }

    private void showNone() {
        if (noneView == null) {
            noneView = vsNone.inflate();
            noneView.setOnClickListener(this);
        } else {
            vsNone.setVisibility(VISIBLE);
        }
    }

    private void hideNone() {
        if (noneView != null) {
            vsNone.setVisibility(GONE);
        }
    }

    /**
     * Fills the header with the signed-in account's nickname and portrait, not with data for
     * userId.
     */
    private void updateUserInfo() {
        String nickname = AccountManager.getInstance().getNickname();
        String portraitUrl = AccountManager.getInstance().getPortrait();

        tvNickname.setText(nickname);
        portrait.setup(portraitUrl);
    }

    public void showEmptyState() {
        hideCharts();
        showNone();
        updateUserInfo();
    }

    public void hideContent() {
        hideCharts();
        hideNone();
    }

    public void showChartsPanel() {
        inflateCharts();
        hideNone();
    }

    private void configurePieChart() {
        pieChart.setDrawCenterText(false);
        pieChart.setRotationEnabled(false);
        pieChart.setDrawSliceText(false);
        pieChart.setDescription("");
        // The right offset of 46 leaves room for the vertical legend, which is drawn inside the
        // chart at its top right.
        pieChart.setExtraOffsets(2, 5, 46, 5);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setHoleRadius(50f);

        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setTextSize(8f);
        legend.setDrawInside(true);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
    }

    /**
     * Does nothing until the chart panel is inflated. The manager is set at once, but the user id
     * is set only 250 ms later through chartView's message queue. This way ChartSimpleView already
     * has its manager when setUserId starts a transaction.
     */
    public void bindChartUser(final FragmentManager fragmentManager, final long chartUserId) {
        if (chartView != null) {
            chartView.setFragmentManager(fragmentManager);
            chartView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chartView.setUserId(chartUserId);
                }
            }, 250);
        }
    }

    public void bindGroupInfo(GroupInfoBean groupInfo) {
        // Recharge totals within 1e-5 of zero count as zero and show 0 percent instead of
        // dividing. Example: profit 1200 over recharge 10000 gives the ratio 0.12, which is then
        // formatted as a percentage.
        if (Math.abs(groupInfo.getTotalRecharge()) < 1e-5) {
            tvGroupGainPer.setText(NumberFormatUtils.formatPercentSpannable(0.0));
        } else {
            double trGain = groupInfo.getAllTotalProfit() / groupInfo.getTotalRecharge();
            tvGroupGainPer.setText(NumberFormatUtils.formatPercentSpannable(trGain));
        }
        // These rates come already in percent and are shown as they are, with a percent sign
        // appended.
        tvCurGroupGain.setText(groupInfo.getRateNow() + "%");
        tvShippingSpace.setText(groupInfo.getRateHold() + "%");
        tvRateGain.setText(groupInfo.getRateWin() + "%");
        tvRateGainYesterday.setText(groupInfo.getRateYesterday() + "%");

        portrait.setup(groupInfo.getAvatar());
        tvNickname.setText(groupInfo.getNickname());
        // tvGroupType and the other panel fields are assigned only in inflateCharts, so
        // showChartsPanel must have run before this method is called.
        tvGroupType.setText(groupTypeLabel + groupInfo.getGroupType());
        tvGroupIdea.setText(groupIdeaLabel + groupInfo.getGroupIdea());

        tvAverageHoldDay.setText(NumberFormatUtils.formatDecimal(groupInfo.getAvgHoldDays()) + " 天");
        tvMonthlyTrade.setText(NumberFormatUtils.formatDecimal(groupInfo.getAvgMonthlyTrade()) + " 次");
        // An empty last-trade date is replaced by the holder_ placeholder string.
        tvLatestTrade.setText(StringUtils.isEmpty(groupInfo.getDateLastTrade()) ?
                getResources().getString(R.string.holder_) : groupInfo.getDateLastTrade());

        isFocused = groupInfo.isFocused();
        if (isFocused) {
            setFocusedState();
        } else {
            setUnfocusedState();
        }
    }

    /**
     * For the viewer's own group, the button stays hidden and isFocused is left untouched.
     * Otherwise the followed look is an unselected button showing focusedText.
     */
    public void setFocusedState() {
        if (btnFocus != null) {
            if (userId == AccountManager.getInstance().getId()) {
                // 用户自己看用户组，隐藏关注按钮
                ViewUtils.hide(btnFocus);
            } else {
                ViewUtils.show(btnFocus);
                isFocused = true;
                btnFocus.setSelected(false);
                btnFocus.setText(focusedText);
            }
        }
    }

    public void setUnfocusedState() {
        if (btnFocus != null) {
            if (userId == AccountManager.getInstance().getId()) {
                // 用户自己看用户组，隐藏关注按钮
                ViewUtils.hide(btnFocus);
            } else {
                ViewUtils.show(btnFocus);
                isFocused = false;
                // Selected marks the not-yet-followed look, the reverse of setFocusedState.
                btnFocus.setSelected(true);
                btnFocus.setText(focusSpaceText);
            }
        }
    }

    public void setPieData(String[] labels, float[] percentage) {
        ArrayList<Entry> yVals = new ArrayList<>();
        // A single label 总金额 becomes one slice of value 100, whatever percentage holds, so that
        // slice fills the whole pie.
        if (labels.length == 1 && "总金额".equals(labels[0])) {
            yVals.add(new Entry(100, 0));
        } else {
            // Otherwise percentage needs at least labels.length entries, and each entry's x index
            // is its label position.
            for (int i = 0; i < labels.length; i++)
                yVals.add(new Entry(percentage[i], i));
        }

        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(0.5f);
        dataSet.setSelectionShift(5f);

        // add pie colors
        ArrayList<Integer> colors = new ArrayList<>();

        // Builds maxLen colors: pieColors[1] to pieColors[maxLen-1], then pieColors[0]. Example: 4
        // labels give colors 1, 2, 3, 0, so the last slice takes the full-position color. A single
        // label gets only color 0. With more than 10 labels, only 10 colors are given.
        int maxLen = labels.length > 10 ? 10 : labels.length;
        for (int i = 1; i < maxLen; i++) {
            colors.add(pieColors[i]);
        }
        // 全仓颜色放到最后
        colors.add(pieColors[0]);

        dataSet.setColors(colors);

        PieData data = new PieData(labels, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        // Value drawing is off, so the percent formatter, text size and white color take effect
        // only if drawing is turned back on.
        data.setDrawValues(false);

        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);

        pieChart.invalidate();
    }

    public void setListener(GroupTopListener listener)
    {
        this.listener = listener;
    }
}
