/*
 * Wires NavFragment's five navigation buttons. The constructor looks up each required view by id,
 * casts it into the matching NavigationButton field and routes its clicks to NavFragment.onClick;
 * unbind reverses all of this. The view references kept in fields are there so unbind can remove
 * the click listeners.
 */
package com.melvirex.yangguangdao.activity.main.nav;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;

public class NavFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private NavFragment target;

  private View navHomeView;

  private View navPolicyView;

  private View navPriceView;

  private View navTradeView;

  private View navMeView;

  public NavFragment_ViewBinding(final NavFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView fails the same way if the view is not a NavigationButton.
    view = Utils.findRequiredView(source, R.id.nav_item_news, "field 'mNavHome' and method 'onClick'");
    target.mNavHome = Utils.castView(view, R.id.nav_item_news, "field 'mNavHome'", NavigationButton.class);
    navHomeView = view;
    // The debouncing listener drops clicks that arrive in quick succession after one it has
    // accepted, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_tweet, "field 'mNavPolicy' and method 'onClick'");
    target.mNavPolicy = Utils.castView(view, R.id.nav_item_tweet, "field 'mNavPolicy'", NavigationButton.class);
    navPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_explore, "field 'mNavPrice' and method 'onClick'");
    target.mNavPrice = Utils.castView(view, R.id.nav_item_explore, "field 'mNavPrice'", NavigationButton.class);
    navPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_trade, "field 'mNavTrade' and method 'onClick'");
    target.mNavTrade = Utils.castView(view, R.id.nav_item_trade, "field 'mNavTrade'", NavigationButton.class);
    navTradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_item_me, "field 'mNavMe' and method 'onClick'");
    target.mNavMe = Utils.castView(view, R.id.nav_item_me, "field 'mNavMe'", NavigationButton.class);
    navMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NavFragment target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields and listeners are cleared so that the fragment and the views stop holding references
    // to each other once the view is gone.
    target.mNavHome = null;
    target.mNavPolicy = null;
    target.mNavPrice = null;
    target.mNavTrade = null;
    target.mNavMe = null;

    navHomeView.setOnClickListener(null);
    navHomeView = null;
    navPolicyView.setOnClickListener(null);
    navPolicyView = null;
    navPriceView.setOnClickListener(null);
    navPriceView = null;
    navTradeView.setOnClickListener(null);
    navTradeView = null;
    navMeView.setOnClickListener(null);
    navMeView = null;
  }
}
