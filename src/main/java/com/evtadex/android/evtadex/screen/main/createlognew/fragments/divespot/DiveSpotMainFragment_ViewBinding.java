/*
 * Binds the views of a dive spot picker layout into a DiveSpotMainFragment and connects three
 * clickable views to its handlers, using the same bind-then-unbind contract as ButterKnife's
 * Unbinder. The constructor resolves each view by id from the given root and fills the fragment's
 * fields. unbind clears those fields, detaches the listeners it attached, and may run only once.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.google.android.material.appbar.AppBarLayout;

public class DiveSpotMainFragment_ViewBinding implements Unbinder {
    private DiveSpotMainFragment target;

    /**
     * Views given click listeners, kept so unbind can detach them; for the current-position and
     * create views these fields are the only reference held, since the fragment has no field for
     * them.
     */
    private View viewRedoSearch;
    private View viewCurrentPosition;
    private View viewCreateNewDiveSpot;

    @UiThread
    public DiveSpotMainFragment_ViewBinding(final DiveSpotMainFragment target, View source) {
        this.target = target;

        View view;
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingIndicator'", ImageView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.dive_spot_picker_app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.dive_spot_picker_toolbar, "field 'toolbar'", Toolbar.class);
        // The view with id simple_map goes into mapContainer and must be a FrameLayout, or the
        // lookup throws.
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.simple_map, "field 'mapContainer'", FrameLayout.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.dive_spot_picker_search_bar, "field 'searchView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dive_spot_picker_redo_search, "field 'redoSearchView' and method 'onClickRedoSearch'");
        target.redoSearchView = Utils.castView(view, R.id.dive_spot_picker_redo_search, "field 'redoSearchView'", AppCompatTextView.class);
        viewRedoSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRedoSearch();
            }
        });
        target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'", LinearLayout.class);
        target.searchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylcler_search_result, "field 'searchResultRecyclerView'", RecyclerView.class);
        // Looked up only to attach a click handler: no fragment field receives this view, so the
        // error text names only the method.
        view = Utils.findRequiredView(source, R.id.dive_spot_picker_go_to_current_position, "method 'onClickGoToCurrentPosition'");
        viewCurrentPosition = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGoToCurrentPosition();
            }
        });
        view = Utils.findRequiredView(source, R.id.dive_spot_picker_create_a_new_dive_spot, "method 'onClickCreateNewDiveSpot'");
        viewCreateNewDiveSpot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCreateNewDiveSpot();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiveSpotMainFragment target = this.target;
        // A second unbind reaches this line with target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingIndicator = null;
        target.appBarLayout = null;
        target.toolbar = null;
        target.mapContainer = null;
        target.searchView = null;
        target.redoSearchView = null;
        target.bottomSheetLayout = null;
        target.searchResultRecyclerView = null;

        // Clearing the listeners breaks the link from these views back to the fragment that the
        // listeners captured.
        viewRedoSearch.setOnClickListener(null);
        viewRedoSearch = null;
        viewCurrentPosition.setOnClickListener(null);
        viewCurrentPosition = null;
        viewCreateNewDiveSpot.setOnClickListener(null);
        viewCreateNewDiveSpot = null;
    }
}
