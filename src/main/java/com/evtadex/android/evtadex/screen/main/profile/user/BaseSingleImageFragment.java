/*
 * Shows one image full-screen with pinch-zoom, loading it from a local file, from the media cache
 * or by download, with an optional tappable credit link to the uploader's profile. Subclasses set
 * imageUrl, mediaUserId and mediaId before the view is created, and they supply the placeholder
 * drawable. onCreateView binds the layout, wires the zoom attacher and credit in setupViews, then
 * starts loadImage, and every loadImage path ends in showImage. Taps on or outside the photo flip
 * controlsVisible and report it to the host activity when that activity is a
 * ControlsVisibilityListener.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.MediaCacheManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.ControlsVisibilityListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import uk.co.senab.photoview.PhotoViewAttacher;

import xlet.android.libraries.network.apirequester.ApiCallback;

import java.io.File;
import java.util.HashMap;

public abstract class BaseSingleImageFragment extends BaseFragment {
    /**
     * Created in setupViews around targetImage, and refreshed by showImage's callback once a
     * drawable lands.
     */
    protected PhotoViewAttacher photoAttacher;
    @BindView(R.id.target_image)
    protected ImageView targetImage;
    @BindView(R.id.target_user)
    protected AppCompatTextView mediaCredit;

    protected String mediaId;
    protected String imageUrl;
    protected String mediaUserId;
    /**
     * Starts false, so the first tap in or outside the photo reports true, the next false, and so
     * on.
     */
    protected boolean controlsVisible = false;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_single_image, container, false);
        // Binding must come before setupViews, which reads targetImage and mediaCredit.
        ButterKnife.bind(this, view);
        setupViews();
        // A null or empty imageUrl leaves the view without any image load started.
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage(imageUrl);
        }
        return view;
    }

    @Override
    public String getTitle(final Context context) {
        return null;
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // Builds the map with an instance initializer in an anonymous HashMap subclass; mediaId is
        // put even when it is null.
        return new HashMap<String, String>(){
            {
                put("mediaId", mediaId);
            }
        };
    }

    @DrawableRes
    protected abstract int getPlaceholderResId();

    private void setupViews() {
        photoAttacher = new PhotoViewAttacher(targetImage);
        photoAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(final View view, final float x, final float y) {
                // isAdded skips taps arriving after detach; hosts that are not a
                // ControlsVisibilityListener ignore taps and leave the flag unchanged.
                if (isAdded() && getActivity() instanceof ControlsVisibilityListener) {
                    controlsVisible = !controlsVisible;
                    ((ControlsVisibilityListener) getActivity()).setControlsHidden(controlsVisible);
                }
            }

            // PhotoView 1.2.4's listener has no outside-tap callback; kept for a later version.
            public void onOutsideTap() {
                if (isAdded() && getActivity() instanceof ControlsVisibilityListener) {
                    controlsVisible = !controlsVisible;
                    ((ControlsVisibilityListener) getActivity()).setControlsHidden(controlsVisible);
                }
            }
        });

        // The credit shows only when an uploader id exists; otherwise it is GONE and takes no
        // space.
        if (!TextUtils.isEmpty(mediaUserId)) {
            mediaCredit.setVisibility(View.VISIBLE);
            SpannableString content = new SpannableString(getString(R.string.lbl_common_media_credit));
            // The underline covers the whole label, from 0 to its length.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            mediaCredit.setText(content);
            mediaCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        UserProfileActivity.start(activity, mediaUserId);
                    }
                }
            });
        } else {
            mediaCredit.setVisibility(View.GONE);
        }
    }

    private void loadImage(final String imageUrl) {
        Uri uri = Uri.parse(imageUrl);
        // file URIs go straight to showImage; any other scheme is looked up in the cache or
        // downloaded.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            final File localFile = new File(uri.getPath());
            showImage(localFile);
        } else {
            // If cached then show
            File file = MediaCacheManager.getInstance().getCachedFile(imageUrl);
            // A cache entry whose file no longer exists on disk falls through to a fresh download.
            if (file != null && file.exists()) {
                showImage(file);
            } else {
                // Download and show
                MediaCacheManager.getInstance().downloadToCache(imageUrl, new ApiCallback() {
                    @Override
                    public void onResult(final Object file) {
                        // The callback result is cast to File, so the downloader must hand back
                        // the cached file.
                        showImage((File) file);
                    }
                });
            }
        }
    }

    private void showImage(final File localFile) {
        RequestCreator requestCreator = Picasso.with(targetImage.getContext()).load(localFile);
        requestCreator.fit();
        requestCreator.centerInside();
        requestCreator.placeholder(getPlaceholderResId());

        // The attacher is updated after both success and error, so its zoom state follows whatever
        // drawable the view ends up with.
        requestCreator.into(targetImage, new Callback() {
            @Override
            public void onSuccess() {
                photoAttacher.update();
            }

            @Override
            public void onError() {
                photoAttacher.update();
            }
        });
    }
}
