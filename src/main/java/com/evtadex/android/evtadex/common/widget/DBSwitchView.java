/*
 * A switch of two to four options laid over one another, with a shadow view that slides from the
 * old choice to the new one. Attributes are read before the layout is inflated, because init uses
 * the text size, minimum text size and item count they hold. The buttons and texts lists run in
 * parallel, and a view's index in them is its position. A click on another button starts a resize
 * animation of the shadow. The selection and the listener change only when that animation ends, so
 * getSelectedItem returns the old position while the shadow moves.
 */
package com.evtadex.android.evtadex.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.databinding.StyleableAttrs;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;

import java.util.ArrayList;
import java.util.List;

public class DBSwitchView extends RelativeLayout {

	@BindView(R.id.group_parent) protected RelativeLayout groupParent;
	@BindView(R.id.shadow_view) protected View shadowView;
	@BindView(R.id.first_item_bg) protected AppCompatImageButton firstItemBg;
	@BindView(R.id.first_item_text) protected AutoResizeTextView firstItemText;
	@BindView(R.id.second_item_bg) protected AppCompatImageButton secondItemBg;
	@BindView(R.id.second_item_text) protected AutoResizeTextView secondItemText;
	@BindView(R.id.third_item_bg) protected AppCompatImageButton thirdItemBg;
	@BindView(R.id.third_item_text) protected AutoResizeTextView thirdItemText;
	@BindView(R.id.fourth_item_bg) protected AppCompatImageButton fourthItemBg;
	@BindView(R.id.fourth_item_text) protected AutoResizeTextView fourthItemText;

	/**
	 * Label size in pixels, read from attribute index 1. Default is 19.
	 */
	private int textSize = 0;
	private float minTextSize = 0;
	/**
	 * Item count read from attribute index 0. Only 3 and 4 add views beyond the first two.
	 */
	private int itemAmount = 2;
	/**
	 * Only items that are in use get added, first and second first, then third and fourth by
	 * setItemAmount. Position n is always at index n.
	 */
	private List<AppCompatImageButton> buttons = new ArrayList<>();
	private List<TextView> texts = new ArrayList<>();
	private int selectedItem = 0;
	/**
	 * Kept apart from View's own clickable state. The override below does not call super, so it
	 * only gates onClickItem.
	 */
	private boolean clickable = true;
	private OnItemSelectChangeListener onItemSelectChangeListener;

	public DBSwitchView(Context context) {
		super(context);
		// initAttributes must run before init, since init reads textSize, minTextSize and
		// itemAmount.
		initAttributes(null, 0, 0);
		init();
	}

	public DBSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0, 0);
		init();
	}

	public DBSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs, defStyleAttr, 0);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DBSwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Adds up getTop of each view going up the parent chain, and stops when the parent is the
	 * ancestor or the root view. For example, a button at top 10 inside a container at top 30
	 * inside groupParent gives 10 + 30 = 40.
	 */
	private int getTopRelativeTo(View ancestor, View descendant) {
		if (descendant.getParent() == ancestor || descendant.getParent() == descendant.getRootView()) {
			return descendant.getTop();
		}
		return descendant.getTop() + getTopRelativeTo(ancestor, (View) descendant.getParent());
	}

	/**
	 * Works like getTopRelativeTo, but for left offsets.
	 */
	private int getLeftRelativeTo(View ancestor, View descendant) {
		if (descendant.getParent() == ancestor || descendant.getParent() == descendant.getRootView()) {
			return descendant.getLeft();
		}
		return descendant.getLeft() + getLeftRelativeTo(ancestor, (View) descendant.getParent());
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	@OnClick({ R.id.first_item_bg, R.id.second_item_bg, R.id.third_item_bg, R.id.fourth_item_bg })
	protected void onClickItem(View view) {
		if ( !clickable ) {
			return;
		}

		// Tapping the button that is already selected sets preventMove, so no animation runs and
		// the listener is not called.
		boolean preventMove = false;
		int nextSelection = 0;
		switch (view.getId()) {
		case R.id.first_item_bg:
			preventMove = selectedItem == 0;
			nextSelection = 0;
			break;
		case R.id.second_item_bg:
			preventMove = selectedItem == 1;
			nextSelection = 1;
			break;
		case R.id.third_item_bg:
			preventMove = selectedItem == 2;
			nextSelection = 2;
			break;
		case R.id.fourth_item_bg:
			preventMove = selectedItem == 3;
			nextSelection = 3;
			break;
		}
		if (!preventMove) {
			// The selection is not changed here. The onAnimationEnd callback does that.
			animateShadow(selectedItem, nextSelection);
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setEnableAllButtons(boolean enabled) {
		if (firstItemBg != null) firstItemBg.setEnabled(enabled);
		if (secondItemBg != null) secondItemBg.setEnabled(enabled);
		if (thirdItemBg != null) thirdItemBg.setEnabled(enabled);
		if (fourthItemBg != null) fourthItemBg.setEnabled(enabled);
	}

	public void setFirstItemText(String text) {
		setItemText(0, text);
	}

	public void setFourthItemText(String text) {
		setItemText(3, text);
	}

	/**
	 * Each call appends the third (and fourth) views to the lists without clearing them. Text size
	 * is set in pixels to match the first two items.
	 */
	public void setItemAmount(int itemAmount) {
		this.itemAmount = itemAmount;
		if (itemAmount == 3) {
			thirdItemBg.setVisibility(VISIBLE);
			thirdItemText.setVisibility(VISIBLE);
			thirdItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			thirdItemText.setMinTextSize(minTextSize);
			thirdItemText.setAddEllipsis(false);
			buttons.add(thirdItemBg);
			texts.add(thirdItemText);
		} else if (itemAmount == 4) {
			thirdItemBg.setVisibility(VISIBLE);
			thirdItemText.setVisibility(VISIBLE);
			thirdItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			thirdItemText.setMinTextSize(minTextSize);
			thirdItemText.setAddEllipsis(false);
			fourthItemBg.setVisibility(VISIBLE);
			fourthItemText.setVisibility(VISIBLE);
			fourthItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			fourthItemText.setMinTextSize(minTextSize);
			fourthItemText.setAddEllipsis(false);
			buttons.add(thirdItemBg);
			buttons.add(fourthItemBg);
			texts.add(thirdItemText);
			texts.add(fourthItemText);
		}
	}

	public void setOnItemSelectChangeListener(
	        OnItemSelectChangeListener onItemSelectChangeListener) {
		this.onItemSelectChangeListener = onItemSelectChangeListener;
	}

	public void setSecondItemText(String text) {
		setItemText(1, text);
	}

	/**
	 * Clears the selected state at the old index and sets it at the new one, with no animation or
	 * listener. The index must be below buttons.size(), or the list throws
	 * IndexOutOfBoundsException.
	 */
	public void setSelectItem(int selectedItem) {
		buttons.get(this.selectedItem).setSelected(false);
		texts.get(this.selectedItem).setSelected(false);
		buttons.get(selectedItem).setSelected(true);
		texts.get(selectedItem).setSelected(true);
		this.selectedItem = selectedItem;
	}

	public void setThirdItemText(String text) {
		setItemText(2, text);
	}

	/**
	 * The shadow animates from the bounds of the current button to those of the target. Both
	 * positions are measured from groupParent so they share one coordinate space.
	 */
	private void animateShadow(int currentSelect, final int nextSelect) {
		final AppCompatImageButton fromView = buttons.get(currentSelect);
		final AppCompatImageButton toView = buttons.get(nextSelect);

		ResizeAnimation resizeAnim =
				new ResizeAnimation(shadowView,
		                fromView.getWidth(),
		                fromView.getHeight(),
		                getLeftRelativeTo(groupParent, fromView),
		                getTopRelativeTo(groupParent, fromView),
		                toView.getWidth(),
		                toView.getHeight(),
		                getLeftRelativeTo(groupParent, toView),
		                getTopRelativeTo(groupParent, toView));
		resizeAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The shadow becomes visible as the old button loses its selected look, so the
				// shadow stands in for it while it moves.
				shadowView.setVisibility(VISIBLE);
				fromView.setSelected(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
                // do nothing;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The shadow is hidden again once the target button shows as selected, and only
				// then is the listener told the new position.
				shadowView.setVisibility(INVISIBLE);
				setSelectItem(nextSelect);
				if (onItemSelectChangeListener != null) {
					onItemSelectChangeListener.onItemSelected(toView, nextSelect);
				}
			}
		});
		shadowView.startAnimation(resizeAnim);
	}

	private void init() {
		// attachToRoot is true, so the inflated layout is added as a child of this view before
		// ButterKnife binds the fields.
		View root = LayoutInflater.from(getContext()).inflate(
                R.layout.switch_button, this, true);
		ButterKnife.bind(this, root);

		firstItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		secondItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        firstItemText.setMinTextSize(minTextSize);
        secondItemText.setMinTextSize(minTextSize);

        firstItemText.setAddEllipsis(false);
        secondItemText.setAddEllipsis(false);

		buttons.add(firstItemBg);
		texts.add(firstItemText);
		buttons.add(secondItemBg);
		texts.add(secondItemText);

		// Runs after the first two items are added, so the third and fourth land at indexes 2 and
		// 3. setSelectItem(0) then clears and sets index 0, because selectedItem starts at 0.
		setItemAmount(this.itemAmount);
		setSelectItem(0);
	}

	private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray attributes =
		        getContext().obtainStyledAttributes(attrs,
		        StyleableAttrs.DBSwitchView, defStyleAttr, defStyleRes);

		textSize = attributes.getDimensionPixelSize(1, 19);
		// 12sp turned into pixels with the display metrics. At a scaled density of 2 this is 24px.
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources()
				.getDisplayMetrics());

		itemAmount = attributes.getInteger(0, 2);
		attributes.recycle();
	}

	/**
	 * Throws when the position has no text view in the list. With the default two items,
	 * setThirdItemText asks for position 2 while texts.size() is 2.
	 */
	private void setItemText(int position, String text) throws IllegalStateException {
		if (position >= texts.size()) {
			throw new IllegalStateException(
			        "switch amount is 2 by default, add evtadex:item_amount=3 to make more options");
		}
		texts.get(position).setText(text);
	}

	/**
	 * Called at the end of the shadow animation with the newly selected button and its position.
	 */
	public interface OnItemSelectChangeListener {
		public void onItemSelected(AppCompatImageButton newSelection, int position);
	}
}
