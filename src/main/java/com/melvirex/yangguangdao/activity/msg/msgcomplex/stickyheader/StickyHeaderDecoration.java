/*
 * Reserves a header band above each list item whose layout position has an entry in the titles
 * map, and paints a background bar, the title, a bottom divider and a calendar icon into that gap.
 * onDrawOver then paints a pinned copy of that header at the top of the list for the first visible
 * item. The pinned header takes its title from findTitle, the nearest titled position at or before
 * that item. When the next item starts a different title and the first visible item's bottom rises
 * above the header height, the pinned header is shifted upward so the incoming header pushes it
 * out. getItemOffsets, onDraw and onDrawOver all read the same titles map.
 */
package com.melvirex.yangguangdao.activity.msg.msgcomplex.stickyheader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.melvirex.yangguangdao.R;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both paints are opaque fills; backgroundPaint is also passed when drawing the calendar
     * bitmap.
     */
    private Paint backgroundPaint, dividerPaint;
    private Paint textPaint;
    private Context mContext;
    /**
     * 标题高度
     */
    private int headerHeight;

    /**
     * 标题色块宽度
     */
    private int blockWidth;

    /**
     * 文字基线
     */
    private int textBaseline;

    /**
     * 文字高度
     */
    private int textHeight;

    /**
     * 标题内容起始x位置
     */
    private int textStartX;

    /**
     * 日历布局高度
     */
    private int imageHeight;

    /**
     * 日历布局宽度
     */
    private int imageWidth;

    /**
     * 所有的标题
     * key: index  value: title
     */
    private SparseArray<String> titles;

    /**
     * 日历图片
     */
    private Bitmap calendarIcon;

    /**
     * Fonts and sizes are resolved once here, so later changes to the text size require a new
     * decoration.
     */
    public StickyHeaderDecoration(Context mContext) {
        this.mContext = mContext;
        titles = new SparseArray<>();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(mContext, R.color.item_decoration_title_background));//背景色
        dividerPaint = new Paint();
        dividerPaint.setColor(ContextCompat.getColor(mContext, R.color.line_color_dc));//分割线
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(mContext, R.color.item_decoration_title_fontcolor));//字体颜色
        textPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.item_decoration_title_fontsize));//字体大小
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        Resources resources = this.mContext.getResources();
        headerHeight = resources.getDimensionPixelSize(R.dimen.item_decoration_title_height);//标题高度
        blockWidth = resources.getDimensionPixelSize(R.dimen.item_decoration_title_block_width);//标题色块宽
        // Full height of the font box from top to bottom; together with textBaseline it centres
        // the title vertically in the band.
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);//字体高度
        // Distance from the baseline down to the bottom of the font box, which is positive, so
        // subtracting it lifts the baseline above the band's lower gap.
        textBaseline = (int) fontMetrics.bottom;//baseline
        //标题内容起始位置
        textStartX = resources.getDimensionPixelOffset(R.dimen.item_decoration_title_start_margin);
        imageHeight = resources.getDimensionPixelSize(R.dimen.item_decoration_img_height);//日历布局高度
        // Integer arithmetic truncates: an icon height of 30 gives width 35, and 40 gives 1400 /
        // 30 = 46.
        imageWidth = imageHeight * 35 / 30;//日历布局宽度
        // Title text begins after the margin plus the icon width, so it never overlaps the icon.
        textStartX += imageWidth;
        calendarIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_index_calendar);//日历图片
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Keys in titles must be layout positions, because that is what the lookup uses.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        //如果 titles.get(position)返回值null ,那么就不需要预留空间了
        outRect.set(0, titles.get(position) == null ? 0 : headerHeight, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        //获取left
        int left = parent.getPaddingLeft();
        //获取right
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are visited, so headers are drawn just for items currently laid
        // out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = lp.getViewLayoutPosition();
            if (titles.get(position) != null) {//如果为空，不需要绘制
                drawHeader(canvas, left, right, parent.getWidth(), view, lp, position);
            }
        }
    }

    private void drawHeader(Canvas canvas, int left, int right, int width, View view, RecyclerView.LayoutParams lp, int pos) {
        // y is the top of the item's margin box, which is the bottom edge of its reserved band.
        int y = view.getTop() - lp.topMargin;
        //绘制topbar，
        canvas.drawRect(left, y - headerHeight, right, y, backgroundPaint);
        //绘制文字，文字需要进行垂直居中，绘制坐标实际上就是Baseline的坐标
        canvas.drawText(titles.get(pos), view.getPaddingLeft() + textStartX, y - ((headerHeight - textHeight) / 2) - textBaseline, textPaint);
        //分割线
        canvas.drawRect(0, y - 2, width, y, dividerPaint);
        //绘制日历
        Rect iconRect = new Rect(view.getPaddingLeft() / 2, y - (headerHeight + imageHeight) / 2, view.getPaddingLeft() / 2 + imageWidth, y - (headerHeight - imageHeight) / 2);
        // A null source rect scales the whole bitmap into iconRect.
        canvas.drawBitmap(calendarIcon, null, iconRect, backgroundPaint);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // -1 means nothing is visible, and then no pinned header is drawn.
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        if (position != -1) {
            View v = parent.findViewHolderForLayoutPosition(position).itemView;
            String title = findTitle(position);
            if (title != null) {//不为空才进行绘制
                // Records whether canvas.save ran, so restore is called only when it is balanced.
                int temp = 0;
                // findTitle(position + 1) falls back to the current title unless position + 1 has
                // its own entry, so this holds only when the very next item starts a new,
                // different title.
                if (findTitle(position + 1) != null && !title.equals(findTitle(position + 1))) {//判断悬浮条目之后的条目是否 不为空且不跟悬浮条目内容一样；
                    // With headerHeight 60 and an item whose top is −80 and height 100, its bottom
                    // is 20, so the canvas moves up 40 and the pinned band slides out as the next
                    // header arrives.
                    if (v.getHeight() + v.getTop() < headerHeight) {//挤占效果
                        temp = 1;
                        canvas.save();
                        canvas.translate(0, v.getHeight() + v.getTop() - headerHeight);
                    }
                }
                // Bottom edge of the pinned band, just below the list's top padding.
                int y = parent.getPaddingTop() + headerHeight;//更改bottom为当前值
                int right = parent.getRight();//获取right
                canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), right - parent.getPaddingRight(), y, backgroundPaint);
                // Same vertical centring formula as drawHeader, using the band bottom.
                canvas.drawText(title, v.getPaddingLeft() + textStartX, parent.getPaddingTop() + headerHeight - ((headerHeight - textHeight) / 2) - textBaseline, textPaint);
                canvas.drawRect(0, y - 2, right, y, dividerPaint);//绘制分隔线
                //绘制日历
                Rect iconRect = new Rect(v.getPaddingLeft() / 2, y - (headerHeight + imageHeight) / 2, v.getPaddingLeft() / 2 + imageWidth, y - (headerHeight - imageHeight) / 2);
                canvas.drawBitmap(calendarIcon, null, iconRect, backgroundPaint);
                if (temp == 1) {//还原位移
                    canvas.restore();
                }
            }
        }
    }

    /**
     * 根据位置返回需要设置的String
     *
     * @param position 位置
     * @return 标题内容
     */
    private String findTitle(int position) {
        // Walks back from position to 0 and returns the first title found. The result is null when
        // no position at or before it has one, and the cost grows with the distance to the
        // previous titled position.
        String title = null;
        for (int i = position; i >= 0; i--) {
            if (titles.get(i) != null) {
                title = titles.get(i);
                break;
            }
        }
        return title;
    }

    public SparseArray<String> getTitles() {
        return titles;
    }

    /**
     * Only the reference is replaced, so the caller and the decoration share one map. Nothing here
     * requests a new layout or redraw.
     */
    public void setTitles(SparseArray<String> titles) {
        this.titles = titles;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }
}
