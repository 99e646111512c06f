/*
 * A text span that carries a MentionTarget and draws its text in the paint's link colour, or in a
 * fixed app colour while the pressed flag is set. The pressed flag is only stored by setPressed
 * and read in updateDrawState, so the view must redraw to show the change. onClick opens the
 * profile screen that matches the target's type. getId returns the target's mention text, which
 * MentionManager.toPlainText writes back in place of the span's visible text.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

public class MentionSpan extends CharacterStyle implements UpdateAppearance {

    private static final String TAG = MentionSpan.class.getSimpleName();

    private MentionTarget mention;

    private boolean pressed = false;

    public MentionSpan(MentionTarget mention) {
        this.mention = mention;
    }

    /**
     * Not an override, so it runs only when some caller invokes it. A null target, or one whose
     * type maps to Unknown, opens nothing.
     */
    public void onClick(View widget) {
        AppLogger.logMessage(TAG, "clicked!!");
        Context context = widget.getContext();
        if (mention != null) {
            final MentionManager.MentionType type = MentionManager.MentionType.fromMentionType(mention.getTargetType());
            final String id = mention.getTargetId();

            switch (type) {
                case Buddy:
                    UserProfileActivity.start(context, id);
                    break;

                case Organization:
                    OrganizationProfileActivity.launch(context, id);
                    break;

                case Group:
                    GroupProfileActivity.launch(context, id);
                    break;
            }
        }
    }

    public MentionTarget getMention() {
        return mention;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (pressed) {
            ds.setColor(ContextCompat.getColor(EvtadexApplication.getInstance(), R.color.primary_secondary));
        } else {
            ds.setColor(ds.linkColor);
        }
    }

    public void setPressed(View view, boolean pressed) {
        AppLogger.logDebug(TAG,"pressed: " + pressed);
        this.pressed = pressed;
    }

    public String getId() {
        return mention.toMentionText();
    }
}
