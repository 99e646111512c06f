/*
 * A popup shown to guest users that offers sign-up or log-in, and records an analytics event when
 * it is shown and for each of its three tap targets. The sign-up and log-in buttons dismiss the
 * dialog first. Then, when the listener field inherited from BasePopup is a GuestAdListener, they
 * call the matching confirm callback. onDismissed forwards every dismissal to any listener.
 * initConfirmListener replaces that listener with one that opens the login or sign-up screen, so
 * it must be called before a tap for either button to navigate.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.dialog.BasePopup;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;

public class GuestAdPopup extends BasePopup {

    public GuestAdPopup(final Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated(View view) {

        ((AppCompatButton) view.findViewById(R.id.guest_ad_sign_up)).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EvtadexApplication.getInstance()
                        .recordEvent(LegacyEvent.guestSignUpEvent, null);
                // The dialog is closed before the callback runs. A listener that is only a
                // DismissListener gets no sign-up call here.
                dismissDialog();
                if (listener != null && listener instanceof GuestAdListener) {
                    ((GuestAdListener) listener).onConfirmedSignUp();
                }
            }
        });

        ((AppCompatImageView) view.findViewById(R.id.guest_ad_dismiss)).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EvtadexApplication.getInstance()
                        .recordEvent(LegacyEvent.guestNotNowEvent, null);
                // The dismiss icon only records its event and closes the dialog; neither confirm
                // callback is made.
                dismissDialog();
            }
        });

        ((AppCompatButton) view.findViewById(R.id.guest_ad_log_in)).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EvtadexApplication.getInstance()
                        .recordEvent(LegacyEvent.guestLogInEvent, null);
                dismissDialog();
                if (listener != null && listener instanceof GuestAdListener) {
                    ((GuestAdListener) listener).onConfirmedLogin();
                }
            }
        });

    }

    @Override
    protected void onDismissed(final DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public final void show() {
        // The event is recorded before super.show() on every call, and the final modifier keeps
        // subclasses from skipping it.
        EvtadexApplication.getInstance()
                .recordEvent(LegacyEvent.guestLimitPage, null);
        super.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_main_discover_guest_ad;
    }

    /**
     * Overwrites whatever listener was set before. Log-in starts LoginProcessActivity with the
     * integer 2 under "target.fragment", sign-up starts LoginLandingActivity with no extras, and
     * onDismiss does nothing.
     */
    public void initConfirmListener() {
        listener = new GuestAdListener() {

            @Override
            public void onConfirmedLogin() {
                final Intent intent = new Intent(context, LoginProcessActivity.class);
                intent.putExtra("target.fragment", 2);
                context.startActivity(intent);
            }

            @Override
            public void onConfirmedSignUp() {
                final Intent intent = new Intent(context, LoginLandingActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onDismiss(final DialogInterface dialog) {

            }
        };
    }

    /**
     * Extending DismissListener lets one object receive both the base dismissal callback and the
     * two confirm callbacks.
     */
    public interface GuestAdListener extends DismissListener {

        void onConfirmedLogin();

        void onConfirmedSignUp();
    }
}
