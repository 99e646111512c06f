/*
 * Connects BaseLogDisplayFragment's @BindView fields to the views of an inflated layout and clears
 * them again. The constructor looks up each id in the source view. ButterKnife's
 * findRequiredViewAsType throws if a view is missing or has another type, naming the field through
 * the description string. unbind drops the target reference first and then nulls every bound
 * field, so a second call fails the null check and throws.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class BaseLogDisplayFragment_ViewBinding implements Unbinder {
    private BaseLogDisplayFragment target;

    @UiThread
    public BaseLogDisplayFragment_ViewBinding(BaseLogDisplayFragment target, View source) {
        this.target = target;

        target.recyclerViewYourDeletedLogs = Utils.findRequiredViewAsType(source, R.id.fragment_your_deleted_log_list, "field 'recyclerViewYourDeletedLogs'", RecyclerView.class);
        target.recoverLogsContainer = Utils.findRequiredViewAsType(source, R.id.empty_logs_container, "field 'recoverLogsContainer'", RelativeLayout.class);
        // loadingView is declared as a plain View, so the untyped lookup is enough.
        target.loadingView = Utils.findRequiredView(source, R.id.bg_loading, "field 'loadingView'");
        target.buttonEmptyTrashLogs = Utils.findRequiredViewAsType(source, R.id.button_empty_trash_logs, "field 'buttonEmptyTrashLogs'", TextView.class);
        target.myEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_my, "field 'myEmptyView'", LinearLayout.class);
        target.multiEmptyView= Utils.findRequiredViewAsType(source, R.id.empty_view_multi, "field 'multiEmptyView'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        BaseLogDisplayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewYourDeletedLogs = null;
        target.recoverLogsContainer = null;
        target.loadingView = null;
        target.buttonEmptyTrashLogs = null;
        target.myEmptyView = null;
        target.multiEmptyView = null;
    }
}
