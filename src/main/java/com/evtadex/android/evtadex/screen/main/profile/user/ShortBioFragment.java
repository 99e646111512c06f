/*
 * Shows a user's short bio as full-screen text, with a back button that hands control to the
 * activity's back handling. The text comes from the "KeyShortBioFull" argument when it is present
 * and non-empty. Otherwise the current account's stored short bio is shown.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.BaseFragment;

// show short bio full screen
public class ShortBioFragment extends BaseFragment {

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_user_profile_short_bio);
    }

    @OnClick(R.id.short_bio_full_back)
    protected void onClickBackButton() {
        getActivity().onBackPressed();
    }

    @BindView(R.id.item_user_profile_short_bio_full)
    protected TextView mShortBioFull;

    // [START] constructors
    public static ShortBioFragment newInstance() {
        // newInstance puts an empty bundle in the arguments. The account's own bio is shown unless
        // a caller later adds KeyShortBioFull to those arguments.
        Bundle args = new Bundle();
        ShortBioFragment fragment = new ShortBioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ShortBioFragment() {
    }
    // [END] constructors

    // [START] lifecycle
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short_bio_full, container, false);
        // Binding has to happen first, because mShortBioFull is read just below.
        ButterKnife.bind(this, view);

        String shortBio = "";
        Bundle bundle = getArguments();
        // Bundle.getString returns null for a missing key. TextUtils.isEmpty treats null and ""
        // the same way, so both cases fall back to the account manager.
        if (bundle != null)
            shortBio = bundle.getString("KeyShortBioFull");

        if(!TextUtils.isEmpty(shortBio)){
            mShortBioFull.setText(shortBio);
        } else {
            mShortBioFull.setText(UserAccountManager.getInstance().getShortBio());
        }

        return view;
    }
    // [END] lifecycle
}
