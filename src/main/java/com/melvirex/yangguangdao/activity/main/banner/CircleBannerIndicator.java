/*
 * Draws one dot per BannerView page, plus an active dot at activeIndex that moves when
 * bindBannerView's registered listener gets onPageSelected. The BannerView must already have an
 * adapter when it is bound, and the dot count is read from that adapter on each draw and measure.
 * When not given an exact size, the view measures itself to fit the row of dots.
 */
package com.melvirex.yangguangdao.activity.main.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.melvirex.yangguangdao.R;

/** 
 * @Description:  Circle banner pager indicator implementation class
 *  Indicator
 */
public class CircleBannerIndicator extends View implements BannerPageListener {

	/** 绑定的BannerView */
	private BannerView bannerView;
	/** 索引 */
	private int activeIndex;
	/** 小圆点Paint */
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 小圆点strokeFill */
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 小圆点activePaint */
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 是否居中 */
	private boolean centered;
	/** 小圆点半径 */
	private float dotRadius;

	/** 小圆点间距 */
	private float dotSpacing;

	/** 小圆点的活动半径 */
	private float activeRadius;

	public CircleBannerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleBannerIndicator);

		// Attributes are read by position in the CircleBannerIndicator styleable; activeRadius is
		// raised to dotRadius if it is smaller, so the active dot is never smaller than a normal
		// dot.
		centered = a.getBoolean(0, true);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(a.getColor(1, 0xFF));

		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(a.getColor(7, 0x0));
		strokePaint.setStrokeWidth(a.getDimension(8, 0));

		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(a.getColor(2, 0xFF));

		dotRadius = a.getDimension(5, 10);
		dotSpacing = a.getDimension(6, 20);
		activeRadius = a.getDimension(3, 10);
		if (activeRadius < dotRadius) {
			activeRadius = dotRadius;
		}
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bannerView == null) {
			return;
		}

		int count = bannerView.getAdapter().getCount();

		if (count <= 1) {
			return;
		}
		// If the list has shrunk below the active index, the index is clamped to the last dot and
		// this frame draws nothing; setCurrentItem's invalidate draws it again.
		if (activeIndex >= count) {
			setCurrentItem(count - 1);
			return;
		}

		int width = getWidth();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		float dotHeight = dotRadius * 2;

		float dotWidth = dotHeight + dotSpacing;

		float yPos = getHeight() / 2;
		float xPos = paddingLeft + dotRadius;

		if (centered) {
			// Centering example: width 300 with 3 dots of radius 10 and spacing 20 spans 3×20 +
			// 2×20 = 100, so the first center is (300-100)/2 + 10 = 110 and the others follow at
			// 150 and 190.
			xPos = (width - count * dotHeight - (count - 1) * dotSpacing) / 2.0f + dotRadius;
		}
		
		// With a stroke, the fill shrinks by half the stroke width and a ring is drawn at
		// dotRadius; without one, only the fill is drawn.
		float drawRadius = dotRadius;
		if (strokePaint.getStrokeWidth() > 0.0f) {
			drawRadius -= strokePaint.getStrokeWidth() / 2.0f;
		}

		for (int i = 0; i < count; i++) {
			float spaceLeft = i * dotWidth;
			float dotLeft = xPos + spaceLeft;

			// A fill color with zero alpha skips the fill.
			if (fillPaint.getAlpha() > 0) {
				canvas.drawCircle(dotLeft, yPos, drawRadius, fillPaint);
			}

			if (drawRadius != dotRadius) {
				canvas.drawCircle(dotLeft, yPos, dotRadius, strokePaint);
			}
		}
		// The active dot is drawn last, over the regular dot at the same center.
		float shiftLeft = activeIndex * dotWidth;
		float dotLeft = xPos + shiftLeft;
		canvas.drawCircle(dotLeft, yPos, activeRadius, activePaint);

	}

	public void bindBannerView(BannerView bannerView) {
		// A null argument is ignored.
		if (bannerView != null) {
			if (bannerView.getAdapter() == null) {
				throw new IllegalStateException("BannerView does not set adapter");
			}
			this.bannerView = bannerView;
			this.bannerView.addPageChangeListener(this);
			invalidate();
		}
	}

	/**
	 * 设置当前索引
	 * 
	 * @param index
	 */
	public void setCurrentItem(int index) {
		if (bannerView == null) {
			throw new IllegalStateException("indicator has not bind BannerView");
		}

		activeIndex = index;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset) {
	}

	@Override
	public void onPageSelected(int currentIndex) {
		activeIndex = currentIndex;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int widthMeasureSpec) {
		int result = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		// The natural width is the paddings plus every dot's diameter, the gaps, and the active
		// dot's extra radius on both sides. With 3 dots of radius 10, active radius 12, spacing 20
		// and no padding that gives 60 + 4 + 40 = 104. AT_MOST caps it at the given size.
		if (widthMode != MeasureSpec.EXACTLY && bannerView != null) {
			int count = bannerView.getAdapter().getCount();
			float dotWidth = getPaddingLeft() + getPaddingRight() + count * 2 * dotRadius + (activeRadius - dotRadius) * 2.0f;
			result = (int) ((count - 1) * dotSpacing + dotWidth);
			if (widthMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, MeasureSpec.getSize(widthMeasureSpec));
			}
		}
		return result;
	}

	private int measureHeight(int heightMeasureSpec) {
		int result = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// The height fits the active dot, the paddings and one more pixel, truncated: active
		// radius 12 with padding 4 on each side gives 33.
		if (heightMode != MeasureSpec.EXACTLY) {
			// desired height
			int desired = (int) (2.0f * activeRadius + getPaddingTop() + getPaddingBottom() + 1.0f);
			if (heightMode == MeasureSpec.AT_MOST) {
				result = Math.min(desired, MeasureSpec.getSize(heightMeasureSpec));
			} else {
				result = desired;
			}
		}
		return result;
	}

	public void setOnViewChangeListener(OnPageChangeListener onPageChangeListener) {
	}

	public void refresh() {
		invalidate();
		// requestLayout is needed as well as invalidate, because the measured width depends on the
		// dot count.
		requestLayout();
	}
}
