/*
 * Sets MenuFragment's list field to the R.id.menu_list view when constructed, and clears it again
 * on unbind; findRequiredViewAsType throws if that view is missing.
 */
package com.evtadex.android.evtadex.screen.main.menu;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  @UiThread
  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    target.mMenuListView = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'mMenuListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuListView = null;
  }
}
