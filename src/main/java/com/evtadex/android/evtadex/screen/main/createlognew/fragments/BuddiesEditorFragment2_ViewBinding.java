/*
 * Connects BuddiesEditorFragment2's annotated view fields and click handlers to an inflated
 * layout, and undoes that in unbind. The constructor, which ButterKnife.bind in the fragment runs,
 * looks up each view by id and assigns it to the matching fragment field. It then attaches
 * listeners that forward clicks on the clear, clear-selection and send views to onClickClear,
 * onClickClearSelectedItems and onClickSend. The clicked views are kept so that unbind can detach
 * their listeners, and unbind may be called only once.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class BuddiesEditorFragment2_ViewBinding implements Unbinder {
    private BuddiesEditorFragment2 target;

    private View clearButtonView;
    private View clearSelectedItemsView;
    private View sendView;

    @UiThread
    public BuddiesEditorFragment2_ViewBinding(final BuddiesEditorFragment2 target, View source) {
        this.target = target;

        View view;
        // These are required lookups. The description string names the field or method in the
        // error raised when the id is missing or the view has the wrong type.
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.request_verification_search_bar, "field 'searchBar'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClickClear'");
        target.clearButton = Utils.castView(view, R.id.clear_button, "field 'clearButton'", AppCompatImageView.class);
        clearButtonView = view;
        // DebouncingOnClickListener drops a second tap that arrives before the first has been
        // handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClear();
            }
        });
        target.trainingLogContainer = Utils.findRequiredViewAsType(source, R.id.request_verification_training_log, "field 'trainingLogContainer'", LinearLayout.class);
        target.certificationLevelContainer = Utils.findRequiredViewAsType(source, R.id.request_verification_certification_selector, "field 'certificationLevelContainer'", LinearLayout.class);
        target.selectedItemCountContainer = Utils.findRequiredViewAsType(source, R.id.tag_buddies_selected_item_count_container, "field 'selectedItemCountContainer'", LinearLayout.class);
        target.selectedItemCountText = Utils.findRequiredViewAsType(source, R.id.tag_buddies_selected_items_count, "field 'selectedItemCountText'", AppCompatTextView.class);
        target.buddiesList = Utils.findRequiredViewAsType(source, R.id.request_verification_instructors_list, "field 'buddiesList'", RecyclerView.class);
        // divider is bound as a plain View, so no cast is needed.
        target.divider = Utils.findRequiredView(source, R.id.request_verification_bottom_divider, "field 'divider'");
        // This view is only a click target and no fragment field holds it, so its reference is
        // kept here for unbind.
        view = Utils.findRequiredView(source, R.id.tag_buddies_clear_selected_items, "method 'onClickClearSelectedItems'");
        clearSelectedItemsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClearSelectedItems();
            }
        });
        view = Utils.findRequiredView(source, R.id.tag_buddies_clear_selected_items_send, "method 'onClickSend'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSend();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuddiesEditorFragment2 target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields means the fragment no longer references the views. Fragment code
        // that touches them after this sees null.
        target.searchBar = null;
        target.clearButton = null;
        target.trainingLogContainer = null;
        target.certificationLevelContainer = null;
        target.selectedItemCountContainer = null;
        target.selectedItemCountText = null;
        target.buddiesList = null;
        target.divider = null;

        // Listeners are removed so the views no longer reference the fragment through target.
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
        clearSelectedItemsView.setOnClickListener(null);
        clearSelectedItemsView = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
