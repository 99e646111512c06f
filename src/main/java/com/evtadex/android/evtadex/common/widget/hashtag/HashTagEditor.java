/*
 * Tag editor that shows each tag as a linkified '#tag ' text view, inserted ahead of the
 * container's last child. A HashTagController decides whether another tag fits and how input is
 * formatted. setHashTagController replays the controller's existing tags into views and detaches
 * the text watcher while it does so.
 */
package com.evtadex.android.evtadex.common.widget.hashtag;

import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evtadex.android.evtadex.R;

import app.discover.posts.model.MentionPatterns;

import java.util.Locale;

public class HashTagEditor extends RelativeLayout {

    @SuppressWarnings("unused")
    @BindView(R.id.scrollable_container)
    HorizontalScrollView tagScrollView;

    @BindView(R.id.hashtag_container)
    LinearLayout hashTagContainer;

    @BindView(R.id.new_hash_tag)
    EditText hashTagEditText;

    private HashTagController tagController;
    TextWatcher textWatcher;

    /**
     * Returns the '#tag ' text that was shown, or null if nothing was added. That happens when the
     * container has no children, when checkIfFull is set and the limit is reached (a toast is
     * shown), or when the controller resolves the input to null. With checkIfFull false, the tag
     * is added as given, with no limit check and no resolving.
     */
    private String addTag(String tag, boolean checkIfFull) {
        if (tagController == null) {
            throw new IllegalStateException("Set hash tag controller first");
        }

        String string = null;

        // At least one child must exist, because new views go in at index childCount - 1.
        if (hashTagContainer.getChildCount() < 1) {
            return null;
        }


        String newTag = tag;
        if (checkIfFull) {

            if (tagController.isTagLimitReached()) {
                Toast.makeText(getContext(), R.string.lbl_create_post_warning_tag_limit, Toast.LENGTH_SHORT).show();
                return null;
            }

            newTag = tagController.resolveTag(newTag);
        }

        string = addTagView(newTag);

        return string;
    }

    public void setHashTagController(HashTagController hashTagController) {
        this.tagController = hashTagController;
        if(hashTagController != null) {
            hashTagEditText.removeTextChangedListener(textWatcher);
            for (String tag : hashTagController.getTags()) {
                addTag(tag, false);
            }
            hashTagEditText.addTextChangedListener(textWatcher);
        }
    }

    private String addTagView(String tag) {
        String ret = null;
        if (tag != null) {
            ret = String.format(Locale.US, "#%s ", tag);
            View hashTagView = LayoutInflater.from(getContext()).inflate(R.layout.item_post_hash_tag_text, null);
            TextView hashTagTextView = (TextView) hashTagView.findViewById(R.id.hashtag_item_text);
            hashTagTextView.setText(ret);
            Linkify.addLinks(hashTagTextView, MentionPatterns.HASHTAG_PATTERN, "");
            hashTagContainer.addView(hashTagTextView, hashTagContainer.getChildCount() - 1);
        }
        return ret;
    }

    protected HashTagEditor() {
        super(null);
    }

}
