/*
 * Wires fourteen equipment entries of a log editor tool panel to one bindable CreateLogViewModel2,
 * held in the inherited category field. The constructor maps 27 views, clears their lookup tags
 * and builds one IndexedClickListener per entry with a fixed index. executeBindings attaches those
 * listeners only when the full-rebind bit is set. A click comes back through onItemClick, which
 * reads the current category and calls its actionHandler if both are present, so setCategory
 * changes the target without reattaching any listener. Dirty flags are read and written under
 * synchronized(this).
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel2;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownBlockView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView;

import app.view.click.IndexedClickListener;

public class LogEditorToolCategoryBinding2 extends LogEditorToolCategoriesBinding implements IndexedClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 15 to 26 are filled by id lookup, four per group in the order title row, title
        // text, drop checked view, group container, for example essentials at 15 to 18.
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_essentials_group_title, 15);
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_essentials_group_title_text, 16);
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_essentials_group_title_drop_checked_view, 17);
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_essentials_group, 18);
        // The accessories group repeats the same four-slot pattern at 19 to 22, and camera
        // equipment repeats it at 23 to 26.
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_accessories_group_title, 19);
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_accessories_group_title_text, 20);
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_accessories_group_title_drop_checked_view, 21);
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_accessories_group, 22);
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_camera_equipment_group_title, 23);
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_camera_equipment_group_title_text, 24);
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_camera_equipment_group_title_drop_checked_view, 25);
        sViewsWithIds.put(R.id.widget_edit_log_tool_category_camera_equipment_group, 26);
    }

    // bit 0: category changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    /**
     * These listener fields are final and created once in the constructor; the number in each name
     * is the index its IndexedClickListener was built with, so categoryClickListener12 uses 12.
     */
    @Nullable
    private final View.OnClickListener categoryClickListener12;
    @Nullable
    private final View.OnClickListener categoryClickListener10;
    @Nullable
    private final View.OnClickListener categoryClickListener8;
    @Nullable
    private final View.OnClickListener categoryClickListener6;
    @Nullable
    private final View.OnClickListener categoryClickListener14;
    @Nullable
    private final View.OnClickListener categoryClickListener3;
    @Nullable
    private final View.OnClickListener categoryClickListener1;
    @Nullable
    private final View.OnClickListener categoryClickListener11;
    @Nullable
    private final View.OnClickListener categoryClickListener9;
    @Nullable
    private final View.OnClickListener categoryClickListener7;
    @Nullable
    private final View.OnClickListener categoryClickListener5;
    @Nullable
    private final View.OnClickListener categoryClickListener4;
    @Nullable
    private final View.OnClickListener categoryClickListener13;
    @Nullable
    private final View.OnClickListener categoryClickListener2;

    public LogEditorToolCategoryBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 27-slot array: slot 0 for the scroll view, 1 to 14 for the entry
        // views, and 15 to 26 for the group views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private LogEditorToolCategoryBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these arguments must match the superclass constructor's parameter order,
        // not the slot numbers. For example editBcd comes from slot 6 and editFirstStageRegulator
        // from slot 4.
        super(bindingComponent, root, 0
                , (LogEditorToolCategoryDropDownBlockView) bindings[6]
                , (LogEditorToolCategoryDropDownBlockView) bindings[10]
                , (LogEditorToolCategoryDropDownBlockView) bindings[11]
                , (LogEditorToolCategoryDropDownBlockView) bindings[12]
                , (LogEditorToolCategoryDropDownBlockView) bindings[13]
                , (LogEditorToolCategoryDropDownBlockView) bindings[14]
                , (LogEditorToolCategoryDropDownBlockView) bindings[8]
                , (LogEditorToolCategoryDropDownBlockView) bindings[7]
                , (LogEditorToolCategoryDropDownBlockView) bindings[4]
                , (LogEditorToolCategoryDropDownBlockView) bindings[9]
                , (LogEditorToolCategoryDropDownBlockView) bindings[5]
                , (LogEditorToolCategoryDropDownOptionsView) bindings[1]
                , (LogEditorToolCategorySingleRowView) bindings[2]
                , (LogEditorToolCategorySingleRowView) bindings[3]
                , (NestedScrollView) bindings[0]
                , (RelativeLayout) bindings[22]
                , (RelativeLayout) bindings[19]
                , (CheckedTextView) bindings[21]
                , (TextView) bindings[20]
                , (RelativeLayout) bindings[26]
                , (RelativeLayout) bindings[23]
                , (CheckedTextView) bindings[25]
                , (TextView) bindings[24]
                , (RelativeLayout) bindings[18]
                , (RelativeLayout) bindings[15]
                , (CheckedTextView) bindings[17]
                , (TextView) bindings[16]
        );
        // Clears the lookup tags on the fourteen entry views and the scroll view; the group views
        // found by id are not touched.
        this.editBcd.setTag(null);
        this.editCamera.setTag(null);
        this.editCameraHousing.setTag(null);
        this.editCameraLens.setTag(null);
        this.editCameraLight.setTag(null);
        this.editCameraStrobe.setTag(null);
        this.editDivecomputer.setTag(null);
        this.editFins.setTag(null);
        this.editFirstStageRegulator.setTag(null);
        this.editLighttorch.setTag(null);
        this.editSecondStageRegulator.setTag(null);
        this.editSuitType.setTag(null);
        this.editSuitThickness.setTag(null);
        this.editWeight.setTag(null);
        this.scrollView.setTag(null);
        // The root tag holds this binding so that it can be looked up from the view.
        setRootTag(root);
        // listeners
        categoryClickListener12 = new IndexedClickListener(this, 12);
        // Every listener exists before invalidateAll so that the first full rebind can attach it;
        // each index matches a case label in onItemClick.
        categoryClickListener10 = new IndexedClickListener(this, 10);
        categoryClickListener8 = new IndexedClickListener(this, 8);
        categoryClickListener6 = new IndexedClickListener(this, 6);
        categoryClickListener14 = new IndexedClickListener(this, 14);
        categoryClickListener3 = new IndexedClickListener(this, 3);
        categoryClickListener1 = new IndexedClickListener(this, 1);
        categoryClickListener11 = new IndexedClickListener(this, 11);
        categoryClickListener9 = new IndexedClickListener(this, 9);
        categoryClickListener7 = new IndexedClickListener(this, 7);
        categoryClickListener5 = new IndexedClickListener(this, 5);
        categoryClickListener4 = new IndexedClickListener(this, 4);
        categoryClickListener13 = new IndexedClickListener(this, 13);
        categoryClickListener2 = new IndexedClickListener(this, 2);
        // Sets only the full-rebind bit, which is the bit executeBindings tests, and queues the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones start value, or any pending category bit, with bit 1 alone, so
            // the next pass reattaches every listener.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while either bit is set, including a category-only change that
            // executeBindings has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 25 is the category; other ids return false, and a value of another type
        // fails the cast with ClassCastException.
        if (25 == variableId) {
            setCategory((CreateLogViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCategory(@Nullable CreateLogViewModel2 category) {
        // Clicks read this field at click time, so a new category takes effect on the next click
        // even though no listener is replaced.
        this.category = category;
        synchronized (this) {
            // Sets bit 0 only; because executeBindings tests bit 1, a category change alone leads
            // to a pass that clears the flags and touches no view.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 25 before the rebind is requested.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are snapshotted and cleared under the lock, so a setter that runs during
            // the pass sets a new bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Listeners are attached only on a full rebind, because they do not depend on the
        // category. The listener indexes do not follow the block numbers, for example
        // editBcd uses index 6.
        if ((dirtyFlags & 0x2L) != 0) {
            // Example: with flags 2 after invalidateAll, 2 & 2 is non-zero and all fourteen
            // listeners are set; with flags 1 after setCategory alone, this block is skipped.
            this.editBcd.setOnClickListener(categoryClickListener6);
            this.editCamera.setOnClickListener(categoryClickListener10);
            this.editCameraHousing.setOnClickListener(categoryClickListener11);
            this.editCameraLens.setOnClickListener(categoryClickListener12);
            this.editCameraLight.setOnClickListener(categoryClickListener13);
            this.editCameraStrobe.setOnClickListener(categoryClickListener14);
            this.editDivecomputer.setOnClickListener(categoryClickListener8);
            this.editFins.setOnClickListener(categoryClickListener7);
            this.editFirstStageRegulator.setOnClickListener(categoryClickListener4);
            this.editLighttorch.setOnClickListener(categoryClickListener9);
            this.editSecondStageRegulator.setOnClickListener(categoryClickListener5);
            // The suit type, suit thickness and weight entries take indexes 1 to 3, the two
            // regulators take 4 and 5, and the camera entries take 10 to 14.
            this.editSuitType.setOnClickListener(categoryClickListener1);
            this.editSuitThickness.setOnClickListener(categoryClickListener2);
            this.editWeight.setOnClickListener(categoryClickListener3);
        }
    }

    @Override
    public final void onItemClick(int position, View v) {
        // Positions 1 to 14 each have a case and run the same steps, so the entry that was clicked
        // does not change the call that is made.
        switch (position) {
            // Position 1 comes from the listener on editSuitType.
            case 1: {
                // The field is read once into a local, so the null check and the handler lookup
                // use the same object even if setCategory runs in the meantime.
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                // A click before any category is set is ignored.
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        // A category without an action handler also ignores the click; handle()
                        // takes no arguments, so the position is not passed on.
                        handler.handle();
                    }
                }
                break;
            }
            // Position 2 is editSuitThickness; from here on each case repeats the null checks of
            // case 1.
            case 2: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 3 is editWeight.
            case 3: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 4 is editFirstStageRegulator.
            case 4: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 5 is editSecondStageRegulator.
            case 5: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 6 is editBcd.
            case 6: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 7 is editFins.
            case 7: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 8 is editDivecomputer.
            case 8: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 9 is editLighttorch.
            case 9: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Positions 10 to 14 belong to the camera entries, starting with editCamera.
            case 10: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 11 is editCameraHousing.
            case 11: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 12 is editCameraLens.
            case 12: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 13 is editCameraLight.
            case 13: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 14 is editCameraStrobe, the highest index created in the constructor.
            case 14: {
                CreateLogViewModel2 model /* category */ = this.category;
                // category != null
                boolean hasCategory = model != null;
                if (hasCategory) {
                    CreateLogViewModel2.ActionHandler handler = model.actionHandler;
                    // category.actionHandler != null
                    if (handler != null) {
                        handler.handle();
                    }
                }
                break;
            }
            // Position 0 or any value above 14 lands here; no listener in this binding is built
            // with such an index.
            default:
                break;
        }
    }
}
