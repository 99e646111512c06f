/*
 * Looks up the views of a GpsCoordinatesEditorView inside a source view by resource ID, stores
 * them in the target's fields, and sends taps on the current-location button to
 * onClickCurrentLocation. The constructor does every lookup at once, so each listed ID must exist
 * in the source hierarchy with a compatible type, or the Utils lookup fails with a description
 * naming the field. unbind undoes this by nulling each field and removing the click listener, and
 * it may run only once per binding.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.DBSwitchView;
import com.evtadex.android.evtadex.common.widget.DbToggleButton;

public class GpsCoordinatesEditorView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private GpsCoordinatesEditorView target;

  /**
   * Kept apart from the target's field so unbind can still detach the click listener after it has
   * cleared currentLocationButton.
   */
  private View currentLocationButtonView;

  @UiThread
  public GpsCoordinatesEditorView_ViewBinding(final GpsCoordinatesEditorView target, View source) {
    this.target = target;

    View view;
    target.formatSwitch = Utils.findRequiredViewAsType(source, R.id.switch_gps_format, "field 'formatSwitch'", DBSwitchView.class);
    // Fetched as a plain View first because the same view serves both the field, after the cast
    // below, and the click listener; the description names both uses so a missing view reports
    // either one.
    view = Utils.findRequiredView(source, R.id.button_current_location, "field 'currentLocationButton' and method 'onClickCurrentLocation'");
    target.currentLocationButton = Utils.castView(view, R.id.button_current_location, "field 'currentLocationButton'", AppCompatImageView.class);
    currentLocationButtonView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // does not run onClickCurrentLocation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCurrentLocation();
      }
    });
    // The containers for the two coordinate formats are bound untyped, since only View behaviour
    // is needed from them.
    target.dmsGroupView = Utils.findRequiredView(source, R.id.dms_edit_group, "field 'dmsGroupView'");
    target.ddGroupView = Utils.findRequiredView(source, R.id.dd_edit_group, "field 'ddGroupView'");
    // Latitude and longitude each get a direction toggle, three text inputs and a group view per
    // input, while the dd section further down has one input and one group per axis.
    target.dmsLatDirection = Utils.findRequiredViewAsType(source, R.id.dms_lat_direction, "field 'dmsLatDirection'", DbToggleButton.class);
    target.dmsLatDegree = Utils.findRequiredViewAsType(source, R.id.dms_lat_degree, "field 'dmsLatDegree'", AppCompatEditText.class);
    target.dmsLatMinute = Utils.findRequiredViewAsType(source, R.id.dms_lat_minute, "field 'dmsLatMinute'", AppCompatEditText.class);
    target.dmsLatSecond = Utils.findRequiredViewAsType(source, R.id.dms_lat_second, "field 'dmsLatSecond'", AppCompatEditText.class);
    target.dmsLatDegreeGroup = Utils.findRequiredView(source, R.id.dms_lat_degree_group, "field 'dmsLatDegreeGroup'");
    target.dmsLatMinGroup = Utils.findRequiredView(source, R.id.dms_lat_min_group, "field 'dmsLatMinGroup'");
    target.dmsLatSecGroup = Utils.findRequiredView(source, R.id.dms_lat_sec_group, "field 'dmsLatSecGroup'");
    target.dmsLonDirection = Utils.findRequiredViewAsType(source, R.id.dms_lon_direction, "field 'dmsLonDirection'", DbToggleButton.class);
    target.dmsLonDegree = Utils.findRequiredViewAsType(source, R.id.dms_lon_degree, "field 'dmsLonDegree'", AppCompatEditText.class);
    target.dmsLonMinute = Utils.findRequiredViewAsType(source, R.id.dms_lon_minute, "field 'dmsLonMinute'", AppCompatEditText.class);
    target.dmsLonSecond = Utils.findRequiredViewAsType(source, R.id.dms_lon_second, "field 'dmsLonSecond'", AppCompatEditText.class);
    target.dmsLonDegreeGroup = Utils.findRequiredView(source, R.id.dms_lon_degree_group, "field 'dmsLonDegreeGroup'");
    target.dmsLonMinGroup = Utils.findRequiredView(source, R.id.dms_lon_min_group, "field 'dmsLonMinGroup'");
    target.dmsLonSecGroup = Utils.findRequiredView(source, R.id.dms_lon_sec_group, "field 'dmsLonSecGroup'");
    target.ddLatEditText = Utils.findRequiredViewAsType(source, R.id.dd_lat_input, "field 'ddLatEditText'", AppCompatEditText.class);
    target.ddLonEditText = Utils.findRequiredViewAsType(source, R.id.dd_lon_input, "field 'ddLonEditText'", AppCompatEditText.class);
    target.ddLatGroup = Utils.findRequiredView(source, R.id.dd_lat_group, "field 'ddLatGroup'");
    target.ddLonGroup = Utils.findRequiredView(source, R.id.dd_lon_group, "field 'ddLonGroup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GpsCoordinatesEditorView target = this.target;
    // A second call throws rather than running on a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
    this.target = null;

    target.formatSwitch = null;
    target.currentLocationButton = null;
    target.dmsGroupView = null;
    target.ddGroupView = null;
    target.dmsLatDirection = null;
    target.dmsLatDegree = null;
    target.dmsLatMinute = null;
    target.dmsLatSecond = null;
    target.dmsLatDegreeGroup = null;
    target.dmsLatMinGroup = null;
    target.dmsLatSecGroup = null;
    target.dmsLonDirection = null;
    target.dmsLonDegree = null;
    target.dmsLonMinute = null;
    target.dmsLonSecond = null;
    target.dmsLonDegreeGroup = null;
    target.dmsLonMinGroup = null;
    target.dmsLonSecGroup = null;
    target.ddLatEditText = null;
    target.ddLonEditText = null;
    target.ddLatGroup = null;
    target.ddLonGroup = null;

    // The listener captures target, so removing it ends the button's reference to the editor after
    // unbinding.
    currentLocationButtonView.setOnClickListener(null);
    currentLocationButtonView = null;
  }
}
