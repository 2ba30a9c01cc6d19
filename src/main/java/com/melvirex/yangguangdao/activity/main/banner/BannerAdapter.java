/*
 * Supplies pages to a BannerView: subclasses give the item count and build each page's view, and
 * the default destroyItem removes a page from the BannerView. notifyDataSetChanged calls the one
 * observer set through setObserver first, then the DataSetObservable.
 */
package com.melvirex.yangguangdao.activity.main.banner;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * Description: Banner适配器
 * 
 */
public abstract class  BannerAdapter {

	private final DataSetObservable observable = new DataSetObservable();
	private DataSetObserver observer;

	public void destroyItem(BannerView bannerView, int itemPosition, View view) {
		bannerView.removeView(view);
	}
	
	public abstract int getCount();

	public abstract View instantiateItem(int itemPosition);

	public void notifyDataSetChanged() {
		// Both notifyDataSetChanged and setObserver lock on the adapter, so the observer cannot be
		// swapped in the middle of a notification.
		synchronized (this) {
			if (observer != null) {
				observer.onChanged();
			}
		}
		observable.notifyChanged();
	}
	
	void setObserver(DataSetObserver observer) {
		synchronized (this) {
			this.observer = observer;
		}
	}
}
