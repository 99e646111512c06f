/*
 * Connects BasePostDisplayFragment's @BindView fields to the views of an inflated layout and
 * releases them. Each id is looked up in the source view with findRequiredViewAsType, which throws
 * if a view is missing or has another type and names the field from the description string. unbind
 * clears the stored target before nulling the seven bound fields, so a second call fails the null
 * check with an IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.logdraft.widget.MainLogListView;

public class BasePostDisplayFragment_ViewBinding implements Unbinder {
    private BasePostDisplayFragment target;

    @UiThread
    public BasePostDisplayFragment_ViewBinding(BasePostDisplayFragment target, View source) {
        this.target = target;

        // MainLogListView is a custom widget, so the layout must hold that class at this id for
        // the typed lookup to succeed.
        target.mainLogListView = Utils.findRequiredViewAsType(source, R.id.main_list_log, "field 'mainLogListView'", MainLogListView.class);
        target.emptyLogsContainer = Utils.findRequiredViewAsType(source, R.id.empty_logs_container, "field 'emptyLogsContainer'", RelativeLayout.class);
        target.recoverLogsContainer = Utils.findRequiredViewAsType(source, R.id.recover_logs_container, "field 'recoverLogsContainer'", LinearLayout.class);
        target.buttonRecoverLogs = Utils.findRequiredViewAsType(source, R.id.button_recover_logs, "field 'buttonRecoverLogs'", Button.class);
        target.buttonEmptyTrashLogs = Utils.findRequiredViewAsType(source, R.id.button_empty_trash_logs, "field 'buttonEmptyTrashLogs'", TextView.class);
        target.myEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_my, "field 'myEmptyView'", LinearLayout.class);
        target.multiEmptyView= Utils.findRequiredViewAsType(source, R.id.empty_view_multi, "field 'multiEmptyView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePostDisplayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLogListView = null;
        target.emptyLogsContainer = null;
        target.recoverLogsContainer = null;
        target.buttonRecoverLogs = null;
        target.buttonEmptyTrashLogs = null;
        target.myEmptyView = null;
        target.multiEmptyView = null;
    }
}
