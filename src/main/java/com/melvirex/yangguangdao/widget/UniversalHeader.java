/*
 * Builds a configurable title bar into this RelativeLayout from the view_header layout: a left
 * area with an icon or text, a centred title, a right area with an icon and/or text, a search area
 * and a bottom line. The constructor reads the styled attributes into fields, and setUI applies
 * them once. In setUI, a drawable, name or title supplied for a part forces that part visible.
 * After construction, the public setters change single views directly. Most setters also make
 * their area and the whole header visible, and the text and icon setters of one side usually hide
 * the other of that pair. A left click finishes the hosting Activity until setLeftListener
 * replaces that handler.
 */
package com.melvirex.yangguangdao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;

public class UniversalHeader extends RelativeLayout {

    /**
     * Because inflate is given this layout as its root, it attaches the children here and returns
     * this layout. So headerView is the header itself, and setHeaderVisiable shows or hides the
     * whole view.
     */
    View headerView;
    RelativeLayout rootLayout;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    LinearLayout searchLayout;
    TextView leftText;
    TextView tvTitle;
    TextView tvRight;
    ImageView leftImageView;
    ImageView ivRight;

    private View bottomLine;

    HeaderCenterClickListener centerListener;
    HeaderLeftClickListener leftListener;
    HeaderRightClickListener rightListener;
    HeaderLongClickListener rightLongListener;
    HeaderDoubleClickListener doubleClickListener;

    /**
     * Filled from attributes. setUI may later force leftVisible, rightVisible and titleVisible to
     * true.
     */
    boolean lineVisible, headerVisible, leftVisible, rightVisible,   rightNameVisible, titleVisible;
    String rightName;
    String title;

    Drawable rightDrawable;
    Drawable leftDrawable;
    private int titleColor;
    private int leftTextColor;
    private int rightTextColor;
    /**
     * Used by setBackType to pick the left icon: 0 btn_back_white, 1 btn_back_red (the default), 2
     * hides the icon, 3 btn_back_red_close. Other values change nothing.
     */
    private int backType; //0-3

    Context mContext;

    boolean initialized;
    public UniversalHeader(Context context) {
        this(context, null);
    }

    public UniversalHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Child lookups below go through headerView, which is this layout, so each id must exist
        // in view_header for its field to be non-null.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_header, this);
        rootLayout = (RelativeLayout) headerView.findViewById(R.id.rl_all_);
        leftLayout = (LinearLayout) headerView.findViewById(R.id.ll_left);
        leftImageView = (ImageView) headerView.findViewById(R.id.iv_left);
        leftText = (TextView) headerView.findViewById(R.id.tv_left);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        bottomLine =  headerView.findViewById(R.id.v_line);
        rightLayout = (LinearLayout) headerView.findViewById(R.id.ll_right);
        searchLayout = (LinearLayout) headerView.findViewById(R.id.rl_search);
        tvRight = (TextView)headerView. findViewById(R.id.tv_right);
        tvRight = (TextView) headerView.findViewById(R.id.tv_right);
        ivRight = (ImageView)headerView. findViewById(R.id.iv_right);


        // The numeric indices are positions in R.styleable.UniversalHeader. Missing
        // attributes fall back to the defaults below: header, left area and line shown, title and
        // right area hidden, colours black.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UniversalHeader, defStyleAttr, 0);
        headerVisible = a.getBoolean(9, true);
        leftVisible = a.getBoolean(10, true);
        titleVisible = a.getBoolean(13, false);
        rightVisible = a.getBoolean(12, false);
        rightNameVisible = a.getBoolean(11, false);
        lineVisible = a.getBoolean(8, true);
        title = a.getString(2);
        rightName = a.getString(7);
        rightDrawable = a.getDrawable(6);
        leftDrawable = a.getDrawable(4);
        titleColor = a.getColor(14, getResources().getColor(R.color.black));
        leftTextColor = a.getColor(3, getResources().getColor(R.color.black));
        rightTextColor = a.getColor(5, getResources().getColor(R.color.black));
        // Default is 1, so without this attribute the left icon is btn_back_red.
        backType = a.getInt(0, 1);
        // All values are copied into fields before recycling, so setUI never touches the
        // TypedArray.
        a.recycle();
        setUI(context);
        markInitialized();
    }


    private void markInitialized() {
        initialized = true;
    }


    private void setUI(final Context context) {
        setViewVisible(this, headerVisible);
        setViewVisible(bottomLine, lineVisible);
        tvTitle.setTextColor(titleColor);
        leftText.setTextColor(leftTextColor);
        tvRight.setTextColor(rightTextColor);
        // A supplied left drawable overrides backType and forces the left area on.
        if (leftDrawable != null) {
            leftVisible = true;
            setLeftImg(leftDrawable);
        } else {
            setBackType(backType);
        }
       // Runs after setLeftImg or setBackType, which may have made leftLayout visible. So a false
       // leftVisible with no drawable still hides the area.
       if (leftVisible) {
           leftLayout.setVisibility(View.VISIBLE);
       } else {
           leftLayout.setVisibility(View.GONE);
       }

        // When both a right drawable and a right name are set, setRightName runs second and hides
        // the icon again, so only the text shows.
        if (rightDrawable != null) {
            rightVisible = true;
            setRightImg(rightDrawable);
        }
        if (!TextUtils.isEmpty(rightName)) {
            rightVisible = true;
            setRightName(rightName);
        }
        // The right area stays visible if either flag is true, even when it holds neither icon nor
        // text.
        if (!rightVisible && !rightNameVisible) {
            rightLayout.setVisibility(View.GONE);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
        }

        // A non-empty title overrides a false titleVisible attribute.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            titleVisible = true;
        }
        setTitleVisiable(titleVisible);

        // This default handler finishes the host only when the context is an Activity. For any
        // other context a click does nothing.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setBackType(int backType) {
        // Guarded so the setter does nothing when the layout lacks the iv_left id.
        if (leftImageView != null) {
            switch (backType) {
                case 0:
                    setLeftImg(R.drawable.btn_back_white);
                    break;
                case 1:
                    setLeftImg(R.drawable.btn_back_red);
                    break;
                case 2:
                    setViewVisible(leftImageView, false);
                    break;
                case  3:
                    setLeftImg(R.drawable.btn_back_red_close);
                    break;
                default:
                    break;
            }

        }

    }

    private void setViewVisible(View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden part frees its space in the bar. Null views
            // are skipped.
            view.setVisibility(visible ? View.VISIBLE :  View.GONE);
        }
    }

    public void setHeaderVisiable(boolean visible) {
        setViewVisible(headerView, visible);
    }

    public void setRightVisiable(boolean visible) {
        setViewVisible(rightLayout, visible);
    }

    public void setLeftVisiable(boolean visible) {
        setViewVisible(leftLayout, visible);
    }

    public void setBottonLineVisiable(boolean visible) {
        setViewVisible(bottomLine, visible);
    }

    public void setDoubleClickedListener(HeaderDoubleClickListener listener) {
        this.doubleClickListener = listener;
        // A one-element array holds the last touch time so that the anonymous listener can update
        // it.
        final long[] clicks = {0};
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // two touches within 600 ms count as a double click
                if (SystemClock.uptimeMillis() - clicks[0] < 600) {
                    if (doubleClickListener != null) {
                        doubleClickListener.onDoubleClick();
                    }
                }
                clicks[0] = SystemClock.uptimeMillis();
                // Returning false leaves the event unconsumed, so rootLayout's other handling
                // still runs.
                return false;
            }
        });
    }

    public void setTitleVisiable(boolean visible) {
        this.titleVisible = visible;
        setViewVisible(tvTitle, visible);
    }

    public void setCenterListener(HeaderCenterClickListener listener) {
        centerListener = listener;
    }

    public void setLeftListener(HeaderLeftClickListener listener) {
        this.leftListener = listener;
        setViewVisible(leftLayout, true);
        // Replaces the default handler that finishes the Activity. The parameter is captured, so
        // clicking after passing null throws.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick();
            }
        });
        setHeaderVisiable(true);
    }

    public void setRightListener(HeaderRightClickListener listener) {
        this.rightListener = listener;
        setViewVisible(rightLayout, true);
        // Reads the field at click time, so a later call to setRightListener or
        // setRightLongListener on the same layout takes effect immediately.
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rightListener.onRightClick();
            }
        });
        setHeaderVisiable(true);
    }

    public void setRightLongListener(HeaderLongClickListener listener) {
        this.rightLongListener = listener;
        setViewVisible(rightLayout, true);
        rightLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                rightLongListener.onRightLongClick();
                // Returning true consumes the long press, so the normal click handler does not
                // also fire for it.
                return true;
            }
        });
        setHeaderVisiable(true);
    }

    public void setTitle(String text) {
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(text);
        }
        // A title and the search area are not shown together. Setting a title hides the search
        // area.
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
        }
        setHeaderVisiable(true);
    }

    public void setTitle(int id) {
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mContext.getString(id));
        }
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
        }
        setHeaderVisiable(true);
    }

    public void setLeftImg(Drawable drawable) {
        if (leftImageView != null) {
            // Unlike setLeftName, this does not hide leftText, so the icon and the text can both
            // be visible.
            if (leftLayout != null && leftLayout.getVisibility() != View.VISIBLE) {
                leftLayout.setVisibility(View.VISIBLE);
            }
            leftImageView.setImageDrawable(drawable);
            leftImageView.setVisibility(View.VISIBLE);
        }
        setHeaderVisiable(true);
    }

    public void setLeftImg(int resId) {
        if (leftImageView != null) {
            if (leftLayout != null && leftLayout.getVisibility() != View.VISIBLE) {
                leftLayout.setVisibility(View.VISIBLE);
            }
            leftImageView.setImageResource(resId);
            leftImageView.setVisibility(View.VISIBLE);
        }
        setHeaderVisiable(true);
    }

    public void setLeftName(String leftName) {
        if (leftText != null) {
            if (leftLayout != null && leftLayout.getVisibility() != View.VISIBLE) {
                leftLayout.setVisibility(View.VISIBLE);
            }
            // leftImageView is not null-checked here, unlike leftText.
            if (leftImageView.getVisibility() == View.VISIBLE) {
                leftImageView.setVisibility(View.GONE);
            }
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(leftName);
        }
        setHeaderVisiable(true);
    }

    public void setLeftName(int id) {
        if (leftText != null) {
            if (leftLayout != null && leftLayout.getVisibility() != View.VISIBLE) {
                leftLayout.setVisibility(View.VISIBLE);
            }
            if (leftImageView.getVisibility() == View.VISIBLE) {
                leftImageView.setVisibility(View.GONE);
            }
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(mContext.getString(id));
        }
        setHeaderVisiable(true);
    }

    public void setLeftColor(int color) {
        // Takes a colour value, not a resource id.
        leftText.setTextColor(color);
    }

    public void setRightColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public ImageView getRightImg() {
        return ivRight;
    }

    public ImageView getLeftImg() {
        return leftImageView;
    }

    public TextView getRightText() {
        return tvRight;
    }

    public void setRightImg(int resId) {
        if (ivRight != null) {
            if (rightLayout != null && rightLayout.getVisibility() != View.VISIBLE) {
                rightLayout.setVisibility(View.VISIBLE);
            }
            // The resource variant always hides the right text.
            if (tvRight.getVisibility() == View.VISIBLE) {
                tvRight.setVisibility(View.GONE);
            }
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resId);
        }
        setHeaderVisiable(true);
    }

    public void setRightImg(Drawable drawable) {
        if (ivRight != null) {
            if (rightLayout != null && rightLayout.getVisibility() != View.VISIBLE) {
                rightLayout.setVisibility(View.VISIBLE);
            }
            // The drawable variant keeps the text visible when rightNameVisible is set, so the
            // icon and the text can appear together.
            if (tvRight.getVisibility() == View.VISIBLE) {
                if (rightNameVisible) {
                    tvRight.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setVisibility(View.GONE);
                }
            }
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageDrawable(drawable);
        }
        setHeaderVisiable(true);
    }

    public void setRightName(String text) {
        if (tvRight != null) {
            if (rightLayout != null && rightLayout.getVisibility() != View.VISIBLE) {
                rightLayout.setVisibility(View.VISIBLE);
            }
            // Showing the right text hides the right icon.
            if (ivRight.getVisibility() == View.VISIBLE) {
                ivRight.setVisibility(View.GONE);
            }
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(text);
        }
        setHeaderVisiable(true);
    }

    public void setRightName(int id) {
        if (tvRight != null) {
            if (rightLayout != null && rightLayout.getVisibility() != View.VISIBLE) {
                rightLayout.setVisibility(View.VISIBLE);
            }
            if (ivRight.getVisibility() == View.VISIBLE) {
                ivRight.setVisibility(View.GONE);
            }
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(mContext.getString(id));
        }
        setHeaderVisiable(true);
    }

    /**
     * Leaves the icon untouched, so the icon and the text can both show.
     */
    public void setRightNameBoth(String text) {
        if (tvRight != null) {
            if (rightLayout != null && rightLayout.getVisibility() != View.VISIBLE) {
                rightLayout.setVisibility(View.VISIBLE);
            }
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(text);
        }
        setHeaderVisiable(true);
    }


    public void setRightNameColor(int resId) {
        if (tvRight != null) {
            // The argument goes straight to setTextColor, so it must be a colour value, not a
            // resource id, despite its name.
            tvRight.setTextColor(resId);
        }
        setHeaderVisiable(true);
    }

    public View getRightView() {
        // Returns the container holding both right-hand views, not the icon or the text alone.
        return rightLayout;
    }

    public interface HeaderDoubleClickListener {
        void onDoubleClick();
    }

    public interface HeaderRightClickListener {
        void onRightClick();
    }

    /**
     * Declares no methods. setCenterListener only stores the instance.
     */
    public interface HeaderCenterClickListener {
    }

    public interface HeaderLeftClickListener {
        void onLeftClick();
    }

    public interface HeaderLongClickListener {
        void onRightLongClick();
    }


}
