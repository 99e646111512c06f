/*
 * An action sheet for a single chat message that offers forward, copy, save and delete, plus a
 * background area that only cancels. show(ChatMessage) stores the message before showing. onClick
 * passes that stored message to the matching listener method and then dismisses the sheet for
 * every tapped view. The listener is fixed at construction and may be null, in which case taps
 * only close the sheet. Dismissal itself is never reported to the listener.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.dialog.BasePopup;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;

public class ImPopupSelector extends BasePopup implements View.OnClickListener {

    /**
     * The message the sheet was last shown for; every callback receives it.
     */
    private ChatMessage message;

    private TextView saveView;

    private TextView copyView;

    private TextView forwardView;

    private View copyDivider;

    private View saveDivider;

    private View forwardDivider;

    private ImPopupSelectorListener selectorListener;

    /**
     * selectorListener may be null; each callback in onClick checks for that before calling it.
     */
    public ImPopupSelector(Context context, ImPopupSelectorListener selectorListener) {
        super(context);
        this.selectorListener = selectorListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_im_popup_selector;
    }

    @Override
    protected void onViewCreated(View view) {

        copyView = (TextView) view.findViewById(R.id.im_popup_selector_copy);
        copyView.setOnClickListener(this);
        copyDivider = view.findViewById(R.id.line_below_copy);

        saveView = (TextView) view.findViewById(R.id.im_popup_selector_save);
        saveView.setOnClickListener(this);
        saveDivider = view.findViewById(R.id.line_below_save);

        View deleteView = view.findViewById(R.id.im_popup_selector_delete);
        deleteView.setOnClickListener(this);

        View cancelView = view.findViewById(R.id.im_popup_selector_bg);
        cancelView.setOnClickListener(this);

        forwardView = (TextView) view.findViewById(R.id.im_popup_selector_forward);
        forwardView.setOnClickListener(this);
        forwardDivider = view.findViewById(R.id.line_below_forward);
    }

    /**
     * Use this rather than the inherited show(). Every callback receives the stored message, so a
     * plain show() would pass the previous message, or null on the first showing.
     */
    public void show(ChatMessage message) {
        this.message = message;
        show();
    }

    /**
     * Dismissal is not forwarded; callers learn only of chosen actions through selectorListener.
     */
    @Override
    protected void onDismissed(final DialogInterface dialog) {

    }

    /**
     * Dispatches by view id, and each registered view matches exactly one branch. A tap on the
     * background matches only the empty branch and still falls through to dismissal.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_popup_selector_forward) {
            if (selectorListener != null) {
                selectorListener.onForward(message);
            }
        } else if (v.getId() == R.id.im_popup_selector_copy) {
            if (selectorListener != null) {
                selectorListener.onCopy(message);
            }
        } else if (v.getId() == R.id.im_popup_selector_delete) {
            if (selectorListener != null) {
                selectorListener.onDelete(message);
            }
        } else if (v.getId() == R.id.im_popup_selector_save) {
            if (selectorListener != null) {
                selectorListener.onSave(message);
            }
        } else if (v.getId() == R.id.im_popup_selector_bg) {
            // do nothing - just dismiss
        }

        // Reached for every click, so each action closes the sheet after its callback has
        // returned.
        dismissDialog();
    }

    public interface ImPopupSelectorListener {
        void onForward(ChatMessage message);

        void onCopy(ChatMessage message);

        void onSave(ChatMessage message);

        void onDelete(ChatMessage message);
    }

}
