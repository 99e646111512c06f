/*
 * Shows the device's local media in a three-column grid, lets the user tick up to maxSelection
 * items and returns them to the caller as MediaFile objects. onCreate binds the views and reads
 * the limit before setupViews builds the adapter and loads media into it. Confirming copies the
 * ticked items into selectedMedia on a background executor while a progress dialog counts them,
 * then returnSelection sets the result and finishes. Cancelling clears the list and returns
 * through the same path.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fenvetix.model.UriPair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.BitmapUtils;
import com.evtadex.android.evtadex.screen.BaseActivity;

import java.util.ArrayList;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Lets the user pick media files from the local gallery.
 */

public class LocalGalleryActivity extends BaseActivity {

    @BindView(R.id.main_coordinator_layout)
    protected CoordinatorLayout coordinatorLayout;

    @BindView(R.id.media_selector_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.btn_confirm)
    protected Button confirmBtn;

    @BindView(R.id.recycler_media_selector)
    protected RecyclerView recyclerView;

    /**
     * Created only when at least one item is ticked; otherwise it stays null, which is why the
     * task callbacks check it first.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Filled by the background task and sent back under "localMediaFileList". Confirm and cancel
     * both return RESULT_OK, so an empty list is what a cancel looks like to the caller.
     */
    private ArrayList<MediaFile> selectedMedia = new ArrayList<>();

    private MediaSelectorAdapter mediaAdapter;

    /**
     * Must stay index-aligned with the adapter's selected flags, because confirmSelection looks
     * items up by flag position.
     */
    private ArrayList<UriPair> mediaItems;

    private int maxSelection;



    /**
     * Set up views.
     */
    private void setupViews() {

        // The adapter receives the limit, so maxSelection must already be read, which onCreate
        // does before calling setupViews.
        mediaAdapter = new MediaSelectorAdapter(this, coordinatorLayout, maxSelection);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mediaAdapter);

        toolbar.setTitle(R.string.lbl_common_gallery);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_48dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelection();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        // Must run after the adapter is built, because loadLocalMedia hands the items to it.
        loadLocalMedia();
    }



    /**
     * Cancel selection.
     */
    private void cancelSelection() {

        // Drops anything gathered earlier so the caller receives an empty list.
        selectedMedia.clear();

        returnSelection();
    }



    /**
     * Return selection.
     */
    private void returnSelection() {

        Intent in = new Intent();
        in.putParcelableArrayListExtra("localMediaFileList", selectedMedia);
        // Every exit, including cancel, reports RESULT_OK with the list.
        setResult(RESULT_OK, in);
        finish();
    }



    /**
     * Load local media.
     */
    private void loadLocalMedia() {

        // Runs synchronously during onCreate through setupViews, so the query finishes before the
        // activity's first frame.
        mediaItems = BitmapUtils.queryLocalMedia(this);

        mediaAdapter.setMediaUrls(mediaItems);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_selector);
        ButterKnife.bind(this);

        // Defaults to 10 when the caller passes no "maxSelection" extra.
        maxSelection = getIntent().getIntExtra("maxSelection", 10);

        setupViews();
    }



    /**
     * Confirm selection.
     */
    private void confirmSelection() {

        int selectedCount = mediaAdapter.getSelectedCount();

        // With nothing ticked, no dialog or task is started and the empty list is returned at
        // once.
        if (selectedCount > 0) {

            progressDialog = new ProgressDialog(this);
            // The maximum equals the number of ticked items, so the bar is full when the last one
            // is added.
            progressDialog.setMax(selectedCount);
            // Not cancelable, so the user cannot dismiss the dialog while the task is still
            // filling the list.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            new AsyncTask<Void, Integer, Void>() {

                @Override
                protected Void doInBackground(Void... params) {

                    // index counts only the selected items. For flags [false, true, false, true],
                    // it builds MediaFile 0 from item 1 and MediaFile 1 from item 3, and publishes
                    // progress 1, then 2.
                    int index = 0;
                    ArrayList<Boolean> mediaFlags = mediaAdapter.getSelectedFlags();
                    for (int i = 0; i < mediaFlags.size(); i++) {

                        if (mediaFlags.get(i)) {

                            UriPair uriPair = mediaItems.get(i);
                            // The name is the last path segment of the pair's second URI, and that
                            // same URI is stored in the MediaFile.
                            selectedMedia.add(new MediaFile(index, uriPair.getSecondUri().getLastPathSegment(), uriPair.getSecondUri()));

                            index++;
                            publishProgress(index);
                        }
                    }

                    return null;
                }



                @Override
                protected void onPreExecute() {

                    progressDialog.setProgress(0);
                    progressDialog.show();
                }



                @Override
                protected void onProgressUpdate(Integer... values) {

                    if (progressDialog != null) {
                        progressDialog.setProgress(values[0]);
                    }
                }



                @Override
                protected void onPostExecute(Void aVoid) {

                    // Dismissing the dialog before returnSelection finishes the activity keeps it
                    // from staying attached to a finished screen.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    returnSelection();
                }



            }.executeOnExecutor(ApiRequester.getExecutor());
        } else {
            returnSelection();
        }
    }

}
