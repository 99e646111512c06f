/*
 * Abstract data-binding holder for the gear editor layout. It keeps final references to fourteen
 * editor widgets of three custom kinds, the scroll container, and three title rows, each with a
 * link toggle and its check mark; all of these are supplied by a subclass constructor. The bound
 * CreateLogViewModel2 sits in the protected category field. setCategory is left abstract for a
 * subclass, and getCategory reads the field back.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel2;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownBlockView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView;

/**
 * Every view field is public and final, so the owning screen can reach each widget directly once
 * the binding is built, and none of them can be reassigned afterwards.
 */
public abstract class LogEditorToolCategoriesBinding extends ViewDataBinding {

    /**
     * Eleven editors use the drop-down block widget, editSuitType uses the drop-down options
     * widget, and editSuitThickness and editWeight use the single-row widget; the declared types
     * must match the views the layout actually inflates.
     */
    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editBcd;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editCamera;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editCameraHousing;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editCameraLens;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editCameraLight;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editCameraStrobe;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editDivecomputer;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editFins;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editFirstStageRegulator;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editLighttorch;

    @NonNull
    public final LogEditorToolCategoryDropDownBlockView editSecondStageRegulator;

    @NonNull
    public final LogEditorToolCategoryDropDownOptionsView editSuitType;

    @NonNull
    public final LogEditorToolCategorySingleRowView editSuitThickness;

    @NonNull
    public final LogEditorToolCategorySingleRowView editWeight;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RelativeLayout titleGearSecondaryRow;

    /**
     * Each title row exposes three separate views: the row container, the toggle container and the
     * CheckedTextView inside it. This lets the row, its tappable area and its checked mark each be
     * addressed on their own.
     */
    @NonNull
    public final RelativeLayout titleGearSecondaryRegulatorLinkToggle;

    @NonNull
    public final CheckedTextView titleGearSecondaryRegulatorLinkToggleCheck;

    @NonNull
    public final RelativeLayout titleGearTertiaryRow;

    @NonNull
    public final RelativeLayout titleGearTertiaryRegulatorLinkToggle;

    @NonNull
    public final CheckedTextView titleGearTertiaryRegulatorLinkToggleCheck;

    @NonNull
    public final RelativeLayout titleGearPrimaryRow;

    @NonNull
    public final RelativeLayout titleGearPrimaryRegulatorLinkToggle;

    @NonNull
    public final CheckedTextView titleGearPrimaryRegulatorLinkToggleCheck;

    @Bindable
    protected CreateLogViewModel2 category;
    /**
     * Many parameters share a type, so swapping two views of the same kind would still compile but
     * wire the wrong widget to the wrong field; keep the order aligned with the callers.
     */
    protected LogEditorToolCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount, 
          LogEditorToolCategoryDropDownBlockView editBcd,
          LogEditorToolCategoryDropDownBlockView editCamera,
          LogEditorToolCategoryDropDownBlockView editCameraHousing,
          LogEditorToolCategoryDropDownBlockView editCameraLens,
          LogEditorToolCategoryDropDownBlockView editCameraLight,
          LogEditorToolCategoryDropDownBlockView editCameraStrobe,
          LogEditorToolCategoryDropDownBlockView editDivecomputer,
          LogEditorToolCategoryDropDownBlockView editFins,
          LogEditorToolCategoryDropDownBlockView editFirstStageRegulator,
          LogEditorToolCategoryDropDownBlockView editLighttorch,
          LogEditorToolCategoryDropDownBlockView editSecondStageRegulator,
          LogEditorToolCategoryDropDownOptionsView editSuitType,
          LogEditorToolCategorySingleRowView editSuitThickness,
          LogEditorToolCategorySingleRowView editWeight,
          NestedScrollView scrollView,
          RelativeLayout titleGearSecondaryRow,
          RelativeLayout titleGearSecondaryRegulatorLinkToggle,
          CheckedTextView titleGearSecondaryRegulatorLinkToggleCheck,
          TextView labelTextView1,
          RelativeLayout titleGearTertiaryRow,
          RelativeLayout titleGearTertiaryRegulatorLinkToggle,
          CheckedTextView titleGearTertiaryRegulatorLinkToggleCheck,
          TextView labelTextView2,
          RelativeLayout titleGearPrimaryRow,
          RelativeLayout titleGearPrimaryRegulatorLinkToggle,
          CheckedTextView titleGearPrimaryRegulatorLinkToggleCheck,
          TextView labelTextView3
        ) {
            // _localFieldCount tells ViewDataBinding how many observable local fields to track.
            // Java requires this superclass call before any field is assigned.
            super(_bindingComponent, _root, _localFieldCount);
        this.editBcd = editBcd;
        this.editCamera = editCamera;
        this.editCameraHousing = editCameraHousing;
        this.editCameraLens = editCameraLens;
        this.editCameraLight = editCameraLight;
        this.editCameraStrobe = editCameraStrobe;
        this.editDivecomputer = editDivecomputer;
        this.editFins = editFins;
        this.editFirstStageRegulator = editFirstStageRegulator;
        this.editLighttorch = editLighttorch;
        this.editSecondStageRegulator = editSecondStageRegulator;
        this.editSuitType = editSuitType;
        this.editSuitThickness = editSuitThickness;
        this.editWeight = editWeight;
        this.scrollView = scrollView;
        this.titleGearSecondaryRow = titleGearSecondaryRow;
        this.titleGearSecondaryRegulatorLinkToggle = titleGearSecondaryRegulatorLinkToggle;
        this.titleGearSecondaryRegulatorLinkToggleCheck = titleGearSecondaryRegulatorLinkToggleCheck;
        this.titleGearTertiaryRow = titleGearTertiaryRow;
        this.titleGearTertiaryRegulatorLinkToggle = titleGearTertiaryRegulatorLinkToggle;
        this.titleGearTertiaryRegulatorLinkToggleCheck = titleGearTertiaryRegulatorLinkToggleCheck;
        this.titleGearPrimaryRow = titleGearPrimaryRow;
        this.titleGearPrimaryRegulatorLinkToggle = titleGearPrimaryRegulatorLinkToggle;
        this.titleGearPrimaryRegulatorLinkToggleCheck = titleGearPrimaryRegulatorLinkToggleCheck;
    }
    /**
     * Left abstract so the concrete binding decides how storing a new view model marks bindings
     * dirty and requests a rebind.
     */
    public abstract void setCategory(@Nullable CreateLogViewModel2 category);

    /**
     * Returns whatever was last stored, or null before any setCategory call.
     */
    @Nullable
    public CreateLogViewModel2 getCategory() {
        return category;
    }

}
