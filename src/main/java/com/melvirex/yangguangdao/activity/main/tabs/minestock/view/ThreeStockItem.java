/*
 * Tile for one market index that shows its name, price, change and percent change. Its background
 * is red when the percent change is zero or above and green when it is below zero. Starting values
 * come from XML attributes; setData replaces them, updates the text and keeps the numbers that the
 * getters return to MineStockTopView on a click.
 */
package com.melvirex.yangguangdao.activity.main.tabs.minestock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.VersionUtils;

public class ThreeStockItem extends LinearLayout {

    private TextView nameView;
    private TextView priceView;
    private TextView floatingView;
    private TextView floatingPerView;

    private LinearLayout allLayout;
    private Drawable redBackground;
    private Drawable greenBackground;
    private View rootView;
    private boolean highlighted;

    private double price;
    private double floating;
    private double floatingPer;
    private String mName;

    public ThreeStockItem(Context context) {
        this(context, null);
    }

    public ThreeStockItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeStockItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Both drawables are loaded once so that setData can compare the current background to
        // them by reference.
        redBackground = context.getResources().getDrawable(R.drawable.shape_rec_four_cor_bg_red_up);
        greenBackground = context.getResources().getDrawable(R.drawable.shape_rec_four_cor_bg_green_down);

        // Inflating with this view as the root attaches the layout to it and returns this view, so
        // rootView is the item itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_mine_stock_top_item, this);
        allLayout = (LinearLayout) rootView.findViewById(R.id.ll_all);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        priceView = (TextView) rootView.findViewById(R.id.tv_price);
        floatingView = (TextView) rootView.findViewById(R.id.tv_floating);
        floatingPerView = (TextView) rootView.findViewById(R.id.tv_floating_per);

        // Starts red, matching a zero percent change, before the attributes are applied.
        setNBackground(redBackground);

        // Attributes are read by index into R.styleable.ThreeStockItem, so the indexes must
        // follow that array's order. Float values widen to double. The array is recycled and must
        // not be read afterwards.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ThreeStockItem, defStyleAttr, 0);
        highlighted = ta.getBoolean(3, true);
        mName = ta.getString(4);
        price = ta.getFloat(5, 0);
        floating = ta.getFloat(1, 0);
        floatingPer = ta.getFloat(2, 0);
        ta.recycle();

        setUI(context);
    }

    private void setUI(Context context) {
        // An empty or missing name attribute leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mName)) {
            setTitle(mName);
        }
        setData(price, floating, floatingPer);
    }

    public void setTitle(String educationTypeStr) {
        if (nameView != null) {
            nameView.setText(educationTypeStr);
        }
    }

    /**
     * Example: a percent change of -0.5 switches the background to green and 0 keeps it red. The
     * reference checks avoid setting the same drawable again on every quote update.
     */
    public void setData(double price, double floating, double floatingPer) {

        this.price = price;
        this.floating = floating;
        this.floatingPer = floatingPer;
        if (this.floatingPer < 0 && getBackground() != greenBackground) {
            setNBackground(greenBackground);
        } else if (this.floatingPer >= 0 && getBackground() != redBackground) {
            setNBackground(redBackground);
        }
        if (priceView != null) {
            priceView.setText(NumberFormatUtils.formatTwoDecimals(price));
        }
        if (floatingView != null) {
            floatingView.setText(NumberFormatUtils.formatSignedNumber(floating));
        }
        if (floatingPerView != null) {
            // The signed percent value gets a "%" suffix; the change uses the same signed format
            // without it.
            floatingPerView.setText(NumberFormatUtils.formatSignedNumber(floatingPer) + "%");
        }

    }

    /**
     * setBackground exists only from API 16, so older devices fall back to setBackgroundDrawable.
     */
    private void setNBackground(Drawable drawable) {
        if (VersionUtils.isApi16OrLater()) {
            setBackground(drawable);
        } else {
            //noinspection deprecation
            setBackgroundDrawable(drawable);
        }
    }

    /**
     * Returns the last value given to setData or read from XML; MineStockTopView passes it on when
     * the tile is clicked.
     */
    public double getPrice() {
        return price;
    }

    public double getFloating() {
        return floating;
    }

    public double getFloatingPer() {
        return floatingPer;
    }
}
