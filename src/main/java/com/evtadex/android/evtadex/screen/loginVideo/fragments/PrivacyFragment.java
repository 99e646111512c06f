/*
 * Full-screen page that shows a fixed privacy policy web page in a WebView, with a back button
 * that hands control to the host activity's back handling. Views are bound in onCreateView, so the
 * fields are usable only after it runs. It supplies empty title and page-name strings to its base
 * fragment.
 */
package com.evtadex.android.evtadex.screen.loginVideo.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;

public class PrivacyFragment extends BaseFragment {

    @BindView(R.id.signUpFragmentButtonBack)
    protected ImageButton backButton;
    @BindView(R.id.web_view_privacy)
    protected WebView webViewTerms;


    public static PrivacyFragment newInstance() {
        PrivacyFragment privacyFragment = new PrivacyFragment();
        return privacyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Captured once so the click listener calls onBackPressed on the activity the fragment had
        // when its view was created.
        Activity context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_privacy, container, false);
        // Binding must precede the listener and page load below, which use the bound fields.
        ButterKnife.bind(this, rootView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.onBackPressed();
            }
        });

        webViewTerms.loadUrl("https://docs.example/ToS/1.1/PrivacyPolicy.html");
        return rootView;
    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

    @Override
    public String getPageName() {
        return "";
    }
}
