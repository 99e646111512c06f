/*
 * Shows one user as a buddy-list row and lets the viewer send or cancel a buddy request from it.
 * bind fills the avatar, name, certification text and badge, makes the row open the user's
 * profile, then calls updateAddButton to style the button from the user's buddy status. A tap
 * calls requestBuddy, and a successful reply changes the status on the same User object and runs
 * updateAddButton again, so the button toggles between Add and Cancel. setBuddyMode decides which
 * analytics event an Add tap records.
 */
package com.evtadex.android.evtadex.screen.main.connect.widget;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;

import app.api.observer.BaseErrorSubscriber;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class BuddyItemViewHolder extends BaseBuddyViewHolder {
    @BindView(R.id.buddy_icon)
    protected AccountAvatarIcon buddyIcon;
    @BindView(R.id.buddy_user_name)
    protected TextView buddyUserName;
    @BindView(R.id.buddy_org_certification_text)
    protected TextView buddyOrgCertificationTextView;
    @BindView(R.id.buddy_verify_status)
    protected ImageView buddyVerifyStatus;
    @BindView(R.id.buddy_add_button)
    protected Button addButton;
    /**
     * Read by logAddBuddyEvent: 0 and 1 pick an event, while the default -1 or any other value
     * logs nothing.
     */
    private int buddyMode = -1;
    /**
     * Set by each bind call; when true it overrides every buddy status.
     */
    private boolean hideAddButton = false;

    public BuddyItemViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields, which are null until this runs, so it must come before the
        // addButton access below.
        ButterKnife.bind(this, itemView);

        // StateListAnimator exists only from Lollipop on; clearing it removes the button's default
        // press elevation animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addButton.setStateListAnimator(null);
        }
    }

    public void setBuddyMode(int buddyMode) {
        this.buddyMode = buddyMode;
    }

    /**
     * The avatar is reset first so a recycled row never shows the previous user's picture while
     * the new one loads. A null user returns right after that and after storing hideAddButton, so
     * the other views keep what the last bind set.
     */
    public void bind(final User user, boolean hideAddButton) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.ic_avatar_default).build();
        buddyIcon.getUserIconImageView().setImageURI(request.getSourceUri());
        this.hideAddButton = hideAddButton;

        if (user == null) {
            return;
        }

        buddyIcon.setUserDataByPicasso(user);
        buddyUserName.setText(user.getUserName());

        // Replaces the certification view with a freshly inflated one at child index 0 of the same
        // parent and repoints the field, so nothing set on the old view carries into this bind.
        ViewGroup orgCertificationTextViewParent = (ViewGroup) buddyOrgCertificationTextView.getParent();
        orgCertificationTextViewParent.removeView(buddyOrgCertificationTextView);
        TextView certificationTextView = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.buddy_org_certification_text, orgCertificationTextViewParent, false);
        orgCertificationTextViewParent.addView(certificationTextView, 0);
        buddyOrgCertificationTextView = certificationTextView;
        String organization = user.getFirstCertName();
        if (!TextUtils.isEmpty(organization)) {
            buddyOrgCertificationTextView.setText(organization);
        } else {
            buddyOrgCertificationTextView.setText("");
        }

        // The badge depends on whether this is the signed-in user; a result of 0 or below hides
        // the view without keeping its space.
        int resId = user.getDiveCertIcon(UserAccountManager.getInstance().getUserId().equals(user.getUserId()));
        if (resId > 0) {
            buddyVerifyStatus.setVisibility(View.VISIBLE);
            buddyVerifyStatus.setImageResource(resId);
        } else {
            buddyVerifyStatus.setVisibility(View.GONE);
        }

        // Only users with an id get a profile click and a refreshed button; otherwise the listener
        // is cleared so a recycled row cannot open the previous user's profile.
        if (!TextUtils.isEmpty(user.getUserId())) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    if (context != null) {
                        UserProfileActivity.start(context, user.getUserId());
                    }

                }
            });
            updateAddButton(user);
        } else {
            itemView.setOnClickListener(null);
        }
    }

    public void setAddButtonVisibility(int visibility) {
        addButton.setVisibility(visibility);
    }

    /**
     * "request" shows Cancel, which withdraws the request; "buddy" makes the button invisible but
     * keeps its space; "normal" or "confirm" shows Add, which logs and sends a request. Any other
     * status leaves the button as it was.
     */
    public void updateAddButton(final User user) {
        if (hideAddButton) {
            setAddButtonVisibility(View.GONE);
            return;
        }

        if ("request".equalsIgnoreCase(user.getBuddyStatus())) {
            setAddButtonVisibility(View.VISIBLE);
            Context context = addButton.getContext();
            addButton.setText(context.getString(R.string.btn_common_cancel));
            addButton.setTextColor(ContextCompat.getColor(context, R.color.primary_highlight));
            addButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_rectangle_1dp_primary_highlight_stoke));
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestBuddy(false, user);
                }
            });
        } else if ("buddy".equalsIgnoreCase(user.getBuddyStatus())) {
            setAddButtonVisibility(View.INVISIBLE);
        } else if ("normal".equals(user.getBuddyStatus()) || "confirm".equalsIgnoreCase(user.getBuddyStatus())) {
            setAddButtonVisibility(View.VISIBLE);
            Context context = addButton.getContext();
            addButton.setText(context.getString(R.string.btn_common_add));
            addButton.setTextColor(ContextCompat.getColor(context, R.color.primary_text_color));
            addButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_rectangle_1dp_primary_highlight_solid));
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logAddBuddyEvent(user.getUserId());
                    requestBuddy(true, user);
                }
            });
        }
    }

    /**
     * Example: with buddyMode 1, tapping Add for user id X records fAddBuddyEvent with target=X.
     */
    private void logAddBuddyEvent(final String target) {
        AnalyticsEvent2 analyticsEvent = null;
        switch (buddyMode) {
            case 0:
                analyticsEvent = AnalyticsEvent2.dAddBuddyEvent;
                break;
            case 1:
                analyticsEvent = AnalyticsEvent2.fAddBuddyEvent;
                break;
        }
        if (analyticsEvent != null) {
            EvtadexApplication.getInstance().logEventWithParams(analyticsEvent, new HashMap<String, String>(){
                {put("target", target);}
            });
        }
    }

    // Sends a buddy request (isRequest) or cancels a pending one, then refreshes the button
    private void requestBuddy(final boolean isRequest, final User user) {
        // isRequest picks requestBuddy or cancelBuddy, and both take the target user's id as the
        // body.
        BuddyService buddyService = ApiRequester.create(BuddyService.class);
        BuddyService.BuddyUserIdRequestBody body = new BuddyService.BuddyUserIdRequestBody(user.getUserId());
        ApiRequester.request(isRequest ? buddyService.requestBuddy(body) : buddyService.cancelBuddy(body)).subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                String result = response.getResult();

                // Only a result of "success", ignoring case, changes anything: the status becomes
                // the state the server moved to, so Add turns into Cancel and Cancel turns back
                // into Add. Any other result leaves user and button unchanged.
                if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                    if (isRequest) {
                        user.setBuddyStatus("request");
                    } else {
                        user.setBuddyStatus("normal");
                    }
                    updateAddButton(user);
                }
            }
        });
    }

}
