/*
 * Wires the views of a create-new-dive-spot layout into the fields of a
 * CreateNewDiveSpotMainFragment and routes four clickable views to its handler methods,
 * implementing ButterKnife's Unbinder. The constructor looks up every view from the given root
 * view and stores it on the target. Each clickable view is also kept in a private field so that
 * unbind can later detach its listener. The constructor runs once, on the UI thread, after the
 * layout exists. unbind undoes it and can succeed only once per instance, because a second call
 * finds target cleared and throws.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.google.android.material.appbar.AppBarLayout;

public class CreateNewDiveSpotMainFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled here; unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private CreateNewDiveSpotMainFragment target;

    /**
     * Views that got click listeners, held because unbind must remove those listeners; each
     * anonymous listener captures target, so a listener left attached would keep the fragment
     * reachable from its view.
     */
    private View viewDiveSpotAction;
    private View viewCurrentPosition;
    private View viewCreateNewDiveSpotButton;
    private View viewManualGps;

    @UiThread
    public CreateNewDiveSpotMainFragment_ViewBinding(final CreateNewDiveSpotMainFragment target, View source) {
        this.target = target;

        // Reused for each view that has both a field and a click handler: it is found once as a
        // plain View, cast into the typed field, remembered in a private field, then given its
        // listener.
        View view;
        // Each lookup throws if the id is absent from source or the view is not of the requested
        // class; the quoted string only names the field in that error message.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.create_new_dive_spot_action, "field 'diveSpotAction' and method 'onClickNextAction'");
        target.diveSpotAction = Utils.castView(view, R.id.create_new_dive_spot_action, "field 'diveSpotAction'", AppCompatTextView.class);
        viewDiveSpotAction = view;
        // The debouncing listener drops a click that arrives before its posted re-enable has run,
        // and that flag is shared by all such listeners, so a quick double tap calls
        // onClickNextAction once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextAction();
            }
        });
        target.searchContainer = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_search_container, "field 'searchContainer'", LinearLayout.class);
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_map_container, "field 'mapContainer'", RelativeLayout.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.simple_map, "field 'mapView'", FrameLayout.class);
        // mapMask is fetched without a type check, so a view of any class satisfies this lookup.
        target.mapMask = Utils.findRequiredView(source, R.id.create_new_dive_spot_map_mask, "field 'mapMask'");
        target.diveSpotMarker = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_marker, "field 'diveSpotMarker'", AppCompatImageView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_search_bar, "field 'searchView'", TextView.class);
        target.diveSpotLatLng = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_lat_lng, "field 'diveSpotLatLng'", AppCompatTextView.class);
        target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'", LinearLayout.class);
        target.countryText = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_country_text, "field 'countryText'", AppCompatTextView.class);
        target.regionTitle = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_region_title, "field 'regionTitle'", AppCompatTextView.class);
        target.regionEditText = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_site_edit_text, "field 'regionEditText'", AppCompatEditText.class);
        target.spotNameTitle = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_spot_title, "field 'spotNameTitle'", AppCompatTextView.class);
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_name_edit_text, "field 'nameEditText'", AppCompatEditText.class);
        target.spotNameLengthIndicator = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_name_length_indicator, "field 'spotNameLengthIndicator'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.create_new_dive_spot_button, "field 'createNewDiveSpotButton' and method 'onClickCreateNewDiveSpot'");
        target.createNewDiveSpotButton = Utils.castView(view, R.id.create_new_dive_spot_button, "field 'createNewDiveSpotButton'", AppCompatButton.class);
        viewCreateNewDiveSpotButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCreateNewDiveSpot();
            }
        });
        view = Utils.findRequiredView(source, R.id.create_new_dive_spot_go_to_current_position, "field 'currentPositionImage' and method 'onClickGoToCurrentPosition'");
        target.currentPositionImage = Utils.castView(view, R.id.create_new_dive_spot_go_to_current_position, "field 'currentPositionImage'", AppCompatImageView.class);
        viewCurrentPosition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGoToCurrentPosition();
            }
        });
        view = Utils.findRequiredView(source, R.id.create_new_dive_spot_start_input_gps, "field 'manualGpsImage' and method 'onClickGoToGpsCoordinatePage'");
        target.manualGpsImage = Utils.castView(view, R.id.create_new_dive_spot_start_input_gps, "field 'manualGpsImage'", AppCompatImageView.class);
        viewManualGps = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGoToGpsCoordinatePage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateNewDiveSpotMainFragment target = this.target;
        // Reading and then clearing target first makes a second unbind fail here with this
        // exception instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the fragment holds no views after its view is torn down;
        // fragment code that touches these fields afterwards sees null.
        target.appBarLayout = null;
        target.toolbar = null;
        target.diveSpotAction = null;
        target.searchContainer = null;
        target.mapContainer = null;
        target.mapView = null;
        target.mapMask = null;
        target.diveSpotMarker = null;
        target.searchView = null;
        target.diveSpotLatLng = null;
        target.bottomSheetLayout = null;
        target.countryText = null;
        target.regionTitle = null;
        target.regionEditText = null;
        target.spotNameTitle = null;
        target.nameEditText = null;
        target.spotNameLengthIndicator = null;
        target.createNewDiveSpotButton = null;
        target.currentPositionImage = null;
        target.manualGpsImage = null;

        // Listeners are removed before the references are dropped; otherwise the views would keep
        // the listeners and, through them, the fragment.
        viewDiveSpotAction.setOnClickListener(null);
        viewDiveSpotAction = null;
        viewCreateNewDiveSpotButton.setOnClickListener(null);
        viewCreateNewDiveSpotButton = null;
        viewCurrentPosition.setOnClickListener(null);
        viewCurrentPosition = null;
        viewManualGps.setOnClickListener(null);
        viewManualGps = null;
    }
}
