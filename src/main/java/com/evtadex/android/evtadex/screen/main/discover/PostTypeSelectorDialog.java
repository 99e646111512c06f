package com.evtadex.android.evtadex.screen.main.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;

import java.lang.ref.WeakReference;

/**
 * Dialog for choosing between creating a post and a dive log
 */
public class PostTypeSelectorDialog extends Dialog {

    @BindView(R.id.create_post_button_container)
    protected RelativeLayout createPostButton;

    @BindView(R.id.create_dive_log_button_container)
    protected RelativeLayout createFenveTixButton;

    @BindView(R.id.iv_close)
    protected ImageView closeButton;

    @BindView(R.id.offline_hint)
    protected TextView offlineHint;

    /**
     * A weak reference, so the dialog does not keep its activity alive; getHostActivity prefers
     * the owner activity when one is set.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Never assigned in the code shown, so the editor is launched without extras unless something
     * sets it.
     */
    private Bundle launchExtras;

    /**
     * Class Constructor.
     *
     * @param activity The target activity
     */
    public PostTypeSelectorDialog(@NonNull Activity activity, LaunchSource launchSource) {
        // A full-screen light theme; attachActivity then removes the title and makes the window
        // background transparent.
        super(activity, android.R.style.Theme_Light);
        this.attachActivity(activity);
    }

    /**
     * Keeps a reference to the given activity and sets up the window
     *
     * @param activity The target activity
     */
    private void attachActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);

        setCancelable(true);
        // Window features have to be requested before content is set, which is why this runs in
        // the constructor rather than in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The event handler for the close button which dismisses the dialog
     */
    @OnClick(R.id.iv_close)
    protected void onClickClose() {
        dismiss();
    }

    /**
     * The event handler for Next button which opens dive log create screen
     */
    @OnClick(R.id.create_dive_log_button_container)
    protected void onClickCreateFenveTix() {
        final Activity activity = getHostActivity();
        if (activity != null) {
            EvtadexApplication.getInstance().recordEvent(LegacyEvent.postLogEvent, null);
            CreateLogActivity.start(activity, 0);
            dismiss();
        }
    }

    /**
     * The event handler for the create post button which opens the post editor screen
     */
    @OnClick(R.id.create_post_button_container)
    protected void onClickCreatePost() {
        final Activity activity = getHostActivity();
        if (activity != null) {
            final Intent intent = new Intent(activity, PostEditorActivity.class);
            if (launchExtras != null) {
                intent.putExtras(launchExtras);
            }

            // The editor is started for a result under request code 10249, which the host activity
            // has to handle.
            activity.startActivityForResult(intent, 10249);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Activity activity = getHostActivity();
        // If the activity is already gone, the content is never inflated and the bound views stay
        // null.
        if (activity == null) {
            return;
        }

        setContentView(R.layout.dialog_post_type_selector);

        // Setup Content
        this.setupContent();
    }

    private void setupContent() {
        ButterKnife.bind(this);

        // create background drawable object and
        // assign it to view
        createPostButton.setBackground(new SelectorButtonDrawable());
        createFenveTixButton.setBackground(new SelectorButtonDrawable());

        // When offline the create post button is dimmed to 35% alpha and disabled, and only the
        // dive log option can be used.
        if (NetworkUtils.isOnline()) {
            offlineHint.setVisibility(View.GONE);
            createPostButton.setAlpha(1.0f);
            createPostButton.setEnabled(true);
        } else {
            offlineHint.setVisibility(View.VISIBLE);
            createPostButton.setAlpha(0.35f);
            createPostButton.setEnabled(false);
        }
    }

    @Nullable
    private Activity getHostActivity() {
        // Returns null once the activity has been collected and no owner activity is set; callers
        // check for this.
        return getOwnerActivity() != null ? getOwnerActivity() : activityRef.get();
    }

    /**
     * Defines the launching place.
     */
    public enum LaunchSource {
        LAUNCH_FROM_MAIN,
        LAUNCH_FROM_GROUP,
        OTHER
    }

}
