/*
 * Builds a titled text-input row. The constructor inflates a layout holding a title TextView and
 * an EditText, reads the title, hint, colors, input type and line count from XML attributes, and
 * then applies them. A text watcher recolors the title whenever the input switches between empty
 * and non-empty. Public setters change the title, hint, text, line count and input mode
 * afterwards, and the remaining methods shake or focus the EditText or return its current text.
 */
package com.melvirex.yangguangdao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhtzj.common.listener.SimpleTextWatcher;
import com.melvirex.yangguangdao.R;

/**
 * 文字变色输入框
 */
public class InputEditTextView extends LinearLayout {

    private Context mContext;
    private View rootView;
    private TextView titleView; // 标题栏
    private EditText editText;

    private String title;
    private String hint;
    private int titleFilledColor;
    private int titleEmptyColor;
    private int hintColor;
    private int textColor;
    private int inputType;
    private int maxLines;

    public InputEditTextView(Context context) {
        this(context, null);
    }

    public InputEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    public InputEditTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Inflating with this view as parent attaches the layout's children directly to this
        // LinearLayout, so the lookups below search the inflated content.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_edittext, this);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        editText = (EditText) rootView.findViewById(R.id.et);
        // Values are read by index into R.styleable.InputEditTextView, so each index must
        // match that array's order.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InputEditTextView, defStyleAttr, 0);
        title = array.getString(7);
        hint = array.getString(4);
        titleEmptyColor = array.getColor(3, context.getResources().getColor(R.color.et_top_light));
        titleFilledColor = array.getColor(2, context.getResources().getColor(R.color.et_top_dark));
        hintColor = array.getColor(1, context.getResources().getColor(R.color.et_text_light));
        textColor = array.getColor(0, context.getResources().getColor(R.color.et_text_dark));
        // When the attributes are absent, input type defaults to 0 (plain text) and line count to
        // 1.
        inputType = array.getInt(5, 0);
        maxLines = array.getInt(6, 1);
        array.recycle();
        //输入框文字变色的监听
        addTextColorWatcher();
        // This runs after the watcher is registered but sets no text, so the title keeps the
        // layout's own color until the text first changes.
        setDefaultUI(context);
    }

    /**
     * 添加文字变色的监听
     */
    private void addTextColorWatcher() {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Comparing against the current color skips redundant updates. Typing the first
                // character switches the title to the filled color, later characters change
                // nothing, and deleting the last character switches it back to the empty color.
                if (s.length() > 0 && titleView.getCurrentTextColor() != titleFilledColor) {
                    titleView.setTextColor(titleFilledColor);
                } else if (s.length() <= 0 && titleView.getCurrentTextColor() != titleEmptyColor) {
                    titleView.setTextColor(titleEmptyColor);
                }
            }
        });
    }

    /**
     * Pushes the attribute values into the child views; it changes no text, so the color watcher
     * does not fire here.
     */
    private void setDefaultUI(Context context) {
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        setTitle(title);
        setHint(hint);
        setNMaxLines(maxLines);
        setInputType(inputType);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Resolves the string resource through the context captured at construction.
     */
    public void setTitle(int resid) {
        if (titleView != null) {
            titleView.setText(mContext.getString(resid));
        }
    }

    public void setHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setHint(int resid) {
        if (editText != null) {
            editText.setHint(mContext.getString(resid));
        }
    }

    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setText(int resid) {
        if (editText != null) {
            editText.setText(mContext.getString(resid));
        }
    }

    private void setNMaxLines(int maxLines) {
        // Only acts on a value the EditText does not have yet; anything below 2, including 0 or
        // negatives, is stored and applied as 1.
        if (maxLines != editText.getMaxLines()) {
            if (1 < maxLines) {
                this.maxLines = maxLines;
            } else {
                this.maxLines = 1;
            }
            editText.setMaxLines(this.maxLines);
        }
    }

    /**
     * Skips the call only when the value equals the stored one. For example, setMaxLines(0) with a
     * stored 1 still reaches setNMaxLines, which clamps the value back to 1.
     */
    public void setMaxLines(int maxLines) {
        if (maxLines != this.maxLines) setNMaxLines(maxLines);
    }

    /**
     * Values 0 to 5 select a preset; any other value is stored but leaves the EditText unchanged.
     * The password presets pair a number or text class with a masking transformation, and 5
     * disables the field so it takes neither clicks nor focus.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
        switch (inputType) {
            case 0: // 普通输入
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1: //数字输入
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2: // 手机号输入
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 3: // 数字密码
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case 4: // 普通密码
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case 5: // 不可输入
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setEnabled(false);
                editText.setClickable(false);
                editText.setFocusable(false);
                break;

        }
    }

    /**
     * 输入框抖动
     */
    public void shakeEditText(){
        // Loads the shake animation resource on each call and runs it on the EditText only, so the
        // title stays still.
        Animation shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
        editText.startAnimation(shakeAnimation);
    }

    public void requestEditFocus(){
        editText.requestFocus();
    }

    public void clearEditFocus(){
        editText.clearFocus();
    }

    /**
     * Starts the shake and then requests focus, so the animation runs while focus moves to the
     * field.
     */
    public void shakeAndFocus(){
        shakeEditText();
        requestEditFocus();
    }

    /**
     * 得到输入框的内容
     *
     * @return String
     */
    public String getInputVal() {
        // Returns an empty string rather than null when no EditText exists, so callers can check
        // the length directly.
        return editText != null ? editText.getText().toString() : "";
    }
}
