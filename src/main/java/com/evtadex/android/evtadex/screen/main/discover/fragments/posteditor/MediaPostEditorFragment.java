/*
 * Lets the user review and extend the media picked for a post. onCreate reads the MediaType from
 * the arguments, and onCreateView binds the layout and calls loadMediaList. loadMediaList sets the
 * media limit, attaches a PostBoxMediaAdapter to the recycler and signals the loading and refresh
 * subjects. The inherited mediaList is the shared state: the adapter shows it, items removed in
 * the adapter are taken out of it, and the title reports its size against maxMediaCount.
 * Navigation requests and toolbar refreshes are passed to the host only when it is a
 * PostEditorActivity.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments.posteditor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.MediaPicker;
import com.evtadex.android.evtadex.common.widget.adapter.MediaActionListener;
import com.evtadex.android.evtadex.common.widget.adapter.PostBoxMediaAdapter;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.discover.PostEditorActivity;
import com.evtadex.android.evtadex.screen.main.discover.widget.posts.PostBoxMediaRecyclerView;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SpacingItemDecoration;

import app.discover.media.BaseMediaBean;

import java.util.Locale;

public class MediaPostEditorFragment extends BasePostEditorFragment {
    private static final String TAG = "MediaPostEditorFragment";

    /**
     * Used when the arguments carry no media type.
     */
    private static final MediaType DEFAULT_MEDIA_TYPE = MediaType.ALL;
    PostBoxMediaAdapter mediaAdapter;
    @BindView(R.id.post_media_recycler)
    PostBoxMediaRecyclerView mediaRecyclerView;
    private MediaType mediaType;


    /**
     * The arguments bundle is empty, so onCreate falls back to DEFAULT_MEDIA_TYPE unless a caller
     * adds EXTRA_MEDIA_TYPE before the fragment is created.
     */
    public static MediaPostEditorFragment newInstance() {

        Bundle args = new Bundle();

        MediaPostEditorFragment fragment = new MediaPostEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadMediaList() {
        super.loadMediaList();
        updateMediaLimit();

        mediaAdapter = new PostBoxMediaAdapter(false);
        mediaAdapter.setListener(new MediaActionListener() {
            @Override
            public void onMediaUpdated() {
                // Any other host is ignored, so the fragment still works outside
                // PostEditorActivity but no toolbar refresh is requested.
                if(getActivity() instanceof PostEditorActivity) {
                    ((PostEditorActivity)getActivity()).scheduleToolbarRefresh();
                }
            }

            @Override
            public void openFragment(BaseFragment fragment) {
                // Delegates with no arguments.
                this.openFragment(fragment, null);
            }

            @Override
            public void openFragment(BaseFragment fragment, Bundle info) {
                // Shows the requested fragment and then switches the host to back navigation.
                if(getActivity() instanceof PostEditorActivity) {
                    ((PostEditorActivity)getActivity()).showFragment(fragment, info);
                    ((PostEditorActivity)getActivity()).setBackNavigation();
                }
            }
        });
        //clear the reference automatically when image removed
        mediaAdapter.getSubject().subscribe(new Consumer<BaseMediaBean>() {
            @Override
            public void accept(BaseMediaBean tagMedia) throws Exception {
                // Removal matches by equals; the null check covers a list that has not been loaded
                // yet.
                if(mediaList!=null) {
                    mediaList.remove(tagMedia);
                }
            }
        });

        mediaRecyclerView.setAdapter(mediaAdapter);
        mediaRecyclerView.addItemDecoration(new SpacingItemDecoration(true, getSafeContext().getResources().getDimensionPixelSize(R.dimen.media_caption_editor_item_margin), false));
        // With no list, the adapter stays empty until refreshMediaView is called later.
        if(mediaList != null) {
            refreshMediaView();
        }

        // Both subjects receive true once the recycler is ready; their subscribers are outside
        // this class.
        getActionEnabledSubject().onNext(true);
        getActionVisibleSubject().onNext(true);
    }

    @Override
    protected void updateMediaLimit() {
        int size = mediaList!=null?mediaList.size():0;
        // For PHOTO with two videos in the list, the limit is min(10, 10 - 2) = 8. For VIDEO it is
        // 1 while fewer than 10 items are held and 0 at 10 or more. ALL always allows 10. A null
        // mediaType matches no branch and leaves maxMediaCount unchanged.
        if(MediaType.PHOTO == mediaType) {
            maxMediaCount = Math.min(10, 10 - BaseMediaBean.countByType(mediaList, "Video"));
        }else if(MediaType.VIDEO == mediaType) {
            maxMediaCount = size<10?1:0;
        }else if(MediaType.ALL == mediaType) {
            maxMediaCount = 10;
        }
    }

    @Override
    protected void refreshMediaView() {
        // Hands the current list to the adapter and redraws every item.
        mediaAdapter.setMediaList(mediaList);
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle(Context context) {
        // For example, with 3 items and a limit of 8 this yields the type's title followed by
        // (3/8). Locale.US keeps the digits ASCII whatever the device locale is.
        String title = context.getString(mediaType.fragmentTitleRes);
        int size = mediaList!=null?mediaList.size():0;
        return String.format(Locale.US, "%s (%d/%d)", title, size, maxMediaCount);
    }

    @NonNull
    @Override
    public String getNextButtonText() {
        // Returns an empty string when detached, keeping the @NonNull contract.
        return getContext()!=null? getContext().getString(R.string.btn_entity_profile_role_next):"";
    }

    @Override
    public void goBack() {
        // Pops the activity's fragment back stack; does nothing when the fragment is detached.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if(activity!=null) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }


    @OnClick(R.id.add_more_media_container)
    protected void onClickAddMore() {
        showAddMediaDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // A missing key yields null, which is replaced by ALL. With no arguments at all,
            // mediaType stays null.
            mediaType = (MediaType) bundle.getSerializable("EXTRA_MEDIA_TYPE");
            if(mediaType == null) {
                AppLogger.logDebug(TAG, "onCreate() - No media type found. Use default one instead.");
                mediaType = DEFAULT_MEDIA_TYPE;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_media, container, false);
        ButterKnife.bind(this, view);

        // Called after bind because loadMediaList uses mediaRecyclerView.
        loadMediaList();

        return view;
    }

    /**
     * Each type pairs a toolbar title, the picker source to open and a type name for media beans.
     * VIDEO's name is the same string that updateMediaLimit counts.
     */
    public enum MediaType {
        ALL(R.string.lbl_common_gallery, MediaPicker.MediaType.ALL_MEDIA, ""),
        PHOTO(R.string.lbl_discover_post_type_photo, MediaPicker.MediaType.LOCAL_PICTURE, "Photo"),
        VIDEO(R.string.lbl_discover_post_type_video, MediaPicker.MediaType.LOCAL_VIDEO, "Video");

        @StringRes
        public final int fragmentTitleRes;
        public final MediaPicker.MediaType mediaSelectionMediaType;
        @NonNull
        public final String mediaBeanType;
        MediaType(@StringRes int titleRes, MediaPicker.MediaType type, @NonNull String mediaBeanType) {
            this.fragmentTitleRes = titleRes;
            this.mediaSelectionMediaType = type;
            this.mediaBeanType = mediaBeanType;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks the host to refresh its toolbar each time this fragment returns to the foreground.
        if(getActivity() instanceof PostEditorActivity) {
            ((PostEditorActivity)getActivity()).scheduleToolbarRefresh();
        }
    }

}
