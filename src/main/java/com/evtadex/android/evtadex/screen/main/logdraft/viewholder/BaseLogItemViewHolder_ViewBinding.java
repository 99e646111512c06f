/*
 * ButterKnife binding for the log item holder: the constructor looks up all fifteen row views by
 * id and writes them into the holder's fields, and unbind sets the same fields back to null. A new
 * @BindView field in the holder needs a matching lookup here and a matching null in unbind, or
 * that field stays unset.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseLogItemViewHolder_ViewBinding implements Unbinder {
  private BaseLogItemViewHolder target;

  @UiThread
  public BaseLogItemViewHolder_ViewBinding(BaseLogItemViewHolder target, View source) {
    // target is kept so unbind can reach the holder later, and it also serves as the
    // already-unbound flag.
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has an
    // incompatible type. A layout lacking any of these views therefore fails when the holder is
    // created.
    target.logLayout = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_item_layout, "field 'logLayout'", ViewGroup.class);
    // bgMask is declared as a plain View, so no type check is needed and findRequiredView is used.
    target.bgMask = Utils.findRequiredView(source, R.id.item_createlist_log_mask, "field 'bgMask'");
    target.logDate = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_date, "field 'logDate'", TextView.class);
    target.logTime = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_time, "field 'logTime'", TextView.class);
    target.logSpotContainer = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_spot_container, "field 'logSpotContainer'", LinearLayout.class);
    target.logSpotAndSite = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_spot_and_site, "field 'logSpotAndSite'", TextView.class);
    target.logModeIcon = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_mode_icon, "field 'logModeIcon'", ImageView.class);
    target.logEditTextView = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_edit_type, "field 'logEditTextView'", TextView.class);
    target.selectedIndicator = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_select, "field 'selectedIndicator'", ImageView.class);
    target.maxDepth = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_max_depth_value, "field 'maxDepth'", TextView.class);
    target.avgDepth = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_avg_depth_value, "field 'avgDepth'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_duration_value, "field 'duration'", TextView.class);
    target.logCountry = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_country, "field 'logCountry'", TextView.class);
    target.logModel = Utils.findRequiredViewAsType(source, R.id.item_createlist_log_model_name, "field 'logModel'", TextView.class);
    target.coverMediaBackground = Utils.findRequiredViewAsType(source, R.id.draft_cover_media, "field 'coverMediaBackground'", SimpleDraweeView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseLogItemViewHolder target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.logLayout = null;
    target.bgMask = null;
    target.logDate = null;
    target.logTime = null;
    target.logSpotContainer = null;
    target.logSpotAndSite = null;
    target.logModeIcon = null;
    target.logEditTextView = null;
    target.selectedIndicator = null;
    target.maxDepth = null;
    target.avgDepth = null;
    target.duration = null;
    target.logCountry = null;
    target.logModel = null;
    target.coverMediaBackground = null;
  }
}
