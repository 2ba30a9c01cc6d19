/*
 * A compact index tile showing an upper title, a signed value and a lower title. Its initial
 * contents may come from XML attributes and can be replaced later through the setters.
 * Construction inflates the layout and reads the three attributes, then pushes them through the
 * same setters used at run time. groupId is a tag the caller assigns, and it is -1 until set.
 */
package com.melvirex.yangguangdao.activity.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.util.NumberFormatUtils;

public class IndexRecItem extends LinearLayout {

    private TextView priceText;
    private TextView upText;
    private TextView downText;
    private int groupId;
    private double value;
    private View rootView;
    private String titleUp;
    private String titleDown;

    public IndexRecItem(Context context) {
        this(context, null);
    }

    public IndexRecItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexRecItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With a non-null parent and no attach flag, inflate attaches the layout to this view and
        // returns it, so rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_home_rec_item,
                this);
        upText = (TextView)rootView.findViewById(R.id.tv_up);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        downText = (TextView)rootView.findViewById(R.id.tv_down);

        // styleable indices: 2 = upper title, 0 = value, 1 = lower title
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.IndexRecItem, defStyleAttr, 0);
        titleUp = a.getString(2);
        // A missing value attribute gives 0.
        value = a.getFloat(0, 0);
        titleDown = a.getString(1);
        // The typed array must be recycled after reading; the values have already been copied into
        // fields.
        a.recycle();
        groupId = -1;

        setUI(context);
    }
    private void setUI(Context context) {
        setTitleUp(titleUp);
        setTitleDown(titleDown);
        setVal(value);
    }

    public void setTitleUp(String titleUp) {
        if (upText != null) {
            // TextUtils.isEmpty treats null and empty the same, so both show the dash placeholder.
            upText.setText(TextUtils.isEmpty(titleUp) ? "--" : titleUp);
        }
    }

    public void setTitleDown(String titleDown) {
        if (downText != null) {
            downText.setText(TextUtils.isEmpty(titleDown) ? "--" : titleDown);
        }
    }

    public void setVal(double val) {
        if (priceText != null) {
            priceText.setText(NumberFormatUtils.formatSignedSpannable(val));
            // Only the sign picks the colour: -0.3 sets green and 0.3 sets red. Exactly 0 matches
            // neither branch, so the tile keeps whatever colour it had, for example red after an
            // earlier positive value.
            if (val < 0 && priceText.getCurrentTextColor() != ServerConfig.greenDownColor) {
                priceText.setTextColor(ServerConfig.greenDownColor);
            } else if (val > 0 && priceText.getCurrentTextColor() != ServerConfig.redUpColor) {
                priceText.setTextColor(ServerConfig.redUpColor);
            }
        }
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }
}
