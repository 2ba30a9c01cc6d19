/*
 * Connects SearchActivity's bound fields to views in the inflated layout and sends clicks on the
 * search box to onViewClicked through a debouncing listener; unbind undoes both and clears the
 * fields.
 */
package com.melvirex.yangguangdao.activity.search;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhtzj.common.widget.ClearEditText;
import com.melvirex.yangguangdao.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View etSearchView;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    // The search box is looked up and cast in two steps because the same view is also kept to
    // remove its click listener in unbind.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.lvItem = Utils.findRequiredViewAsType(source, R.id.lv_item, "field 'lvItem'", ListView.class);
    target.vsSearchNone = Utils.findRequiredViewAsType(source, R.id.vs_search_none, "field 'vsSearchNone'", ViewStub.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.etSearch = null;
    target.lvItem = null;
    target.vsSearchNone = null;

    // Detaches the click listener so the view no longer calls into the activity.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
  }
}
