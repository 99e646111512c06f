/*
 * Binds a dive spot search screen to a single boolean, expanded. setExpanded stores the value,
 * sets a dirty bit and asks for a rebind, and executeBindings then switches between two states. In
 * the collapsed state, the toolbar shows and the divider, subtitle and icon are hidden. In the
 * expanded state, the toolbar hides, the divider and subtitle show, and the search container takes
 * its top margin from a search-mode dimension instead of the non-search one. The icon shows only
 * while the screen is expanded and the search text is non-empty.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppUtils;

public class DiveSpotSearchBinding extends SearchToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found only by id, held in slots 6 to 17 of the array mapBindings returns; slot 0
        // is the root RelativeLayout and slots 1 to 5 are the views this binding updates.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_toolbar_title, 6);
        sViewsWithIds.put(R.id.fragment_toolbar_back, 7);
        sViewsWithIds.put(R.id.fragment_toolbar_action, 8);
        sViewsWithIds.put(R.id.search_bar_container, 9);
        sViewsWithIds.put(R.id.iv_search_bar_icon, 10);
        sViewsWithIds.put(R.id.dive_spot_search_bar, 11);
        sViewsWithIds.put(R.id.search_bar_cancel_container, 12);
        sViewsWithIds.put(R.id.vertical_divider, 13);
        sViewsWithIds.put(R.id.gps_hint_group, 14);
        sViewsWithIds.put(R.id.search_result_group, 15);
        sViewsWithIds.put(R.id.recylcler_search_result, 16);
        sViewsWithIds.put(R.id.fragment_toolbar_shadow, 17);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bit 0x1 marks a new expanded value and 0x2 a full invalidate; every write in executeBindings
     * tests both.
     */
    private long mDirtyFlags = -1L;

    public DiveSpotSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private DiveSpotSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class constructor receives the views by position, so each bindings index must
        // stay aligned with that constructor's parameter order.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (AppCompatEditText) bindings[11]
            , (Toolbar) bindings[1]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[7]
            , (View) bindings[17]
            , (LinearLayout) bindings[14]
            , (ImageView) bindings[3]
            , (AppCompatImageView) bindings[10]
            , (RecyclerView) bindings[16]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[9]
            , (RelativeLayout) bindings[2]
            , (View) bindings[5]
            , (RelativeLayout) bindings[15]
            , (AppCompatTextView) bindings[4]
            , (View) bindings[13]
            );
        this.container.setTag(null);
        this.divider.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-invalidate bit so the first pass applies the collapsed or expanded
                // layout even if setExpanded is never called, using whatever expanded currently
                // holds.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The cast unboxes into setExpanded's boolean parameter, so id 36 needs a non-null
        // Boolean; other ids return false.
        if (36 == variableId) {
            setExpanded((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            // Only 0x1 is set, but executeBindings treats it like a full invalidate, since every
            // output depends on expanded.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, then works from a local copy of expanded so
        // the field can change during the pass without mixing states.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean expanded = this.expanded;

        float expand = 0.0f;
        int expandedVis = android.view.View.VISIBLE;
        int collapsedVis = android.view.View.VISIBLE;
        int visibility = android.view.View.VISIBLE;

        // Mask 0x3 covers both bits, so any change recomputes all outputs: the top margin from one
        // of two dimension resources, expandedVis and collapsedVis as opposite visibilities, and
        // the icon visibility. The defaults above apply only when this block is skipped, and the
        // write below is skipped in that same case.
        if ((dirtyFlags & 0x3L) != 0) {

            if ((dirtyFlags & 0x3L) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }

                // read Expanded ? @dimen/tag_location_search_search_mode_search_bar_top_margin : @dimen/tag_location_search_non_search_mode_search_bar_top_margin
                expand = this.container.getResources().getDimension(expanded
                        ? R.dimen.tag_location_search_search_mode_search_bar_top_margin
                        : R.dimen.tag_location_search_non_search_mode_search_bar_top_margin);
                // read Expanded ? View.VISIBLE : View.GONE
                expandedVis = expanded ? android.view.View.VISIBLE : android.view.View.GONE;
                // read Expanded ? View.GONE : View.VISIBLE
                collapsedVis = expanded ? android.view.View.GONE : android.view.View.VISIBLE;
                // read Expanded && !TextUtils.isEmpty(searchEditText.getText().toString())
                boolean hasSearchText = expanded && !TextUtils.isEmpty(this.searchEditText.getText().toString());

                // The search text is read once, at bind time, and is not observed: onFieldChange
                // always returns false, so typing alone does not change the icon's visibility
                // until the next rebind. Example: expanded true with text "a" gives VISIBLE, while
                // expanded false gives GONE whatever the text.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(hasSearchText) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read Expanded && !TextUtils.isEmpty(searchEditText.getText().toString()) ? View.VISIBLE : View.GONE
                visibility = hasSearchText ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Applies all five results together; the toolbar always takes the opposite visibility to
        // the divider and subtitle.
        if ((dirtyFlags & 0x3L) != 0) {

                this.toolbar.setVisibility(collapsedVis);
                this.iconView.setVisibility(visibility);
                // getDimension returns a pixel value, which is passed as a float to
                // AppUtils.setLayoutMarginTop for the container.
                AppUtils.setLayoutMarginTop(this.container, expand);
                this.divider.setVisibility(expandedVis);
                this.subtitleText.setVisibility(expandedVis);
        }
    }
}
