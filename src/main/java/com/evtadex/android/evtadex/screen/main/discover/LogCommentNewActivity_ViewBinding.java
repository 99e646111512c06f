/*
 * Assigns LogCommentNewActivity's toolbar field from the comment_toolbar view, failing if that
 * view is missing, and clears the field on unbind.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class LogCommentNewActivity_ViewBinding implements Unbinder {

    private LogCommentNewActivity target;

    @UiThread
    public LogCommentNewActivity_ViewBinding(LogCommentNewActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.comment_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LogCommentNewActivity target = this.target;
        // A second unbind throws, because the target reference was already cleared.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
    }

}
