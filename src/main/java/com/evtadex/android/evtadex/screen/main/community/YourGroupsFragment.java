/*
 * Shows the user's groups in a DiveGroupDisplayView and, when that list is empty, shows a hint
 * layout with create and explore buttons in its place. The display view reports changes through
 * onGroupsUpdated, which decides which of the two is visible. Button clicks go to one listener
 * held in a static field and set through setActionListener. That field is shared by every instance
 * and can be set before any instance exists.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.community.widget.DiveGroupDisplayView;

public class YourGroupsFragment extends BaseFragment implements DiveGroupDisplayView.OnGroupsUpdatedListener {

    @BindView(R.id.dive_group_display_view)
    protected DiveGroupDisplayView diveGroupDisplayView;
    @BindView(R.id.hint_layout) protected View hintLayout;
    @BindView(R.id.button_create)
    protected Button buttonCreate;
    @BindView(R.id.button_explore)
    protected Button buttonExplore;

    /**
     * Static, so one listener serves all instances; clicks are ignored while it is null.
     */
    private static GroupActionListener actionListener;
    /**
     * Needs the bound views, so it runs after ButterKnife.bind in onCreateView; it tags the
     * display view with the "FRAGMENT_YOUR_GROUPS" key and subscribes this fragment to its
     * updates.
     */
    public void setupListeners() {
        diveGroupDisplayView.setFragment("FRAGMENT_YOUR_GROUPS");
        diveGroupDisplayView.setOnGroupsUpdatedListener(this);
        buttonCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(actionListener != null){
                    actionListener.onCreateClicked();
                }
            }
        });

        buttonExplore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onExploreClicked();
                }
            }
        });
    }
    
    /**
     * Sends the same key to the display view again; does nothing while the view field is null, for
     * example before onCreateView.
     */
    public void refreshDisplay(){
        if(diveGroupDisplayView != null){
            diveGroupDisplayView.setFragment("FRAGMENT_YOUR_GROUPS");

        }
    }
    @Override
    public String getTitle(Context context) {
        return getString(R.string.btn_tab_community_your_group);
    }

    @Override
    public void onGroupsUpdated() {
        // Exactly one of the list and the hint is visible after each update, chosen by whether the
        // display view reports an empty list.
        if(!diveGroupDisplayView.isListEmpty()){
            diveGroupDisplayView.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
        }else {
            diveGroupDisplayView.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_your_group, container, false);
        ButterKnife.bind(this, view);
        setupListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static void setActionListener(GroupActionListener actionListeners){
        actionListener = actionListeners;
    }

	@Override
	protected boolean isNetworkRequired() {
		return false;
	}

	@Override
	public String getPageName() {
		return "yourGrouPage";
	}

	/**
	 * Package-private, so only types in this package can implement it.
	 */
	interface GroupActionListener{
        void onCreateClicked();
        void onExploreClicked();
    }
}
