/*
 * Shows media URLs as a grid of square thumbnails and lets the user mark up to maxSelection of
 * them. setMediaUrls must be called before items bind. It pairs each URL with a false flag in a
 * parallel list indexed by adapter position. A tap flips that position's flag when it is already
 * selected or the selected count is below the limit, then redraws the whole list and shows the
 * count in a snackbar. After release every reference is null, so creating or binding views after
 * that would hit null fields.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

final class MediaSelectorAdapter2 extends RecyclerView.Adapter<MediaSelectorAdapter2.MediaViewHolder> {

    private LayoutInflater inflater;

    /**
     * Same length and order as selectedFlags; position i of one belongs to position i of the
     * other.
     */
    private ArrayList<String> mediaUrls;

    private ArrayList<Boolean> selectedFlags;

    private Context context = null;

    private CoordinatorLayout snackbarParent;

    /**
     * The default is always replaced by the constructor argument.
     */
    private int maxSelection = 10;

    protected MediaSelectorAdapter2(Context context, CoordinatorLayout snackbarParent, int maxSelection) {
        this.context = context;
        this.snackbarParent = snackbarParent;
        inflater = LayoutInflater.from(context);
        this.maxSelection = maxSelection;
    }

    @Override
    public int getItemCount() {
        // Null before setMediaUrls and after release, which gives an empty list.
        if (mediaUrls != null) {
            return mediaUrls.size();
        }
        return 0;
    }

    protected void setMediaUrls(@NonNull ArrayList<String> mediaUrls) {
        this.mediaUrls = mediaUrls;
        // Replacing the URLs also clears every selection, because a new all-false list is built.
        this.selectedFlags = new ArrayList<>();
        for (int i = 0; i < this.mediaUrls.size(); i++) {
            selectedFlags.add(false);
        }
    }

    /**
     * Returns the live list, so callers see later taps and can read the chosen positions against
     * the URL order.
     */
    protected ArrayList<Boolean> getSelectedFlags() {
        return selectedFlags;
    }

    protected void release() {
        mediaUrls = null;
        selectedFlags = null;
        context = null;
        inflater = null;
        snackbarParent = null;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_media_selector, parent, false);
        return new MediaViewHolder(itemView);
    }

    /**
     * Recounts the true flags on every call, so it is 0 when the flags are null or empty.
     */
    protected int getSelectedCount() {
        int count = 0;
        if (selectedFlags != null) {
            for (boolean flag : selectedFlags) {
                if (flag) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        holder.bind(position);
    }

    protected class MediaViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView photo;

        private ImageView selectIcon;

        private String currentUrl;

        protected MediaViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
            selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
            // The size is set once per holder, since holders are reused for other positions.
            adjustSize(context);
        }

        private void adjustSize(Context context) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displaymetrics);
            int screenWidth = displaymetrics.widthPixels;
            ViewGroup.LayoutParams layoutParams = photo.getLayoutParams();
            // Each photo becomes a square a third of the screen width, e.g. a 1080 px screen gives
            // 360×360.
            int screenSize = screenWidth / 3;
            layoutParams.width = screenSize;
            layoutParams.height = screenSize;
            photo.setLayoutParams(layoutParams);
        }

        protected void bind(final int position) {
            // Reset first because a recycled holder may still show the icon from an earlier
            // position.
            selectIcon.setVisibility(View.INVISIBLE);
            final boolean selected = selectedFlags.get(position);
            if (selected) {
                selectIcon.setVisibility(View.VISIBLE);
            }
            currentUrl = mediaUrls.get(position);
            photo.setImageURI(currentUrl);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unselecting always works, but selecting needs room. With a limit of 10 and
                    // 10 chosen, a tap on an unselected cell changes nothing, yet the snackbar
                    // still shows.
                    if (selected || getSelectedCount() < maxSelection) {
                        selectedFlags.set(position, !selected);
                        // A full refresh rebinds every holder, so each listener captures the new
                        // value of selected.
                        notifyDataSetChanged();
                    }
                    showSelectedCount();
                }
            });
        }

        private void showSelectedCount() {
            // The string resource is formatted with the current count first and the limit second.
            String content = String.format(
                    context.getString(R.string.lbl_remote_storage_selector_selected_media),
                    getSelectedCount(),
                    maxSelection);
            Snackbar.make(snackbarParent, content, Snackbar.LENGTH_SHORT).show();
        }
    }
}
