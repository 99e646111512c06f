/*
 * Hosts the feedback form in one fragment container, under a toolbar with a fixed title and a
 * close button that finishes the screen. The two static starters differ only in whether the intent
 * carries a post id, and onCreate hands all intent extras to the fragment as its arguments.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;

/**
 * Hosts FeedbackFragment. Started from the menu for app feedback, or with a post id (string extra
 * "KeyFeedBackPostId", handed to the fragment as its argument) to report that post.
 */
public class FeedbackActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    /**
     * The post id travels as an intent extra; onCreate passes the whole extras bundle on to the
     * fragment, so the key written here is the key the fragment reads.
     */
    public static void startWithPostId(Context context, String postId) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("KeyFeedBackPostId", postId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the layout's own title TextView shows the label
        // instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ((TextView) findViewById(R.id.activity_toolbar_title)).setText(R.string.lbl_menu_feedback);
        toolbar.setNavigationIcon(R.drawable.btn_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a first start; without this check a rotation would stack a second form.
        if (savedInstanceState == null) {
            FeedbackFragment fragment = FeedbackFragment.newInstance();
            // When started through start() there are no extras, so the fragment gets null
            // arguments and treats the screen as general feedback.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
