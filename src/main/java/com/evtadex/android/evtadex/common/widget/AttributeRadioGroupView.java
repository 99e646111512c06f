/*
 * Shows a row of selectable buttons in one of two modes chosen by spinnerMode. In select mode, one
 * of five buttons is chosen, with index 0 being the NA button. In spinner mode, the selection
 * toggles between the NA button and a value group. Clicks arrive through onClickItem and
 * onClickSpinner, which slide a shared shadow view from the old button to the new one with a
 * ResizeAnimation and update the selection state only when that animation ends. Public getters and
 * setters throw IllegalStateException when called in the wrong mode, and all view access is meant
 * for the main thread.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;

import java.util.List;

public class AttributeRadioGroupView extends RelativeLayout {

    /**
     * Chooses between select mode and spinner mode; each public accessor checks it and throws
     * IllegalStateException on a mismatch, and each click handler returns early when it does not
     * match.
     */
    private boolean spinnerMode;
    /**
     * In spinner mode, true when the NA button holds the selection rather than spinnerGroup; a
     * tap-driven move changes it only in onAnimationEnd.
     */
    private boolean naSelected;
    /**
     * When true, onClickSpinner ignores every click, while the programmatic setters keep working.
     */
    private boolean spinnerLocked;
    private String spinnerUnit;
    private String spinnerDisplay;
    private int spinnerValue;
    /**
     * Shown when the spinner group is tapped while it is already selected; when null, that tap
     * only notifies the listener.
     */
    private @Nullable ValueSetterDialog setterDialog;

    /**
     * Index into itemButtonList, so 0 is the NA button and 1 to 4 are item1 to item4.
     */
    private int selectedItem;
    private @Nullable OnItemSelectListener itemSelectListener = null;

    @BindView(R.id.group_parent)
    protected RelativeLayout groupParent;
    @BindView(R.id.shadow_view)
    protected View shadowView;
    @BindView(R.id.spinner_group)
    protected View spinnerGroup;
    @BindView(R.id.normal_group)
    protected View normalGroup;

    @BindView(R.id.spinner_image)
    protected ImageView spinnerIcon;
    @BindView(R.id.spinner_value_text)
    protected TextView spinnerValueText;
    @BindView(R.id.spinner_unit_text)
    protected TextView spinnerUnitText;

    /**
     * The order here fixes the indices used by selectedItem and onClickItem: index 0 is item_na.
     */
    @BindViews({R.id.item_na, R.id.item1, R.id.item2, R.id.item3, R.id.item4})
    protected List<AppCompatImageButton> itemButtonList;
    /**
     * Indexed from item1, so label index i belongs to button index i + 1.
     */
    @BindViews({R.id.button_label1, R.id.button_label2, R.id.button_label3, R.id.button_label4})
    protected List<TextView> itemLabelList;
    @BindViews({R.id.item1_text, R.id.item2_text, R.id.item3_text, R.id.item4_text})
    protected List<TextView> itemTextList;

    protected AttributeRadioGroupView() {
        super(null);
    }

    /**
     * Reports a selection; in select mode itemId is the button index, in spinner mode it is 0 for
     * NA and 1 for the spinner group.
     */
    public interface OnItemSelectListener {
        void onItemSelected(boolean naSelected, int itemId);
    }

    /**
     * Handles select-mode taps; the NA button also triggers onClickSpinner, which returns at once
     * in this mode. The listener is told immediately, while selectedItem only changes when the
     * animation ends, so getSelectedItem still returns the old index during the animation. Tapping
     * the already selected button animates from that button to itself and reports it again.
     */
    @OnClick({ R.id.item_na, R.id.item1, R.id.item2, R.id.item3, R.id.item4 })
    protected void onClickItem(View button) {
        if (spinnerMode) return;
        int fromId = selectedItem;
        int toId = itemButtonList.indexOf(button);

        animateToItem(fromId, toId);
        if (itemSelectListener != null) itemSelectListener.onItemSelected(toId == 0, toId);
    }

    /**
     * Handles spinner-mode taps. isNa and toMove come from the current state: tapping the spinner
     * group while NA is selected moves the highlight to the spinner, tapping it while it is
     * already selected opens the setter dialog, tapping NA while the spinner is selected moves the
     * highlight back, and tapping NA while NA is selected changes nothing.
     */
    @OnClick({ R.id.item_na, R.id.spinner_group })
    protected void onClickSpinner(View button) {
        if (!spinnerMode || spinnerLocked) return;

        boolean isNa = false;
        boolean toMove = false;
        switch (button.getId()) {
            case R.id.item_na:
                isNa = naSelected;
                toMove = false;
                break;
            case R.id.spinner_group:
                isNa = !naSelected;
                toMove = true;
                break;
        }

        // Example: with naSelected false and the spinner group tapped, isNa and toMove are both
        // true, so only the dialog opens and no animation runs.
        if (isNa) {
            if (toMove) showSetterDialog();
        }
        else {
            setSpinnerItemMove(toMove);
        }

        // The listener gets true with id 0 for the NA button, otherwise false with id 1, whether
        // or not the state changed.
        if (itemSelectListener != null) itemSelectListener.onItemSelected(R.id.item_na == button.getId(), R.id.item_na == button.getId() ? 0 : 1);
    }

    @MainThread
    public void setSpinnerLock(boolean isLocked) {
        if (!spinnerMode) throw new IllegalStateException("Please use it in the spinner mode");
        this.spinnerLocked = isLocked;
    }

    /**
     * Sets the selection without animation; id must lie in 0 to 4, because updateItemButtons
     * passes it to List.get, which throws outside that range.
     */
    @MainThread
    public void setSelectedItem(int id) {
        if (spinnerMode) throw new IllegalStateException("Please use it in the select mode (spinner mode: false)");
        this.selectedItem = id;
        updateItemButtons();
    }

    @MainThread
    public int getSelectedItem() {
        if (spinnerMode) throw new IllegalStateException("Please use it in the select mode (spinner mode: false)");
        return selectedItem;
    }

    @MainThread
    public void setItemSelectListener(@Nullable OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * Switches the spinner-mode selection immediately, without the shadow animation that taps use.
     */
    @MainThread
    public void setSpinnerSelectNa(boolean isNa) {
        if (!spinnerMode) throw new IllegalStateException("Please use it in the spinner mode");
        this.naSelected = isNa;
        updateSpinnerButtons();
    }

    @MainThread
    public int getSpinnerValue() {
        if (!spinnerMode) throw new IllegalStateException("Please use it in the spinner mode");
        return spinnerValue;
    }

    @MainThread
    public void setSpinnerSetterDialog(@Nullable ValueSetterDialog setterDialog) {
        if (!spinnerMode) throw new IllegalStateException("Please use it in the spinner mode");
        this.setterDialog = setterDialog;
    }

    /**
     * Copies labels[i] to the label under button i + 1; a shorter array leaves the remaining
     * labels unchanged, and extra entries are ignored.
     */
    @MainThread
    public void setItemLabelString(String[] labels) {
        if (spinnerMode) throw new IllegalStateException("Please use it in the select mode (spinner mode: false)");

        for (int i = 0; i < itemLabelList.size(); i++) {
            TextView label = itemLabelList.get(i);
            if (label == null || i >= labels.length) continue;

            label.setText(labels[i]);
        }
    }

    /**
     * Clears every button first, so that exactly the button at selectedItem ends up selected.
     */
    @MainThread
    private void updateItemButtons() {
        for (AppCompatImageButton button : itemButtonList) {
            button.setSelected(false);
        }
        itemButtonList.get(selectedItem).setSelected(true);
    }

    /**
     * Keeps exactly one of the NA button and spinnerGroup selected, matching naSelected.
     */
    @MainThread
    private void updateSpinnerButtons() {
        if (naSelected) {
            itemButtonList.get(0).setSelected(true);
            spinnerGroup.setSelected(false);
        }
        else {
            itemButtonList.get(0).setSelected(false);
            spinnerGroup.setSelected(true);
        }
    }

    @MainThread
    private void showSetterDialog() {
        if (setterDialog != null) setterDialog.show();
    }

    /**
     * Stores the text and writes it into spinnerValueText; setSpinnerDisplayUnit does the same for
     * the unit text.
     */
    @MainThread
    private void setSpinnerDisplayString(String spinnerDisplay) {
        if (!spinnerMode) throw new IllegalStateException("Please use it in the spinner mode");
        this.spinnerDisplay = spinnerDisplay;

        spinnerValueText.setText(spinnerDisplay);
    }

    @MainThread
    private void setSpinnerDisplayUnit(String spinnerUnit) {
        if (!spinnerMode) throw new IllegalStateException("Please use it in the spinner mode");
        this.spinnerUnit = spinnerUnit;

        spinnerUnitText.setText(spinnerUnit);
    }

    /**
     * Slides the shadow from the NA button to the spinner group when isToSpinner is true, and the
     * other way otherwise. The source view loses its selected state when the animation starts, and
     * the target gains it, together with naSelected, only at the end, so state read mid-animation
     * still reflects the old choice.
     */
    @MainThread
    private void setSpinnerItemMove(boolean isToSpinner) {
        @NonNull View fromView = isToSpinner ? itemButtonList.get(0) : spinnerGroup;
        @NonNull View toView = isToSpinner ? spinnerGroup : itemButtonList.get(0);

        // Sizes and offsets are read from the laid-out views relative to groupParent; before
        // layout, Android reports them as zero.
        Animation animation = new ResizeAnimation(shadowView,
                fromView.getWidth(), fromView.getHeight(), getLeftOffset(groupParent, fromView), getTopOffset(groupParent, fromView),
                toView.getWidth(), toView.getHeight(), getLeftOffset(groupParent, toView), getTopOffset(groupParent, toView));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shadowView.setVisibility(View.VISIBLE);
                fromView.setSelected(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toView.setSelected(true);
                naSelected = !isToSpinner;
                // The shadow is visible only while it travels between the two views.
                shadowView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shadowView.startAnimation(animation);
    }

    /**
     * Runs the same shadow animation between two button indices; selectedItem becomes to only in
     * onAnimationEnd.
     */
    @MainThread
    private void animateToItem(int from, int to) {
        AppCompatImageButton fromView =  itemButtonList.get(from);
        AppCompatImageButton toView =  itemButtonList.get(to);

        Animation animation = new ResizeAnimation(shadowView,
                fromView.getWidth(), fromView.getHeight(), getLeftOffset(groupParent, fromView), getTopOffset(groupParent, fromView),
                toView.getWidth(), toView.getHeight(), getLeftOffset(groupParent, toView), getTopOffset(groupParent, toView));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shadowView.setVisibility(View.VISIBLE);
                fromView.setSelected(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toView.setSelected(true);
                selectedItem = to;
                shadowView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shadowView.startAnimation(animation);
    }

    // Top position of the view relative to root, summed up through its parents.
    @MainThread
    private int getTopOffset(View root, View view) {
        // The walk stops at root or at the hierarchy's top view, so a view outside groupParent
        // yields its offset within the root view instead. Example: a button with top 8 inside a
        // row whose top is 40 within groupParent gives 8 + 40 = 48.
        if (view.getParent() == root || view.getParent() == view.getRootView()) {
            return view.getTop();
        }

        return view.getTop() + getTopOffset(root, (View) view.getParent());
    }

    // Left position of the view relative to root, summed up through its parents.
    @MainThread
    private int getLeftOffset(View root, View view) {
        // The same walk as getTopOffset on the horizontal axis; for example, left 12 inside a
        // parent at left 100 gives 112.
        if (view.getParent() == root || view.getParent() == view.getRootView()) {
            return view.getLeft();
        }

        return view.getLeft() + getLeftOffset(root, (View) view.getParent());
    }
}
