/*
 * Shows who has dived at one dive spot as a full-screen list, with a back-arrow toolbar and a
 * loading image. onCreate reads the spot id from the fragment arguments. onCreateView binds the
 * views, wires back navigation, mirrors the list's processing state onto the loading image, and
 * finally hands the id to the list.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.functions.Consumer;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.planet.widget.WhoDiveHereRecyclerView;

public class WhoDiveHereFragment extends BaseFragment {

    @BindView(R.id.fragment_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.fragment_toolbar_title)
    protected TextView title;

    @BindView(R.id.fragment_who_dive_here_buddy_list)
    protected WhoDiveHereRecyclerView rvBuddies;

    @BindView(R.id.bg_loading)
    protected ImageView loadingView;

    /**
     * Stays null when no arguments are set, as with newInstance; becomes "" when arguments exist
     * but lack the key.
     */
    private String diveSpotId;

    private void setLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets no arguments, so a caller that wants a spot must attach a Bundle holding
     * "key.dive.spot.id" before the fragment is created.
     */
    public static WhoDiveHereFragment newInstance() {
        return new WhoDiveHereFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            diveSpotId = arguments.getString("key.dive.spot.id", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_who_dive_here, container, false);
        // Must come before any field use below, because the toolbar, title and list stay null
        // until bound.
        ButterKnife.bind(this, view);
        title.setText(getString(R.string.lbl_planet_location_title_who_dived_here));
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        rvBuddies.getProcessingSubject().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // A null or false value hides the loading image; only true shows it.
                boolean show = (aBoolean != null && aBoolean);
                setLoading(show);
            }
        });
        // Runs after the subscribe call, so the loading image is already listening when the list
        // receives the id.
        rvBuddies.setDiveSpotId(diveSpotId);
        return view;
    }

    @Override
    public String getTitle(Context context) {
        // Returns null; the visible title is set on the toolbar in onCreateView instead.
        return null;
    }
}
