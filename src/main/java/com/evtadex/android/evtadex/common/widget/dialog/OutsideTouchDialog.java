/*
 * Dialog that sizes and places its own window from its content's layout params, and can dismiss
 * itself on a touch outside the decor view. While outside dismissal is unlocked,
 * showContentWithParams must run before any touch arrives, because onTouchEvent reads decorView
 * and only that method sets it. disableOutsideDismiss turns the check off for good.
 */
package com.evtadex.android.evtadex.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class OutsideTouchDialog extends Dialog {
    private View decorView;
    private boolean touchLocked = false;

    public OutsideTouchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void showContentWithParams(View contentView, FrameLayout.LayoutParams contentLp, int gravity) {
        super.setContentView(contentView, contentLp);

        // note: set this first before using decorView!
        decorView = getWindow().getDecorView();

        // The content's width, height and left/top margins move onto the window, so the margins
        // become window x/y offsets for the given gravity; for example, a topMargin of 40 gives
        // lp.y = 40.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = gravity;
        lp.x = contentLp.leftMargin;
        lp.y = contentLp.topMargin;
        lp.width = contentLp.width;
        lp.height = contentLp.height;

        getWindow().setAttributes(lp);

        // note: since we set the content params to the window already,
        // use these to control inner content view margins instead
        contentLp.setMargins(0, 0, 0, 0);
        contentView.setLayoutParams(contentLp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchLocked) {
            return super.onTouchEvent(event);
        }

        // A touch outside the decor view's hit rectangle dismisses the dialog, and returning true
        // consumes it.
        final Rect dialogBounds = new Rect();

        decorView.getHitRect(dialogBounds);

        if (dialogBounds.contains((int)event.getX(), (int)event.getY())) {
            return super.onTouchEvent(event);
        }

        dismiss();
        return true;
    }

    public void disableOutsideDismiss() {
        touchLocked = true;
    }
}
