/*
 * Lets the user report a media item, comment, post or dive spot review. onStart reads the target
 * ids and action from the launching intent. setupViews fills the reason spinner and ties the post
 * button's enabled state to the text box. Tapping post maps the spinner choice to a reason code,
 * picks one endpoint and sends the request. Success shows a dialog that closes the activity, while
 * a failure or a missing usable id shows a toast; the request's Disposable is kept so onDestroy
 * can cancel it.
 */
package com.evtadex.android.evtadex.screen.main.report;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.report.abuse.AbuseSpinnerAdapter;

import app.api.observer.BaseErrorSubscriber;

import retrofit2.Call;

import java.util.Locale;

import io.reactivex.disposables.Disposable;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class ReportActivity extends BaseActivity {

    /**
     * Indexed by spinner position, so entry i is the code for the i-th entry of
     * R.array.report_spinner_array; a position past the end sends nothing and shows nothing.
     */
    private static final String[] reportReasons = {"commercial", "sex", "hate", "bully", "other"};
    @BindView(R.id.spinner_report)
    protected Spinner reportSpinner;
    @BindView(R.id.edit_text_report)
    protected EditText editTextReport;
    @BindView(R.id.count_words_text_view)
    protected TextView countWordsTextView;
    @BindView(R.id.button_post)
    protected Button buttonPost;

    private String action;
    /**
     * Replaced in onStart by getStringExtra, which gives null for an absent extra;
     * TextUtils.isEmpty in sendReport treats null and "" alike.
     */
    private String postId = "";
    private String commentId = "";
    private String mediaId = "";
    private String diveSpotId = "";
    private String reviewId = "";
    private String reason;
    private Disposable reportDisposable;

    @Override
    protected String getOverrideScreenName() {
        return "reportAbusePage";
    }


    private void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void setupViews() {
        String[] spinnerData = getResources().getStringArray(R.array.report_spinner_array);
        AbuseSpinnerAdapter adapter = new AbuseSpinnerAdapter(this, spinnerData);
        reportSpinner.setAdapter(adapter);
        // Starts on the last entry; if the array has five items, that is index 4, which maps to
        // "other".
        reportSpinner.setSelection(spinnerData.length - 1);

        editTextReport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWordCount(s.toString().trim());
                // Post is enabled only while the trimmed text is non-empty, so input made only of
                // spaces cannot be sent.
                if (s.toString().trim().length() > 0) {
                    buttonPost.setEnabled(true);
                } else {
                    buttonPost.setEnabled(false);
                }

            }
        });
        // afterTextChanged has not fired yet, so the initial button state and counter are set here
        // by hand.
        buttonPost.setEnabled(false);
        updateWordCount(editTextReport.getText().toString().trim());
    }

    private void updateWordCount(String content) {
        if (content != null) {
            // Shows the trimmed character count against the max-length integer resource; for
            // example, "  hi " gives "(2/N)", where N comes from
            // R.integer.report_content_max_length.
            countWordsTextView.setText(String.format(Locale.US, "(%d/%d)", content.trim().length(), EvtadexApplication.getInstance().getResources().getInteger(R.integer.report_content_max_length)));
        }
    }

    private void showReportFailed() {
        Toast.makeText(this, R.string.lbl_feedback_report_fail, Toast.LENGTH_SHORT).show();
    }

    private void onReportSuccess() {
        showSuccessDialog();
    }

    private void sendReport() {
        Call<ApiResponse<Object>> call = null;
        // The selected item's text is looked up in the adapter to get its index into
        // reportReasons.
        int index = ((AbuseSpinnerAdapter) reportSpinner.getAdapter()).indexOfItem((String) reportSpinner.getSelectedItem());
        if (index < reportReasons.length) {
            reason = reportReasons[index];
            // The comment is sent untrimmed, while the counter and button state use trimmed text.
            String comment = editTextReport.getText().toString();
            final DiscoverService.ReportRequestFieldMap map = new DiscoverService.ReportRequestFieldMap(reason, comment);
            // Report target precedence: media, comment, post, then dive spot review.
            if (!TextUtils.isEmpty(mediaId)) {
                call = ApiRequester.create(DiscoverService.class).reportMedia(mediaId, map);
            } else if (!TextUtils.isEmpty(commentId)) {
                call = ApiRequester.create(DiscoverService.class).reportComment(commentId, map);
            } else if (!TextUtils.isEmpty(postId)) {
                call = ApiRequester.create(DiscoverService.class).reportPost(postId, map);
            } else if (!TextUtils.isEmpty(reviewId) && !TextUtils.isEmpty(diveSpotId)) {
                call = ApiRequester.create(DiveSpotService.class).reportReview(diveSpotId, reviewId, map);
            }

            if (call != null) {
                ApiRequester.request(call).subscribe(new BaseErrorSubscriber<ApiResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so onDestroy can dispose of the request if the activity goes away
                        // first.
                        reportDisposable = disposable;
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        showReportFailed();
                    }

                    @Override
                    public void onSuccess(ApiResponse<Object> objectApiResponse) {
                        onReportSuccess();
                    }
                });
            } else {
                showReportFailed();
            }
        }
    }

    private void showSuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.lbl_discover_post_report_done_title))
                .setMessage(getString(R.string.lbl_discover_post_report_done_msg))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the dialog ends the activity and returns to the screen that
                        // launched it.
                        finish();
                    }
                })
                .show();
    }


    @OnClick(R.id.button_back)
    protected void doBack() {
        finish();
    }

    @OnClick(R.id.button_post)
    public void onClickSendReport() {
        hideKeyboard();
        sendReport();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on first creation.
        EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.reportAbuseEvent);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the pending request's callbacks from running after the activity is
        // destroyed.
        if (reportDisposable != null) {
            reportDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on each start, so the ids are in place before the user can tap post.
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getAction();
            postId = intent.getStringExtra("postId");
            mediaId = intent.getStringExtra("mediaId");
            commentId = intent.getStringExtra("commentId");
            diveSpotId = intent.getStringExtra("diveSpotId");
            reviewId = intent.getStringExtra("reviewId");
            AppLogger.logMessage(getOverrideScreenName(), "postId: " + postId);
            AppLogger.logMessage(getOverrideScreenName(), "mediaId: " + mediaId);
            AppLogger.logMessage(getOverrideScreenName(), "commentId: " + commentId);
            AppLogger.logMessage(getOverrideScreenName(), "diveSpotId: " + diveSpotId);
            AppLogger.logMessage(getOverrideScreenName(), "reviewId: " + reviewId);
            AppLogger.logMessage(getOverrideScreenName(), "action: " + action);
        }
    }
}
