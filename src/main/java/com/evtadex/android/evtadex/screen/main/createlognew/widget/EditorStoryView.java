/*
 * Shows a story card with an icon, a title and a text body. Each constructor inflates the card
 * layout into this view and binds the three child fields. setContentString stores the text, puts
 * it in the body view and then calls updateViews, which hides or shows the body and switches the
 * icon and text colors depending on whether the text is empty. A static data-binding adapter
 * routes the "content" attribute to setContentString.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;

public class EditorStoryView extends RelativeLayout {

    private static final String logTag = EditorStoryView.class.getSimpleName();

    public EditorStoryView(Context context){
        super(context);

        inflateStoryCard();
    }

    public EditorStoryView(Context context, AttributeSet attrs){
        super(context, attrs);

        inflateStoryCard();
    }

    public EditorStoryView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        inflateStoryCard();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditorStoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);

        inflateStoryCard();
    }

    @BindView(R.id.story_card_icon) ImageView icon;
    @BindView(R.id.story_card_title) TextView title;
    @BindView(R.id.story_card_content) TextView content;

    /**
     * Last text passed to setContentString; updateViews reads it to choose the empty or filled
     * look.
     */
    CharSequence text = null;

    private void updateViews() {
        // TextUtils.isEmpty is true for null and for zero length, so both give the empty look:
        // body hidden, icon unselected, common_black_99 instead of common_black_33.
        if(TextUtils.isEmpty(text)){
            content.setVisibility(GONE);

            icon.setSelected(false);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_99));
            content.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_99));
        } else {
            content.setVisibility(VISIBLE);

            icon.setSelected(true);
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_33));
            content.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_33));
        }
    }

    private void inflateStoryCard() {
        // attachToRoot true adds the card's children to this view, which is where ButterKnife then
        // finds them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_log_editor_story_card, this, true);

        ButterKnife.bind(this, view);
    }

    public void setContentString(CharSequence content) {
        // The field must be set before updateViews runs, since that method decides from it rather
        // than from the parameter.
        text = content;

        // The body view gets the text even when it is empty, so no stale text remains behind the
        // hidden view.
        this.content.setText(content);

        updateViews();
    }

    @BindingAdapter("content")
    public static void bindContent(EditorStoryView view, CharSequence content) {
        AppLogger.logMessage(logTag, "evtadex:content");

        view.setContentString(content);
    }
}
