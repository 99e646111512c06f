/*
 * Shows a screen with a back button and one text view, filled from the GROUP_PROFILE parcel passed
 * in the arguments; the text shown is the parcel's group description.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.group.parcel.MemberGroupParcel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;

/**
 * display a group's description
 */

public class GroupProfileDescFragment extends BaseFragment {

    @BindView(R.id.activity_toolbar) protected Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title) protected TextView title;
    @BindView(R.id.fragment_group_profile_desc_text) protected TextView desc;

    /**
     * Null when no parcel was passed, or when the fragment is recreated.
     */
    private MemberGroupParcel groupProfile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupProfile = getArguments().getParcelable("GROUP_PROFILE");
            // The parcel is removed after it is read, so a recreated fragment finds none and shows
            // empty text.
            getArguments().remove("GROUP_PROFILE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_group_profile_desc, container, false);
        ButterKnife.bind(this, v);

        // The toolbar title is set here, while getTitle returns null.
        title.setText(getString(R.string.lbl_edit_group_group_description));
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow hands off to the activity's back handling; GroupProfileActivity
                // pops its back stack when it has an entry.
                GroupProfileDescFragment.this.getActivity().onBackPressed();
            }
        });

        if (groupProfile != null) {
            desc.setText(groupProfile.getGroupDescription());
        } else {
            // Without a parcel the text is left empty.
            desc.setText("");
        }

        return v;
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }
}
