/*
 * Hosts the feedback form: a RecyclerView driven by FeedbackAdapter, a button that picks a photo
 * attachment and a button that sends the report. onCreate reads the post id from the arguments.
 * onCreateView binds the views and builds the adapter with that id, and the adapter's input-state
 * callback enables or disables the send button. A picked image is downsampled, cached as a file
 * and handed to the adapter, and photo rows can be swiped away after a confirmation dialog.
 * Sending waits on a callback registered with the adapter and, on success, replaces the host
 * activity with the submitted screen.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import xlet.android.libraries.network.apirequester.ApiCallback;

public class FeedbackFragment extends BaseFragment {

    /**
     * Request code that routes a permission result to onPermissionResult;
     * onRequestPermissionsResult handles no other code.
     */
    private final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 1668;

    /**
     * Request code for the image chooser; onActivityResult ignores results that carry any other
     * code.
     */
    private final static int REQUEST_ID_IMAGE_PICK = 1669;

    /**
     * Shown while a report is sending; the result callback dismisses it.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Holds the latest swipe-to-delete confirmation so onDetach can dismiss it if it is still on
     * screen.
     */
    private AlertDialog alertDialog = null;

    @BindView(R.id.main_feedback_recyclerview)
    protected RecyclerView mainFeedbackRecyclerView;
    protected FeedbackAdapter adapter;
    /**
     * Read from the fragment arguments in onCreate and passed to the adapter; stays null when
     * there are no arguments or no such key, as with newInstance.
     */
    private String postId;

    @BindView(R.id.main_feedback_action_pick)
    protected ImageView mIvFeedbackPickAttachment;
    @BindView(R.id.main_feedback_send_report)
    protected Button mBtnFeedbackSendReport;





    /**
     * Must run after ButterKnife.bind, because it uses the bound RecyclerView and send button.
     * Creates the adapter, ties its validity callback to the send button and attaches the swipe
     * handler.
     */
    private void initRecyclerView() {
        adapter = new FeedbackAdapter(postId);
        adapter.setChangeListener(new FeedbackAdapter.OnInputStateChangedListener() {

            @Override
            public void onInputStateChanged(boolean isValidToSend, boolean isValidAttachment) {
                // Only the first flag drives the button; the attachment flag is not used here.
                mBtnFeedbackSendReport.setEnabled(isValidToSend);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mainFeedbackRecyclerView.setHasFixedSize(false);
        mainFeedbackRecyclerView.setLayoutManager(layoutManager);

        mainFeedbackRecyclerView.setAdapter(adapter);

        // Drag is off (0) and swiping is allowed in both directions; getMovementFlags narrows this
        // for each row.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START | ItemTouchHelper.END) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Reordering is never accepted.
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The first rows are not photos and cannot be swiped away
                if (viewHolder.getAdapterPosition() < 3) {
                    // Positions 0, 1 and 2 get zero flags, so they cannot move; from position 3
                    // on, the default flags from the constructor apply.
                    int dragFlags = 0;
                    int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
                return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                // The swiped row has already slid out of view, but it is only removed if the user
                // confirms.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // The position is read when the button is pressed, not when the
                                // swipe happened.
                                adapter.removePhoto(viewHolder.getAdapterPosition());
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // Rebinding all rows brings the swiped row back into place when
                                // the user declines; onCancel does the same for a back press or an
                                // outside touch.
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                alertDialog = builder.setMessage(R.string.lbl_feedback_delete_photo_confirmation)
                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                adapter.notifyDataSetChanged();
                            }
                        }).show();
            }
        });
        helper.attachToRecyclerView(mainFeedbackRecyclerView);

        // Starts disabled until the adapter reports valid input through the listener above.
        mBtnFeedbackSendReport.setEnabled(false);

    }

    /**
     * The Intent starts as ACTION_PICK, but setAction replaces that, so the chooser runs as
     * ACTION_GET_CONTENT for any image type.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_ID_IMAGE_PICK);
    }

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks and other request codes fall through without effect.
        if (requestCode == REQUEST_ID_IMAGE_PICK && resultCode == Activity.RESULT_OK) {

            Uri selectedImage = data.getData();
            ContentResolver resolver = getContext().getContentResolver();

            InputStream imageStream = null;

            try {
                imageStream = resolver.openInputStream(selectedImage);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at half width and half height, so a 4000x3000 photo becomes 2000x1500, a
                // quarter of the pixels.
                options.inSampleSize = 2;
                Bitmap image = BitmapFactory.decodeStream(imageStream, null, options);

                // Only a cached file reaches the adapter; if saving yields null, nothing is added.
                File file = FileUtils.saveBitmapToTempFile(image);
                if (file != null) {
                    adapter.addPhoto(file);
                }
            }
            catch(FileNotFoundException e) {
                // An unreadable URI is logged and no photo is added; the finally block still
                // closes any opened stream.
                AppLogger.logError(tag, "Get image fail", e);
            }
            finally {
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    }
                    catch(IOException e) {
                    }
                }
            }
        }

    }

    @OnClick(R.id.main_feedback_action_pick)
    public void onClickPickAttachment() {

        // With 10 or more photos, a warning appears instead of the picker. A null adapter skips
        // the check and opens the picker.
        if (adapter != null && adapter.getPhotoCount() >= 10) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.lbl_common_warning)
                        .setMessage(R.string.lbl_feedback_maximum_photo_limit)
                        .setPositiveButton(R.string.btn_common_ok, null)
                        .show();
            }
            return;
        }

        openImagePicker();
    }

    @OnClick(R.id.main_feedback_send_report)
    public void onClickSendReport() {
        // Without a topic, only a warning is shown and nothing is sent.
        if (adapter.hasTopic()) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss the dialog before the result callback
            // does.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(EvtadexApplication.getInstance().getString(R.string.lbl_common_sending));
            progressDialog.show();

            // The send outcome arrives through this callback on the adapter.
            adapter.setResultListener(new ApiCallback() {

                @Override
                public void onResult(Object result) {
                    if (progressDialog != null){
                        progressDialog.dismiss();
                    }
                    // Only a Boolean result acts. True clears the adapter and moves to the
                    // submitted screen, and false shows a failure toast; any other result only
                    // dismisses the dialog.
                    if (result != null && result instanceof Boolean) {
                        if ((Boolean)result) {
                            adapter.reset();
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.startActivity(new Intent(activity, FeedbackSubmittedActivity.class));
                                // Finishing the host means going back from the submitted screen
                                // does not return to the emptied form.
                                activity.finish();
                            }
                        }
                        else {
                            Toast.makeText(getContext(), R.string.lbl_feedback_report_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });
        }
        else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder
                        .setTitle(R.string.lbl_common_warning)
                        .setMessage(R.string.lbl_feedback_option_default)
                        .setPositiveButton(R.string.btn_common_ok, null);
                builder.show();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // onCreate runs before onCreateView, so postId is set before initRecyclerView builds
            // the adapter with it.
            postId = bundle.getString("KeyFeedBackPostId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_feedback, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();

        return view;
    }

    @Override
    public void onDetach() {

        // Dismiss any open confirmation dialog before detaching.
        if(alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                onPermissionResult(permissions, grantResults);
                break;
        }
    }

    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.feedbackEvent;
    }

    @Override
    public String getTitle(Context context) {
        return getString(R.string.lbl_menu_feedback);
    }

    /**
     * Walks the two parallel arrays, where grantResults[i] belongs to permissions[i]. A granted
     * storage permission opens the picker, a denied one shows a toast, and other permissions are
     * ignored.
     */
    private void onPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        for(int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            switch (permission) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getContext(), "Permission is denied", Toast.LENGTH_LONG).show();
                    }
                    else {
                        openImagePicker();
                    }
                    break;
            }
        }
    }

	@Override
	public String getScreenName() {
		return "feedbackPage";
	}

}
