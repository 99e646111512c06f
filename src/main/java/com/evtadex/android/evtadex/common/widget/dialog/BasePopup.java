/*
 * Wraps an OutsideTouchDialog as a popup whose layout and view setup come from subclasses. The
 * constructor builds the whole dialog: it inflates getLayoutId into a full-size frame, passes the
 * root to onViewCreated and installs the frame in the dialog. show and dismiss only forward to the
 * dialog, and every dismissal reaches the subclass through onDismissed.
 */
package com.evtadex.android.evtadex.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evtadex.android.evtadex.R;

public abstract class BasePopup {
    protected Context context;
    private OutsideTouchDialog dialog;
    protected DismissListener listener;

    /**
     * getLayoutId and onViewCreated run here, during superclass construction, so subclass fields
     * are not yet assigned by their own initializers or constructor when these hooks run.
     */
    public BasePopup(Context context) {
        this.context = context;
        dialog = new OutsideTouchDialog(this.context, R.style.PopupDialogStyle);
        FrameLayout.LayoutParams params;
        FrameLayout contentView = new FrameLayout(this.context);
        View view = LayoutInflater.from(this.context).inflate(getLayoutId(), contentView);
        onViewCreated(view);

        // With the lock set, every touch goes to the default Dialog handling instead of the
        // outside-tap dismissal.
        dialog.disableOutsideDismiss();
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        dialog.showContentWithParams(contentView, params, Gravity.CENTER_HORIZONTAL);

        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed(dialog);
            }
        });
    }

    public final void dismiss() {
        dismissDialog();
    }

    protected final void dismissDialog() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        showDialog();
    }

    protected final void showDialog() {
        dialog.show();
    }

    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }

    protected abstract void onDismissed(DialogInterface dialog);
    protected abstract void onViewCreated(View view);
    protected abstract int getLayoutId();
}
