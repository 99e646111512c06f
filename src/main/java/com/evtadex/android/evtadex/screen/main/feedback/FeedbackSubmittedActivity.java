/*
 * Shows the confirmation screen after feedback is sent; its only action, the OK button, closes the
 * screen.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;

public class FeedbackSubmittedActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_submitted);

        // Binding wires the OK button to onClickSubmittedButtonOk.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.feedback_submitted_button)
    protected void onClickSubmittedButtonOk() {
        finish();
    }

}
