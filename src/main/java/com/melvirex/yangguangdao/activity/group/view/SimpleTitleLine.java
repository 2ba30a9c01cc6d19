/*
 * Draws a titled divider row. It inflates widget_simple_item_flag into itself, reads the title,
 * background color, padding and visibility flags from XML attributes, and applies them through the
 * same public setters that code can call later. Each setter stores its value in a field and
 * updates the matching child view, so the fields mirror what is shown. Vertical padding is fixed
 * at 8 dp, while horizontal padding and background color fall back to resource defaults when their
 * attributes are absent.
 */
package com.melvirex.yangguangdao.activity.group.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhtzj.common.log.Logger;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.util.DensityUtils;
import com.melvirex.yangguangdao.util.ViewUtils;

// 带标题的分隔区块
public class SimpleTitleLine extends LinearLayout {

    private String title;
    private int bgColor;
    private int paddingLR;
    private boolean showArrow;
    private boolean showLineTop;
    private boolean showLineBottom;
    /**
     * Set to 8 dp in applyAttributes before setPaddingLR first uses it; the top and bottom padding
     * both take this value.
     */
    private int paddingTopBottom;

    private LinearLayout contentLayout;
    private TextView titleView;
    private ImageView arrowView;
    private View lineTopView;
    private View lineBottomView;

    private Context mContext;

    public SimpleTitleLine(Context context) {
        this(context, null);
    }

    public SimpleTitleLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context, attrs, defStyleAttr);
    }

    public SimpleTitleLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        applyAttributes(context, attrs, defStyleAttr);
    }

    /**
     * The child views must be looked up before the setters below run, because setBgColor and
     * setPaddingLR use contentLayout without a null check.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {
        mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.widget_simple_item_flag, this);

        contentLayout = (LinearLayout) v.findViewById(R.id.ll_content);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        arrowView = (ImageView) v.findViewById(R.id.iv_right_arrow);
        lineTopView = v.findViewById(R.id.line_top);
        lineBottomView = v.findViewById(R.id.line_bottom);

        final TypedArray arr = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SimpleTitleLine,
                defStyleAttr,
                0);

        // These indices are positions in R.styleable.SimpleTitleLine and must match its attribute
        // order. By default the arrow is hidden and both lines are shown.
        showArrow = arr.getBoolean(2, false);
        showLineTop = arr.getBoolean(5, true);
        showLineBottom = arr.getBoolean(4, true);
        title = arr.getString(3);
        paddingLR = (int) arr.getDimension(0,
                mContext.getResources().getDimension(R.dimen.activity_horizontal_padding));
        bgColor = arr.getColor(1,
                mContext.getResources().getColor(R.color.def_window_bg));

        // Recycled only after every value has been read; the TypedArray must not be used after
        // this.
        arr.recycle();

        paddingTopBottom = DensityUtils.dpToPx(8.0F);

        // Order matters: paddingTopBottom is already set, so setPaddingLR gets 8 dp at the top and
        // bottom. A missing title attribute gives null, which setTitle passes on, leaving the
        // TextView empty.
        setBgColor(bgColor);
        setPaddingLR(paddingLR);
        setShowLineTop(showLineTop);
        setShowLineBottom(showLineBottom);
        setShowArrow(showArrow);
        setTitle(title);
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        // The arrow uses GONE rather than INVISIBLE, so a hidden arrow takes no space in the row.
        if (arrowView != null) {
            arrowView.setVisibility(this.showArrow ? VISIBLE : GONE);
        }
    }

    public void setTitle(String title) {
        this.title = title;

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * An unknown resource id is caught and logged, and the current title stays unchanged.
     */
    public void setTitle(int titleRes) {
        try {
            setTitle(mContext.getResources().getString(titleRes));
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
            Logger.e("SimpleTitleLine", "titleRes error");
        }
    }

    public void setBgColor(int bgColor)
    {
        this.bgColor = bgColor;
        contentLayout.setBackgroundColor(bgColor);
    }

    public void setShowLineTop(boolean showLineTop)
    {
        this.showLineTop = showLineTop;
        ViewUtils.setVisible(lineTopView, showLineTop);
    }

    public void setShowLineBottom(boolean showLineBottom)
    {
        this.showLineBottom = showLineBottom;
        ViewUtils.setVisible(lineBottomView, showLineBottom);
    }

    public void setPaddingLR(int paddingLR) {
        this.paddingLR = paddingLR;
        // Left and right padding share one value, while top and bottom always use
        // paddingTopBottom.
        contentLayout.setPadding(this.paddingLR, paddingTopBottom, this.paddingLR, paddingTopBottom);
    }
}
