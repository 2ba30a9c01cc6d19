/*
 * Connects a HomeTabFragment to the views of its inflated layout. The constructor looks up each
 * view by resource id inside source, checks that it is of the field's type, and stores it on the
 * fragment; unbind later clears those same fields. Six of the views also get a click listener that
 * forwards to the fragment's single onViewClicked method. The constructor must run once the layout
 * exists, and unbind may run only once per binding, because a second call finds target already
 * null and throws.
 */
package com.melvirex.yangguangdao.activity.main.tabs.tabhome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.group.view.SimpleTitleLine;
import com.melvirex.yangguangdao.activity.main.tabs.tabhome.view.ProfitPersonView;
import com.melvirex.yangguangdao.activity.main.view.IndexRecItem;
import com.melvirex.yangguangdao.common.widget.listview.NGridView;
import com.melvirex.yangguangdao.common.widget.listview.NListView;
import com.melvirex.yangguangdao.widget.GradationScrollView;
import com.melvirex.yangguangdao.widget.NViewFlipper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomeTabFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that the bindings were already cleared.
   */
  private HomeTabFragment target;
  /**
   * Each of these view fields keeps a clickable view apart from the fragment's own field, so
   * unbind can still remove its listener after the fragment's field has been nulled.
   */
  private View viewLlSearch;
  private View viewFlRight;
  private View viewStlMoreRecommentStocks;
  private View viewIriLeft;
  private View viewIriRight;
  private View viewLlMoreNews;

  public HomeTabFragment_ViewBinding(final HomeTabFragment target, View source) {
    this.target = target;

    // Reused for every clickable view: it is fetched untyped first, then cast into the fragment
    // field and remembered for unbind.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error message.
    target.mPtrJd = Utils.findRequiredViewAsType(source, R.id.ptf_jd, "field 'mPtrJd'", PtrClassicFrameLayout.class);
    target.mScContent = Utils.findRequiredViewAsType(source, R.id.sc_content, "field 'mScContent'", GradationScrollView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.vStatusBarHolder = Utils.findRequiredView(source, R.id.v_status_bar_holder, "field 'vStatusBarHolder'");
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    viewLlSearch = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released, so a quick double tap triggers one action, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners pass the clicked view to the same fragment method, so that view is the
        // only clue to which control was tapped.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_right, "field 'flRight' and method 'onViewClicked'");
    target.flRight = Utils.castView(view, R.id.fl_right, "field 'flRight'", FrameLayout.class);
    viewFlRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.vHeaderBottomLine = Utils.findRequiredView(source, R.id.v_header_bottom_line, "field 'vHeaderBottomLine'");
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.nGridView = Utils.findRequiredViewAsType(source, R.id.gv_menus, "field 'nGridView'", NGridView.class);
    target.mVf = Utils.findRequiredViewAsType(source, R.id.vf, "field 'mVf'", NViewFlipper.class);
    target.profitPersonView = Utils.findRequiredViewAsType(source, R.id.person_view, "field 'profitPersonView'", ProfitPersonView.class);
    view = Utils.findRequiredView(source, R.id.stl_more_recomment_stocks, "field 'stlMoreRecommentStocks' and method 'onViewClicked'");
    target.stlMoreRecommentStocks = Utils.castView(view, R.id.stl_more_recomment_stocks, "field 'stlMoreRecommentStocks'", SimpleTitleLine.class);
    viewStlMoreRecommentStocks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRecommentStocks = Utils.findRequiredViewAsType(source, R.id.ll_recomment_stocks, "field 'llRecommentStocks'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iri_left, "field 'iriLeft' and method 'onViewClicked'");
    target.iriLeft = Utils.castView(view, R.id.iri_left, "field 'iriLeft'", IndexRecItem.class);
    viewIriLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iri_right, "field 'iriRight' and method 'onViewClicked'");
    target.iriRight = Utils.castView(view, R.id.iri_right, "field 'iriRight'", IndexRecItem.class);
    viewIriRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.stlMoreNews = Utils.findRequiredViewAsType(source, R.id.stl_more_news, "field 'stlMoreNews'", SimpleTitleLine.class);
    target.nlvFourNews = Utils.findRequiredViewAsType(source, R.id.nlv_four_news, "field 'nlvFourNews'", NListView.class);
    target.lNews = Utils.findRequiredView(source, R.id.l_news, "field 'lNews'");
    view = Utils.findRequiredView(source, R.id.ll_more_news, "field 'llMoreNews' and method 'onViewClicked'");
    target.llMoreNews = Utils.castView(view, R.id.ll_more_news, "field 'llMoreNews'", LinearLayout.class);
    viewLlMoreNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeTabFragment target = this.target;
    // target is copied into a local first so the fields can still be cleared after this.target is
    // nulled; a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the fragment no longer holds the views of the layout being torn
    // down.
    target.mPtrJd = null;
    target.mScContent = null;
    target.llTitle = null;
    target.vStatusBarHolder = null;
    target.llSearch = null;
    target.flRight = null;
    target.ivRight = null;
    target.vHeaderBottomLine = null;
    target.llContent = null;
    target.nGridView = null;
    target.mVf = null;
    target.profitPersonView = null;
    target.stlMoreRecommentStocks = null;
    target.llRecommentStocks = null;
    target.iriLeft = null;
    target.iriRight = null;
    target.stlMoreNews = null;
    target.nlvFourNews = null;
    target.lNews = null;
    target.llMoreNews = null;

    // Listeners are removed through the saved references, because the fragment's fields were
    // already nulled above; this also stops late clicks from reaching a fragment whose views are
    // gone.
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
    viewFlRight.setOnClickListener(null);
    viewFlRight = null;
    viewStlMoreRecommentStocks.setOnClickListener(null);
    viewStlMoreRecommentStocks = null;
    viewIriLeft.setOnClickListener(null);
    viewIriLeft = null;
    viewIriRight.setOnClickListener(null);
    viewIriRight = null;
    viewLlMoreNews.setOnClickListener(null);
    viewLlMoreNews = null;
  }
}
