/*
 * Shows an entity's photo albums in a two-column grid and loads them in pages of 20 as the user
 * scrolls. onCreateView reads the organization from the parent fragment, builds the views and
 * requests the first page. Scrolling to the end requests the next offset. Each response drops
 * albums without media, appends the rest and toggles the empty-state view. Tapping an album opens
 * that album's gallery.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.AlbumData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.AlbumResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.AlbumService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.profile.adapter.AlbumAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class AlbumFragment extends BaseFragment {

    // region DS
    @BindView(R.id.empty_view)
    protected View emptyView;
    @BindView(R.id.grid_album_recyclerview)
    protected RecyclerView albumRecyclerView;
    /**
     * Found inside emptyView in initEmptyView rather than bound, so they are null until setupViews
     * has run.
     */
    TextView emptyTextView;
    TextView emptyTextView2;
    private AlbumAdapter albumAdapter;
    private String entityId;
    /** Server offset of the next page, counted before albums without media are dropped. */
    private int nextSkip;
    /**
     * Taken from the parent fragment; it stays null when the parent is a different fragment or has
     * no profile, and then the empty-state text is left as in the layout.
     */
    private OrganizationProfile organization;
    // endregion


    // region life cycle
    public static AlbumFragment newInstance(String entityId) {
        // entityId is kept in a field, not in the arguments bundle.
        AlbumFragment fragment = new AlbumFragment();
        fragment.entityId = entityId;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_album, container, false);
        ButterKnife.bind(this, view);

        // The organization must be read before setupViews, because initEmptyView chooses its text
        // from it.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OrganizationProfileFragment) {
            OrganizationProfileFragment organizationProfileFragment = (OrganizationProfileFragment) parentFragment;
            if (organizationProfileFragment.getOrganizationProfile() != null)
                organization = organizationProfileFragment.getOrganizationProfile();
        }

        setupViews();
        // Offset 0 marks a first page, which also clears whatever the adapter holds.
        loadAlbums(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    // endregion

    // region initialization
    private void initEmptyView() {
        ImageView emptyImageView = emptyView.findViewById(R.id.empty_image);
        emptyImageView.setImageResource(R.drawable.img_emptystate_gallery);

        emptyTextView = emptyView.findViewById(R.id.empty_text);
        emptyTextView2 = emptyView.findViewById(R.id.empty_text2);
        updateEmptyText();
    }

    private void setupViews() {
        initEmptyView();

        albumAdapter = new AlbumAdapter();
        albumAdapter.setListener(new AlbumAdapter.AlbumClickListener() {
            @Override
            public void onAlbumClick(String albumId, String organizationId) {
                AlbumFragment.this.openGallery(organizationId, albumId);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        albumRecyclerView.setLayoutManager(layoutManager);
        albumRecyclerView.setAdapter(albumAdapter);
        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onReachedEnd(RecyclerView view) {
                int itemCount = albumAdapter.getItemCount();
                // The next offset is the number of albums the server has returned so far, counted
                // before the media filter drops any, while the item count covers only kept albums.
                AppLogger.logMessage(tag, "scrollEnd! " + itemCount + ", skip: " + nextSkip);
                AlbumFragment.this.loadAlbums(nextSkip);
            }
        });
        albumRecyclerView.addOnScrollListener(scrollListener);
    }

    private void updateEmptyVisibility() {
        // Called after every successful load, so the empty view follows what the adapter actually
        // holds.
        if (albumAdapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void updateEmptyText() {
        if (organization != null) {
            String title;
            String subTitle;
            // Roles 0 and 1 get the general empty-state lines; any other role gets viewer lines,
            // with the organization name formatted into the first line.
            if (organization.getRole() == 0 || organization.getRole() == 1) {
                title = getContext().getResources().getString(R.string.msg_user_profile_empty_state_gallery_first_line);
                subTitle = getContext().getResources().getString(R.string.msg_user_profile_empty_state_gallery_second_line);
            } else {
                title = String.format(Locale.US, getString(R.string.msg_user_profile_empty_state_gallery_first_line_viewer), organization.getName());
                subTitle = getContext().getResources().getString(R.string.msg_user_profile_empty_state_gallery_second_line_viewer);
            }

            emptyTextView.setText(title);
            emptyTextView2.setText(subTitle);
        }
    }
    // endregion


    // region BaseFragment overrides
    @Override
    protected boolean isNetworkRequired() {
        // Automatic page tracking is switched off, although the view event, page name and entityId
        // parameters are still supplied below.
        return false;
    }

    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.visitEntityGalleryEvent;
    }

    @Override
    public String getPageName() {
        return "visitEntityGalleryPage";
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // An anonymous HashMap subclass whose initializer puts the single entityId entry.
        return new HashMap<String, String>() {{
            put("entityId", entityId);
        }};
    }

    @Override
    public String getTitle(Context context) {
        return EvtadexApplication.getInstance().getString(R.string.lbl_community_org_profile_tab_album);
    }
    // endregion

    // region api
    private void loadAlbums(int skip) {
        // With no entityId, no request is sent and the list stays as it is.
        if (!TextUtils.isEmpty(entityId)) {

            AlbumService albumService = ApiRequester.create(AlbumService.class);
            ApiRequester.request(albumService.listAlbums(entityId, skip, 20))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<AlbumResult>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            AppLogger.logError(tag, e.getMessage(), e);
                        }

                        @Override
                        public void onSuccess(ApiResponse<AlbumResult> albumResult) {
                            ApiPager<AlbumData> result = albumResult.getResult();

                            // A first page replaces the current contents, so a reload does not
                            // stack on old albums.
                            if (skip == 0) {
                                albumAdapter.clear();
                                if (result.getItems() != null && result.getItems().isEmpty()) {
                                    // nothing extra is done for an empty first page
                                }
                            }

                            // Albums whose media list is empty are dropped, so each page can add
                            // fewer than 20 rows.
                            List<AlbumData> dataList = new ArrayList<>();
                            for (AlbumData item : result.getItems()) {
                                if (!item.getMedias().isEmpty()) {
                                    dataList.add(item);
                                }
                            }

                            albumAdapter.addAlbums(dataList);
                            nextSkip = skip + result.getItems().size();

                            updateEmptyVisibility();
                        }
                    });


        }
    }
    // endregion

    private void openGallery(String organizationId, String albumId) {
        Context context = getContext();
        // The fragment may be detached when the click arrives, in which case getContext is null
        // and nothing opens.
        if (context != null) {
            OrganizationGridGalleryActivity.start(context, organizationId, albumId);
        }
    }
}
