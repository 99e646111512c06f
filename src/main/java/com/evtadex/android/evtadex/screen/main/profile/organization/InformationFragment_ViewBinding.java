/*
 * Connects InformationFragment to the views of its inflated layout and later disconnects it. The
 * constructor finds each required view by id, assigns it to the matching fragment field and
 * attaches one click handler to the static map image, keeping that view so its listener can be
 * removed. unbind() must run once, after the constructor, and clears every field it set so the
 * fragment holds no views afterward.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.ReadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implements ButterKnife's Unbinder, so the caller keeps this object and calls unbind() when the
 * fragment's views go away.
 */
public class InformationFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind(); a null value is how a second unbind()
   * is detected.
   */
  private InformationFragment target;

  /**
   * Kept only so unbind() can remove the click listener set on the static map; none of the other
   * bound views get a listener.
   */
  private View staticMapView;

  /**
   * Every lookup below is required: if any id is missing from source, or the view is not of the
   * expected class, the Utils call throws and names the field through the quoted description text,
   * so the layout and the fragment fields must stay in step.
   */
  @UiThread
  public InformationFragment_ViewBinding(final InformationFragment target, View source) {
    this.target = target;

    View view;
    target.staticMapContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_static_map_container, "field 'staticMapContainer'", LinearLayout.class);
    // The view is fetched untyped first because it serves both as the staticMap field and as the
    // click target; the description mentions both uses so a lookup error identifies either role.
    view = Utils.findRequiredView(source, R.id.entity_information_static_map, "field 'staticMap' and method 'onClickStaticMap'");
    // Cast separately so the same View instance can still be stored in staticMapView and given the
    // listener below.
    target.staticMap = Utils.castView(view, R.id.entity_information_static_map, "field 'staticMap'", SimpleDraweeView.class);
    staticMapView = view;
    // DebouncingOnClickListener drops extra taps that arrive before it re-enables itself after the
    // first one, so a quick double tap calls onClickStaticMap() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is the final constructor parameter, so the listener keeps a reference to the
        // fragment until unbind() sets the listener to null.
        target.onClickStaticMap();
      }
    });
    target.addressContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_address_container, "field 'addressContainer'", LinearLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.entity_information_address, "field 'address'", TextView.class);
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_phone_container, "field 'phoneContainer'", LinearLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.entity_information_phone, "field 'phone'", TextView.class);
    target.businessHoursContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_business_hours_container, "field 'businessHoursContainer'", LinearLayout.class);
    target.businessHours = Utils.findRequiredViewAsType(source, R.id.entity_information_business_hours, "field 'businessHours'", TextView.class);
    target.yearRoundContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_open_year_round_container, "field 'yearRoundContainer'", LinearLayout.class);
    target.yearRoundText = Utils.findRequiredViewAsType(source, R.id.entity_information_open_year_round, "field 'yearRoundText'", TextView.class);
    target.languageContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_language_container, "field 'languageContainer'", LinearLayout.class);
    target.language = Utils.findRequiredViewAsType(source, R.id.entity_information_language, "field 'language'", TextView.class);
    target.paymentMethodContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_payment_method_container, "field 'paymentMethodContainer'", LinearLayout.class);
    target.paymentMethod = Utils.findRequiredViewAsType(source, R.id.entity_information_payment_method, "field 'paymentMethod'", TextView.class);
    target.pickUpContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_pickup_container, "field 'pickUpContainer'", LinearLayout.class);
    target.pickUpText = Utils.findRequiredViewAsType(source, R.id.entity_information_pickup, "field 'pickUpText'", TextView.class);
    target.wifiContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_wifi_container, "field 'wifiContainer'", LinearLayout.class);
    target.wifiTextView = Utils.findRequiredViewAsType(source, R.id.entity_information_wifi, "field 'wifiTextView'", TextView.class);
    target.certificationContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_certification_container, "field 'certificationContainer'", LinearLayout.class);
    target.certificationTextView = Utils.findRequiredViewAsType(source, R.id.entity_information_certification, "field 'certificationTextView'", TextView.class);
    target.closeToCityContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_close_to_city_container, "field 'closeToCityContainer'", LinearLayout.class);
    target.closeToCityTextView = Utils.findRequiredViewAsType(source, R.id.entity_information_close_to_city, "field 'closeToCityTextView'", TextView.class);
    target.parkingContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_parking_container, "field 'parkingContainer'", LinearLayout.class);
    target.parkingTextView = Utils.findRequiredViewAsType(source, R.id.entity_information_parking, "field 'parkingTextView'", TextView.class);
    target.showerContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_shower_container, "field 'showerContainer'", LinearLayout.class);
    target.showerTextView = Utils.findRequiredViewAsType(source, R.id.entity_information_shower, "field 'showerTextView'", TextView.class);
    target.diveEntryContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_dive_entry_container, "field 'diveEntryContainer'", LinearLayout.class);
    target.diveEntryTextView = Utils.findRequiredViewAsType(source, R.id.entity_information_dive_entry, "field 'diveEntryTextView'", TextView.class);
    // Unlike the other containers this one is looked up as a RelativeLayout; changing its layout
    // type means changing this class argument too.
    target.highlightContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_highlight_container, "field 'highlightContainer'", RelativeLayout.class);
    target.highlight = Utils.findRequiredViewAsType(source, R.id.entity_information_highlight, "field 'highlight'", TextView.class);
    // This id lacks the entity_information_ prefix that the other ids use, so renaming ids by that
    // prefix would miss it.
    target.readMoreView = Utils.findRequiredViewAsType(source, R.id.read_more, "field 'readMoreView'", ReadMoreView.class);
    target.aboutImageContainer = Utils.findRequiredViewAsType(source, R.id.entity_information_about_image_container, "field 'aboutImageContainer'", LinearLayout.class);
    target.aboutImageRecycler = Utils.findRequiredViewAsType(source, R.id.entity_information_about_image_recycler, "field 'aboutImageRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationFragment target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step failed this binding would
    // still count as unbound.
    this.target = null;

    // Nulling each field keeps the fragment from holding views after they are destroyed; the order
    // follows the constructor.
    target.staticMapContainer = null;
    target.staticMap = null;
    target.addressContainer = null;
    target.address = null;
    target.phoneContainer = null;
    target.phone = null;
    target.businessHoursContainer = null;
    target.businessHours = null;
    target.yearRoundContainer = null;
    target.yearRoundText = null;
    target.languageContainer = null;
    target.language = null;
    target.paymentMethodContainer = null;
    target.paymentMethod = null;
    target.pickUpContainer = null;
    target.pickUpText = null;
    target.wifiContainer = null;
    target.wifiTextView = null;
    target.certificationContainer = null;
    target.certificationTextView = null;
    target.closeToCityContainer = null;
    target.closeToCityTextView = null;
    target.parkingContainer = null;
    target.parkingTextView = null;
    target.showerContainer = null;
    target.showerTextView = null;
    target.diveEntryContainer = null;
    target.diveEntryTextView = null;
    target.highlightContainer = null;
    target.highlight = null;
    target.readMoreView = null;
    target.aboutImageContainer = null;
    target.aboutImageRecycler = null;

    // Removing the listener drops the anonymous listener's reference to the fragment;
    // staticMapView is then nulled so this binding holds no view either.
    staticMapView.setOnClickListener(null);
    staticMapView = null;
  }
}
