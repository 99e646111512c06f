/*
 * Shows a feed card that asks the user to rate the app and runs through two stages on the same
 * message and two buttons. In the rating stage, confirm records "great", reports "rating" and
 * opens the rating page. Decline records "not great" and switches the card to the improvement
 * stage by replacing its texts and listeners. In the improvement stage, confirm records "sure" and
 * opens FeedbackActivity, and decline records "no thanks" and reports "ignore". Every bind
 * restores the rating stage from the layout texts captured in the constructor.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.media.PostBase;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.utility.DiveCertLookup;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.BaseMainViewHolder;
import com.evtadex.android.evtadex.screen.main.feedback.FeedbackActivity;

import app.api.observer.BaseErrorSubscriber;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.HashMap;

public class AppRatingViewHolder extends BaseMainViewHolder {

    @BindView(R.id.rating_app_message)
    protected TextView ratingAppMessage;

    @BindView(R.id.button_decline)
    protected Button buttonDecline;

    @BindView(R.id.button_confirm)
    protected Button buttonConfirm;

    /**
     * Holds the layout's original texts, read right after binding and before any stage switch, so
     * initViews can restore them after setImprovementView has overwritten them.
     */
    private final CharSequence ratingMessageText;
    private final CharSequence ratingDeclineText;
    private final CharSequence ratingConfirmText;

    public AppRatingViewHolder(View itemView, int parentViewWidth) {
        super(itemView, parentViewWidth);
        ButterKnife.bind(this, itemView);
        ratingMessageText = ratingAppMessage.getText();
        ratingDeclineText = buttonDecline.getText();
        ratingConfirmText = buttonConfirm.getText();
    }

    @Override
    public void bindViewWithData(PostBase Post) {
        super.bindViewWithData(Post);
        // Each bind resets the card to the rating stage, so a recycled holder left in the
        // improvement stage starts over.
        initViews();
    }

    private void initViews() {
        ratingAppMessage.setText(ratingMessageText);
        buttonDecline.setText(ratingDeclineText);
        buttonConfirm.setText(ratingConfirmText);
        buttonDecline.setOnClickListener(this.ratingOnclickListener);
        buttonConfirm.setOnClickListener(this.ratingOnclickListener);
    }

    /**
     * Picks the action by the clicked view's id; ids other than the two buttons do nothing.
     */
    private View.OnClickListener ratingOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int buttonId = view.getId();
            switch (buttonId) {
                case R.id.button_confirm:
                    EvtadexApplication.getInstance().recordEvent(LegacyEvent.inviteRateEvent,
                            new HashMap<String, String>() {
                                {
                                    put("type", "great");
                                }
                            }
                    );
                    // The report is sent before the rating page opens, and its response is not
                    // awaited, so it goes out whatever the user does on that page.
                    rateApp("rating");
                    DiveCertLookup.openRating(context);
                    break;

                case R.id.button_decline:
                    EvtadexApplication.getInstance().recordEvent(LegacyEvent.inviteRateEvent,
                            new HashMap<String, String>() {
                                {
                                    put("type", "not great");
                                }
                            }
                    );
                    setImprovementView();
                    break;
            }

        }
    };

    /**
     * Used only after setImprovementView has swapped it onto the buttons.
     */
    private View.OnClickListener improveOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int buttonId = view.getId();
            switch (buttonId) {
                case R.id.button_confirm:
                    EvtadexApplication.getInstance().recordEvent(LegacyEvent.rejeFeedbackEvent,
                            new HashMap<String, String>() {
                                {
                                    put("type", "sure");
                                }
                            }
                    );
                    // This path opens feedback without calling rateApp, so nothing is reported to
                    // the server here.
                    FeedbackActivity.start(context);
                    break;

                case R.id.button_decline:
                    EvtadexApplication.getInstance().recordEvent(LegacyEvent.rejeFeedbackEvent,
                            new HashMap<String, String>() {
                                {
                                    put("type", "no thanks");
                                }
                            }
                    );
                    // "ignore" is reported through the same endpoint as a confirmed rating, with
                    // only the type string differing.
                    rateApp("ignore");
                    break;
            }
        }
    };

    /**
     * Sends the rate type to the user service and ignores a successful response; errors go to
     * BaseErrorSubscriber. RatingTracker.reportPoints then runs at once with the current adapter
     * position, without waiting for the request.
     */
    private void rateApp(String rateType) {
        UserService userService = ApiRequester.create(UserService.class);
        ApiRequester.request(userService.rateApp(new UserService.RateAppRequestBody(rateType)))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {

                    }
                });
        RatingTracker.reportPoints(getAdapterPosition());
    }

    private void setImprovementView() {
        // The texts are replaced here and restored to the rating texts by initViews on the next
        // bind.
        ratingAppMessage.setText(itemView.getContext().getString(R.string.lbl_discover_improve_title));
        buttonDecline.setText(itemView.getContext().getString(R.string.lbl_discover_improve_decline));
        buttonConfirm.setText(itemView.getContext().getString(R.string.lbl_discover_improve_confirm));
        // Swapping the listeners makes the same two buttons lead to feedback or ignore instead of
        // rating.
        buttonDecline.setOnClickListener(improveOnclickListener);
        buttonConfirm.setOnClickListener(improveOnclickListener);
    }
}
