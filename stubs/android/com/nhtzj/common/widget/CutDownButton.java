// Stand-in for the private helper library com.nhtzj.common: a button that counts down after an SMS code is sent.
package com.nhtzj.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * startCountDown disables the button and shows the seconds left ("60s" ... "1s") for 60 seconds;
 * then the button shows its own text again and is enabled.
 */
public class CutDownButton extends Button {
    private static final int SECONDS = 60;
    private CountDownTimer timer;
    private CharSequence normalText;

    public CutDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCountingDown() {
        return timer != null;
    }

    public void startCountDown() {
        if (timer != null) return;
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }
}
