/*
 * Builds the request-verification page. onCreateView binds the views, sets up the list and the
 * search watcher from the TextFieldState, then sends a query with an empty name. Each search edit
 * or training toggle sends a new instructor query, and a sequence counter lets only the newest
 * response fill the list. Tapping a row only records the user. Nothing reaches the state until
 * showSpotResult stores the choice and then hands on to the base class. The state is held in a
 * plain field rather than in the arguments, and every use checks it for null.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert.DiveCertService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert.InstructorUserResult;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.RecentDiveSpotAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.model.TextFieldState;

import app.api.observer.BaseErrorSubscriber;
import io.reactivex.Completable;
import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Lets the user ask an instructor to sign (verify) the log: a searchable list of instructors, the
 * ones in the user's circle first, with one of them chosen, and whether the dive was a training
 * dive. The choice is written to the TextFieldState passed to newInstance when the page is
 * confirmed.
 */
public class InstructorEditorFragment2 extends BaseLogEditorFragment {

    /**
     * Passed as the size argument of every instructor query; no further pages are ever requested.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Set only by newInstance.
     */
    TextFieldState state = null;

    protected AppCompatEditText searchBar;
    protected AppCompatImageView clearButton;
    protected LinearLayout trainingLogContainer;
    protected LinearLayout certificationLevelContainer;
    protected LinearLayout selectedItemCountContainer;
    protected RecyclerView instructorList;

    private RecentDiveSpotAdapter adapter;
    /**
     * The last row tapped. It stays null until a tap, and in that case sendSelection stores an
     * empty id.
     */
    private User selectedInstructor;
    private boolean training;
    /**
     * Counts queries sent. A response is applied only if the number it captured still matches. For
     * example, typing "a" and then "ab" sends requests 1 and 2; if reply 1 arrives after reply 2,
     * 1 != 2 and reply 1 is dropped.
     */
    private int instructorRequestSeq;

    private RecentDiveSpotAdapter.UserSelectionListener selectionListener = new RecentDiveSpotAdapter.UserSelectionListener() {
        @Override
        public void onUserSelected(User user) {
            selectedInstructor = user;
        }
    };

    /**
     * Must run before setupViews, which uses every view found here.
     */
    private void bindViews(View view) {
        searchBar = view.findViewById(R.id.request_verification_search_bar);
        clearButton = view.findViewById(R.id.clear_button);
        trainingLogContainer = view.findViewById(R.id.request_verification_training_log);
        certificationLevelContainer = view.findViewById(R.id.request_verification_certification_selector);
        selectedItemCountContainer = view.findViewById(R.id.tag_buddies_selected_item_count_container);
        instructorList = view.findViewById(R.id.request_verification_instructors_list);
        trainingLogContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTrainingLog();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClear();
            }
        });
    }

    private void setupViews() {
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space, so the field does not shift
                // while the user types.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // Every edit sends a query, including the setText("") done by onClickClear.
                loadInstructors(s.toString());
            }
        });
        adapter = new RecentDiveSpotAdapter(selectionListener);
        // The instructor already stored with the log is selected again when the list arrives.
        adapter.setFilterId(state != null ? state.getInstructorName() : null);
        instructorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        instructorList.setAdapter(adapter);
        // The training filter starts from the stored log value and is sent as "true" or "false"
        // with each query.
        training = state != null && state.isTraining();
        trainingLogContainer.setSelected(training);
        // The shared layout has a certification selector and a selection count, but this page uses
        // neither.
        certificationLevelContainer.setVisibility(View.GONE);
        selectedItemCountContainer.setVisibility(View.GONE);
    }

    private void loadInstructors(String userName) {
        // The pre-increment gives this request its own number before the call is made.
        final int requestSeq = ++instructorRequestSeq;
        // Uri.encode percent-encodes the typed name before it goes into the request.
        ApiRequester.request(ApiRequester.create(DiveCertService.class)
                .getInstructor(Uri.encode(userName), String.valueOf(training), 0, PAGE_SIZE))
                .subscribe(new BaseErrorSubscriber<ApiResponse<InstructorUserResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<InstructorUserResult> response) {
                        InstructorUserResult result = response.getResult();
                        // A null result is skipped, and so is any reply that is not from the
                        // latest request.
                        if (result != null && adapter != null && requestSeq == instructorRequestSeq) {
                            adapter.setUsers(result.getItems());
                        }
                    }
                });
    }

    protected void onClickTrainingLog() {
        // Changing the training filter reloads the list for the current search text, using "" if
        // the text is null.
        training = !training;
        trainingLogContainer.setSelected(training);
        loadInstructors(searchBar.getText() != null ? searchBar.getText().toString() : "");
    }

    protected void onClickClear() {
        // This fires afterTextChanged, which hides the button and reloads the unfiltered list.
        searchBar.setText("");
    }

    /**
     * Writes the chosen instructor's id (empty when none is chosen) and the training flag to the
     * holder.
     */
    private void sendSelection() {
        hideKeyboard();
        if (state != null) {
            // With no row chosen, "" is stored, which replaces any instructor id already in the
            // state.
            state.setInstructorName(selectedInstructor != null ? selectedInstructor.getUserId() : "");
            state.setTraining(training);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_verification, container, false);
        bindViews(view);
        setupViews();
        // The first load is sent here because the watcher only fires on edits, and none has
        // happened yet.
        loadInstructors("");
        return view;
    }

    @Override
    public void showLoading() {
        // Only hides the keyboard; this page shows no progress indicator.
        hideKeyboard();
    }

    @Override
    public void showSpotResult(Completable completion) {
        // The selection is written before the base class continues, so whatever runs on completion
        // sees the new values.
        sendSelection();
        super.showSpotResult(completion);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_edit_log_request_verification_title);
    }

    public static InstructorEditorFragment2 newInstance(TextFieldState state) {
        InstructorEditorFragment2 fragment = new InstructorEditorFragment2();
        // The state is kept only in this field and is not placed in the fragment's arguments.
        fragment.state = state;
        return fragment;
    }
}
