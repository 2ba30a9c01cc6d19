/*
 * Shows adapter pages as a looping carousel with at most three child views, left, center and
 * right, each tracked by a PageSlot holding its adapter position. A drag scrolls the content
 * through scrollContent. On release, startSettle starts a Scroller animation to a neighbouring
 * page or back to the current one. updateCurrentItem then rotates the slots at once, moves
 * layoutOffset by a page width and wraps currentItem. computeScroll drives the animation frame by
 * frame and calls the optional PageTransformer, and adapter changes reach resetData through a
 * DataObserver, which rebuilds everything from item 0.
 */
package com.melvirex.yangguangdao.activity.main.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import com.melvirex.yangguangdao.R;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends ViewGroup implements View.OnClickListener{

	/**
	 * 水平padding
	 */
	private float horizontalPadding;

	/**
	 * 竖直padding
	 */
	private float verticalPadding;

	/**
	 * 上一次X触摸坐标
	 */
	private float lastTouchX;

	/**
	 * 容器偏移量
	 */
	private int layoutOffset;

	/**
	 * 拖拽偏移量
	 */
	private int dragOffset;

	/**
	 * 动画时长
	 */
	private int duration;

	/**
	 * X轴滑动速度
	 */
	private float velocityX;

	/**
	 * 是否回弹到当前页
	 */
	private boolean snapBack;
	/**
	 * Set in scrollContent to whether dragOffset is negative, which means the finger has moved
	 * right since it went down, and passed to transformPageSettling.
	 */
	private boolean movingLeft;
	/**
	 * 用户当前触摸
	 */
	private boolean userTouching;

	/**
	 * 容器动画控制器
	 */
	private Scroller scroller;

	/**
	 * 适配器
	 */
	private BannerAdapter adapter;

	private PageTransformer pageTransformer;

	/**
	 * 当前索引
	 */
	private int currentItem;

	/**
	 * 速度追踪器
	 */
	private VelocityTracker mVelocityTracker;

	/**
	 * 最大滑动速度
	 */
	private int maxFlingVelocity;

	/**
	 * Created on the first addPageChangeListener call, so null means no listener was added;
	 * listeners are called in the order they were added.
	 */
	private List<OnPageChangeListener> pageChangeListeners;
	private OnItemClickListener itemClickListener;
	/**
	 * The view that becomes the center after the latest slot rotation; computeScroll passes it to
	 * transformPageSettling.
	 */
	private View currentView;
	/**
	 * Child order is left at index 0, center at 1 and right at 2, and onMeasure and onLayout rely
	 * on that order; left and right stay null for a one-item adapter.
	 */
	private PageSlot centerSlot, leftSlot, rightSlot;
	/**
	 * Created once in setAdapter and reused for later adapters.
	 */
	private DataSetObserver dataObserver;

	public BannerView(Context context) {
		this(context, null, 0);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Registering itself as click listener makes the view clickable, so performClick on a
		// short tap reaches onClick.
		setOnClickListener(this);

		scroller = new Scroller(context);
		// One tracker is shared by all gestures and is fed every single-pointer event once an
		// adapter with two or more items is set.
		mVelocityTracker = VelocityTracker.obtain();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		float density = context.getResources().getDisplayMetrics().density;
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		// Attributes are read by their position in the BannerView styleable: two dimensions
		// default to 0 and the settle duration defaults to 500 ms.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerView);

		horizontalPadding = a.getDimension(0, 0);
		verticalPadding = a.getDimension(2, 0);
		duration = a.getInt(1, 500);
		
		a.recycle();
	}

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset);

		void onPageSelected(int currentIndex);

		/**
		 * 状态回调
		 * 
		 * @param state
		 *            正在滚动状态
		 */
		void onPageScrollStateChanged(int state);
	}

	public interface PageTransformer {
		void transformPage(View centerView, View leftView, View rightView, int pageWidth, int dragOffset);

		void transformPageSettling(View currentView, View leftView, View rightView, boolean snapBack, int width, int currX, int offset, boolean movingLeft);
	}

	public interface OnItemClickListener {
		void onItemClick(int currentItem);
	}

	/**
	 * 授理用户手动触摸拖拽View事件
	 * 
	 * @param ev
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consume;
		// Set on every event and cleared on UP, CANCEL or a refused DOWN; scrollToNext does
		// nothing while it is true.
		userTouching = true;
		// 最大支持一根指头
		if (ev.getPointerCount() < 2) {

			if (adapter == null) {
				return super.onTouchEvent(ev);
			}

			int count = adapter.getCount();

			// With one item or none there are no side slots to drag into, so the event gets the
			// default handling.
			if (count <= 1) {
				return super.onTouchEvent(ev);
			}

			float x = ev.getRawX();
			mVelocityTracker.addMovement(ev);

			switch (ev.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				// 动画正常结束才能让用户继续滑动
				if (scroller.isFinished()) {
					lastTouchX = x;
					consume = true;
				} else {
					// 动画过程中禁止用户输入
					// No UP follows a refused DOWN, so the touch ends here.
					consume = false;
					userTouching = false;
				}
				break;
			// 松手
			case MotionEvent.ACTION_UP:
				// No break follows: after the tap check, UP falls through into the CANCEL branch
				// and settles. A total drag of at most 10 px either way counts as a tap.
				userTouching = false;
				// 未满足拖拽判定
				if (Math.abs(dragOffset) <= 10)
					performClick();
			// 松手和取消：触发动画
			case MotionEvent.ACTION_CANCEL:
				// Velocity is in pixels per second and capped at the system maximum fling speed;
				// 1300 or more in either direction later forces a page turn.
				mVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				velocityX = mVelocityTracker.getXVelocity();
				userTouching = false;

				// startSettle reads dragOffset and velocityX before updateCurrentItem rotates the
				// slots and resets dragOffset to 0, so these two calls must stay in this order.
				startSettle();
				updateCurrentItem(count);

				consume = super.onTouchEvent(ev);

				break;
			// 移动和拖拽
			case MotionEvent.ACTION_MOVE:

				// Made on this view, the request also passes up to the ancestors, so none of them
				// takes over the drag.
				requestDisallowInterceptTouchEvent(true);
				// movedX is positive when the finger moves left: lastTouchX 300 and x 280 give 20,
				// which scrolls the content 20 px left and adds 20 to dragOffset.
				int movedX = (int) (lastTouchX - x);
				dragOffset += movedX;
				scrollContent(movedX);
				lastTouchX = x;
				consume = true;
				break;

			default:
				consume = super.onTouchEvent(ev);
				break;
			}

		} else {
			consume = false;
		}
		return consume;
	}

	/**
	 * 设置当前索引
	 * 
	 * @param index
	 */
	public void setCurrentItem(int index) {
		if (index > 0 || index > adapter.getCount() - 1 || index == currentItem)
			return;
		// 向后翻页
		if (index < currentItem) {
			// Any magnitude of 1300 or more sends startSettle and updateCurrentItem down their
			// fling branch; the sign picks the direction.
			velocityX = -1301.0F;
		}
		// 向前翻页
		else {
			velocityX = 1301.0F;
		}
		this.currentItem = index;
		startSettle();
		updateCurrentItem(adapter.getCount());
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener == null || adapter == null || adapter.getCount() == 0)
			return;
		// A tap reports the adapter position of the center page.
		itemClickListener.onItemClick(currentItem);
	}

	public void scrollToNext() {
		// Skipped while a finger is down or an animation is running, so an automatic tick never
		// interrupts the user or stacks two settles.
		if (userTouching || adapter == null || adapter.getCount() <= 1 || !scroller.isFinished())
			return;
		// A negative value past the 1300 threshold makes the settle and the slot rotation move to
		// the next item, as a leftward fling would.
		velocityX = -1311.0F;
		startSettle();
		updateCurrentItem(adapter.getCount());
	}

	public void setBannerOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setTransformer(PageTransformer transformer) {
		pageTransformer = transformer;
	}

	/**
	 * Applies one move step. It reports state 1, scrolls the content by offset, then passes the
	 * total dragOffset to the transformer and to onPageScrolled, as a pixel count rather than a
	 * fraction.
	 */
	private void scrollContent(int offset) {
		if (pageChangeListeners != null) {
			for (OnPageChangeListener listener : pageChangeListeners) {
				listener.onPageScrollStateChanged(1);
			}
		}
		scrollBy(offset, 0);
		// A drag in progress is never a snap back; startSettle decides that again on release.
		snapBack = false;
		movingLeft = dragOffset < 0;
		if (pageTransformer != null) {
			pageTransformer.transformPage(centerSlot.view, leftSlot.view, rightSlot.view, getWidth(), dragOffset);
		}
		if (pageChangeListeners != null) {
			for (OnPageChangeListener listener : pageChangeListeners) {
				listener.onPageScrolled(currentItem, dragOffset);
			}
		}
	}

	/**
	 * Chooses the settle target from velocityX and dragOffset. A fling of 1300 px/s or more, or a
	 * drag past half the width, turns a page; otherwise the content moves back by -dragOffset and
	 * snapBack is set. On a page turn the animation starts 3 × horizontalPadding away from the
	 * current scroll and dx is adjusted by the same amount, so the end point does not change.
	 */
	private void startSettle() {
		int width = getWidth();
		int startX = getScrollX();
		int dx, newLeft = startX;

		if (Math.abs(velocityX) >= 1300.0F) {
			// 向前翻页
			if (velocityX > 0) {
				// Example: width 1000, dragOffset -200, padding 10 and startX S give dx -800, then
				// a start of S-30 and dx -770, ending at S-800, one width left of the scroll
				// before the drag.
				dx = -width - dragOffset;
				newLeft = (int) (startX - horizontalPadding * 3);
				dx = (int) (dx + horizontalPadding * 3);
				snapBack = false;
			}
			// 向后翻页
			else {
				dx = width - dragOffset;
				newLeft = (int) (startX + horizontalPadding * 3);
				dx = (int) (dx - horizontalPadding * 3);
				snapBack = false;
			}
		} else {
			if (dragOffset < 0) {
				if (dragOffset < -(width / 2)) {
					dx = -width - dragOffset;
					newLeft = (int) (startX - horizontalPadding * 3);
					dx = (int) (dx + horizontalPadding * 3);
					snapBack = false;
				} else {
					snapBack = true;
					dx = -dragOffset;
					// A snap back puts the center page's vertical scale back to 1 before
					// returning.
					centerSlot.view.setScaleY(1);
				}
			} else {
				if (dragOffset > width / 2) {
					dx = width - dragOffset;
					newLeft = (int) (startX + horizontalPadding * 3);
					dx = (int) (dx - horizontalPadding * 3);
					snapBack = false;
				} else {
					centerSlot.view.setScaleY(1f);
					dx = -dragOffset;
					snapBack = true;
				}
			}
		}
		// The Scroller only computes positions; invalidate leads to computeScroll, which applies
		// them.
		scroller.startScroll(newLeft, 0, dx, 0, duration);
		invalidate();
	}

	/**
	 * Rotates the slots one step toward earlier items. Left becomes center, center becomes right,
	 * the old right view is destroyed, and a view for the item two before currentItem is added as
	 * the new left. With 5 items and currentItem 0 the new left is (0-2+5)%5 = 3, next to item 4,
	 * which is now the center. layoutOffset drops by one width, so the laid-out pages move along
	 * with the scroll.
	 */
	private void shiftPagesRight(int pageCount) {
		int width = getWidth();
		View tempView = leftSlot.view;
		int tempPosition = leftSlot.position;
		final View centerView = centerSlot.view;
		// The incoming center takes over the outgoing center's vertical scale.
		tempView.setScaleY(centerView.getScaleY());

		currentView = tempView;

		int centerPosition = centerSlot.position;

		int itemPosition = (currentItem + 1) % pageCount;

		adapter.destroyItem(this, itemPosition, rightSlot.view);

		itemPosition = (currentItem - 1 - 1 + pageCount) % pageCount;

		View newView = adapter.instantiateItem(itemPosition);
		leftSlot.view = newView;
		leftSlot.position = itemPosition;

		// Index 0 keeps the new page first in child order, where onLayout expects the left slot.
		addView(newView, 0);

		layoutOffset -= width;

		rightSlot.position = centerPosition;
		rightSlot.view = centerView;

		centerSlot.view = tempView;
		centerSlot.position = tempPosition;
	}

	/**
	 * 向后翻页
	 */
	private void shiftPagesLeft(int pageCount) {
		int width = getWidth();
		View tempView = rightSlot.view;
		int tempPosition = rightSlot.position;
		View centerView = centerSlot.view;

		currentView = tempView;
		tempView.setScaleY(centerView.getScaleY());

		int centerPosition = centerSlot.position;

		int itemPosition = (currentItem - 1) % pageCount;

		adapter.destroyItem(this, itemPosition, leftSlot.view);

		itemPosition = (currentItem + 1 + 1) % pageCount;

		View newView = adapter.instantiateItem(itemPosition);
		rightSlot.view = newView;
		rightSlot.position = itemPosition;

		// Appending keeps the new page last in child order, which onLayout treats as the right
		// slot.
		addView(newView);

		layoutOffset += width;

		centerSlot.view = tempView;
		centerSlot.position = tempPosition;

		leftSlot.view = centerView;
		leftSlot.position = centerPosition;
	}

	/**
	 * Repeats startSettle's decision, so the slots rotate to match the animation that was just
	 * started; the rotation happens at once while the scroll is still animating. currentItem
	 * wraps: a step back from 0 gives count-1 and a step forward from count-1 gives 0. Each page
	 * turn reports onPageSelected, and dragOffset is cleared in every case.
	 */
	private void updateCurrentItem(int count) {
		int width = getWidth();
		if (Math.abs(velocityX) >= 1300.0F) {
			if (velocityX > 0) {
				// Page right.
				shiftPagesRight(count);
				currentItem = currentItem == 0 ? count - 1 : currentItem - 1;
				if (pageChangeListeners != null) {
					for (OnPageChangeListener listener : pageChangeListeners) {
						listener.onPageSelected(currentItem);
					}
				}
			} else {
				// Page left.
				shiftPagesLeft(count);
				currentItem = currentItem == count - 1 ? 0 : currentItem + 1;
				if (pageChangeListeners != null) {
					for (OnPageChangeListener listener : pageChangeListeners) {
						listener.onPageSelected(currentItem);
					}
				}

			}
		} else {
			if (dragOffset < 0) {
				if (dragOffset <= -(width / 2)) {
					shiftPagesRight(count);
					currentItem = currentItem == 0 ? count - 1 : currentItem - 1;
					if (pageChangeListeners != null) {
						for (OnPageChangeListener listener : pageChangeListeners) {
							listener.onPageSelected(currentItem);
						}
					}
				}
			} else {
				if (dragOffset >= width / 2) {
					shiftPagesLeft(count);
					currentItem = currentItem == count - 1 ? 0 : currentItem + 1;
					if (pageChangeListeners != null) {
						for (OnPageChangeListener listener : pageChangeListeners) {
							listener.onPageSelected(currentItem);
						}
					}
				}
			}
		}

		dragOffset = 0;
	}

	/**
	 * 自动回退时重绘
	 */
	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation ends, which stops the invalidate
		// loop.
		if (scroller.computeScrollOffset()) {
			if (pageTransformer != null) {
				pageTransformer.transformPageSettling(currentView, leftSlot.view, rightSlot.view, snapBack, getWidth(), scroller.getCurrX(), layoutOffset, movingLeft);
			}
			scrollTo(scroller.getCurrX(), scroller.getCurrY());

			invalidate();
			if (pageChangeListeners != null) {
				for (OnPageChangeListener listener : pageChangeListeners) {
					// State -1 is sent when the scroll X falls on a multiple of the width and 1
					// otherwise.
					listener.onPageScrollStateChanged(((scroller.getCurrX() % getWidth() == 0 ? -1 : 1)));
				}
			}
		}
	}

	/**
	 * 测量子View，第二个子View比其余的更高
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Each child gets the full width minus 2 × horizontalPadding. The center child (index 1)
		// loses 2 × verticalPadding of height and the others lose 3 ×, so the center page is
		// taller by one verticalPadding. The padding is cast to int before it is multiplied.
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View view = getChildAt(i);

			int width, height;

			width = MeasureSpec.getSize(widthMeasureSpec);
			height = MeasureSpec.getSize(heightMeasureSpec);

			if (i == 0) {
				int wSpec = MeasureSpec.makeMeasureSpec(width - (int) horizontalPadding * 2, MeasureSpec.EXACTLY);
				int hSpec = MeasureSpec.makeMeasureSpec(height - (int) verticalPadding * 3, MeasureSpec.EXACTLY);
				measureChild(view, wSpec, hSpec);
			} else if (i == 1) {
				int wSpec = MeasureSpec.makeMeasureSpec(width - (int) horizontalPadding * 2, MeasureSpec.EXACTLY);
				int hSpec = MeasureSpec.makeMeasureSpec(height - (int) verticalPadding * 2, MeasureSpec.EXACTLY);
				measureChild(view, wSpec, hSpec);
			} else {
				int wSpec = MeasureSpec.makeMeasureSpec(width - (int) horizontalPadding * 2, MeasureSpec.EXACTLY);
				int hSpec = MeasureSpec.makeMeasureSpec(height - (int) verticalPadding * 3, MeasureSpec.EXACTLY);
				measureChild(view, wSpec, hSpec);
			}
		}
	}

	/**
	 * 自定义滑动效果主要实现，让每个子View偏移自己的宽度
	 * 
	 * @param changed
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		// i starts at -1, so i+1 is the child index: -1 is the left page, 0 the center and
		// anything after is the right page. layoutOffset shifts every position.
		for (int i = -1, count = getChildCount() - 1; i < count; i++) {
			int childLeft, childTop, childRight, childBottom;
			View child = getChildAt(i + 1);
			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();

			if (i == -1) {
				// First child: left slot, or the only page.
				if (getChildCount() == 1) {
					childLeft = layoutOffset + (int) horizontalPadding * 2;
					childRight = layoutOffset + measuredWidth + (int) horizontalPadding;
					// Side pages start at 1.5 × verticalPadding and the center at verticalPadding,
					// so with the heights from onMeasure each is vertically centered: with height
					// 400 and padding 20 the center spans 20 to 380 and a side page 30 to 370.
					childTop = (int) verticalPadding * 3 / 2;
					childBottom = childTop + measuredHeight;
				} else {
					// The left page's right edge, layoutOffset + horizontalPadding, is the center
					// page's left edge.
					childLeft = -measuredWidth + layoutOffset + (int) horizontalPadding * 2;
					childRight = layoutOffset + (int) horizontalPadding;
					childTop = (int) verticalPadding * 3 / 2;
					childBottom = childTop + measuredHeight;
				}
			} else if (i == 0) {
				// Center slot.
				childLeft = layoutOffset + (int) horizontalPadding;
				childRight = childLeft + measuredWidth;
				childTop = (int) verticalPadding;
				childBottom = childTop + measuredHeight;
			} else {
				// Right slot.
				childLeft = layoutOffset + (measuredWidth + (int) horizontalPadding);
				childRight = childLeft + measuredWidth;
				childTop = (int) verticalPadding * 3 / 2;
				childBottom = childTop + measuredHeight;
			}

			child.layout(childLeft, childTop, childRight, childBottom);
		}
	}

	public BannerAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BannerAdapter adapter) {
		// Before the new adapter's slots are built, the old adapter's observer is detached, any
		// animation is stopped, and the views and scroll are cleared.
		if (this.adapter != null) {
			this.adapter.setObserver(null);
			scroller.forceFinished(true);
			currentItem = 0;
			removeAllViews();
			layoutOffset = 0;
			scrollTo(0, 0);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			if (dataObserver == null) {
				dataObserver = new DataObserver();
			}
			this.adapter.setObserver(dataObserver);
			setupSlots();
		}
	}

	public void addPageChangeListener(OnPageChangeListener listener) {
		if (pageChangeListeners == null) {
			pageChangeListeners = new ArrayList<OnPageChangeListener>();
		}
		pageChangeListeners.add(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Walks up to the nearest ViewPager ancestor, or the topmost parent if there is none, and
		// asks it not to intercept, before each event is dispatched.
		ViewParent parent = this;
		while (parent != null && parent.getParent() != null) {
			parent = parent.getParent();
			if (parent instanceof ViewPager) {
				break;
			}
		}
		parent.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event sends all touches to this view's onTouchEvent, so page children
		// never receive them.
		return true;
	}

	/**
	 * 初始化View
	 */
	private void setupSlots() {
		// Builds the slots from item 0: the center is item 0, the left is the last item and the
		// right is item 1, added in left, center, right child order. With no items nothing is
		// created, and with one only the center exists. With 2 items the left and right slots both
		// show item 1 in separate views.
		int count = adapter.getCount();
		if (count == 0) {
			return;
		}

		currentItem = 0;

		View view = adapter.instantiateItem(0);
		centerSlot = new PageSlot();
		centerSlot.view = view;
		centerSlot.position = 0;
		currentView = view;
		addView(view);

		if (count == 1) {
			return;
		}

		leftSlot = new PageSlot();
		view = adapter.instantiateItem(count - 1);
		leftSlot.view = view;
		leftSlot.position = count - 1;
		addView(view, 0);

		rightSlot = new PageSlot();
		view = adapter.instantiateItem(1);
		rightSlot.view = view;
		rightSlot.position = 1;
		addView(view);
	}

	/**
	 * Runs on every adapter change: it rebuilds the slots from item 0 and reports
	 * onPageSelected(0) so listeners drop any older index.
	 */
	void resetData() {
		// Any running settle is stopped, so computeScroll no longer drives the old animation.
		scroller.forceFinished(true);
		currentItem = 0;
		removeAllViews();
		centerSlot = null;
		leftSlot = null;
		rightSlot = null;
		layoutOffset = 0;
		setupSlots();
		scrollTo(0, 0);
		requestLayout();
		if (pageChangeListeners != null) {
			for (OnPageChangeListener listener : pageChangeListeners) {
				listener.onPageSelected(currentItem);
			}
		}
	}

	/**
	 * Pairs a child view with the adapter position it shows.
	 */
	static class PageSlot {
		int position;
		View view;
	}

	/**
	 * Both a change and an invalidation rebuild the whole carousel.
	 */
	private class DataObserver extends DataSetObserver {

		DataObserver() {
		}

		@Override
		public void onChanged() {
			resetData();
		}

		@Override
		public void onInvalidated() {
			resetData();
		}

	}

}
