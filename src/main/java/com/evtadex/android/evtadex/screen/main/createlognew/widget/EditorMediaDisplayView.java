/*
 * Shows a media card made of an icon, a title and a horizontal list of media items. Every
 * constructor ends in initMediaViews, which inflates the card layout into this view, binds the
 * three child fields and hooks the list up to one shared adapter. setMediaList switches the card
 * between an empty look and a filled look, then hands the list to the adapter. Two static
 * data-binding adapters let layouts set the list through a "content" attribute and a click
 * listener through "nestOnClick".
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.discover.media.BaseMediaBean;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.EditorMediaDisplayAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;

import java.util.List;

public class EditorMediaDisplayView extends RelativeLayout {

    /**
     * Tag passed to AppLogger by the static binding adapters.
     */
    private static final String logTag = EditorMediaDisplayView.class.getSimpleName();

    public EditorMediaDisplayView(Context context){
        super(context);

        initMediaViews();
    }

    public EditorMediaDisplayView(Context context, AttributeSet attrs){
        super(context, attrs);

        initMediaViews();
    }

    public EditorMediaDisplayView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        initMediaViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditorMediaDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);

        initMediaViews();
    }

    /**
     * These stay null until ButterKnife.bind runs inside initMediaViews.
     */
    @BindView(R.id.media_card_icon) ImageView icon;
    @BindView(R.id.media_card_title) TextView title;
    @BindView(R.id.media_display_recycler_view) RecyclerView mediaDisplayRecyclerView;

    /**
     * Field initializers run right after the super constructor and before the constructor body, so
     * this adapter already exists when initMediaViews attaches it.
     */
    EditorMediaDisplayAdapter adapter = new EditorMediaDisplayAdapter();

    private void initMediaViews() {
        // With attachToRoot true the layout's children are added to this view and the returned
        // view is this view itself, so the binding below finds them.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_log_editor_media_card, this, true);

        ButterKnife.bind(this, view);

        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        // Sets horizontal scrolling so the media items run side by side.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mediaDisplayRecyclerView.setLayoutManager(linearLayoutManager);
        mediaDisplayRecyclerView.setAdapter(adapter);
    }

    public void setMediaList(List<BaseMediaBean> mediaList){
        // Null and empty are treated alike: the list is hidden, the icon is unselected and the
        // title uses common_black_99 instead of common_black_33.
        if (mediaList == null || mediaList.isEmpty()) {
            mediaDisplayRecyclerView.setVisibility(GONE);

            icon.setSelected(false);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_99));
        } else {
            mediaDisplayRecyclerView.setVisibility(VISIBLE);

            icon.setSelected(true);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_33));
        }

        // The list reaches the adapter unchanged in both branches, null included.
        adapter.setMediaList(mediaList);
    }

    @BindingAdapter("content")
    public static void bindContent(EditorMediaDisplayView view, List<BaseMediaBean> mediaList) {
        AppLogger.logMessage(logTag, "evtadex:content");

        view.setMediaList(mediaList);
    }

    @BindingAdapter("nestOnClick")
    public static void bindNestOnClick(EditorMediaDisplayView view, View.OnClickListener onClickListener) {
        AppLogger.logMessage(logTag, "evtadex:nestOnClick");

        // The same listener is set on the whole card and on the adapter's items, so both kinds of
        // tap reach one handler.
        view.setOnClickListener(onClickListener);
        view.adapter.setItemClickListener(onClickListener);
    }
}
