/*
 * Extends ScrollView so that each scroll-position change is reported to one optional listener. The
 * listener receives this view plus the new and previous coordinates, exactly as onScrollChanged
 * gets them.
 */
package com.melvirex.yangguangdao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GradationScrollView extends ScrollView {
    private ScrollListener scrollListener = null;  
  
    public GradationScrollView(Context context) {  
        super(context);  
    }  
  
    public GradationScrollView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public GradationScrollView(Context context, AttributeSet attrs, int defStyleAttr) {  
        super(context, attrs, defStyleAttr);  
    }  
  
    /**
     * Holds a single listener: a new call replaces the previous one, and passing null stops the
     * callbacks.
     */
    public void setScrollViewListener(ScrollListener scrollViewListener) {  
        this.scrollListener = scrollViewListener;  
    }  
  
  
    @Override  
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrolled(this, l, t, oldl, oldt);
		}  
    }  
  
    /** 
     * GradationScrollView滑动监听接口 
     */  
    public interface ScrollListener {

		public void onScrolled(GradationScrollView scrollView, int l, int t, int oldl, int oldt);

	}
}
