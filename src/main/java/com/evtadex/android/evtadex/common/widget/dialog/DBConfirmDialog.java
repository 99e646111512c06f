/*
 * A titled dialog with up to four text buttons whose texts and background styles are set through
 * chainable setters and applied by refresh. The constructor and setItemCount fill per-button lists
 * of text, style code and gravity; onCreate sets the layout and calls refresh, which binds the
 * views and shows the first itemCount buttons. A click reports the button's position, 0 to 3, to
 * the listener and then dismisses the dialog.
 */
package com.evtadex.android.evtadex.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;

import java.util.ArrayList;

/**
 * 通用的Dialog页面
 */
@SuppressWarnings("unused")
public class DBConfirmDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.dialog_title) protected TextView title;
    @BindView(R.id.dialog_first_item) protected TextView firstItem;
    @BindView(R.id.dialog_second_item) protected TextView secondItem;
    @BindView(R.id.dialog_third_item) protected TextView thirdItem;
    @BindView(R.id.dialog_fourth_item) protected TextView fourthItem;

    private String titleText;
    /**
     * Number of buttons refresh shows; positions 4 and above have no view and are skipped.
     */
    private int itemCount = 2;
    private ArrayList<Integer> itemColors = new ArrayList<>();
    private ArrayList<String> itemTexts = new ArrayList<>();
    private ArrayList<Integer> itemGravities = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Starts with two buttons; setters called before show are picked up by the refresh in
     * onCreate.
     */
    public DBConfirmDialog(Context context) {
        super(context);
        configure(2);
    }

    /**
     * Appends itemCount default entries without clearing the lists, so setItemCount(3) on a new
     * dialog leaves five entries per list, and values already set at indexes 0 and 1 are kept.
     */
    private void initItems() {
        for (int i = 0; i < itemCount; i++) {
            itemColors.add(R.color.colorPrimaryDark);
            itemTexts.add("");
            itemGravities.add(Gravity.CENTER);
        }
    }

    private void configure(int count) {
        itemCount = count;
        // Android accepts window features only before the content view is set, so configure, and
        // with it setItemCount, must run before the dialog is first shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.black_50_alpha);

        initItems();
    }

    public Dialog setTitleText(String titleText) {
        this.titleText = titleText;

        return this;
    }

    public Dialog setItemCount(int count) {
        configure(count);

        return this;
    }

    /**
     * Indexes at or above itemCount are ignored; a negative index makes ArrayList.set throw.
     */
    public Dialog setItemText(int index, String itemText) {
        if (itemCount > index) {
            itemTexts.set(index, itemText);
        }

        return this;
    }

    /**
     * The value is a style code read by refresh: 0 red stroke, 1 green stroke, 2 gray stroke, 3
     * green fill, 4 black fill. Any other value keeps the layout's own background, as does the
     * default entry, which is a color resource id.
     */
    public Dialog setItemColor(int index, int color) {
        if (itemCount > index) {
            itemColors.set(index, color);
        }

        return this;
    }

    public Dialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

        return this;
    }

    /**
     * Must run after setContentView, since ButterKnife.bind looks the views up in the content;
     * calling it again after showing reapplies changed settings.
     */
    public void refresh() {
        ButterKnife.bind(this);

        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
            title.setVisibility(View.VISIBLE);
        }

        // Buttons past itemCount are not touched here, so they keep whatever visibility the layout
        // gives them.
        for (int i = 0; i < itemCount; i++) {
            TextView item = getItemView(i);

            if (item != null) {
                item.setVisibility(View.VISIBLE);
                item.setText(itemTexts.get(i));

                // 按颜色类型选择按钮背景
                switch (itemColors.get(i)) {
                    case 0:
                        item.setBackground(DrawableUtils.getDrawable(getContext(), R.drawable
                                .shape_round_rectangle_1dp_dialog_red_stroke));
                        break;

                    case 1:
                        item.setBackground(DrawableUtils.getDrawable(getContext(), R.drawable
                                .shape_round_rectangle_1dp_dialog_green_stroke));
                        break;

                    case 2:
                        item.setBackground(DrawableUtils.getDrawable(getContext(), R.drawable
                                .shape_round_rectangle_1dp_dialog_gray_stroke));
                        break;

                    case 3:
                        item.setBackground(DrawableUtils.getDrawable(getContext(), R.drawable
                                .shape_round_rectangle_green_solid));
                        break;
                    case 4:
                        item.setBackground(DrawableUtils.getDrawable(getContext(), R.drawable
                                .shape_round_rectangle_black_99_solid));
                        break;

                    default:
                        break;
                }

                item.setGravity(itemGravities.get(i));
                item.setOnClickListener(this);
            }
        }
    }

    /**
     * Maps a position to its bound button view, or null for any position outside 0 to 3.
     */
    private @Nullable TextView getItemView(int position) {
        switch (position) {
            case 0:
                return firstItem;

            case 1:
                return secondItem;

            case 2:
                return thirdItem;

            case 3:
                return fourthItem;
        }

        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_first_item:
                if (listener != null) {
                    listener.onItemClick(this, 0);
                }
                break;

            case R.id.dialog_second_item:
                if (listener != null) {
                    listener.onItemClick(this, 1);
                }
                break;

            case R.id.dialog_third_item:
                if (listener != null) {
                    listener.onItemClick(this, 2);
                }
                break;

            case R.id.dialog_fourth_item:
                if (listener != null) {
                    listener.onItemClick(this, 3);
                }
                break;
        }

        // Dismisses after the listener has run, whether or not a listener is set or the id
        // matched.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_confirm);

        refresh();
    }

    public interface OnItemClickListener {
        void onItemClick(DBConfirmDialog dialog, int position);
    }
}
