/*
 * Connects OrganizationFragment's layout to its fields. The constructor finds the swipe layout,
 * the label list, the organization list and the sort view in the given root, failing if one is
 * missing or of the wrong type. It also routes clicks on the sort view to onClickSort. unbind
 * clears those fields and the click listener and may run only once per binding.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class OrganizationFragment_ViewBinding implements Unbinder {
  private OrganizationFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View sortView;

  @UiThread
  public OrganizationFragment_ViewBinding(final OrganizationFragment target, View source) {
    this.target = target;

    View view;
    target.orgSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.org_list_swipe_refresh_layout, "field 'orgSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.orgLabelRecycleView = Utils.findRequiredViewAsType(source, R.id.org_label_list, "field 'orgLabelRecycleView'", RecyclerView.class);
    target.orgRecycleView = Utils.findRequiredViewAsType(source, R.id.org_list, "field 'orgRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.org_sort, "method 'onClickSort'");
    sortView = view;
    // A debouncing listener suppresses clicks that arrive in quick succession, so a fast double
    // tap opens one sort dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSort();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgSwipeRefreshLayout = null;
    target.orgLabelRecycleView = null;
    target.orgRecycleView = null;

    sortView.setOnClickListener(null);
    sortView = null;
  }
}
