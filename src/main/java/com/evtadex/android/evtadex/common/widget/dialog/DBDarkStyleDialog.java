/*
 * A dialog on a transparent window with one or two buttons that reports which one was tapped.
 * onCreate sets the layout and calls refresh, which binds the views and shows or hides the second
 * button by itemCount; a click passes position 0 or 1 to the listener, then dismisses. The title
 * and image views are bound but not filled here.
 */
package com.evtadex.android.evtadex.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

/**
 * 通用的Dialog页面
 */
public class DBDarkStyleDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.dialog_title) protected TextView title;
    @BindView(R.id.dialog_image) protected ImageView image;
    @BindView(R.id.dialog_first_item) protected TextView firstItem;
    @BindView(R.id.dialog_second_item) protected TextView secondItem;

    private int itemCount = 2;
    private OnItemClickListener listener;

    public DBDarkStyleDialog(Context context) {
        super(context);
        configure(2);
    }

    private void configure(int count) {
        itemCount = count;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent; because of the requestWindowFeature call above,
        // setItemCount must be called before the dialog is shown.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public Dialog setItemCount(int count) {
        configure(count);

        return this;
    }

    public Dialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

        return this;
    }

    public void refresh() {
        ButterKnife.bind(this);

        // The first button is always clickable, whatever itemCount says.
        firstItem.setOnClickListener(this);

        // Any count below 2, including 0, hides the second button and removes its click listener;
        // 2 or more shows it.
        if (itemCount >= 2) {
            secondItem.setOnClickListener(this);
            secondItem.setVisibility(View.VISIBLE);
        } else {
            secondItem.setOnClickListener(null);
            secondItem.setVisibility(View.GONE);
        }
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
        }

        // Dismisses after the listener call, even when no listener is set.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_dark_style);

        refresh();
    }

    public interface OnItemClickListener {
        void onItemClick(DBDarkStyleDialog dialog, int position);
    }
}
