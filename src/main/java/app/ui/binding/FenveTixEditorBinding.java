/*
 * Binds a BasicInfoPage view model to the views of one layout and sends the layout's clicks and
 * spinner selections back to the model's clickHandlers. Observable fields of the model and of its
 * bindings object are registered under local ids 0 to 27. A notification from one of them sets bit
 * n of mDirtyFlags through onFieldChange, setViewModel sets bit 28 and invalidateAll sets bit 29,
 * and each of these leads to a scheduled rebind. executeBindings takes and clears those bits under
 * the object lock, re-reads and re-registers only the fields whose bits are set, turns the Boolean
 * flags into visibilities, colours and enabled states, and writes only to the views that depend on
 * them. Clicks arrive through IndexedClickListener objects created in the constructor and attached
 * on a full rebind; each reports a fixed id to onItemClick, which looks up the current model's
 * handlers when the click happens.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.view.click.IndexedClickListener;
import app.discover.media.BaseMediaBean;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.binding.BindingAdapters;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.CombineReviewCommonLayout;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ObservableLogFields;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.BasicInfoPage;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.CompletedTipsCardViewButton;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.EditorDiveDepthTimeView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.EditorDiveSpotDisplayView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.EditorMediaDisplayView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.EditorStoryView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Besides the views it receives from the base binding, the class owns the rest of the layout's
 * bound views and implements IndexedClickListener.ClickHandler, so every click listener it creates
 * reports back to onItemClick with its own numeric id.
 */
public class FenveTixEditorBinding extends EditorDiveBinding implements IndexedClickListener.ClickHandler {

    /**
     * No included layouts are bound here, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expression are found through this id-to-slot table; slots
     * 41 to 48 come after slots 0 to 40, which hold the other views, and the 49 passed to
     * mapBindings must stay larger than the highest slot listed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // All eight of these slots go straight to the base class constructor; none of them is kept
        // in a field of this class.
        sViewsWithIds.put(R.id.mode_title, 41);
        sViewsWithIds.put(R.id.dive_in_type_title, 42);
        sViewsWithIds.put(R.id.dive_purpose_title, 43);
        sViewsWithIds.put(R.id.dive_purpose_list, 44);
        sViewsWithIds.put(R.id.site_feature_title, 45);
        sViewsWithIds.put(R.id.site_feature_list, 46);
        sViewsWithIds.put(R.id.entry_date_icon, 47);
        sViewsWithIds.put(R.id.entry_time_icon, 48);
    }

    /**
     * Views written by executeBindings or given click listeners, each cast from a fixed slot of
     * the mapBindings array in the private constructor; if a view moves to another slot or changes
     * type in the layout, that cast throws ClassCastException when the binding is constructed.
     */
    @NonNull
    private final AppCompatImageView coverImage;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final AppCompatImageView closeIcon;
    @NonNull
    private final LinearLayout tipsLayout;
    @NonNull
    private final AppCompatImageView mediaIcon;
    @NonNull
    private final EditorMediaDisplayView mediaDisplay;
    @NonNull
    private final AppCompatImageView storyIcon;
    @NonNull
    private final EditorStoryView storyView;
    @NonNull
    private final CompletedTipsCardViewButton tipsButtonOne;
    @NonNull
    private final CompletedTipsCardViewButton tipsButtonTwo;
    @NonNull
    private final CompletedTipsCardViewButton tipsButtonThree;
    @NonNull
    private final CardView cardOne;
    @NonNull
    private final ImageView avatarFrame;
    @NonNull
    private final TextView hintText;
    @NonNull
    private final LinearLayout tagsLayout;
    @NonNull
    private final CardView cardTwo;
    @NonNull
    private final ImageView avatarImage;
    @NonNull
    private final TextView usernameText;
    @NonNull
    private final AccountAvatarIcon avatarIcon;
    @NonNull
    private final TextView depthText;
    @NonNull
    private final CheckBox checkBoxOne;
    @NonNull
    private final CheckBox checkBoxTwo;
    @NonNull
    private final CheckBox checkBoxThree;
    @NonNull
    private final CheckBox checkBoxFour;
    @NonNull
    private final CheckBox checkBoxFive;
    @NonNull
    private final AppCompatImageView arrowIcon;
    @NonNull
    private final CardView cardThree;
    @NonNull
    private final View dividerOne;
    @NonNull
    private final AppCompatImageView arrowTwo;
    @NonNull
    private final View dividerTwo;
    @NonNull
    private final AppCompatImageView arrowThree;
    @NonNull
    private final TextView summaryText;
    /**
     * One IndexedClickListener per clickable view, built once in the constructor and attached on
     * the full rebind. The numeric id decides the action in onItemClick and the attachment in
     * executeBindings decides the view, so the field name settles neither; closeClickListener (id
     * 7), for instance, is set on titleText.
     */
    @Nullable
    private final View.OnClickListener coverClickListener;
    @Nullable
    private final View.OnClickListener checkBoxTwoClickListener;
    @Nullable
    private final View.OnClickListener storyClickListener;
    @Nullable
    private final View.OnClickListener cardThreeClickListener;
    @Nullable
    private final View.OnClickListener mediaClickListener;
    @Nullable
    private final View.OnClickListener tipsTwoClickListener;
    @Nullable
    private final View.OnClickListener tipsOneClickListener;
    @Nullable
    private final View.OnClickListener titleClickListener;
    @Nullable
    private final View.OnClickListener checkBoxOneClickListener;
    @Nullable
    private final View.OnClickListener checkBoxThreeClickListener;
    @Nullable
    private final View.OnClickListener checkBoxFourClickListener;
    @Nullable
    private final View.OnClickListener closeClickListener;
    @Nullable
    private final View.OnClickListener checkBoxFiveClickListener;
    @Nullable
    private final View.OnClickListener mediaIconClickListener;
    @Nullable
    private final View.OnClickListener cardTwoClickListener;
    @Nullable
    private final View.OnClickListener tagsClickListener;
    @Nullable
    private final View.OnClickListener labelClickListener;
    @Nullable
    private final View.OnClickListener arrowClickListener;
    @Nullable
    private final View.OnClickListener tipsThreeClickListener;
    @Nullable
    private final View.OnClickListener mediaDisplayClickListener;
    @Nullable
    private final View.OnClickListener storyIconClickListener;
    @Nullable
    private final View.OnClickListener cardOneClickListener;
    @Nullable
    private final View.OnClickListener arrowThreeClickListener;
    /**
     * Spinner adapters kept across rebinds: mFirstCallbackBinder holds the
     * SecondItemSelectedListener given to firstSpinner, and mSecondCallbackBinder the
     * FirstItemSelectedListener given to secondSpinner. Each is created on the first pass that
     * finds click handlers and is only pointed at the current handlers after that.
     */
    private SecondItemSelectedListener mFirstCallbackBinder;
    private FirstItemSelectedListener mSecondCallbackBinder;
    /**
     * Pending-change bits, read and written only inside synchronized(this). The -1 start is
     * overwritten by invalidateAll at the end of the constructor, so the first pass sees bit 29
     * alone; executeBindings adds its branch bits to a local copy, not to this field.
     */
    private long mDirtyFlags = -1L;
    /**
     * Second pending word: hasPendingBindings reports it, and invalidateAll and executeBindings
     * reset it to zero.
     */
    private long mDirtyFlags2 = -1L;

    /**
     * mapBindings walks the inflated root and fills a 49-slot array, using the layout's binding
     * tags for most slots and sViewsWithIds for slots 41 to 48, then the private constructor takes
     * it apart.
     */
    public FenveTixEditorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }

    /**
     * Splits the slot array between the base class and this class's fields, clears the view tags,
     * creates the click listeners and schedules the first bind, in that order.
     */
    private FenveTixEditorBinding(DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // 28 is the number of observable local ids, 0 to 27, that updateRegistration and
        // onFieldChange use; adding an observed field means raising it as well.
        super(bindingComponent, root, 28
                , (EditorDiveDepthTimeView) bindings[17]
                , (TabLayout) bindings[3]
                , (TextView) bindings[42]
                , (RecyclerView) bindings[44]
                , (TextView) bindings[43]
                , (EditorDiveSpotDisplayView) bindings[15]
                , (CombineReviewCommonLayout) bindings[16]
                , (AppCompatImageView) bindings[29]
                , (ImageView) bindings[47]
                , (ImageView) bindings[48]
                , (ScrollView) bindings[0]
                , (TabLayout) bindings[1]
                , (TextView) bindings[41]
                , (AppCompatSpinner) bindings[39]
                , (AppCompatSpinner) bindings[14]
                , (RecyclerView) bindings[46]
                , (TextView) bindings[45]
        );
        // Clearing the tags that mapBindings matched on leaves each view's tag free for other
        // uses; the base-class views can only be cleared here, once super has stored them in their
        // fields.
        this.depthTimeView.setTag(null);
        this.tabLayout.setTag(null);
        this.spotDisplayView.setTag(null);
        this.reviewLayout.setTag(null);
        this.imageView.setTag(null);
        this.scrollView.setTag(null);
        this.coverImage = (AppCompatImageView) bindings[10];
        this.coverImage.setTag(null);
        this.titleText = (TextView) bindings[11];
        this.titleText.setTag(null);
        this.closeIcon = (AppCompatImageView) bindings[12];
        this.closeIcon.setTag(null);
        this.tipsLayout = (LinearLayout) bindings[13];
        this.tipsLayout.setTag(null);
        this.mediaIcon = (AppCompatImageView) bindings[18];
        this.mediaIcon.setTag(null);
        this.mediaDisplay = (EditorMediaDisplayView) bindings[19];
        this.mediaDisplay.setTag(null);
        this.storyIcon = (AppCompatImageView) bindings[2];
        this.storyIcon.setTag(null);
        this.storyView = (EditorStoryView) bindings[20];
        this.storyView.setTag(null);
        this.tipsButtonOne = (CompletedTipsCardViewButton) bindings[21];
        this.tipsButtonOne.setTag(null);
        this.tipsButtonTwo = (CompletedTipsCardViewButton) bindings[22];
        this.tipsButtonTwo.setTag(null);
        this.tipsButtonThree = (CompletedTipsCardViewButton) bindings[23];
        this.tipsButtonThree.setTag(null);
        this.cardOne = (CardView) bindings[24];
        this.cardOne.setTag(null);
        this.avatarFrame = (ImageView) bindings[25];
        this.avatarFrame.setTag(null);
        this.hintText = (TextView) bindings[26];
        this.hintText.setTag(null);
        this.tagsLayout = (LinearLayout) bindings[27];
        this.tagsLayout.setTag(null);
        this.cardTwo = (CardView) bindings[28];
        this.cardTwo.setTag(null);
        this.avatarImage = (ImageView) bindings[30];
        this.avatarImage.setTag(null);
        this.usernameText = (TextView) bindings[31];
        this.usernameText.setTag(null);
        this.avatarIcon = (AccountAvatarIcon) bindings[32];
        this.avatarIcon.setTag(null);
        this.depthText = (TextView) bindings[33];
        this.depthText.setTag(null);
        this.checkBoxOne = (CheckBox) bindings[34];
        this.checkBoxOne.setTag(null);
        this.checkBoxTwo = (CheckBox) bindings[35];
        this.checkBoxTwo.setTag(null);
        this.checkBoxThree = (CheckBox) bindings[36];
        this.checkBoxThree.setTag(null);
        this.checkBoxFour = (CheckBox) bindings[37];
        this.checkBoxFour.setTag(null);
        this.checkBoxFive = (CheckBox) bindings[38];
        this.checkBoxFive.setTag(null);
        this.arrowIcon = (AppCompatImageView) bindings[4];
        this.arrowIcon.setTag(null);
        this.cardThree = (CardView) bindings[40];
        this.cardThree.setTag(null);
        this.dividerOne = (View) bindings[5];
        this.dividerOne.setTag(null);
        this.arrowTwo = (AppCompatImageView) bindings[6];
        this.arrowTwo.setTag(null);
        this.dividerTwo = (View) bindings[7];
        this.dividerTwo.setTag(null);
        this.arrowThree = (AppCompatImageView) bindings[8];
        this.arrowThree.setTag(null);
        this.summaryText = (TextView) bindings[9];
        this.summaryText.setTag(null);
        this.secondTabLayout.setTag(null);
        this.firstSpinner.setTag(null);
        this.secondSpinner.setTag(null);
        // Stores this binding on the root view, so the binding can later be found from the root.
        setRootTag(root);
        // listeners
        coverClickListener = new IndexedClickListener(this, 8);
        checkBoxTwoClickListener = new IndexedClickListener(this, 20);
        storyClickListener = new IndexedClickListener(this, 11);
        cardThreeClickListener = new IndexedClickListener(this, 23);
        mediaClickListener = new IndexedClickListener(this, 9);
        tipsTwoClickListener = new IndexedClickListener(this, 13);
        tipsOneClickListener = new IndexedClickListener(this, 12);
        titleClickListener = new IndexedClickListener(this, 6);
        checkBoxOneClickListener = new IndexedClickListener(this, 18);
        checkBoxThreeClickListener = new IndexedClickListener(this, 21);
        checkBoxFourClickListener = new IndexedClickListener(this, 19);
        closeClickListener = new IndexedClickListener(this, 7);
        checkBoxFiveClickListener = new IndexedClickListener(this, 22);
        mediaIconClickListener = new IndexedClickListener(this, 4);
        cardTwoClickListener = new IndexedClickListener(this, 16);
        tagsClickListener = new IndexedClickListener(this, 17);
        labelClickListener = new IndexedClickListener(this, 5);
        arrowClickListener = new IndexedClickListener(this, 2);
        tipsThreeClickListener = new IndexedClickListener(this, 14);
        mediaDisplayClickListener = new IndexedClickListener(this, 10);
        storyIconClickListener = new IndexedClickListener(this, 1);
        cardOneClickListener = new IndexedClickListener(this, 15);
        arrowThreeClickListener = new IndexedClickListener(this, 3);
        // Comes last because the first bind writes to every view field and attaches every listener
        // created above; invalidateAll only schedules that bind, it does not run it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // bit 29 marks a full rebind, including the click listeners
            mDirtyFlags = 0x20000000L;
            mDirtyFlags2 = 0L;
        }
        // Schedules executeBindings instead of running it, so several changes in a row end in a
        // single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags2 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (29 == variableId) {
            setViewModel((BasicInfoPage) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BasicInfoPage ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10000000L;
        }
        // Id 29 matches setVariable, letting anything that observes this binding's properties
        // react to the new model.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids as registered in executeBindings: 0 trainingFlag, 1 hasSpotName, 2
        // viewModel.notes, 3 timeText, 4 spotId, 5 viewModel.isSignedIn, 6 hasBuddies, 7
        // dateEnabled, 8 hasSpot, 9 timeEnabled, 10 viewModel.spotList, 11 diveSpotAvailable, 12
        // editing, 13 verifiedLog, 14 buddyAvatar, 15 depthEnabled, 16 showDivider, 17
        // metricsVisible, 18 buddyNames, 19 dateText, 20 viewModel.diveSpot, 21 pressureEnabled,
        // 22 notesEnabled, 23 pressureValid, 24 spotFieldEnabled, 25 gearEnabled, 26
        // accessRestricted, 27 spotEnabled; names without viewModel are fields of
        // viewModel.bindings.
        switch (localFieldId) {
            case 0:
                return onOpenStateChanged((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onIsSelectedChanged((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onNotesChanged((ObservableField<Editable>) object, fieldId);
            case 3:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 5:
                return onVisibleChanged((ObservableField<Boolean>) object, fieldId);
            case 6:
                return onEnabledChanged((ObservableField<Boolean>) object, fieldId);
            case 7:
                return onCheckedChanged((ObservableField<Boolean>) object, fieldId);
            case 8:
                return onLoadingChanged((ObservableField<Boolean>) object, fieldId);
            case 9:
                return onExpandedChanged((ObservableField<Boolean>) object, fieldId);
            case 10:
                return onSpotListChanged((ObservableField<List<BaseMediaBean>>) object, fieldId);
            case 11:
                return onEditableChanged((ObservableField<Boolean>) object, fieldId);
            case 12:
                return onHighlightChanged((ObservableField<Boolean>) object, fieldId);
            case 13:
                return onHiddenChanged((ObservableField<Boolean>) object, fieldId);
            case 14:
                return onLabelChanged((ObservableField<String>) object, fieldId);
            case 15:
                return onSelectableChanged((ObservableField<Boolean>) object, fieldId);
            case 16:
                return onFeaturedChanged((ObservableField<Boolean>) object, fieldId);
            case 17:
                return onCompletedChanged((ObservableField<Boolean>) object, fieldId);
            case 18:
                return onFeatureListChanged((ObservableArrayList<String>) object, fieldId);
            case 19:
                return onDescriptionChanged((ObservableField<String>) object, fieldId);
            case 20:
                return onDiveSpotChanged((ObservableField<DiveSpotInfo>) object, fieldId);
            case 21:
                return onPublicChanged((ObservableField<Boolean>) object, fieldId);
            case 22:
                return onRequiredChanged((ObservableField<Boolean>) object, fieldId);
            case 23:
                return onInvalidChanged((ObservableField<Boolean>) object, fieldId);
            case 24:
                return onSavedChanged((ObservableField<Boolean>) object, fieldId);
            case 25:
                return onActiveChanged((ObservableField<Boolean>) object, fieldId);
            case 26:
                return onLockedChanged((ObservableField<Boolean>) object, fieldId);
            case 27:
                return onPendingChanged((ObservableField<Boolean>) object, fieldId);
        }
        // Ids outside 0 to 27 return false, so such a change triggers no rebind.
        return false;
    }

    /**
     * Each of the 28 handlers below follows one rule: a notification with fieldId 0, which is what
     * a plain ObservableField change carries, sets bit n for local id n and returns true, and any
     * other fieldId is ignored. Here bit 0 (0x1) makes executeBindings re-read trainingFlag and
     * recolour depthText.
     */
    private boolean onOpenStateChanged(ObservableField<Boolean> viewModelOpenState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 1 (0x2) refreshes avatarImage's selected state and the usernameText and avatarIcon
     * visibilities from hasSpotName.
     */
    private boolean onIsSelectedChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 (0x4) re-reads viewModel.notes, and the Editable it holds is handed to storyView.
     */
    private boolean onNotesChanged(ObservableField<Editable> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 3 (0x8) rewrites titleText from timeText.
     */
    private boolean onTitleChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4 (0x10) passes spotId to reviewLayout.
     */
    private boolean onSubtitleChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 5 (0x20) re-reads viewModel.isSignedIn for spotDisplayView's bindNetworkAvailable.
     */
    private boolean onVisibleChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 6 (0x40) refreshes avatarFrame's selected state and the hintText and tagsLayout
     * visibilities from hasBuddies.
     */
    private boolean onEnabledChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 7 (0x80) refreshes the coverImage and closeIcon visibilities and the titleText and
     * summaryText enabled states from dateEnabled.
     */
    private boolean onCheckedChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 8 (0x100) re-reads hasSpot, which sets reviewLayout's visibility and, because the
     * diveSpotAvailable mask includes this bit, tipsLayout's too.
     */
    private boolean onLoadingChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 9 (0x200) updates imageView's visibility from timeEnabled.
     */
    private boolean onExpandedChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 10 (0x400) re-reads viewModel.spotList for mediaDisplay.
     */
    private boolean onSpotListChanged(ObservableField<List<BaseMediaBean>> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 11 (0x800) re-reads diveSpotAvailable, the outer condition for tipsLayout.
     */
    private boolean onEditableChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 12 (0x1000) updates tipsButtonTwo's completed state from editing.
     */
    private boolean onHighlightChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 13 (0x2000) updates tipsButtonThree's completed state from verifiedLog.
     */
    private boolean onHiddenChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 14 (0x4000) passes buddyAvatar to avatarIcon.
     */
    private boolean onLabelChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 15 (0x8000) updates the arrowThree and dividerTwo visibilities from depthEnabled.
     */
    private boolean onSelectableChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 16 (0x10000) re-reads showDivider for dividerOne.
     */
    private boolean onFeaturedChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 17 (0x20000) updates tipsButtonOne's completed state from metricsVisible.
     */
    private boolean onCompletedChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 18 (0x40000) comes from the buddyNames list and rebinds the buddies shown in tagsLayout.
     */
    private boolean onFeatureListChanged(ObservableArrayList<String> viewModelFeatureList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 19 (0x80000) rewrites summaryText from dateText.
     */
    private boolean onDescriptionChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 20 (0x100000) re-reads viewModel.diveSpot for spotDisplayView.
     */
    private boolean onDiveSpotChanged(ObservableField<DiveSpotInfo> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 21 (0x200000) updates depthTimeView's lock and mediaIcon's visibility from
     * pressureEnabled.
     */
    private boolean onPublicChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 22 (0x400000) updates arrowTwo from notesEnabled and, since it is also in the
     * showDivider mask, dividerOne too.
     */
    private boolean onRequiredChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 23 (0x800000) updates whether cardThree responds to clicks, from pressureValid.
     */
    private boolean onInvalidChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 24 (0x1000000) updates tabLayout's enabled state and arrowIcon's visibility from
     * spotFieldEnabled.
     */
    private boolean onSavedChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 25 (0x2000000) updates storyIcon's visibility and secondTabLayout's enabled state from
     * gearEnabled.
     */
    private boolean onActiveChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 26 (0x4000000) updates tipsButtonOne's visibility and enabled state from
     * accessRestricted.
     */
    private boolean onLockedChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 27 (0x8000000) updates whether spotDisplayView is editable, from spotEnabled.
     */
    private boolean onPendingChanged(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a field that changes while this pass runs sets
        // a fresh bit and gets another pass, instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            mDirtyFlags2 = 0L;
        }
        // Read once, so the whole pass works against one model even if setViewModel replaces the
        // field meanwhile.
        BasicInfoPage viewModel = this.viewModel;
        // Each local below gets a value on every path; the defaults used in skipped steps are 0
        // (View.VISIBLE), false or null.
        Boolean reviewVisibleValue;
        boolean notExpanded;
        boolean showDivider;
        Boolean arrowHiddenValue;
        boolean spotEditable;
        DiveSpotInfo diveSpot;
        int usernameVisibility;
        boolean hasTags;
        int tagsLayoutVisibility;
        boolean tipsTwoCompleted;
        boolean tipsThreeCompleted;
        String buddyAvatar;
        int dividerTwoVisibility;
        int arrowThreeVisibility;
        boolean tipsOneCompleted;
        String summary;
        ObservableArrayList<String> tags;
        boolean cardThreeEnabled;
        int arrowTwoVisibility;
        boolean modeEditable;
        int storyIconVisibility;
        int tipsOneVisibility;
        Editable story;
        int avatarIconVisibility;
        int imageVisibility;
        FirstItemSelectedListener firstSpinnerListener;
        BasicInfoPage.ObservableFields form;
        boolean networkAvailable;
        boolean tabEditable;
        int arrowIconVisibility;
        List<BaseMediaBean> mediaList;
        String title;
        boolean buddyTagged;
        int hintVisibility;
        ObservableLogFields logFields;
        int depthTextColor;
        SecondItemSelectedListener secondSpinnerListener;
        boolean depthTimeEditable;
        int mediaIconVisibility;
        boolean tipsOneVisible;
        String subtitle;
        int reviewVisibility;
        ObservableField<Boolean> reviewVisibleField;
        ObservableField<Boolean> arrowHiddenField;
        int editingVisibility;
        boolean editing;
        // bits 0-27 follow the observed fields, bit 28 the view model, bit 29 a full rebind;
        // the higher bits record which branch of a conditional expression was taken
        if ((dirtyFlags & 0x3fffffffL) != 0L) {
            // The spinner listeners and logFields have no observable field of their own, so they
            // change only when the model is replaced or everything is rebound.
            if ((dirtyFlags & 0x30000000L) != 0L) {
                BasicInfoPage.ClickHandlers callbacks;
                // With no model, callbacks and logFields are null and both spinners are given no
                // item-selected listener.
                if (viewModel != null) {
                    callbacks = viewModel.clickHandlers;
                    logFields = viewModel.getLogFields();
                } else {
                    callbacks = null;
                    logFields = null;
                }
                if (callbacks != null) {
                    // The binder objects survive between passes and are only pointed at the new
                    // handlers; bindCallbacks returns the binder itself here because callbacks is
                    // not null.
                    SecondItemSelectedListener secondListener = this.mFirstCallbackBinder;
                    if (secondListener == null) {
                        secondListener = new SecondItemSelectedListener();
                        this.mFirstCallbackBinder = secondListener;
                    }
                    secondSpinnerListener = secondListener.bindCallbacks(callbacks);
                    FirstItemSelectedListener firstListener = this.mSecondCallbackBinder;
                    if (firstListener == null) {
                        firstListener = new FirstItemSelectedListener();
                        this.mSecondCallbackBinder = firstListener;
                    }
                    firstSpinnerListener = firstListener.bindCallbacks(callbacks);
                } else {
                    firstSpinnerListener = null;
                    secondSpinnerListener = null;
                }
            } else {
                firstSpinnerListener = null;
                secondSpinnerListener = null;
                logFields = null;
            }
            // Notes come from the view model itself, not from its bindings object, so this step
            // sits outside the bindings block below.
            if ((dirtyFlags & 0x30000004L) != 0L) {
                ObservableField<Editable> storyField;
                if (viewModel != null) {
                    storyField = viewModel.notes;
                } else {
                    storyField = null;
                }
                // updateRegistration moves the observer for id 2 from the field it watched before
                // to this one, or removes it when the field is null, so an old model's notes stop
                // triggering rebinds.
                updateRegistration(2, storyField);
                if (storyField != null) {
                    story = storyField.get();
                } else {
                    story = null;
                }
            } else {
                story = null;
            }
            if ((dirtyFlags & 0x30000020L) != 0L) {
                ObservableField<Boolean> networkAvailableField;
                if (viewModel != null) {
                    networkAvailableField = viewModel.isSignedIn;
                } else {
                    networkAvailableField = null;
                }
                updateRegistration(5, networkAvailableField);
                // safeUnbox turns a null field value into false, so a missing isSignedIn field is
                // bound as false.
                networkAvailable = ViewDataBinding.safeUnbox(networkAvailableField != null ? networkAvailableField.get() : null);
            } else {
                networkAvailable = false;
            }
            // A null field leaves mediaList null, which is still handed to mediaDisplay when bit
            // 10, 28 or 29 is set.
            if ((dirtyFlags & 0x30000400L) != 0L) {
                ObservableField<List<BaseMediaBean>> mediaListField;
                if (viewModel != null) {
                    mediaListField = viewModel.spotList;
                } else {
                    mediaListField = null;
                }
                updateRegistration(10, mediaListField);
                if (mediaListField != null) {
                    mediaList = mediaListField.get();
                } else {
                    mediaList = null;
                }
            } else {
                mediaList = null;
            }
            // The mask holds bits 0 to 29 except 2, 5, 10 and 20, the four ids whose fields belong
            // to the view model itself; any other change needs the bindings object, read once here
            // as form.
            if ((0x3feffbdbL & dirtyFlags) != 0L) {
                if (viewModel != null) {
                    form = viewModel.bindings;
                } else {
                    form = null;
                }
                // Example: trainingFlag true picks common_black_33 and false or null picks
                // common_black_99, and the resource is turned into a colour value at bind time.
                long depthTextDirty = 0x30000001L & dirtyFlags;
                if (depthTextDirty != 0L) {
                    ObservableField<Boolean> depthHighlightedField;
                    if (form != null) {
                        depthHighlightedField = form.trainingFlag;
                    } else {
                        depthHighlightedField = null;
                    }
                    updateRegistration(0, depthHighlightedField);
                    boolean depthHighlighted = ViewDataBinding.safeUnbox(depthHighlightedField != null ? depthHighlightedField.get() : null);
                    if (depthTextDirty != 0L) {
                        dirtyFlags |= depthHighlighted ? 140737488355328L : 70368744177664L;
                    }
                    TextView colorView;
                    int colorRes;
                    if (depthHighlighted) {
                        colorView = depthText;
                        colorRes = R.color.common_black_33;
                    } else {
                        colorView = depthText;
                        colorRes = R.color.common_black_99;
                    }
                    // Resolves the colour id through depthText's context, so the result follows
                    // that context's resources.
                    depthTextColor = ViewDataBinding.getColorFromResource(colorView, colorRes);
                } else {
                    depthTextColor = 0;
                }
                // hasSpotName picks which of two views shows: true gives avatarIcon 0 (VISIBLE)
                // and usernameText 8 (GONE), false or null the reverse, and the same flag sets
                // avatarImage's selected state.
                long buddyDirty = dirtyFlags & 0x30000002L;
                if (buddyDirty != 0L) {
                    ObservableField<Boolean> buddyTaggedField;
                    if (form != null) {
                        buddyTaggedField = form.hasSpotName;
                    } else {
                        buddyTaggedField = null;
                    }
                    updateRegistration(1, buddyTaggedField);
                    buddyTagged = ViewDataBinding.safeUnbox(buddyTaggedField != null ? buddyTaggedField.get() : null);
                    if (buddyDirty != 0L) {
                        if (buddyTagged) {
                            dirtyFlags = dirtyFlags | 0x80000000000L | 576460752303423488L;
                        } else {
                            dirtyFlags = dirtyFlags | 0x40000000000L | 288230376151711744L;
                        }
                    }
                    avatarIconVisibility = buddyTagged ? 0 : 8;
                    if (buddyTagged) {
                        usernameVisibility = 8;
                    } else {
                        usernameVisibility = 0;
                    }
                } else {
                    buddyTagged = false;
                    avatarIconVisibility = 0;
                    usernameVisibility = 0;
                }
                // timeText becomes titleText's text; a null field passes null to
                // TextViewBindingAdapter.setText.
                if ((dirtyFlags & 0x30000008L) != 0L) {
                    ObservableField<String> titleField;
                    if (form != null) {
                        titleField = form.timeText;
                    } else {
                        titleField = null;
                    }
                    updateRegistration(3, titleField);
                    if (titleField != null) {
                        title = titleField.get();
                    } else {
                        title = null;
                    }
                } else {
                    title = null;
                }
                // spotId goes to reviewLayout through bindDiveSpotIdSet; reviewLayout's visibility
                // follows hasSpot, not this value.
                if ((dirtyFlags & 0x30000010L) != 0L) {
                    ObservableField<String> subtitleField;
                    if (form != null) {
                        subtitleField = form.spotId;
                    } else {
                        subtitleField = null;
                    }
                    updateRegistration(4, subtitleField);
                    if (subtitleField != null) {
                        subtitle = subtitleField.get();
                    } else {
                        subtitle = null;
                    }
                } else {
                    subtitle = null;
                }
                // hasBuddies swaps the buddy list and its hint: true shows tagsLayout (0) and
                // hides hintText (8), while false or null hides the list and shows the hint. The
                // same value sets avatarFrame's selected state.
                long tagsDirty = dirtyFlags & 0x30000040L;
                if (tagsDirty != 0L) {
                    ObservableField<Boolean> hasTagsField;
                    if (form != null) {
                        hasTagsField = form.hasBuddies;
                    } else {
                        hasTagsField = null;
                    }
                    updateRegistration(6, hasTagsField);
                    hasTags = ViewDataBinding.safeUnbox(hasTagsField != null ? hasTagsField.get() : null);
                    if (tagsDirty != 0L) {
                        if (hasTags) {
                            dirtyFlags = dirtyFlags | 0x8000000000000L | 2305843009213693952L;
                        } else {
                            dirtyFlags = dirtyFlags | 0x4000000000000L | 1152921504606846976L;
                        }
                    }
                    if (hasTags) {
                        tagsLayoutVisibility = 0;
                    } else {
                        tagsLayoutVisibility = 8;
                    }
                    if (hasTags) {
                        hintVisibility = 8;
                    } else {
                        hintVisibility = 0;
                    }
                } else {
                    hasTags = false;
                    tagsLayoutVisibility = 0;
                    hintVisibility = 0;
                }
                // dateEnabled true hides coverImage and closeIcon (8) and enables titleText and
                // summaryText; false or null shows both icons and disables both texts.
                long editingDirty = dirtyFlags & 0x30000080L;
                if (editingDirty != 0L) {
                    ObservableField<Boolean> editingField;
                    if (form != null) {
                        editingField = form.dateEnabled;
                    } else {
                        editingField = null;
                    }
                    updateRegistration(7, editingField);
                    editing = ViewDataBinding.safeUnbox(editingField != null ? editingField.get() : null);
                    if (editingDirty != 0L) {
                        dirtyFlags |= editing ? 137438953472L : 68719476736L;
                    }
                    if (editing) {
                        editingVisibility = 8;
                    } else {
                        editingVisibility = 0;
                    }
                } else {
                    editing = false;
                    editingVisibility = 0;
                }
                // hasSpot true gives reviewLayout 0 and false or null gives 8. The field and its
                // raw value stay in outer locals because the tipsLayout step after this block
                // reads hasSpot again.
                long reviewDirty = dirtyFlags & 0x30000100L;
                if (reviewDirty != 0L) {
                    if (form != null) {
                        reviewVisibleField = form.hasSpot;
                    } else {
                        reviewVisibleField = null;
                    }
                    updateRegistration(8, reviewVisibleField);
                    if (reviewVisibleField != null) {
                        reviewVisibleValue = reviewVisibleField.get();
                    } else {
                        reviewVisibleValue = null;
                    }
                    boolean reviewVisible = ViewDataBinding.safeUnbox(reviewVisibleValue);
                    if (reviewDirty != 0L) {
                        if (reviewVisible) {
                            dirtyFlags |= 0x2000000000000L;
                        } else {
                            dirtyFlags |= 0x1000000000000L;
                        }
                    }
                    if ((dirtyFlags & 0x40000000000000L) != 0L) {
                        dirtyFlags |= reviewVisible ? 9007199254740992L : 4503599627370496L;
                    }
                    if (!reviewVisible) {
                        reviewVisibility = 8;
                    } else {
                        reviewVisibility = 0;
                    }
                } else {
                    reviewVisibleField = null;
                    reviewVisibleValue = null;
                    reviewVisibility = 0;
                }
                // timeEnabled true hides imageView (8); false or null leaves it visible.
                long imageDirty = dirtyFlags & 0x30000200L;
                if (imageDirty != 0L) {
                    ObservableField<Boolean> imageHiddenField;
                    if (form != null) {
                        imageHiddenField = form.timeEnabled;
                    } else {
                        imageHiddenField = null;
                    }
                    updateRegistration(9, imageHiddenField);
                    boolean imageHidden = ViewDataBinding.safeUnbox(imageHiddenField != null ? imageHiddenField.get() : null);
                    if (imageDirty != 0L) {
                        dirtyFlags |= imageHidden ? 549755813888L : 274877906944L;
                    }
                    if (imageHidden) {
                        imageVisibility = 8;
                    } else {
                        imageVisibility = 0;
                    }
                } else {
                    imageVisibility = 0;
                }
                // The mask holds bit 8 as well as bit 11, so diveSpotAvailable is re-read whenever
                // hasSpot changes; tipsLayout depends on both.
                long expandedDirty = dirtyFlags & 0x30000900L;
                if (expandedDirty != 0L) {
                    ObservableField<Boolean> expandedField;
                    if (form != null) {
                        expandedField = form.diveSpotAvailable;
                    } else {
                        expandedField = null;
                    }
                    updateRegistration(11, expandedField);
                    // A null field or value counts as false, which makes notExpanded true and
                    // later hides tipsLayout.
                    notExpanded = !ViewDataBinding.safeUnbox(expandedField != null ? expandedField.get() : null);
                    if (expandedDirty != 0L) {
                        // Bit 55 marks notExpanded and bit 54 its opposite; bit 54 is what sends
                        // the later tipsLayout step to consult hasSpot.
                        if (notExpanded) {
                            dirtyFlags |= 0x80000000000000L;
                        } else {
                            dirtyFlags |= 0x40000000000000L;
                        }
                    }
                } else {
                    notExpanded = false;
                }
                // editing sets tipsButtonTwo's completed state.
                if ((dirtyFlags & 0x30001000L) != 0L) {
                    ObservableField<Boolean> tipsTwoCompletedField;
                    if (form != null) {
                        tipsTwoCompletedField = form.editing;
                    } else {
                        tipsTwoCompletedField = null;
                    }
                    updateRegistration(12, tipsTwoCompletedField);
                    tipsTwoCompleted = ViewDataBinding.safeUnbox(tipsTwoCompletedField != null ? tipsTwoCompletedField.get() : null);
                } else {
                    tipsTwoCompleted = false;
                }
                // verifiedLog sets tipsButtonThree's completed state.
                if ((dirtyFlags & 0x30002000L) != 0L) {
                    ObservableField<Boolean> tipsThreeCompletedField;
                    if (form != null) {
                        tipsThreeCompletedField = form.verifiedLog;
                    } else {
                        tipsThreeCompletedField = null;
                    }
                    updateRegistration(13, tipsThreeCompletedField);
                    tipsThreeCompleted = ViewDataBinding.safeUnbox(tipsThreeCompletedField != null ? tipsThreeCompletedField.get() : null);
                } else {
                    tipsThreeCompleted = false;
                }
                // buddyAvatar is passed to avatarIcon.setUserIcon as it is, null included.
                if ((dirtyFlags & 0x30004000L) != 0L) {
                    ObservableField<String> buddyAvatarField;
                    if (form != null) {
                        buddyAvatarField = form.buddyAvatar;
                    } else {
                        buddyAvatarField = null;
                    }
                    updateRegistration(14, buddyAvatarField);
                    if (buddyAvatarField != null) {
                        buddyAvatar = buddyAvatarField.get();
                    } else {
                        buddyAvatar = null;
                    }
                } else {
                    buddyAvatar = null;
                }
                // depthEnabled true hides both arrowThree and dividerTwo (8); false or null shows
                // both. dividerTwo goes through the negation mediaExpanded, which gives the same
                // result by a second test.
                long collapsedDirty = dirtyFlags & 0x30008000L;
                if (collapsedDirty != 0L) {
                    ObservableField<Boolean> mediaCollapsedField;
                    if (form != null) {
                        mediaCollapsedField = form.depthEnabled;
                    } else {
                        mediaCollapsedField = null;
                    }
                    updateRegistration(15, mediaCollapsedField);
                    boolean mediaCollapsed = ViewDataBinding.safeUnbox(mediaCollapsedField != null ? mediaCollapsedField.get() : null);
                    if (collapsedDirty != 0L) {
                        dirtyFlags |= mediaCollapsed ? 2147483648L : 1073741824L;
                    }
                    if (mediaCollapsed) {
                        arrowThreeVisibility = 8;
                    } else {
                        arrowThreeVisibility = 0;
                    }
                    boolean mediaExpanded = !mediaCollapsed;
                    if ((dirtyFlags & 0x30008000L) != 0L) {
                        dirtyFlags |= mediaExpanded ? 34359738368L : 17179869184L;
                    }
                    dividerTwoVisibility = mediaExpanded ? 0 : 8;
                } else {
                    dividerTwoVisibility = 0;
                    arrowThreeVisibility = 0;
                }
                // The mask holds bit 22 as well as 16 because dividerOne also depends on
                // notesEnabled, so a change to either re-reads showDivider.
                long showDividerDirty = dirtyFlags & 0x30410000L;
                if (showDividerDirty != 0L) {
                    ObservableField<Boolean> showDividerField;
                    if (form != null) {
                        showDividerField = form.showDivider;
                    } else {
                        showDividerField = null;
                    }
                    updateRegistration(16, showDividerField);
                    showDivider = ViewDataBinding.safeUnbox(showDividerField != null ? showDividerField.get() : null);
                    if (showDividerDirty != 0L) {
                        if (showDivider) {
                            // Bit 45 marks showDivider true and bit 44 false; only bit 44 sends
                            // the later dividerOne step to read notesEnabled.
                            dirtyFlags |= 0x200000000000L;
                        } else {
                            dirtyFlags |= 0x100000000000L;
                        }
                    }
                } else {
                    showDivider = false;
                }
                // metricsVisible sets tipsButtonOne's completed state.
                if ((0x30020000L & dirtyFlags) != 0L) {
                    ObservableField<Boolean> tipsOneCompletedField;
                    if (form != null) {
                        tipsOneCompletedField = form.metricsVisible;
                    } else {
                        tipsOneCompletedField = null;
                    }
                    updateRegistration(17, tipsOneCompletedField);
                    tipsOneCompleted = ViewDataBinding.safeUnbox(tipsOneCompletedField != null ? tipsOneCompletedField.get() : null);
                } else {
                    tipsOneCompleted = false;
                }
                // The buddyNames list is registered under id 18 and handed whole to setBuddies;
                // tagsLayout receives the list object, not a value read from it.
                if ((dirtyFlags & 0x30040000L) != 0L) {
                    if (form != null) {
                        tags = form.buddyNames;
                    } else {
                        tags = null;
                    }
                    updateRegistration(18, tags);
                } else {
                    tags = null;
                }
                // dateText becomes summaryText's text.
                if ((dirtyFlags & 0x30080000L) != 0L) {
                    ObservableField<String> summaryField;
                    if (form != null) {
                        summaryField = form.dateText;
                    } else {
                        summaryField = null;
                    }
                    updateRegistration(19, summaryField);
                    if (summaryField != null) {
                        summary = summaryField.get();
                    } else {
                        summary = null;
                    }
                } else {
                    summary = null;
                }
                // pressureEnabled true hides mediaIcon and unlocks depthTimeView, because
                // bindLocked receives the negation; false or null shows mediaIcon and locks
                // depthTimeView.
                long depthTimeDirty = dirtyFlags & 0x30200000L;
                if (depthTimeDirty != 0L) {
                    ObservableField<Boolean> depthTimeEditableField;
                    if (form != null) {
                        depthTimeEditableField = form.pressureEnabled;
                    } else {
                        depthTimeEditableField = null;
                    }
                    updateRegistration(21, depthTimeEditableField);
                    depthTimeEditable = ViewDataBinding.safeUnbox(depthTimeEditableField != null ? depthTimeEditableField.get() : null);
                    if (depthTimeDirty != 0L) {
                        // Long.MIN_VALUE is bit 63 and 4611686018427387904 is bit 62, the branch
                        // marks for depthTimeEditable. Bit 63 is the sign bit, so the whole word
                        // reads as negative. Only masked tests are done on it, never comparisons.
                        dirtyFlags |= depthTimeEditable ? Long.MIN_VALUE : 4611686018427387904L;
                    }
                    if (depthTimeEditable) {
                        mediaIconVisibility = 8;
                    } else {
                        mediaIconVisibility = 0;
                    }
                } else {
                    depthTimeEditable = false;
                    mediaIconVisibility = 0;
                }
                // notesEnabled true hides arrowTwo. The field and value are kept for the
                // dividerOne step, which reads the field again when showDivider is false.
                if ((dirtyFlags & 0x30400000L) != 0L) {
                    if (form != null) {
                        arrowHiddenField = form.notesEnabled;
                    } else {
                        arrowHiddenField = null;
                    }
                    updateRegistration(22, arrowHiddenField);
                    if (arrowHiddenField != null) {
                        arrowHiddenValue = arrowHiddenField.get();
                    } else {
                        arrowHiddenValue = null;
                    }
                    if (ViewDataBinding.safeUnbox(arrowHiddenValue)) {
                        arrowTwoVisibility = 8;
                    } else {
                        arrowTwoVisibility = 0;
                    }
                } else {
                    arrowHiddenField = null;
                    arrowHiddenValue = null;
                    arrowTwoVisibility = 0;
                }
                // pressureValid is the value setOnClickEnabled applies to cardThree.
                if ((dirtyFlags & 0x30800000L) != 0L) {
                    ObservableField<Boolean> cardThreeEnabledField;
                    if (form != null) {
                        cardThreeEnabledField = form.pressureValid;
                    } else {
                        cardThreeEnabledField = null;
                    }
                    updateRegistration(23, cardThreeEnabledField);
                    cardThreeEnabled = ViewDataBinding.safeUnbox(cardThreeEnabledField != null ? cardThreeEnabledField.get() : null);
                } else {
                    cardThreeEnabled = false;
                }
                // spotFieldEnabled true enables tabLayout and hides arrowIcon; false or null
                // disables the tabs and shows the arrow.
                long tabEditableDirty = dirtyFlags & 0x31000000L;
                if (tabEditableDirty != 0L) {
                    ObservableField<Boolean> tabEditableField;
                    if (form != null) {
                        tabEditableField = form.spotFieldEnabled;
                    } else {
                        tabEditableField = null;
                    }
                    updateRegistration(24, tabEditableField);
                    tabEditable = ViewDataBinding.safeUnbox(tabEditableField != null ? tabEditableField.get() : null);
                    if (tabEditableDirty != 0L) {
                        // 8589934592 is bit 33 and 4294967296 is bit 32, the tabEditable branch
                        // marks.
                        dirtyFlags |= tabEditable ? 8589934592L : 4294967296L;
                    }
                    if (tabEditable) {
                        arrowIconVisibility = 8;
                    } else {
                        arrowIconVisibility = 0;
                    }
                } else {
                    tabEditable = false;
                    arrowIconVisibility = 0;
                }
                // gearEnabled true enables secondTabLayout and hides storyIcon; false or null
                // disables the tabs and shows the icon.
                long modeEditableDirty = dirtyFlags & 0x32000000L;
                if (modeEditableDirty != 0L) {
                    ObservableField<Boolean> modeEditableField;
                    if (form != null) {
                        modeEditableField = form.gearEnabled;
                    } else {
                        modeEditableField = null;
                    }
                    updateRegistration(25, modeEditableField);
                    modeEditable = ViewDataBinding.safeUnbox(modeEditableField != null ? modeEditableField.get() : null);
                    if (modeEditableDirty != 0L) {
                        // 144115188075855872 is bit 57 and 72057594037927936 is bit 56, the
                        // modeEditable branch marks.
                        dirtyFlags |= modeEditable ? 144115188075855872L : 72057594037927936L;
                    }
                    if (modeEditable) {
                        storyIconVisibility = 8;
                    } else {
                        storyIconVisibility = 0;
                    }
                } else {
                    modeEditable = false;
                    storyIconVisibility = 0;
                }
                // accessRestricted true shows tipsButtonOne and enables it; false or null hides it
                // (8) and disables it.
                if ((dirtyFlags & 0x34000000L) != 0L) {
                    ObservableField<Boolean> tipsOneVisibleField;
                    if (form != null) {
                        tipsOneVisibleField = form.accessRestricted;
                    } else {
                        tipsOneVisibleField = null;
                    }
                    updateRegistration(26, tipsOneVisibleField);
                    tipsOneVisible = ViewDataBinding.safeUnbox(tipsOneVisibleField != null ? tipsOneVisibleField.get() : null);
                    if (!tipsOneVisible) {
                        tipsOneVisibility = 8;
                    } else {
                        tipsOneVisibility = 0;
                    }
                } else {
                    tipsOneVisible = false;
                    tipsOneVisibility = 0;
                }
                // spotEnabled sets whether spotDisplayView is editable.
                if ((dirtyFlags & 0x38000000L) != 0L) {
                    ObservableField<Boolean> spotEditableField;
                    if (form != null) {
                        spotEditableField = form.spotEnabled;
                    } else {
                        spotEditableField = null;
                    }
                    updateRegistration(27, spotEditableField);
                    spotEditable = ViewDataBinding.safeUnbox(spotEditableField != null ? spotEditableField.get() : null);
                } else {
                    spotEditable = false;
                }
            } else {
                spotEditable = false;
                tipsOneVisible = false;
                tipsOneVisibility = 0;
                depthTextColor = 0;
                buddyTagged = false;
                hintVisibility = 0;
                form = null;
                avatarIconVisibility = 0;
                usernameVisibility = 0;
                title = null;
                subtitle = null;
                reviewVisibility = 0;
                hasTags = false;
                tagsLayoutVisibility = 0;
                editing = false;
                editingVisibility = 0;
                imageVisibility = 0;
                reviewVisibleField = null;
                reviewVisibleValue = null;
                tipsTwoCompleted = false;
                tipsThreeCompleted = false;
                buddyAvatar = null;
                notExpanded = false;
                dividerTwoVisibility = 0;
                arrowThreeVisibility = 0;
                showDivider = false;
                tipsOneCompleted = false;
                summary = null;
                tags = null;
                depthTimeEditable = false;
                mediaIconVisibility = 0;
                arrowHiddenField = null;
                arrowHiddenValue = null;
                cardThreeEnabled = false;
                arrowTwoVisibility = 0;
                tabEditable = false;
                arrowIconVisibility = 0;
                modeEditable = false;
                storyIconVisibility = 0;
            }
            // diveSpot comes from the view model itself and is read whenever bit 20, 28 or 29 is
            // set, whether or not the bindings block ran.
            if ((dirtyFlags & 0x30100000L) != 0L) {
                ObservableField<DiveSpotInfo> diveSpotField;
                if (viewModel != null) {
                    diveSpotField = viewModel.diveSpot;
                } else {
                    diveSpotField = null;
                }
                updateRegistration(20, diveSpotField);
                if (diveSpotField != null) {
                    diveSpot = diveSpotField.get();
                } else {
                    diveSpot = null;
                }
            } else {
                diveSpot = null;
            }
        } else {
            diveSpot = null;
            spotEditable = false;
            reviewVisibility = 0;
            firstSpinnerListener = null;
            mediaIconVisibility = 0;
            logFields = null;
            depthTimeEditable = false;
            secondSpinnerListener = null;
            subtitle = null;
            arrowIconVisibility = 0;
            form = null;
            tabEditable = false;
            networkAvailable = false;
            depthTextColor = 0;
            avatarIconVisibility = 0;
            buddyTagged = false;
            hintVisibility = 0;
            tipsOneVisible = false;
            tipsOneVisibility = 0;
            story = null;
            mediaList = null;
            title = null;
            editing = false;
            reviewVisibleField = null;
            reviewVisibleValue = null;
            editingVisibility = 0;
            imageVisibility = 0;
            notExpanded = false;
            showDivider = false;
            arrowHiddenField = null;
            arrowHiddenValue = null;
            usernameVisibility = 0;
            hasTags = false;
            tagsLayoutVisibility = 0;
            tipsTwoCompleted = false;
            tipsThreeCompleted = false;
            buddyAvatar = null;
            dividerTwoVisibility = 0;
            arrowThreeVisibility = 0;
            tipsOneCompleted = false;
            summary = null;
            tags = null;
            cardThreeEnabled = false;
            arrowTwoVisibility = 0;
            modeEditable = false;
            storyIconVisibility = 0;
        }
        // tipsLayout combines two flags. Example: diveSpotAvailable true sets bit 54, after which
        // hasSpot false gives 0 (VISIBLE) and hasSpot true gives 8; diveSpotAvailable false sets
        // bit 55 instead, this step is skipped and the later tipsLayoutDirty step forces 8.
        int tipsLayoutVisibility;
        if ((dirtyFlags & 0x40000000000000L) != 0L) {
            if (form != null) {
                // With no bindings object, the field found earlier in this pass, null in that
                // case, is kept.
                reviewVisibleField = form.hasSpot;
            }
            updateRegistration(8, reviewVisibleField);
            // Falls back to the value read earlier when the field is null; both being null counts
            // as false.
            boolean reviewVisible = ViewDataBinding.safeUnbox(reviewVisibleField != null ? reviewVisibleField.get() : reviewVisibleValue);
            if ((dirtyFlags & 0x30000100L) != 0L) {
                if (reviewVisible) {
                    dirtyFlags |= 0x2000000000000L;
                } else {
                    dirtyFlags |= 0x1000000000000L;
                }
            }
            if ((dirtyFlags & 0x40000000000000L) != 0L) {
                dirtyFlags |= reviewVisible ? 9007199254740992L : 4503599627370496L;
            }
            if (reviewVisible) {
                tipsLayoutVisibility = 8;
            } else {
                tipsLayoutVisibility = 0;
            }
        } else {
            tipsLayoutVisibility = 0;
        }
        // dividerOne is visible when showDivider is true or notesEnabled is not true. Example:
        // showDivider false with notesEnabled true gives GONE, showDivider false with notesEnabled
        // false gives VISIBLE, and showDivider true gives VISIBLE without notesEnabled being read.
        boolean dividerVisible;
        if ((dirtyFlags & 0x100000000000L) != 0L) {
            if (form != null) {
                arrowHiddenField = form.notesEnabled;
            }
            updateRegistration(22, arrowHiddenField);
            boolean arrowHidden = ViewDataBinding.safeUnbox(arrowHiddenField != null ? arrowHiddenField.get() : arrowHiddenValue);
            // A null notesEnabled counts as false, so the divider is then shown.
            dividerVisible = !arrowHidden;
        } else {
            dividerVisible = false;
        }
        long dividerOneDirty = dirtyFlags & 0x30410000L;
        int dividerOneVisibility;
        if (dividerOneDirty != 0L) {
            // showDivider true overrides the notesEnabled result computed above.
            if (showDivider) {
                dividerVisible = true;
            }
            if (dividerOneDirty != 0L) {
                dirtyFlags |= dividerVisible ? 2199023255552L : 1099511627776L;
            }
            if (!dividerVisible) {
                dividerOneVisibility = 8;
            } else {
                dividerOneVisibility = 0;
            }
        } else {
            dividerOneVisibility = 0;
        }
        // Uses the diveSpotAvailable step's mask; when notExpanded holds, tipsLayout is hidden
        // whatever hasSpot gave.
        long tipsLayoutDirty = dirtyFlags & 0x30000900L;
        if (tipsLayoutDirty != 0L) {
            if (notExpanded) {
                tipsLayoutVisibility = 8;
            }
        } else {
            tipsLayoutVisibility = 0;
        }
        // firstSpinner receives the SecondItemSelectedListener, which calls onVisibilitySelected,
        // and secondSpinner the FirstItemSelectedListener, which calls onSpotSelected; a null
        // listener is passed when the model has no click handlers.
        if ((dirtyFlags & 0x30000000L) != 0L) {
            // No field inside logFields is registered here, so a change within it does not by
            // itself rebind depthTimeView; only a new model or a full rebind passes it again.
            EditorDiveDepthTimeView.bindLogFields(this.depthTimeView, logFields);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.firstSpinner, secondSpinnerListener, null, null);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.secondSpinner, firstSpinnerListener, null, null);
        }
        if ((0x30200000L & dirtyFlags) != 0L) {
            // depthTimeView is locked exactly when pressureEnabled is not true, the value
            // mediaIcon's visibility is derived from in the same step.
            EditorDiveDepthTimeView.bindLocked(this.depthTimeView, !depthTimeEditable);
            this.mediaIcon.setVisibility(mediaIconVisibility);
        }
        if ((0x31000000L & dirtyFlags) != 0L) {
            BindingAdapters.setTabLayoutEnabled(this.tabLayout, tabEditable);
            this.arrowIcon.setVisibility(arrowIconVisibility);
        }
        if ((0x30100000L & dirtyFlags) != 0L) {
            EditorDiveSpotDisplayView.bindDiveSpot(this.spotDisplayView, diveSpot);
        }
        if ((0x38000000L & dirtyFlags) != 0L) {
            EditorDiveSpotDisplayView.bindEditable(this.spotDisplayView, spotEditable);
        }
        if ((dirtyFlags & 0x30000020L) != 0L) {
            EditorDiveSpotDisplayView.bindNetworkAvailable(this.spotDisplayView, networkAvailable);
        }
        if ((dirtyFlags & 0x30000100L) != 0L) {
            this.reviewLayout.setVisibility(reviewVisibility);
        }
        if ((0x30000010L & dirtyFlags) != 0L) {
            CombineReviewCommonLayout.bindDiveSpotIdSet(this.reviewLayout, subtitle);
        }
        // Bit 29 alone guards these attachments, so they happen only on invalidateAll passes; the
        // listeners look up the model when clicked, so setViewModel does not need them reattached.
        if ((0x20000000L & dirtyFlags) != 0L) {
            // imageView sends id 17 (onTimeClick), coverImage id 6 and closeIcon id 8 both reach
            // onDateClick, and titleText sends id 7 (showTimePicker).
            this.imageView.setOnClickListener(tagsClickListener);
            this.coverImage.setOnClickListener(titleClickListener);
            this.titleText.setOnClickListener(closeClickListener);
            this.closeIcon.setOnClickListener(coverClickListener);
            // mediaIcon sends id 9 (onPressureClick); mediaDisplay receives id 10 through its own
            // bindNestOnClick adapter and reaches showMediaPage.
            this.mediaIcon.setOnClickListener(mediaClickListener);
            EditorMediaDisplayView.bindNestOnClick(this.mediaDisplay, mediaDisplayClickListener);
            // storyIcon sends id 1 (onGearClick) and storyView id 11 (showStoryPage).
            this.storyIcon.setOnClickListener(storyIconClickListener);
            this.storyView.setOnClickListener(storyClickListener);
            // The three tips buttons send ids 12, 13 and 14, reaching showAirTankPage,
            // showConditionsPage and showGearPage.
            this.tipsButtonOne.setOnClickListener(tipsOneClickListener);
            this.tipsButtonTwo.setOnClickListener(tipsTwoClickListener);
            // The second and third tips buttons are enabled unconditionally; the first takes its
            // enabled state from accessRestricted in a later step of this same pass, so that value
            // is the one that stays.
            CompletedTipsCardViewButton.bindEnable(this.tipsButtonTwo, true);
            this.tipsButtonThree.setOnClickListener(tipsThreeClickListener);
            CompletedTipsCardViewButton.bindEnable(this.tipsButtonThree, true);
            // cardOne sends id 15 (showBuddiesPage) and cardTwo id 16 (showInstructorPage).
            this.cardOne.setOnClickListener(cardOneClickListener);
            this.cardTwo.setOnClickListener(cardTwoClickListener);
            // The five check boxes send ids 18, 19, 20, 21 and 22 in that order, and onItemClick
            // sends each of those ids to showWarning.
            this.checkBoxOne.setOnClickListener(checkBoxOneClickListener);
            this.checkBoxTwo.setOnClickListener(checkBoxFourClickListener);
            this.checkBoxThree.setOnClickListener(checkBoxTwoClickListener);
            this.checkBoxFour.setOnClickListener(checkBoxThreeClickListener);
            this.checkBoxFive.setOnClickListener(checkBoxFiveClickListener);
            // arrowIcon sends id 2 (onSpotFieldClick) and cardThree id 23 (onSubmitClick); whether
            // cardThree responds follows pressureValid through setOnClickEnabled.
            this.arrowIcon.setOnClickListener(arrowClickListener);
            this.cardThree.setOnClickListener(cardThreeClickListener);
            // arrowTwo sends id 3 (onNotesClick), arrowThree id 4 (onDepthClick) and summaryText
            // id 5 (showDatePicker).
            this.arrowTwo.setOnClickListener(arrowThreeClickListener);
            this.arrowThree.setOnClickListener(mediaIconClickListener);
            this.summaryText.setOnClickListener(labelClickListener);
        }
        if ((0x30000200L & dirtyFlags) != 0L) {
            this.imageView.setVisibility(imageVisibility);
        }
        if ((0x30000080L & dirtyFlags) != 0L) {
            this.coverImage.setVisibility(editingVisibility);
            this.titleText.setEnabled(editing);
            this.closeIcon.setVisibility(editingVisibility);
            this.summaryText.setEnabled(editing);
        }
        if ((0x30000008L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        // Tests the mask saved before the branch bits were added, the same one that decided
        // tipsLayoutVisibility above.
        if (tipsLayoutDirty != 0L) {
            this.tipsLayout.setVisibility(tipsLayoutVisibility);
        }
        if ((dirtyFlags & 0x30000400L) != 0L) {
            EditorMediaDisplayView.bindContent(this.mediaDisplay, mediaList);
        }
        if ((0x32000000L & dirtyFlags) != 0L) {
            this.storyIcon.setVisibility(storyIconVisibility);
            BindingAdapters.setTabLayoutEnabled(this.secondTabLayout, modeEditable);
        }
        if ((dirtyFlags & 0x30000004L) != 0L) {
            EditorStoryView.bindContent(this.storyView, story);
        }
        // tipsButtonOne's visibility and enabled state come from the same accessRestricted value,
        // so a hidden button is also a disabled one.
        if ((0x34000000L & dirtyFlags) != 0L) {
            this.tipsButtonOne.setVisibility(tipsOneVisibility);
            CompletedTipsCardViewButton.bindEnable(this.tipsButtonOne, tipsOneVisible);
        }
        if ((0x30020000L & dirtyFlags) != 0L) {
            CompletedTipsCardViewButton.bindCompleted(this.tipsButtonOne, tipsOneCompleted);
        }
        if ((0x30001000L & dirtyFlags) != 0L) {
            CompletedTipsCardViewButton.bindCompleted(this.tipsButtonTwo, tipsTwoCompleted);
        }
        if ((0x30002000L & dirtyFlags) != 0L) {
            CompletedTipsCardViewButton.bindCompleted(this.tipsButtonThree, tipsThreeCompleted);
        }
        if ((0x30000040L & dirtyFlags) != 0L) {
            BindingAdapters.setSelectedState(this.avatarFrame, hasTags);
            this.hintText.setVisibility(hintVisibility);
            this.tagsLayout.setVisibility(tagsLayoutVisibility);
        }
        if ((0x30040000L & dirtyFlags) != 0L) {
            BindingAdapters.setBuddies(this.tagsLayout, tags);
        }
        if ((0x30000002L & dirtyFlags) != 0L) {
            BindingAdapters.setSelectedState(this.avatarImage, buddyTagged);
            this.usernameText.setVisibility(usernameVisibility);
            this.avatarIcon.setVisibility(avatarIconVisibility);
        }
        if ((0x30004000L & dirtyFlags) != 0L) {
            this.avatarIcon.setUserIcon(buddyAvatar);
        }
        if ((0x30000001L & dirtyFlags) != 0L) {
            this.depthText.setTextColor(depthTextColor);
        }
        if ((0x30800000L & dirtyFlags) != 0L) {
            BindingAdapters.setOnClickEnabled(this.cardThree, cardThreeEnabled);
        }
        if ((dirtyFlags & 0x30410000L) != 0L) {
            this.dividerOne.setVisibility(dividerOneVisibility);
        }
        if ((dirtyFlags & 0x30400000L) != 0L) {
            this.arrowTwo.setVisibility(arrowTwoVisibility);
        }
        if ((dirtyFlags & 0x30008000L) != 0L) {
            this.dividerTwo.setVisibility(dividerTwoVisibility);
            this.arrowThree.setVisibility(arrowThreeVisibility);
        }
        if ((dirtyFlags & 0x30080000L) != 0L) {
            TextViewBindingAdapter.setText(this.summaryText, summary);
        }
    }

    /**
     * Item-selected adapter placed on firstSpinner; each selection is forwarded, with all four
     * arguments unchanged, to the click handlers' onVisibilitySelected.
     */
    public static class SecondItemSelectedListener implements AdapterViewBindingAdapter.OnItemSelected {
        private BasicInfoPage.ClickHandlers callbacks;

        /**
         * Replaces the stored handlers, then returns this binder, or null when the handlers are
         * null so that the caller attaches no listener at all.
         */
        public SecondItemSelectedListener bindCallbacks(BasicInfoPage.ClickHandlers callbacks) {
            this.callbacks = callbacks;
            if(callbacks == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onItemSelected(AdapterView adapterView, View view, int index, long i) {
            this.callbacks.onVisibilitySelected(adapterView, view, index, i);
        }
    }
    /**
     * Same shape as the adapter above, placed on secondSpinner and forwarding each selection to
     * onSpotSelected.
     */
    public static class FirstItemSelectedListener implements AdapterViewBindingAdapter.OnItemSelected {
        private BasicInfoPage.ClickHandlers callbacks;

        public FirstItemSelectedListener bindCallbacks(BasicInfoPage.ClickHandlers callbacks) {
            this.callbacks = callbacks;
            if(callbacks == null) {
                return null;
            }
            return this;
        }
        @Override
        public void onItemSelected(AdapterView adapterView, View view, int index, long i) {
            this.callbacks.onSpotSelected(adapterView, view, index, i);
        }
    }
    // Callback Implementations
    @Override
    public final void onItemClick(int id, View view) {
        // The model and its clickHandlers are read when the click happens, so the action follows
        // whichever model is current; with no model or no handlers a click does nothing. Ids 5, 7,
        // 10 to 16 and 18 to 23 call handlers that take no argument, while the rest pass the
        // clicked view on.
        switch(id) {
            case 1: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.onGearClick(view);
                    }
                }
                break;
            }
            case 2: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.onSpotFieldClick(view);
                    }
                }
                break;
            }
            case 3: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.onNotesClick(view);
                    }
                }
                break;
            }
            case 4: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.onDepthClick(view);
                    }
                }
                break;
            }
            case 5: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.showDatePicker();
                    }
                }
                break;
            }
            // Ids 6 and 8, from coverImage and closeIcon, run the same onDateClick with whichever
            // of the two views was clicked.
            case 6: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.onDateClick(view);
                    }
                }
                break;
            }
            case 7: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.showTimePicker();
                    }
                }
                break;
            }
            case 8: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.onDateClick(view);
                    }
                }
                break;
            }
            case 9: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.onPressureClick(view);
                    }
                }
                break;
            }
            case 10: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.showMediaPage();
                    }
                }
                break;
            }
            case 11: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.showStoryPage();
                    }
                }
                break;
            }
            case 12: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.showAirTankPage();
                    }
                }
                break;
            }
            case 13: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.showConditionsPage();
                    }
                }
                break;
            }
            case 14: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.showGearPage();
                    }
                }
                break;
            }
            case 15: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.showBuddiesPage();
                    }
                }
                break;
            }
            case 16: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.showInstructorPage();
                    }
                }
                break;
            }
            case 17: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.onTimeClick(view);
                    }
                }
                break;
            }
            // Ids 18 to 22, one per check box, fall through to a single showWarning call that does
            // not receive the view.
            case 18: 
            case 19: 
            case 20: 
            case 21: 
            case 22: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.showWarning();
                    }
                }
                break;
            }
            // Id 23, from cardThree, calls onSubmitClick, which receives no view.
            case 23: {
                BasicInfoPage viewModel = this.viewModel;
                if (viewModel != null) {
                    BasicInfoPage.ClickHandlers callbacks = viewModel.clickHandlers;
                    if (callbacks != null) {
                        callbacks.onSubmitClick();
                    }
                }
                break;
            }
            // Ids outside 1 to 23 are ignored.
            default:
                break;
        }
    }
}
