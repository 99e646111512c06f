/*
 * Backs a grid of selectable thumbnails: each position holds a UriPair whose second Uri names a
 * local file that Picasso loads, and a parallel Boolean list records which positions are selected.
 * setMediaUrls resets every flag to false and must come before binding, since bind reads both
 * lists by position. A tap toggles a flag unless maxSelection is already reached, then rebinds the
 * grid and shows the count in a Snackbar on the given CoordinatorLayout.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.fenvetix.model.UriPair;

import java.io.File;
import java.util.ArrayList;

public final class MediaSelectorAdapter extends RecyclerView.Adapter<MediaSelectorAdapter.PhotoViewHolder> {
    private Context context = null;
    private CoordinatorLayout snackbarParent;
    private ArrayList<UriPair> mediaUrls;
    /**
     * Same size as mediaUrls once setMediaUrls runs; null before, which getSelectedCount treats as
     * zero.
     */
    private ArrayList<Boolean> selectedFlags;
    private LayoutInflater inflater;

    private int maxSelection = 10;

    protected MediaSelectorAdapter(Context context,
                                    CoordinatorLayout snackbarParent,
                                    int maxSelection) {
        this.context = context;
        this.snackbarParent = snackbarParent;
        this.inflater = LayoutInflater.from(this.context);
        this.maxSelection = maxSelection;
    }

    @Override
    public int getItemCount() {
        // Null before setMediaUrls, so the grid is empty until then.
        if (mediaUrls != null) {
            return mediaUrls.size();
        }
        return 0;
    }

    /**
     * Clears every selection, even for items that were also in the previous list.
     */
    protected void setMediaUrls(@NonNull ArrayList<UriPair> mediaUrls) {
        this.mediaUrls = mediaUrls;
        this.selectedFlags = new ArrayList<>();
        for (int i = 0; i < this.mediaUrls.size(); i++) {
            this.selectedFlags.add(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it change the adapter's selection.
     */
    protected ArrayList<Boolean> getSelectedFlags() {
        return selectedFlags;
    }

    @Override
    public MediaSelectorAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaSelectorAdapter.PhotoViewHolder(this.inflater.inflate(R.layout.item_media_selector, parent, false));
    }

    /**
     * Linear scan over the flags, run on every tap and for every Snackbar.
     */
    protected int getSelectedCount() {
        int count = 0;

        if (selectedFlags != null) {
            for (boolean selected : selectedFlags) {
                if (selected) {
                    count++;
                }
            }
        }

        return count;
    }

    @Override
    public void onBindViewHolder(MediaSelectorAdapter.PhotoViewHolder holder, int position) {
        holder.bind(position);
    }

    protected class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;
        private ImageView selectIcon;
        private Uri mediaUri;

        protected PhotoViewHolder(View itemView) {
            super(itemView);
            this.photoView = (ImageView) itemView.findViewById(R.id.photo);
            this.selectIcon = (ImageView) itemView.findViewById(R.id.select_icon);
            sizeToColumn(context);
        }

        /**
         * Example: a display 1080 px wide gives 360 px squares; integer division drops any
         * remainder, so 1081 px also gives 360. The 3 here must match the column count of the
         * grid's layout manager.
         */
        private void sizeToColumn(Context activityContext) {
            final DisplayMetrics metrics = new DisplayMetrics();
            final WindowManager windowManager = (WindowManager) activityContext.
                    getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metrics);

            final int width = metrics.widthPixels;
            final int columns = 3;

            final int length = width / columns;

            final ViewGroup.LayoutParams layoutParams = this.photoView.getLayoutParams();
            layoutParams.width = length;
            layoutParams.height = length;
            photoView.setLayoutParams(layoutParams);
        }

        protected void bind(final int position) {
            // Reset first because recycled holders may carry the icon state of another position.
            this.selectIcon.setVisibility(View.INVISIBLE);

            // Captured when bound; the click handler still sees the right value because
            // notifyDataSetChanged rebinds the rows after every toggle.
            final boolean selected = selectedFlags.get(position);
            if (selected) {
                this.selectIcon.setVisibility(View.VISIBLE);
            }

            final UriPair thumbPair = mediaUrls.get(position);
            mediaUri = thumbPair.getSecondUri();
            // Only the Uri's path is used, so the thumbnails must be local files.
            final File file = new File(mediaUri.getPath());

            final RequestCreator request = Picasso.with(context).load(file);
            request.fit();
            request.centerCrop();
            request.into(this.photoView);

            this.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //if selected, can deselect one
                    if (selected || getSelectedCount() < maxSelection) {
                        selectedFlags.set(position, !selected);
                        notifyDataSetChanged();
                    }
                    showSelectedCount();
                }
            });
        }

        private void showSelectedCount() {
            final String message =
                    String.format(context.getString(R.string.lbl_remote_storage_selector_selected_media),
                            getSelectedCount(), maxSelection);

            Snackbar.make(snackbarParent, message, Snackbar.LENGTH_SHORT).show();
        }
    }
}
