/*
 * Looks up the five option rows of PopupMoreOption by id in the inflated menu and assigns them to
 * its fields when ButterKnife.bind runs in createContentView; unbind clears them. Each lookup
 * throws, naming the field, if a row is missing or is not a LinearLayout, so the
 * popup_more_options layout must define all five rows.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class PopupMoreOption_ViewBinding implements Unbinder {
  private PopupMoreOption target;

  @UiThread
  public PopupMoreOption_ViewBinding(PopupMoreOption target, View source) {
    this.target = target;

    target.editContainer = Utils.findRequiredViewAsType(source, R.id.editContainer, "field 'editContainer'", LinearLayout.class);
    target.deleteContainer = Utils.findRequiredViewAsType(source, R.id.deleteContainer, "field 'deleteContainer'", LinearLayout.class);
    target.feedbackContainer = Utils.findRequiredViewAsType(source, R.id.feedbackContainer, "field 'feedbackContainer'", LinearLayout.class);
    target.reportContainer = Utils.findRequiredViewAsType(source, R.id.reportContainer, "field 'reportContainer'", LinearLayout.class);
    target.hideContainer = Utils.findRequiredViewAsType(source, R.id.hideContainer, "field 'hideContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupMoreOption target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editContainer = null;
    target.deleteContainer = null;
    target.feedbackContainer = null;
    target.reportContainer = null;
    target.hideContainer = null;
  }
}
