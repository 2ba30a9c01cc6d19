/*
 * Builds a list row with an optional icon, a title, top and bottom divider lines, and a right-hand
 * area whose content is chosen by an integer stub type read from XML. The constructor inflates the
 * base layout and reads the attributes. setUI then inflates the matching layout into the first
 * ViewStub and keeps references to the arrow, info text, clearable edit box or portrait it
 * contains. Later setters check the stub type and the captured view, so a call meant for another
 * row type does nothing.
 */
package com.melvirex.yangguangdao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhtzj.common.widget.ClearEditText;
import com.melvirex.yangguangdao.R;

/**
 * 空间分割列表条目
 */
public class NItemView extends RelativeLayout {
    private View rootView;
    private PortraitView portraitView;
    /**
     * 图标
     */
    private ImageView iv;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     *TV、ET、ImageView扩展布局
     */
    private ViewStub rightStub;
    private ViewStub rightStub2;
    private ImageView ivArrow;      // 箭头
    private TextView infoView;      // 提示信息 TextView
    private ClearEditText editText; // 输入框
    /**
     * Points at whichever stub layout was inflated last; it is null until a stub is inflated.
     */
    private View stubView;          // 实时stubView布局

    private View topLine;
    private View bottomLine;

    Drawable image;
    private String title;
    private boolean showImage;
    private boolean showTopLine;
    private boolean showBottomLine;
    private int lineMarginLeft;

    // Stub 子布局要用的
    private String hint;
    private String infoText; // info内容
    private int infoColor; // info颜色
    /**
     * Chooses the right-hand layout in setUI; it is fixed at construction, and the setters compare
     * against it.
     */
    private int stubType;

    public NItemView(Context context) {
        this(context, null);
    }

    public NItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_n_item, this);
        iv = (ImageView) rootView.findViewById(R.id.iv);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        rightStub = (ViewStub) rootView.findViewById(R.id.vs_right);
        rightStub2 = (ViewStub) rootView.findViewById(R.id.vs_right_2);
        topLine = rootView.findViewById(R.id.v_line_top);
        bottomLine = rootView.findViewById(R.id.v_line_bottom);

        // Values are read by index into R.styleable.NItemView, so each index must match that
        // array's order. Both lines and the image flag default to true.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NItemView, defStyleAttr, 0);
        showImage = array.getBoolean(3, true);
        showTopLine = array.getBoolean(4, true);
        showBottomLine = array.getBoolean(2, true);
        // getDimension returns pixels as a float, which the cast truncates, so 15.6 px becomes 15.
        // A value of 0 means the top line keeps its layout margin.
        lineMarginLeft = (int) array.getDimension(9, 0.0F);

        image = array.getDrawable(1);
        title = array.getString(8);
        infoText = array.getString(6);
        hint = array.getString(0);
        infoColor = array.getColor(7, getResources().getColor(R.color.def_word_gray));
        stubType = array.getInt(5, 0);
        array.recycle();

        setUI(context);

    }

    /**
     * UI设置
     */
    private void setUI(Context context) {
        // A drawable attribute makes the icon visible through setImg; without one, the icon keeps
        // its layout visibility.
        if (image != null) {
            showImage = true;
            setImg(image);
        }

        // An empty or missing title leaves the title view as the layout defines it.
        if (!TextUtils.isEmpty(title)) setTitle(title);

        setShowTopLine(showTopLine);
        setShowBottomLine(showBottomLine);

        // Type 0 inflates an arrow layout. Types 2 and 3 inflate layouts from which both the arrow
        // and the info view are taken. Types 4 and 6 share one layout with only the info view, and
        // 6 aligns its text to the end. Type 5 takes the edit box and applies the hint, and type 7
        // takes the portrait view. Type 1 and any other value inflate nothing, so stubView and the
        // child references stay null.
        switch (stubType) {
            case 0:
                setStubLayoutId(R.layout.widget_arrows_right_gray);
                break;
            case 2:
                setStubLayoutId(R.layout.widget_nitem_title_arrows_right_gray);
                ivArrow = (ImageView) stubView.findViewById(R.id.iv_arrow);
                infoView = (TextView) stubView.findViewById(R.id.tv_info);
                infoView.setText(infoText);
                infoView.setTextColor(infoColor);
                break;
            case 3:
                setStubLayoutId(R.layout.widget_nitem_keyval);
                ivArrow = (ImageView) stubView.findViewById(R.id.iv_arrow);
                infoView = (TextView) stubView.findViewById(R.id.tv_info);
                infoView.setText(infoText);
                infoView.setTextColor(infoColor);
                break;
            case 4:

                setStubLayoutId(R.layout.widget_nitem_keyval_no_arrowl);
                infoView = (TextView) stubView.findViewById(R.id.tv_info);
                infoView.setText(infoText);
                infoView.setTextColor(infoColor);
                break;
            case 5:
                setStubLayoutId(R.layout.widget_nitem_edit);
                editText = (ClearEditText) stubView.findViewById(R.id.cet_info);
                editText.setHint(hint);

                break;
            case 6:
                setStubLayoutId(R.layout.widget_nitem_keyval_no_arrowl);
                infoView = (TextView) stubView.findViewById(R.id.tv_info);
                infoView.setText(infoText);
                infoView.setTextColor(infoColor);
                infoView.setGravity(Gravity.END);
                break;
            case 7:
                setStubLayoutId(R.layout.widget_nitem_portrait);
                portraitView = (PortraitView) stubView.findViewById(R.id.portrait);
                break;
            default:
                break;

        }

    }

    /**
     * 设置并显示图标
     *
     * @param drawable 图标
     */
    public void setImg(Drawable drawable) {
        // A null drawable is ignored, leaving the current icon and its visibility as they were.
        if (iv != null && drawable != null) {
            iv.setImageDrawable(drawable);
            iv.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置并显示图标
     *
     * @param resId 图标id
     */
    public void setImg(int resId) {
        if (iv != null) {
            iv.setImageResource(resId);
            iv.setVisibility(VISIBLE);
        }
    }


    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
        // The margin is applied only to the top line, and only when the attribute gave a nonzero
        // value.
        if (lineMarginLeft != 0)
            ((LayoutParams) topLine.getLayoutParams()).setMargins(lineMarginLeft, 0, 0, 0);
        setViewVisible(topLine, showTopLine);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
        setViewVisible(bottomLine, showBottomLine);
    }

    /**
     * Hidden lines use INVISIBLE rather than GONE, so they keep their space and the row height
     * does not change.
     */
    private void setViewVisible(View view, boolean isShow) {
        if (view != null) {
            if (isShow)
                view.setVisibility(View.VISIBLE);
            else view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }


    /**
     * 设置标题
     *
     * @param stubTitle 标题
     */
    public void setSubTypeTitleVal(String stubTitle) {
        if ((stubType == 2 || stubType == 3 || stubType == 4 || stubType == 6) && infoView != null) {
            infoView.setText(stubTitle);
        }
    }

    public void setPortrait(String url) {
        if (stubType == 7 && portraitView != null) {
            portraitView.setup(url);
        }
    }

    /**
     * 设置输入框文本
     */
    public void setEtVal(String stubTitle) {
        if (stubType == 5 && editText != null) {
            editText.setText(stubTitle);
        }
    }

    /**
     * The stored hint is updated only when the edit box exists, so for other types the value is
     * dropped.
     */
    public void setEtHint(String stubHint) {
        if (stubType == 5 && editText != null) {
            this.hint = stubHint;
            editText.setHint(hint);
        }
    }

    public void setEtInputLimitWithX() {
        setEtInputLimit("1234567890Xx");
    }

    public void setEtInputLimitDigits() {
        setEtInputLimit("1234567890");
    }

    public void setEtInputLimit(String limit) {
        if (stubType == 5 && editText != null) editText.setKeyListener(DigitsKeyListener.getInstance(limit));
    }

    /**
     * The position must lie within the current text length; otherwise EditText.setSelection throws
     * an IndexOutOfBoundsException.
     */
    public void setEtCursorLast(int cursor) {
        if (stubType == 5 && editText != null) {
            editText.setSelection(cursor);
        }
    }

    public void requestEtFocus() {
        if (stubType == 5 && editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * The enabled state and both focus flags change together, so a disabled box can be neither
     * edited nor focused by touch.
     */
    public void setEtEnable(boolean isEnable) {
        if (stubType == 5 && editText != null) {
            editText.setEnabled(isEnable);
            editText.setFocusable(isEnable);
            editText.setFocusableInTouchMode(isEnable);
        }
    }

    /**
     * Returns an empty string when there is no edit box, whereas getStubTitle below returns null
     * when there is no info view.
     */
    public String getCetVal() {
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * Does not check stubType, but editText is assigned only for type 5, so other rows ignore the
     * call.
     */
    public void setCetType(int type) {
        if (editText != null) {
            editText.setInputType(type);
        }
    }

    public EditText getCet() {
        return editText != null ? editText : null;
    }

    public String getStubTitle() {
        return infoView != null ? infoView.getText().toString() : null;
    }

    /**
     * 添加输入框监听
     */
    public void addEtTextWatcher(TextWatcher watcher) {
        if (editText != null && watcher != null) {
            editText.addTextChangedListener(watcher);
        }
    }

    /**
     * 设置StubView的Resource,显示不同的item
     *
     * @param layoutId 布局id
     */
    public void setStubLayoutId(int layoutId) {
        // ViewStub.inflate works only once per stub, because the stub removes itself from its
        // parent, and a second call throws IllegalStateException. This method therefore suits only
        // rows whose stub type inflated nothing in setUI.
        rightStub.setLayoutResource(layoutId);
        stubView = rightStub.inflate();
    }

    public void setStubLayoutId2(int layoutId) {
        rightStub2.setLayoutResource(layoutId);
        // Replaces stubView with the second stub's content, so later lookups through stubView see
        // this layout.
        stubView = rightStub2.inflate();
    }
}
