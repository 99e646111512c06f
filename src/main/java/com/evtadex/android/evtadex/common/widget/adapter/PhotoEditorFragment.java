/*
 * Shows one image in a GPU filter view, lets the user switch between several filters, and on
 * confirm writes the filtered result over the source file. newInstance stores the URI, and
 * onCreateView reads it back, captures the file's EXIF data and loads the image. Filter clicks all
 * go through applyFilter, which also enables the reset button. The reset button's enabled state
 * acts as the "changed" flag: onClickButtonOk replaces the original only while it is enabled. The
 * confirm flow saves a copy through the view, moves it over the original path, restores EXIF,
 * removes the saved copy's media entry and evicts the image from the Fresco cache.
 */
package com.evtadex.android.evtadex.common.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.BitmapUtils;
import com.evtadex.android.evtadex.common.utility.CloseUtil;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.common.utility.FilterFactory;
import com.evtadex.android.evtadex.common.widget.DBGPUImageView;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class PhotoEditorFragment extends BaseFragment {

    @BindView(R.id.gpuImageView)
    protected DBGPUImageView gpuImageView;
    @BindView(R.id.flFilterType1Container)
    protected FrameLayout flFilterType1Container;
    @BindView(R.id.flFilterType2Container)
    protected FrameLayout flFilterType2Container;
    @BindView(R.id.flFilterType3Container)
    protected FrameLayout flFilterType3Container;
    @BindView(R.id.flFilterType4Container)
    protected FrameLayout flFilterType4Container;
    @BindView(R.id.buttonReset)
    protected Button buttonReset;
    @BindView(R.id.buttonOk)
    protected Button buttonOk;

    /**
     * Bundle key for the image URI, written by newInstance and read back in onCreateView.
     */
    private static final String ARG_IMAGE_URI = "imageUri";

    private Uri imageUri;
    /**
     * Filter currently set on gpuImageView; null until the first filter click, and compared by
     * class in applyFilter.
     */
    private GPUImageFilter filter;
    /**
     * EXIF data of the source file, read in onCreateView and reapplied to the replaced file so it
     * keeps the original metadata; stays null if reading failed.
     */
    private ExifInterface exifInterface;

    @OnClick(R.id.buttonOk)
    public void onClickButtonOk() {
        // Derives the output location: for "/a/b/pic.jpg", dirPos is the last slash, giving
        // directory "/a/b" and name "filtered_pic.jpg", so the filtered copy lands next to the
        // original.
        final String path = imageUri.getPath();
        final int dirPos = path.lastIndexOf("/");
        final String saveToDir = path.substring(0, dirPos);
        final String saveToFileName = "filtered_" + path.substring(dirPos + 1);
        gpuImageView.saveImage(saveToDir, saveToFileName, new GPUImage.OnPictureSavedListener() {
            @Override
            public void onPictureSaved(final Uri uri) {
                // Only a filtered image (reset enabled) replaces the original; otherwise nothing
                // is replaced and the screen just closes.
                if (buttonReset.isEnabled()) {
                    try {
                        // The filtered copy is written beside the original first, and the original
                        // is removed only once that copy exists.
                        final File originalFile = new File(path);
                        // The save callback supplies a content URI; its DATA column gives the
                        // filesystem path of the saved copy.
                        final Cursor cursor = getContext().getContentResolver().query(uri, new String[] {
                                Media.DATA }, null, null, null);
                        if (cursor != null) {
                            final String savedPath;
                            try {
                                final int columnIndex = cursor.getColumnIndexOrThrow(Media.DATA);
                                cursor.moveToFirst();
                                savedPath = cursor.getString(columnIndex);
                            } finally {
                                CloseUtil.closeCursor(cursor);
                            }
                            if (!TextUtils.isEmpty(savedPath)) {
                                final File fromFile = new File(savedPath);
                                final File toFile = new File(path);
                                // The copy goes to a ".tmp" sibling and is renamed onto the
                                // original path, so that name is only taken by a complete copy; a
                                // failed rename throws into the catch below.
                                final File tmpFile = new File(path + ".tmp");
                                FileUtils.copyFile(fromFile, tmpFile);
                                originalFile.delete();
                                if (!tmpFile.renameTo(toFile)) {
                                    throw new IOException("Could not replace " + path);
                                }
                                BitmapUtils.applyExif(toFile, exifInterface);
                            }
                        }
                        // Removes the separately saved "filtered_" entry, since its content now
                        // lives at the original path.
                        getContext().getContentResolver().delete(uri, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure the screen stays open and the cache entry is not evicted.
                        return;
                    }
                    // The file behind imageUri changed on disk, so cached decodes for that URI are
                    // dropped; otherwise the old picture would keep showing.
                    Fresco.getImagePipeline().evictFromCache(imageUri);
                }
                final Activity activity = getActivity();
                if (activity != null) {
                    // Closing is posted to the UI thread because the save callback is not assumed
                    // to arrive there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.onBackPressed();
                        }
                    });
                }
            }
        });
    }

    @OnClick(R.id.buttonReset)
    public void onClickButtonReset() {
        // applyFilter enables the reset button, so it is disabled afterwards; reversing the order
        // would leave reset enabled after a reset.
        applyFilter(FilterFactory.createFilter(getContext(), FilterFactory.FilterType.RGB));
        if (buttonReset.isEnabled()) {
            buttonReset.setEnabled(false);
        }
    }

    @OnClick(R.id.flFilterType1Container)
    public void onClickFilterWarmTemp() {
        applyFilter(FilterFactory.createFilter(getContext(), FilterFactory.FilterType.WHITE_BALANCE));
    }

    @OnClick(R.id.flFilterType2Container)
    public void onClickFilterVignette() {
        applyFilter(FilterFactory.createFilter(getContext(), FilterFactory.FilterType.VIGNETTE));
    }

    @OnClick(R.id.flFilterType3Container)
    public void onClickFilterTonal() {
        applyFilter(FilterFactory.createFilter(getContext(), FilterFactory.FilterType.GRAYSCALE));
    }

    @OnClick(R.id.flFilterType4Container)
    public void onClickFilterSharp() {
        applyFilter(FilterFactory.createFilter(getContext(), FilterFactory.FilterType.SHARPEN));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_main_log_photo_editor, container, false);
        ButterKnife.bind(this, view);
        // After recreation the field is empty, and the URI comes back from the arguments bundle.
        if (imageUri == null && getArguments() != null) {
            imageUri = getArguments().getParcelable(ARG_IMAGE_URI);
        }
        if (imageUri != null) {
            try {
                // EXIF data is read from the source path before any filtering; a read failure
                // leaves exifInterface null but the image still loads.
                exifInterface = new ExifInterface(Objects.requireNonNull(imageUri.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            gpuImageView.setImage(imageUri);
        }
        return view;
    }

    /**
     * The URI is stored in a field and in the arguments bundle, so it survives recreation by the
     * system.
     */
    public static PhotoEditorFragment newInstance(final Uri imageUri) {

        final PhotoEditorFragment fragment = new PhotoEditorFragment();
        fragment.imageUri = imageUri;
        final Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE_URI, imageUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(final Context context) {

        return context.getString(R.string.lbl_common_edit_photo);
    }

    /**
     * Replaces the filter only when none is set, or when the new one is non-null and of a
     * different class. A new filter of the same class as the current one is dropped, and the view
     * keeps its existing instance. Every call enables the reset button, marking the image as
     * changed for onClickButtonOk.
     */
    private void applyFilter(final GPUImageFilter filter) {
        if (this.filter == null || (filter != null && !this.filter.getClass().equals(filter.getClass()))) {
            this.filter = filter;
            gpuImageView.setFilter(filter);
        }
        if (!buttonReset.isEnabled()) {
            buttonReset.setEnabled(true);
        }
    }
}
