/*
 * Connects OfflineCreateSpotFragment to the views of an inflated layout. The constructor finds
 * each required view by id inside source and casts it where the field has a specific widget type.
 * It stores the view in the fragment's field, and for the nine clickable views it installs a
 * DebouncingOnClickListener that calls the matching fragment handler. Clickable views are also
 * kept in this object's own fields, so unbind can detach their listeners after the fragment's
 * fields are gone. The constructor runs on the UI thread once per view tree, and unbind may be
 * called only once afterwards; a second call throws.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.DbToggleButton;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.GpsCoordinatesEditorView;

/**
 * Holds the only link back to the fragment plus one reference per clickable view; listeners are
 * installed only in the constructor and removed only in unbind.
 */
public class OfflineCreateSpotFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value is how unbind recognizes that the
     * bindings were already released.
     */
    private OfflineCreateSpotFragment target;

    /**
     * This and the following View fields mirror the fragment's clickable fields as plain Views,
     * kept so unbind can call setOnClickListener(null) on them whatever state the fragment's
     * fields are in.
     */
    private View actionTextView;

    private View locationGroupView;

    private View currentCheckBoxView;

    private View gpsCoordinatesGroupView;

    private View gpsCoordinatesCheckBoxView;

    private View goToMapGroupView;

    private View gpsMaskView;

    private View gpsNextActionButtonView;

    private View createNewDiveSpotButtonView;

    /**
     * Every id looked up here must exist in source, or the library's findRequiredView fails; the
     * quoted text naming the field and method goes into that failure message. Fields and listeners
     * are set in layout order, and no handler is called here.
     */
    @UiThread
    public OfflineCreateSpotFragment_ViewBinding(final OfflineCreateSpotFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_toolbar, "field 'toolbar'", Toolbar.class);
        // Clickable widgets are fetched untyped first, so the same View can be cast for the
        // fragment field and also kept for listener removal; castView fails if the view is not a
        // TextView.
        view = Utils.findRequiredView(source, R.id.create_new_dive_spot_action, "field 'actionText' and method 'onClickTopAction'");
        target.actionText = Utils.castView(view, R.id.create_new_dive_spot_action, "field 'actionText'", TextView.class);
        actionTextView = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier debounced click is
        // still being handled, so a fast double tap reaches onClickTopAction once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTopAction();
            }
        });
        // The location row and the toggle bound next both call onClickCurrentLocation, so tapping
        // either has the same effect; the row is stored as a plain View with no cast.
        view = Utils.findRequiredView(source, R.id.current_location_group, "field 'locationGroup' and method 'onClickCurrentLocation'");
        target.locationGroup = view;
        locationGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCurrentLocation();
            }
        });
        view = Utils.findRequiredView(source, R.id.current_location_button, "field 'currentCheckBox' and method 'onClickCurrentLocation'");
        target.currentCheckBox = Utils.castView(view, R.id.current_location_button, "field 'currentCheckBox'", DbToggleButton.class);
        currentCheckBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCurrentLocation();
            }
        });
        // Divider lines are bound as plain Views with no listener, so unbind only has to null the
        // field.
        target.locationLine = Utils.findRequiredView(source, R.id.line_for_location_group, "field 'locationLine'");
        // As with the location row, the coordinates row and its toggle share onClickCoordinates.
        view = Utils.findRequiredView(source, R.id.gps_coordinates_group, "field 'gpsCoordinatesGroup' and method 'onClickCoordinates'");
        target.gpsCoordinatesGroup = view;
        gpsCoordinatesGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCoordinates();
            }
        });
        view = Utils.findRequiredView(source, R.id.gps_coordinates_button, "field 'gpsCoordinatesCheckBox' and method 'onClickCoordinates'");
        target.gpsCoordinatesCheckBox = Utils.castView(view, R.id.gps_coordinates_button, "field 'gpsCoordinatesCheckBox'", DbToggleButton.class);
        gpsCoordinatesCheckBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCoordinates();
            }
        });
        target.gpsCoordinatesLine = Utils.findRequiredView(source, R.id.line_for_gps_group, "field 'gpsCoordinatesLine'");
        // findRequiredViewAsType combines lookup and cast; it fails if the view at gps_editor is
        // not a GpsCoordinatesEditorView.
        target.gpsCoordinatesEditorView = Utils.findRequiredViewAsType(source, R.id.gps_editor, "field 'gpsCoordinatesEditorView'", GpsCoordinatesEditorView.class);
        target.gpsEditorLine = Utils.findRequiredView(source, R.id.line_for_gps_editor, "field 'gpsEditorLine'");
        target.offlineHint = Utils.findRequiredViewAsType(source, R.id.text_offline, "field 'offlineHint'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.go_to_map_group, "field 'goToMapGroup' and method 'onClickGoToMap'");
        target.goToMapGroup = view;
        goToMapGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGoToMap();
            }
        });
        target.goToMapLine = Utils.findRequiredView(source, R.id.line_for_go_to_map_group, "field 'goToMapLine'");
        // gpsMask is a clickable View routed to onClickMask; like the other clickable views it is
        // also saved in its own field, gpsMaskView.
        view = Utils.findRequiredView(source, R.id.gps_mask, "field 'gpsMask' and method 'onClickMask'");
        target.gpsMask = view;
        gpsMaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMask();
            }
        });
        view = Utils.findRequiredView(source, R.id.next_action_button, "field 'gpsNextActionButton' and method 'onClickNextButton'");
        target.gpsNextActionButton = Utils.castView(view, R.id.next_action_button, "field 'gpsNextActionButton'", AppCompatButton.class);
        gpsNextActionButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextButton();
            }
        });
        // The lookups from here up to the create button set fields only, so these views get no
        // entry in the listener fields.
        target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'", LinearLayout.class);
        target.countryGroup = Utils.findRequiredView(source, R.id.country_group, "field 'countryGroup'");
        target.regionEditText = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_site_edit_text, "field 'regionEditText'", AppCompatEditText.class);
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_name_edit_text, "field 'nameEditText'", AppCompatEditText.class);
        target.spotNameLengthIndicator = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_name_length_indicator, "field 'spotNameLengthIndicator'", AppCompatTextView.class);
        // The create button is cast to AppCompatButton and routed to onClickCreateButton; it is
        // the last binding.
        view = Utils.findRequiredView(source, R.id.create_new_dive_spot_button, "field 'createNewDiveSpotButton' and method 'onClickCreateButton'");
        target.createNewDiveSpotButton = Utils.castView(view, R.id.create_new_dive_spot_button, "field 'createNewDiveSpotButton'", AppCompatButton.class);
        createNewDiveSpotButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCreateButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineCreateSpotFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulls every fragment field the constructor set, clickable or not, so the fragment holds
        // no views after unbind.
        target.toolbar = null;
        target.actionText = null;
        target.locationGroup = null;
        target.currentCheckBox = null;
        target.locationLine = null;
        target.gpsCoordinatesGroup = null;
        target.gpsCoordinatesCheckBox = null;
        target.gpsCoordinatesLine = null;
        target.gpsCoordinatesEditorView = null;
        target.gpsEditorLine = null;
        target.offlineHint = null;
        target.goToMapGroup = null;
        target.goToMapLine = null;
        target.gpsMask = null;
        target.gpsNextActionButton = null;
        target.bottomSheetLayout = null;
        target.countryGroup = null;
        target.regionEditText = null;
        target.nameEditText = null;
        target.spotNameLengthIndicator = null;
        target.createNewDiveSpotButton = null;

        // Listeners are removed through the saved references because the fragment fields were
        // nulled above; each reference is then cleared so this object also drops the views.
        actionTextView.setOnClickListener(null);
        actionTextView = null;
        locationGroupView.setOnClickListener(null);
        locationGroupView = null;
        currentCheckBoxView.setOnClickListener(null);
        currentCheckBoxView = null;
        gpsCoordinatesGroupView.setOnClickListener(null);
        gpsCoordinatesGroupView = null;
        gpsCoordinatesCheckBoxView.setOnClickListener(null);
        gpsCoordinatesCheckBoxView = null;
        goToMapGroupView.setOnClickListener(null);
        goToMapGroupView = null;
        gpsMaskView.setOnClickListener(null);
        gpsMaskView = null;
        gpsNextActionButtonView.setOnClickListener(null);
        gpsNextActionButtonView = null;
        createNewDiveSpotButtonView.setOnClickListener(null);
        createNewDiveSpotButtonView = null;
    }
}
