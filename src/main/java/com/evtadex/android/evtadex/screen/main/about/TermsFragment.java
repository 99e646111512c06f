package com.evtadex.android.evtadex.screen.main.about;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;

/**
 * Shows the terms and conditions in a web view.
 * Use the {@link TermsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TermsFragment extends BaseFragment {

  @BindView(R.id.web_view_terms_and_conditions)
  protected WebView mWebViewTermsAndConditions;

  /**
   * Use this factory method to create a new instance of
   * this fragment.
   *
   * @return A new instance of fragment TermsFragment.
   */
  public static TermsFragment newInstance() {
    // The bundle is empty, but setting it still gives the fragment a non-null arguments bundle.
    TermsFragment fragment = new TermsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public String getTitle(Context context) {
    return context.getString(R.string.lbl_menu_about_terms_condition);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View fragmentView = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
    // Binding must come before the load below, because the web view field stays null until this
    // call.
    ButterKnife.bind(this, fragmentView);

    // The terms page is fetched from the network each time the view is created; it is not cached
    // here.
    mWebViewTermsAndConditions.loadUrl("https://cdn.example/ToS/1.1/TermsAndConditions.html");
    return fragmentView;
  }

  @Override
  public void onResume() {
    // The casts assume the host is an AboutActivity; any other host throws ClassCastException.
    super.onResume();
    ((AboutActivity) getActivity()).setupBackNavigation();
    ((AboutActivity) getActivity()).setToolbarTitle(getString(R.string.lbl_menu_about_terms_condition));
  }
}
