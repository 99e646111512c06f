/*
 * A dialog with a title, a subtitle, an optional text field and up to four buttons, set through
 * chainable setters and applied by refresh. onCreate sets the layout and calls refresh, which
 * binds the views, fills the title and subtitle and shows the first itemCount buttons. A click
 * passes position 0 to 3 to the listener before dismissing, so the listener can still read the
 * typed text with getInput.
 */
package com.evtadex.android.evtadex.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;

import java.util.ArrayList;

/**
 * 带输入框的对话框
 */
@SuppressWarnings("unused")
public class DBInputConfirmDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.dialog_title) protected TextView title;
    @BindView(R.id.dialog_edittext_title) protected TextView edittextTitle;
    @BindView(R.id.dialog_edittext_msg) protected EditText editText;
    @BindView(R.id.dialog_first_item) protected TextView firstItem;
    @BindView(R.id.dialog_second_item) protected TextView secondItem;
    @BindView(R.id.dialog_third_item) protected TextView thirdItem;
    @BindView(R.id.dialog_fourth_item) protected TextView fourthItem;

    private String titleText;
    private String hint;
    private String subtitle;
    private int itemCount = 2;
    private ArrayList<Integer> itemColors = new ArrayList<>();
    private ArrayList<String> itemTexts = new ArrayList<>();
    private ArrayList<Integer> itemGravities = new ArrayList<>();
    private OnItemClickListener listener;
    private boolean titleVisible = true;
    /**
     * False by default, so the text field stays hidden unless setEditTextVisible(true) is called
     * before refresh.
     */
    private boolean editTextVisible;

    public DBInputConfirmDialog(Context context) {
        super(context);
        configure(2);
    }

    /**
     * Appends default entries without clearing, so repeated setItemCount calls grow the lists;
     * indexes below the current itemCount stay valid and keep earlier values.
     */
    private void initItems() {
        for (int i = 0; i < itemCount; i++) {
            itemColors.add(R.color.colorPrimaryDark);
            itemTexts.add("");
            itemGravities.add(Gravity.CENTER);
        }
    }

    /**
     * Unlike DBConfirmDialog, no window feature is requested here, so setItemCount can be called
     * at any time, though changes show only after refresh.
     */
    private void configure(int count) {
        itemCount = count;
        getWindow().setBackgroundDrawableResource(R.color.black_50_alpha);

        initItems();
    }

    public Dialog setTitleText(String titleText) {
        this.titleText = titleText;

        return this;
    }

    /**
     * The argument becomes the subtitle shown in edittextTitle, not the main title.
     */
    public Dialog setSubtitle(String titleText) {
        this.subtitle = titleText;

        return this;
    }

    public Dialog setEditTextVisible(boolean visible){
        this.editTextVisible = visible;
        return this;
    }

    public Dialog setItemCount(int count) {
        configure(count);

        return this;
    }

    /**
     * Indexes at or above itemCount are ignored; a negative one makes ArrayList.set throw.
     */
    public Dialog setItemText(int index, String itemText) {
        if (itemCount > index) {
            itemTexts.set(index, itemText);
        }

        return this;
    }

    /**
     * Style codes 0 red stroke, 1 green stroke and 2 gray stroke are recognised; any other value,
     * including the default color resource id, leaves the layout's background.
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
     * Needs the content view from onCreate for ButterKnife.bind to find the views; a null title or
     * subtitle gives empty text rather than hiding the view.
     */
    public void refresh() {
        ButterKnife.bind(this);

        title.setText(titleText);
        edittextTitle.setText(subtitle);

        if (titleVisible) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }


        // The hint is applied only while the text field is visible.
        if(editTextVisible){
            editText.setHint(hint);
            editText.setVisibility(View.VISIBLE);
        }else {
            editText.setVisibility(View.GONE);
        }


        // Buttons from itemCount onward are left as the layout defines them, and positions above 3
        // have no view.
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

                    default:
                        break;
                }

                item.setGravity(itemGravities.get(i));
                item.setOnClickListener(this);
            }
        }
    }

    /**
     * Returns the bound button for positions 0 to 3 and null otherwise.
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

    /**
     * Valid only once refresh has bound editText; before onCreate the field is null and this
     * throws.
     */
    public String getInput() {
        return editText.getText().toString();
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

        // Dismiss comes after the listener call, whether or not a listener is set.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_edittext_confirm);

        refresh();
    }

    public interface OnItemClickListener {
        void onItemClick(DBInputConfirmDialog dialog, int position);
    }
}
