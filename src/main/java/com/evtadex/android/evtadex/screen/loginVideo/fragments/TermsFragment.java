/*
 * Shows the terms and conditions page in a WebView, with a back button that hands off to the host
 * activity's back handling. Views are bound in onCreateView and unbound in onDestroyView. The
 * fragment reports a fixed page name and an empty title.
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
import butterknife.Unbinder;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;

public class TermsFragment extends BaseFragment {

    @BindView(R.id.signUpFragmentButtonBack)
    protected ImageButton backButton;

    @BindView(R.id.web_view_terms_and_conditions)
    protected WebView webViewTerms;

    /**
     * Kept so that onDestroyView can release the bindings. It is null outside the view's lifetime.
     */
    private Unbinder unbinder;

    public TermsFragment() {
    }

    public static TermsFragment newInstance() {
        return new TermsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured when the view is created; the back click handler calls onBackPressed on this
        // activity.
        final Activity activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_terms, container, false);
        unbinder = ButterKnife.bind(this, view);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // Loads a fixed remote page each time the view is built. Nothing else is configured on the
        // WebView here.
        webViewTerms.loadUrl("https://cdn.example/ToS/1.1/TermsAndConditions.html");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset mean a second onDestroyView does not call unbind again, which
        // would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public String getPageName() {
        return "termCondPage";
    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

}
