// Stand-in for the private helper library com.nhtzj.common: a picture captcha.
package com.nhtzj.common.widget.checkcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Makes a random code of four digits and draws it with noise lines. getValidata returns the code
 * shown; getValidataAndSetImage makes and shows a new one.
 */
public class CheckView extends View {
    private static final int LENGTH = 4;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        code = makeCode();
    }

    public String getValidata() {
        return code;
    }

    public String getValidataAndSetImage() {
        code = makeCode();
        invalidate();
        return code;
    }

    private String makeCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (36 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        paint.setTextSize(h * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            float x = w * (i + 0.5f) / code.length();
            float y = h * 0.7f + random.nextInt(Math.max(1, h / 8)) - h / 16f;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1), random.nextInt(h + 1), paint);
        }
    }
}
