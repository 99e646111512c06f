/*
 * Binds the setting fragment's single settingList field, looking it up by id as a required
 * ExpandableListView, and nulls it again on unbind.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SybevexSettingFragment_ViewBinding implements Unbinder {
  private SybevexSettingFragment target;

  @UiThread
  public SybevexSettingFragment_ViewBinding(SybevexSettingFragment target, View source) {
    this.target = target;

    target.settingList = Utils.findRequiredViewAsType(source, R.id.sybevex_setting_list, "field 'settingList'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SybevexSettingFragment target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingList = null;
  }
}
