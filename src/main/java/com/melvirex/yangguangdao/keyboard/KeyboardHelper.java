/*
 * Replaces the system soft keyboard on one EditText with an in-app number and letter keyboard
 * shown as a panel at the bottom of the activity window. attach turns off system soft input for
 * the field and can add a focus listener that shows the panel on focus and hides it on blur. show
 * inflates the panel once and re-adds it to the decor view on later calls, while handleKey turns
 * key codes into edits at the cursor. The Chinese tab instead hides the panel and lets the system
 * keyboard open once before disabling it again.
 */
package com.melvirex.yangguangdao.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.util.VersionUtils;
import com.melvirex.yangguangdao.util.NavigationBarUtils;

import java.lang.reflect.Method;

public class KeyboardHelper implements View.OnClickListener {


    /**
     * Only NUM and LETTER have their own key layouts; CHINESE hands input to the system keyboard.
     */
    public static final int KEYBOARD_MODE_NUM = 0;
    public static final int KEYBOARD_MODE_LETTER = 1;
    public static final int KEYBOARD_MODE_CHINESE = 2;


    private Activity activity;

    private Keyboard numKeyboard;
    private Keyboard letterKeyboard;

    private KeyboardView keyboardView;

    private boolean isShowing; //键盘当前的显示情况
    private int keyboardMode; //键盘模式：0-数字；1-字母；2-中文

    /**
     * Resolved once in the constructor: red marks the active mode tab, gray the inactive one.
     */
    private int grayColor;
    private int redColor;

    /**
     * Panel views stay null until the first show inflates them, so switchMode must not run before
     * that.
     */
    private View keyboardLayout;
    private TextView tvNum;
    private TextView tvLetter;
    private TextView tvChinese;
    private TextView tvSlash;
    private FrameLayout flHide;
    private View vHolder;

    /**
     * Field receiving key edits; while null, key presses only redraw the keyboard.
     */
    private EditText editText;

    /**
     * 确认键的回调
     */
    private OnConfirmListener confirmListener;

    /**
     * 是否有导航栏
     */
    private boolean hasNavBar;
    /**
     * Used as the panel's bottom margin in show; stays 0 when no navigation bar is reported.
     */
    private int navBarHeight;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
        numKeyboard = new Keyboard(activity, R.xml.keyboard_stock_num);
        letterKeyboard = new Keyboard(activity, R.xml.keyboard_stock_letter);
        grayColor = activity.getResources().getColor(R.color.def_word_gray);
        redColor = activity.getResources().getColor(R.color.red_title);
        keyboardMode = KEYBOARD_MODE_NUM;
        hasNavBar = NavigationBarUtils.hasNavigationBar(activity);
        if (hasNavBar) {
            navBarHeight = NavigationBarUtils.getNavigationBarHeight(activity);
        }
    }

    /**
     * Soft input is disabled before the listener is set, so focusing the field never brings up the
     * system keyboard. Calling it again rebinds to a new field; the previous field keeps its soft
     * input disabled.
     */
    public void attach(EditText et, boolean enableFocusChangeListener) {
        this.editText = et;
        disableSoftInput(editText);
        setFocusListenerEnabled(enableFocusChangeListener);
    }

    /**
     * Does nothing before attach.
     */
    public void setFocusListenerEnabled(boolean focusListenerEnabled) {
        if (editText == null) {
            return;
        }

        if (focusListenerEnabled) {
            editText.setOnFocusChangeListener(focusListener);
        } else {
            editText.setOnFocusChangeListener(null);
        }
    }

    public void show() {
        // The panel always reopens in number mode, because Chinese mode has no layout of its own.
        if (keyboardMode == KEYBOARD_MODE_CHINESE) { //强制切换为数字键盘
            keyboardMode = KEYBOARD_MODE_NUM;
        }
        isShowing = true;

        // The first call inflates the panel and wires the key listener; later calls reuse it and
        // return early while it is still attached, so repeated show calls add it only once.
        if (keyboardLayout == null) {
            keyboardLayout = activity.getLayoutInflater().inflate(R.layout.view_keyboardview, null);
            tvNum = (TextView) keyboardLayout.findViewById(R.id.tv_num);
            tvLetter = (TextView) keyboardLayout.findViewById(R.id.tv_letter);
            tvChinese = (TextView) keyboardLayout.findViewById(R.id.tv_chinese);
            tvSlash = (TextView) keyboardLayout.findViewById(R.id.tv_slash);
            flHide = (FrameLayout) keyboardLayout.findViewById(R.id.fl_hide);
            vHolder = keyboardLayout.findViewById(R.id.v_holder);
            keyboardView = (KeyboardView) keyboardLayout.findViewById(R.id.keyboard_view);
            keyboardView.setEnabled(true);
            keyboardView.setPreviewEnabled(false);

            keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
                @Override
                public void onKey(int primaryCode, int[] keyCodes) {
                    // Keys are dropped while no field is attached, but the view is redrawn after
                    // every key.
                    if (editText != null) {
                        handleKey(primaryCode, editText);
                    }

                    keyboardView.postInvalidate();
                }

                @Override
                public void swipeDown() {
                }

                @Override
                public void swipeUp() {
                }

                @Override
                public void swipeLeft() {
                }

                @Override
                public void swipeRight() {
                }

                @Override
                public void onText(CharSequence arg0) {
                }

                @Override
                public void onRelease(int primaryCode) {

                }

                @Override
                public void onPress(int primaryCode) {

                }

            });
        } else {
            if (keyboardLayout.getParent() != null) { //已经显示了
                return;
            }
        }

        // Tabs, the hide area and the holder view all route to onClick.
        tvNum.setOnClickListener(this);
        tvLetter.setOnClickListener(this);
        tvChinese.setOnClickListener(this);
        tvSlash.setOnClickListener(this);
        flHide.setOnClickListener(this);
        vHolder.setOnClickListener(this);

        switchMode(keyboardMode);

        // The panel is added directly to the decor view at full width and bottom gravity, so it
        // overlays the activity content.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;

        if (hasNavBar) { //有导航按钮
            layoutParams.setMargins(0, 0, 0, navBarHeight);
        }
        decorView.addView(keyboardLayout, layoutParams);

        // The slide-in animation is set right after the panel is added; hide removes it without
        // any animation.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.down_to_up);
        keyboardLayout.setAnimation(animation);
    }

    /**
     * Detaches the panel but keeps the inflated views for the next show; before any show it only
     * clears the flag.
     */
    public void hide() {
        isShowing = false;
        if (keyboardLayout != null) {
            if (keyboardLayout.getParent() != null) {
                ((ViewGroup) keyboardLayout.getParent()).removeView(keyboardLayout);
            }
        }
    }

    /**
     * Reflects the last show or hide call; show sets it even when it returns early.
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Chooses by API level as reported by VersionUtils: the direct setter on 21 or later, the same
     * method found by reflection on the middle range, and TYPE_NULL otherwise.
     */
    public static void disableSoftInput(EditText editText) {

        if (VersionUtils.isApi21OrLater()) {
            editText.setShowSoftInputOnFocus(false);
        } else if (VersionUtils.isApi11OrLater()) {
            // Reflection errors are only printed, and the field then keeps its default soft-input
            // behavior.
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { //低版本直接清空输入类型
            editText.setInputType(InputType.TYPE_NULL);
        }

    }

    public static void enableSoftInput(EditText editText) {
        if (VersionUtils.isApi21OrLater()) {
            editText.setShowSoftInputOnFocus(true);
        } else if (VersionUtils.isApi11OrLater()) {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, true);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Restores plain text input, replacing whatever input type the field had before
            // TYPE_NULL cleared it.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Edits at getSelectionStart without replacing any selection. For example, with "60" and the
     * cursor at 2, code 8000 gives "6000", and delete then gives "600".
     */
    private void handleKey(int primaryCode, EditText editText) {
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        if (primaryCode == Keyboard.KEYCODE_DELETE) { //删除
            // A cursor at 0, or -1 when there is no selection, deletes nothing.
            if (editText.hasFocus() && !TextUtils.isEmpty(editable) && start > 0) {//存在文本
                editable.delete(start - 1, start);//删除
            }
        } else if (primaryCode == 8600) { //输入600
            // Unlike delete and plain characters, these shortcut inserts do not check focus.
            editable.insert(start, "600");
        } else if (primaryCode == 8300) { //输入300
            editable.insert(start, "300");
        } else if (primaryCode == 8000) { //输入00
            editable.insert(start, "00");
        } else if (primaryCode == 8079) { //确认
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (primaryCode == 8065) { //切换到字母键盘
            switchMode(KEYBOARD_MODE_LETTER);
        } else if (primaryCode == 8049) { //切换到数字键盘
            switchMode(KEYBOARD_MODE_NUM);
        } else {
            // Shift and code 32 are swallowed; any other code is inserted as the char with that
            // value.
            if (primaryCode != Keyboard.KEYCODE_SHIFT && primaryCode != 32 && editText.hasFocus()) {//直接输入
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }
    }

    /**
     * The mode is stored before dispatching; CHINESE hides the panel, and the next show resets the
     * mode to NUM.
     */
    private void switchMode(int keyboardMode) {
        this.keyboardMode = keyboardMode;
        switch (keyboardMode) {
            case KEYBOARD_MODE_NUM:
                showNumMode();
                break;

            case KEYBOARD_MODE_LETTER:
                showLetterMode();
                break;
            case KEYBOARD_MODE_CHINESE:
                showChineseMode();
                break;
        }
    }

    /**
     * Gives the letter tab red 18sp text and the number tab gray 12sp text, then swaps in the
     * letter layout; showNumMode does the inverse.
     */
    private void showLetterMode() {
        keyboardMode = KEYBOARD_MODE_LETTER;
        tvNum.setTextColor(grayColor);
        tvNum.setTextSize(12);
        tvLetter.setTextColor(redColor);
        tvLetter.setTextSize(18);
        keyboardView.setKeyboard(letterKeyboard);
    }

    private void showNumMode() {
        keyboardMode = KEYBOARD_MODE_NUM;
        tvLetter.setTextColor(grayColor);
        tvLetter.setTextSize(12);
        tvNum.setTextColor(redColor);
        tvNum.setTextSize(18);
        keyboardView.setKeyboard(numKeyboard);
    }

    /**
     * Needs an attached field. Soft input is re-enabled so the system keyboard can open now, then
     * disabled again after 250 ms so that later focus on the field does not open it on its own.
     */
    private void showChineseMode() {
        hide();
        enableSoftInput(editText);
        InputMethodUtils.showKeyboard(activity, editText);
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                disableSoftInput(editText);
            }
        }, 250);
    }


    @Override
    public void onClick(View v) {
        // All three tabs toggle between the two layouts rather than selecting the tapped one.
        switch (v.getId()) {
            case R.id.tv_letter:
            case R.id.tv_num:
            case R.id.tv_slash:
                switch (keyboardMode) {
                    case KEYBOARD_MODE_LETTER:
                        switchMode(KEYBOARD_MODE_NUM);
                        break;

                    case KEYBOARD_MODE_NUM:
                        switchMode(KEYBOARD_MODE_LETTER);
                        break;
                }
                break;
            case R.id.tv_chinese:
                switchMode(KEYBOARD_MODE_CHINESE);
                break;
            case R.id.fl_hide:
            case R.id.v_holder:
                hide();
                break;
        }
    }

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                show();
            } else {
                hide();
            }
        }
    };

    /**
     * Only one listener is held; a new one replaces the old, and null turns confirm into a no-op.
     */
    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
