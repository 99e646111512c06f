/*
 * Connects MapFragment's map container, search bar, fake action bar, current-position button,
 * bottom sheet, result lists and loading bar to views in an inflated layout. It also routes four
 * clicks to the fragment's handlers. The constructor fetches every view by id and writes each one
 * into a field on the fragment. The four clickable views are also kept here so unbind can detach
 * their listeners. unbind must run only once: it clears the fragment's fields and the listeners,
 * and a second call throws.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class MapFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private MapFragment target;

  /**
   * Clickable views are held apart from the fragment's fields because unbind nulls those fields
   * first and still needs these views to remove their listeners.
   */
  private View viewRedoSearch;

  private View viewSearchBarIcon;

  private View viewFakeActionBarBack;

  private View viewCurrentPosition;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field if the layout has no view with
    // that id, and the cast fails if the view is not of the expected type.
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.simple_map, "field 'mapContainer'", FrameLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.tv_search_bar, "field 'searchView'", AppCompatTextView.class);
    // The same view is both a field and a click source, so it is found once and then cast, not
    // looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_redo_search, "field 'redoSearchView' and method 'onRedoSearchButtonClick'");
    target.redoSearchView = Utils.castView(view, R.id.tv_redo_search, "field 'redoSearchView'", AppCompatTextView.class);
    viewRedoSearch = view;
    // Debounced: a click that arrives while an earlier one is still pending is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedoSearchButtonClick();
      }
    });
    target.searchBarContainer = Utils.findRequiredViewAsType(source, R.id.search_bar_container, "field 'searchBarContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.search_bar_icon, "field 'searchBarIcon' and method 'onSearchBarIconClick'");
    target.searchBarIcon = Utils.castView(view, R.id.search_bar_icon, "field 'searchBarIcon'", AppCompatImageView.class);
    viewSearchBarIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBarIconClick();
      }
    });
    target.fakeActionBarContainer = Utils.findRequiredViewAsType(source, R.id.fake_action_bar_container, "field 'fakeActionBarContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_fake_action_bar_back, "field 'ivFakeActionBarBack' and method 'onFakeActionBarBackClick'");
    target.ivFakeActionBarBack = Utils.castView(view, R.id.iv_fake_action_bar_back, "field 'ivFakeActionBarBack'", AppCompatImageView.class);
    viewFakeActionBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFakeActionBarBackClick();
      }
    });
    target.tvFakeActionBar = Utils.findRequiredViewAsType(source, R.id.tv_fake_action_bar, "field 'tvFakeActionBar'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_current_position, "field 'ivCurrentPosition' and method 'onClickGoToCurrentPosition'");
    target.ivCurrentPosition = Utils.castView(view, R.id.iv_current_position, "field 'ivCurrentPosition'", AppCompatImageView.class);
    viewCurrentPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoToCurrentPosition();
      }
    });
    // Stored as a plain View, so no cast is made.
    target.topGradient = Utils.findRequiredView(source, R.id.top_background_gradient, "field 'topGradient'");
    target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'", LinearLayout.class);
    target.searchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylcler_search_result, "field 'searchResultRecyclerView'", RecyclerView.class);
    target.rvBottomCard = Utils.findRequiredViewAsType(source, R.id.rv_bottom_card, "field 'rvBottomCard'", RecyclerView.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, "field 'loadingBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // This guard makes a second unbind an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field lets the fragment outlive its view without holding on to it.
    target.mapContainer = null;
    target.searchView = null;
    target.redoSearchView = null;
    target.searchBarContainer = null;
    target.searchBarIcon = null;
    target.fakeActionBarContainer = null;
    target.ivFakeActionBarBack = null;
    target.tvFakeActionBar = null;
    target.ivCurrentPosition = null;
    target.topGradient = null;
    target.bottomSheetLayout = null;
    target.searchResultRecyclerView = null;
    target.rvBottomCard = null;
    target.loadingBar = null;

    // Listeners are removed after the fields are cleared, using the view references kept in this
    // object.
    viewRedoSearch.setOnClickListener(null);
    viewRedoSearch = null;
    viewSearchBarIcon.setOnClickListener(null);
    viewSearchBarIcon = null;
    viewFakeActionBarBack.setOnClickListener(null);
    viewFakeActionBarBack = null;
    viewCurrentPosition.setOnClickListener(null);
    viewCurrentPosition = null;
  }
}
