/*
 * Drives a feedback form shown as a RecyclerView list: row 0 is a topic spinner, row 1 a subject
 * box, row 2 a content box, and each later row a photo read from a file path. The view holders
 * write user input into both the items list and a FeedbackDraft, and report whether subject and
 * content are filled to an OnInputStateChangedListener. Setting a result listener starts
 * submission: photos upload to S3 in parallel, each finished upload adds its URL to the draft, and
 * once all have completed the draft is posted to the feedback API. A failed upload or post reports
 * false, a successful post true, and both clear the upload bookkeeping.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;
import app.api.observer.StorageEndpoint;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.feedback.FeedbackService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AwsClients;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.report.abuse.AbuseSpinnerAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = FeedbackAdapter.class.getSimpleName();

    /**
     * Spinner position n selects TOPICS[n] as the category; a saved category is matched back to a
     * position ignoring case, and anything unmatched maps to the last entry.
     */
    private static final String[] TOPICS = new String[]{"Bug", "Improvement", "Guide", "Other"};

    /**
     * Row data: index 0 holds the category, 1 the subject, 2 the content, and 3 onward absolute
     * photo paths, newest first because photos are inserted at 3.
     */
    private ArrayList<String> items = null;
    /**
     * Holds the values actually sent; view holders keep it in step with items, and finished
     * uploads add image URLs to it.
     */
    private FeedbackDraft draft = new FeedbackDraft();

    /**
     * Whether the trimmed subject and content are non-empty as of the last edit; both are reported
     * together.
     */
    private boolean subjectFilled = false;
    private boolean contentFilled = false;

    // S3 upload states
    private TransferUtility transferUtility = null;
    /**
     * The three maps share the transfer id as key; an id present in transferStates marks a
     * transfer of the current submission, and the listener ignores any other id.
     */
    private HashMap<Integer, TransferState> transferStates = new HashMap<>();    // track transfer states by id
    private HashMap<Integer, String> uploadFileNames = new HashMap<>();         // use ids to map the corresponding filenames
    private HashMap<Integer, String> uploadKeys = new HashMap<>();              // use ids to map the generated S3 keys

    /**
     * Receives onResult(true) after a successful post and onResult(false) after a failed upload or
     * post.
     */
    private ApiCallback resultListener = null;
    private OnInputStateChangedListener changeListener = null;

    /**
     * Shared by every upload; callbacks act only for ids still in transferStates, so events
     * arriving after clearUploads are dropped.
     */
    private TransferListener uploadListener = new TransferListener() {

        @Override
        public void onStateChanged(int id, TransferState state) {
            if (transferStates != null && uploadKeys != null && uploadFileNames != null && transferStates.containsKey(id)) {

                // update the map of transfer state
                transferStates.put(id, state);

                // if upload completed, set the corresponding url of the feedback draft
                if (state == TransferState.COMPLETED) {
                    // The URL is the report bucket's base URL followed by the key, e.g. base +
                    // "42/<timestamp>.jpg" for user 42, and the image is recorded under the file's
                    // name.
                    String url = StorageEndpoint.ReportS3Url.resolve() + uploadKeys.get(id);
                    draft.addImage(uploadFileNames.get(id), url);
                }

                // check the upload states
                checkUploads();
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
        }

        @Override
        public void onError(int id, Exception e) {
            // A failure marks the transfer FAILED so the following check reports the whole
            // submission as failed.
            if (transferStates != null && uploadKeys != null && uploadFileNames != null && transferStates.containsKey(id)) {

                // log fail
                AppLogger.logError(TAG, "s3 upload fail: ", e);

                // update the map of transfer state
                transferStates.put(id, TransferState.FAILED);

                // check the upload states
                checkUploads();
            }
        }
    };

    /**
     * Builds the header rows from the fresh draft, then hands the argument to the draft as its
     * post id.
     */
    public FeedbackAdapter(String topic) {
        ensureItems();
        draft.setPostId(topic);
    }

    /**
     * Posts the draft's category, subject, content, HTML rendering and the app version name; the
     * outcome goes through onSubmitFailed or onSubmitSucceeded, both of which also clear uploads.
     */
    private void submitFeedback() {

        // invoke feedback create api
        ApiRequester.request(ApiRequester
                .create(FeedbackService.class)
                .submitFeedback(new FeedbackService.FeedbackRequestBody(
                                draft.getCategory(),
                                draft.getSubject(),
                                draft.getContents(),
                                draft.toHtml(),
                                EvtadexApplication.getInstance().getVersionName()
                        )
                )).subscribe(new BaseErrorSubscriber<ApiResponse<Object>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onSubmitFailed();
            }

            @Override
            public void onSuccess(ApiResponse<Object> response) {
                onSubmitSucceeded();
            }
        });

    }

    /**
     * Cancels every transfer of any type and empties the three maps, so late callbacks from those
     * transfers find no id and do nothing.
     */
    private void clearUploads() {
        // clear no matter what the current state is
        if (transferUtility != null) {
            transferUtility.cancelAllWithType(TransferType.ANY);
        }
        uploadFileNames.clear();
        transferStates.clear();
        uploadKeys.clear();
    }

    /**
     * Scans every tracked state: any FAILED aborts, all COMPLETED posts the feedback, anything
     * else waits for the next callback. With {1: COMPLETED, 2: IN_PROGRESS} nothing happens; once
     * 2 completes the post is sent. An empty map counts as all complete.
     */
    private void checkUploads() {
        boolean fail = false;
        boolean completed = true;
        for(Map.Entry<Integer, TransferState> entry : transferStates.entrySet()) {
            Integer id = entry.getKey();
            TransferState state = entry.getValue();

            // don't break here since we want to know every state
            if (state != TransferState.COMPLETED) completed = false;
            if (state == TransferState.FAILED) fail = true;
        }

        // Failure wins over completion, and since onSubmitFailed clears the maps, later callbacks
        // cannot post the feedback.
        if (fail) {
            onSubmitFailed();
        } else {
            // means all complete
            if (completed) {
                submitFeedback();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Before items exists the list is empty; after construction it holds at least the three
        // header rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, so each type re-reads its own slot of items; photo holders
        // get the position to find their path.
        if (holder instanceof FeedbackAdapter.TopicViewHolder) {
            ((FeedbackAdapter.TopicViewHolder)holder).bindTopic();
        } else if (holder instanceof FeedbackAdapter.PhotoViewHolder) {
            ((FeedbackAdapter.PhotoViewHolder)holder).bindPhoto(position);
        } else if (holder instanceof FeedbackAdapter.SubjectViewHolder) {
            ((FeedbackAdapter.SubjectViewHolder)holder).bindSubject();
        } else if (holder instanceof FeedbackAdapter.EditTextViewHolder) {
            ((FeedbackAdapter.EditTextViewHolder)holder).bindContent();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType, which only returns 0 to 3, one layout each.
        switch (viewType) {
            case 0:
                return new FeedbackAdapter.TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_topic, parent, false));
            case 1:
                return new FeedbackAdapter.SubjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_subject, parent, false));
            case 2:
                return new FeedbackAdapter.EditTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_edit_text, parent, false));
            case 3:
                return new FeedbackAdapter.PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_photo, parent, false));
        }
        return null;
    }

    /**
     * Sends both flags on each call so the listener sees the combined state, not just the field
     * that changed.
     */
    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onInputStateChanged(subjectFilled, contentFilled);
        }
    }

    /**
     * Rebuilds the three header rows from the draft only when fewer than three items exist; a list
     * that already has them, photos included, is kept as is.
     */
    private void ensureItems() {
        if (items == null) {
            items = new ArrayList<>();
        }

        if (items.size() < 3) {
            items.clear();

            items.add(0, draft.getCategory());
            items.add(1, draft.getSubject());
            items.add(2, draft.getContents());
        }
    }

    private void onSubmitFailed() {
        // notify
        if (resultListener != null) {
            resultListener.onResult(false);
        }

        // clear uploads
        clearUploads();
    }

    private void onSubmitSucceeded() {
        // notify
        if (resultListener != null) {
            resultListener.onResult(true);
        }

        // clear uploads
        clearUploads();
    }

    /**
     * Empties the draft and the list, so ensureItems always rebuilds the headers and every photo
     * row is dropped; the full refresh rebinds the holders with the emptied values.
     */
    public void reset() {
        draft.reset();
        items.clear();

        ensureItems();
        notifyDataSetChanged();
    }

    /**
     * Stores the listener, then starts submission: with photos, one S3 upload per photo row and
     * the post waits for all of them; with only the three header rows, the feedback is posted at
     * once.
     */
    public void setResultListener(ApiCallback listener) {
        resultListener = listener;

        // upload photos to S3 in parallel
        if (items != null) {
            if (items.size() > 3) {

                for (String item : items) {
                    // the first three are header items
                    int index = items.indexOf(item);
                    if (index >= 3) {
                        // do the upload
                        File file = new File(item);
                        // The key is the user id, a path separator, a timestamp string and .jpg;
                        // the same key later forms the stored image URL.
                        String key = UserAccountManager.getInstance().getUserId() + File.separator + FileUtils.timestampString() + ".jpg";

                        // The transfer utility is created on the first upload and reused for later
                        // uploads and for cancellation.
                        if (transferUtility == null) {
                            transferUtility = AwsClients.getTransferUtility(EvtadexApplication.getInstance());
                        }

                        // start the upload
                        TransferObserver observer = transferUtility.upload(
                                StorageEndpoint.ReportBucket.resolve(),
                                key,
                                file,
                                CannedAccessControlList.PublicRead
                        );
                        observer.setTransferListener(uploadListener);

                        // put into our map
                        uploadFileNames.put(observer.getId(), file.getName());
                        uploadKeys.put(observer.getId(), key);
                        // Recording the starting state makes checkUploads treat this transfer as
                        // pending until it reports COMPLETED.
                        transferStates.put(observer.getId(), observer.getState());
                    }
                }

            } else {
                // no photos to upload, just submit feedback
                submitFeedback();
            }
        }
    }

    public boolean hasTopic() {
        return !(TextUtils.isEmpty(draft.getCategory()));
    }

    /**
     * Inserts directly after the headers, so with photo rows [a], adding b gives [headers, b, a].
     */
    protected void addPhoto(File file) {
        items.add(3, file.getAbsolutePath());
        notifyItemInserted(3);
    }

    protected void removePhoto(int position) {
        // Header rows 0 to 2 and positions past the end are ignored.
        if (position < items.size() && position != 0 && position != 1 && position != 2) {
            items.remove(position);
            notifyItemRemoved(position);
            // Rebinding from the removed position onward refreshes the photo rows that shifted up,
            // since each holder reads its path by position.
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    /**
     * Counts rows beyond the three headers; e.g. five items give two photos.
     */
    public int getPhotoCount() {
        if (items != null) {
            return items.size() - 3;
        }
        return 0;
    }

    public void setChangeListener(OnInputStateChangedListener listener) {
        changeListener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        // 0, 1 and 2 are the topic, subject and content rows; every later position is a photo row
        // of type 3.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Topic row: fills the spinner from a string-array resource and keeps the chosen TOPICS entry
     * in items[0] and in the draft's category.
     */
    protected class TopicViewHolder extends RecyclerView.ViewHolder {
        // UI Bindings
        @BindView(R.id.spinner_feedback) protected Spinner mSpinnerFeedback;

        private Context context;

        public TopicViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            context = view.getContext();

            // The constructor and onBindViewHolder both bind; each bind sets a new adapter and
            // listener, replacing the previous ones.
            bindTopic();
        }

        protected void bindTopic() {
            String[] list = context.getResources().getStringArray(R.array.feedback_spinner_array);

            mSpinnerFeedback.setAdapter(new AbuseSpinnerAdapter(context, list));

            String selected = items.get(0);
            if (!TextUtils.isEmpty(selected)) {
                mSpinnerFeedback.setSelection(topicIndex(selected));
            } else {
                // With no category yet, the last spinner entry is preselected.
                mSpinnerFeedback.setSelection(list.length - 1);   // select last position
            }

            // add listener to draft
            mSpinnerFeedback.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only spinner positions that have a TOPICS entry change the category; extra
                    // positions from a longer resource list have no effect.
                    if (position < TOPICS.length) {
                        items.set(0, TOPICS[position]);
                        draft.setCategory(TOPICS[position]);
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) { }
            });
        }

        /**
         * Returns the case-insensitive match among all but the last topic, else the last index;
         * e.g. "guide" gives 2 and "unknown" gives 3.
         */
        private int topicIndex(String selected) {
            int i = TOPICS.length - 1;
            for (int j = 0; j < i; j++) {
                if (TOPICS[j].equalsIgnoreCase(selected)) {
                    i = j;
                    break;
                }
            }
            return i;
        }

    }

    /**
     * Subject row: mirrors the trimmed text into items[1], the draft and the counter, and updates
     * subjectFilled.
     */
    protected class SubjectViewHolder extends RecyclerView.ViewHolder {

        // UI Bindings
        @BindView(R.id.subject_edit) protected EditText subjectEditText;
        @BindView(R.id.subject_counter_indicator) protected TextView subjectIndicatorText;

        private TextWatcher subjectWatcher = null;

        public SubjectViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            bindSubject();
        }

        protected void bindSubject() {
            // set default text
            subjectEditText.setText(items.get(1));
            // Each bind replaces the previous watcher, so only one runs per edit.
            if (subjectWatcher != null) subjectEditText.removeTextChangedListener(subjectWatcher);
            subjectEditText.addTextChangedListener(subjectWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimming means "  Hi  " stores "Hi", counts 2 characters and marks the
                    // subject filled, while whitespace alone leaves it empty and unfilled.
                    String subject = s.toString().trim();
                    items.set(1, subject);

                    // indicator
                    subjectIndicatorText.setText(String.format(Locale.US, "(%d/%d)", subject.length(), EvtadexApplication.getInstance().getResources().getInteger(R.integer.app_feedback_subject_max_length)));

                    // update to draft
                    draft.setSubject(subject);

                    // update filled flag, keep the result for notify
                    subjectFilled = (subject.length() > 0);

                    // invoke change listener
                    notifyChanged();
                }
            });
        }

    }

    /**
     * Content row: same flow as the subject row but for items[2], the draft's contents,
     * contentFilled and the content length limit.
     */
    protected class EditTextViewHolder extends RecyclerView.ViewHolder {

        // UI Bindings
        @BindView(R.id.content_edit) protected EditText contentEditText;
        @BindView(R.id.content_counter_indicator) protected TextView contentIndicatorText;

        private TextWatcher contentWatcher = null;

        public EditTextViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            bindContent();
        }

        protected void bindContent() {
            // set default text
            contentEditText.setText(items.get(2));
            // Without removing the old watcher, each rebind would add another, and every edit
            // would then update items, the draft and the listener once per watcher.
            if (contentWatcher != null) contentEditText.removeTextChangedListener(contentWatcher);
            contentEditText.addTextChangedListener(contentWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The trimmed text feeds items, the draft, the filled flag and the counter, so
                    // the counter shows the trimmed length, e.g. " ab " counts 2.
                    String trimmedContent = s.toString().trim();
                    items.set(2, trimmedContent);

                    // indicator
                    contentIndicatorText.setText(String.format(Locale.US, "(%d/%d)", s.toString().trim().length(), EvtadexApplication.getInstance().getResources().getInteger(R.integer.app_feedback_content_max_length)));

                    // update to draft
                    draft.setContents(trimmedContent);

                    // update filled flag, keep the result for notify
                    contentFilled = (trimmedContent.length() > 0);

                    // invoke change listener
                    notifyChanged();
                }
            });
        }

    }

    /**
     * Photo row: shows the image at the file path stored for its position.
     */
    protected class PhotoViewHolder extends RecyclerView.ViewHolder {

        // UI Bindings
        @BindView(R.id.media_photo) protected ImageView photoView;

        // Logical backend
        File photoFile = null;

        public PhotoViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        /**
         * Reads the path for this position on every bind, so a recycled holder shows the new row's
         * photo.
         */
        protected void bindPhoto(int position) {
            String filepath = items.get(position);
            photoFile = new File(filepath);

            // Picasso
            RequestCreator request = Picasso.with(itemView.getContext()).load(photoFile);
            // fit resizes the image to the view's measured size, and centerInside keeps all of it
            // visible without cropping.
            request.fit();
            request.centerInside();
            request.into(photoView);
        }

    }

    /**
     * Called after each subject or content edit with whether each trimmed field is non-empty.
     */
    public interface OnInputStateChangedListener {
        void onInputStateChanged(boolean subjectFilled, boolean contentFilled);
    }
}
