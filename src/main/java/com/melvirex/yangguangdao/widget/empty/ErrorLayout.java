/*
 * Inflates a layout with a progress bar and a message text into itself. setErrorType maps the
 * state number onto their visibility and text. The whole view is its own click target, and onClick
 * forwards to the listener only in the two states that show a message.
 */
package com.melvirex.yangguangdao.widget.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;

/**
 * Covers a list while it has nothing to show. Types: 1 network error, 2 loading, 3 no data,
 * 4 hidden. A tap on the error or no-data state asks the listener to retry.
 */
public class ErrorLayout extends FrameLayout implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView messageView;
    private OnLayoutClickListener listener;
    /**
     * 0 until setErrorType is called, so taps do nothing before a type of 1 or 3 is set.
     */
    private int errorType;

    public ErrorLayout(Context context) {
        this(context, null);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_error_layout, this);
        progressBar = (ProgressBar) findViewById(R.id.pb_error_loading);
        messageView = (TextView) findViewById(R.id.tv_error_message);
        setOnClickListener(this);
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
        // Only type 4 hides the layout; any other value, unknown ones included, leaves it visible.
        setVisibility(errorType == 4 ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(errorType == 2 ? View.VISIBLE : View.GONE);
        messageView.setVisibility(errorType == 1 || errorType == 3 ? View.VISIBLE : View.GONE);
        // Types other than 1 and 3 leave the previous text in place, but the message view is
        // hidden for them.
        if (errorType == 1) {
            messageView.setText(R.string.state_network_error);
        } else if (errorType == 3) {
            messageView.setText(R.string.error_view_no_data);
        }
    }

    public void setOnLayoutClickListener(OnLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && (errorType == 1 || errorType == 3)) {
            listener.onViewClick(v);
        }
    }

    public interface OnLayoutClickListener {
        void onViewClick(View v);
    }
}
