/*
 * Lets the user trim a video file in place. onCreateView binds the K4LVideoTrimmer, points it at
 * the stored path and sets this fragment as its listener. The trimmer then drives the rest through
 * callbacks: onTrimStarted shows a blocking progress dialog, and onError and cancelAction hide it.
 * getResult copies the trimmed output over the source file, clears the image cache for that path
 * and leaves the screen with a back press. All these callbacks share one lazily created progress
 * dialog.
 */
package com.evtadex.android.evtadex.common.widget.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.IOException;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class VideoTrimFragment extends BaseFragment implements OnTrimVideoListener {

    @BindView(R.id.videoTrimmer)
    K4LVideoTrimmer videoTrimmer;

    /**
     * Created on the first showProgress call and kept afterwards; dismissProgress cancels it but
     * does not null it, so later calls reuse the same dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Set through newInstance and kept in the arguments too, so a recreated fragment gets it back.
     */
    private String videoPath;

    private static final String ARG_VIDEO_PATH = "videoPath";

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Made non-cancelable so the dialog stays up, even on back, until a trimmer callback calls
     * dismissProgress.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public static VideoTrimFragment newInstance(String path) {
        final VideoTrimFragment fragment = new VideoTrimFragment();
        fragment.videoPath = path;
        final Bundle args = new Bundle();
        args.putString(ARG_VIDEO_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.btn_edit_log_media_video_trimmer_title);
    }

    @Override
    public void onTrimStarted() {
        showProgress( getString(R.string.lbl_trim_progress) );
    }

    /**
     * On abort the dialog is hidden first, then the trimmer is destroyed and the activity pops
     * this screen.
     */
    @Override
    public void cancelAction() {
        dismissProgress();
        videoTrimmer.destroy();
        getActivity().onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_main_log_video_trim, container, false);

        ButterKnife.bind(this, root);
        // Every step below reads videoPath, so it is filled from the arguments before the trimmer
        // is configured.
        if (videoPath == null && getArguments() != null) {
            videoPath = getArguments().getString(ARG_VIDEO_PATH);
        }

        // With a null or empty path the layout is still returned, but the trimmer gets no source,
        // listener or destination, so no trim callbacks reach this fragment.
        if (!TextUtils.isEmpty(videoPath)) {
            videoTrimmer.setVideoURI( Uri.parse(videoPath) );

            videoTrimmer.setOnTrimVideoListener(this);

            videoTrimmer.setMaxDuration(179);
            videoTrimmer.setVideoInformationVisibility(true);

            // The output folder is the source's own folder: for /sdcard/dives/clip.mp4 the part
            // before the last slash gives /sdcard/dives.
            String videoDestinationPath = videoPath.substring(0, videoPath.lastIndexOf("/"));
            videoTrimmer.setDestinationPath(videoDestinationPath);
        }

        return root;
    }

    @Override
    public void onError(final String message) {
        dismissProgress();
    }

    @Override
    public void getResult(final Uri uri) {
        // When the trimmer hands back the source path itself there is nothing to copy, and only
        // the cache eviction and exit below run.
        if (!uri.equals(Uri.parse(videoPath))) {

            // The trimmed bytes are staged next to the original, which is only replaced once the
            // copy is complete.
            final File stagedFile = new File(videoPath + ".trim");
            try {
                // The returned Uri's string form is used directly as a file path, both here and in
                // the delete below.
                FileUtils.copyFileStreamed(new File(uri.toString()), stagedFile);

                // Overwrite old video
                if (!stagedFile.renameTo(new File(videoPath))) {
                    throw new IOException("Could not replace " + videoPath);
                }

                // Delete new video
                new File(uri.toString()).delete();
            } catch (IOException e) {
                // On a failed copy the original is kept and the screen stays open.
                e.printStackTrace();
                stagedFile.delete();
                dismissProgress();
                return;
            }
        }

        // The file at this path now has new content, so cached image-pipeline entries for it would
        // still show the old video.
        Fresco.getImagePipeline().evictFromCache( Uri.parse(videoPath) );

        dismissProgress();

        // getActivity is null once the fragment is detached, and then the screen is not popped;
        // otherwise the back press is posted to the UI thread.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
    }
}
