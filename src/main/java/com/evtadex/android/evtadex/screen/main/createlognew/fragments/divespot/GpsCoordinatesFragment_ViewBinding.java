/*
 * Butter Knife binding for GpsCoordinatesFragment, created by ButterKnife.bind in onCreateView.
 * The constructor looks up each annotated view by id, assigns it to the fragment's field, and
 * wires the action view's click to onClickNext. Missing or wrongly typed views make the lookup
 * throw. unbind reverses all of this once.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.GpsCoordinatesEditorView;
import com.google.android.material.appbar.AppBarLayout;

public class GpsCoordinatesFragment_ViewBinding implements Unbinder {
    private GpsCoordinatesFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View diveSpotActionView;

    @UiThread
    public GpsCoordinatesFragment_ViewBinding(final GpsCoordinatesFragment target, View source) {
        this.target = target;

        View view;
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.create_new_dive_spot_toolbar, "field 'toolbar'", Toolbar.class);
        // One lookup supplies both the diveSpotAction field and the click target for onClickNext.
        view = Utils.findRequiredView(source, R.id.create_new_dive_spot_action, "field 'diveSpotAction' and method 'onClickNext'");
        target.diveSpotAction = Utils.castView(view, R.id.create_new_dive_spot_action, "field 'diveSpotAction'", AppCompatTextView.class);
        diveSpotActionView = view;
        // The debouncing listener filters rapid repeated clicks, so a double tap does not run
        // onClickNext, and its back navigation, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickNext();
            }
        });
        target.gpsEditView = Utils.findRequiredViewAsType(source, R.id.gps_edit_view, "field 'gpsEditView'", GpsCoordinatesEditorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GpsCoordinatesFragment target = this.target;
        // Clearing target marks the binding as used, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBarLayout = null;
        target.toolbar = null;
        target.diveSpotAction = null;
        target.gpsEditView = null;

        // Removing the listener stops the view from keeping the fragment reachable through the
        // anonymous click handler.
        diveSpotActionView.setOnClickListener(null);
        diveSpotActionView = null;
    }
}
