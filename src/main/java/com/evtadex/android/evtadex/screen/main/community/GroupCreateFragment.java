/*
 * A form for creating a group (mode 0) or editing one (any other mode): name, description, avatar,
 * cover image, topics and, when creating, invited members. groupProfile carries the form between
 * screens. readArguments fills it from saved state or arguments before super.onCreate, and
 * saveProfileFromInput rebuilds it from the inputs before state is saved or the member picker
 * opens. When the user confirms, locally picked images are uploaded to S3 in a chain: avatar
 * first, then cover. Each finished upload replaces its view's tag with the public URL, and then
 * submitGroup sends the create or edit request and finishes the host activity with the group id.
 * Each image view's tag carries that image's current URI string, and buildRequestBody only accepts
 * tags that start with "http".
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;
import app.api.observer.StorageEndpoint;
import app.group.model.GroupInfo;
import app.group.model.GroupTopic;
import app.group.model.GroupWithMembers;
import app.group.model.GroupWithUserIds;
import app.group.parcel.GroupParcel;
import app.group.parcel.MemberGroupParcel;
import app.group.parcel.UserGroupParcel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.common.utility.AwsClients;
import com.evtadex.android.evtadex.common.utility.BitmapUtils;
import com.evtadex.android.evtadex.common.utility.ImagePickerUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.community.adapter.GroupCreateHorizontalMembersAdapter;
import com.evtadex.android.evtadex.screen.main.community.adapter.GroupCreateTopicsAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import retrofit2.Call;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class GroupCreateFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.group_create_toolbar) protected Toolbar toolbar;
    @BindView(R.id.group_create_collapsing_toolbar) protected CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.fragment_group_create_name) protected EditText groupName;
    @BindView(R.id.fragment_group_create_description) protected EditText groupDesc;
    /**
     * The tag of this view holds the avatar's current URI string: a placeholder, a local file URI
     * after picking, or the S3 URL after upload. saveProfileFromInput and buildRequestBody read
     * the image back from this tag.
     */
    @BindView(R.id.group_create_group_image) protected SimpleDraweeView groupImg;
    /**
     * Its tag holds the cover image's URI string, following the same rules as groupImg.
     */
    @BindView(R.id.group_create_background) protected SimpleDraweeView groupCoverImg;
    @BindView(R.id.fragment_group_create_topics_list) protected RecyclerView topicRecycleView;
    @BindView(R.id.fragment_group_create_add_topic) protected RelativeLayout addTopics;
    @BindView(R.id.fragment_group_create_add_members) protected RelativeLayout inviteMembers;
    @BindView(R.id.fragment_group_create_members_area) protected LinearLayout memberArea;
    @BindView(R.id.fragment_group_create_members_title) protected TextView membersTitle;
    @BindView(R.id.fragment_group_create_members_list) protected RecyclerView memberRecycleView;
    @BindView(R.id.fragment_group_create_start_group) protected TextView startGroup;

    private GroupCreateTopicsAdapter topicsAdapter;
    private GroupCreateHorizontalMembersAdapter membersAdapter;

    /**
     * S3 object key of the latest avatar upload, set in uploadImage and appended to the public
     * base URL when that transfer completes.
     */
    private String groupImageKey;
    /**
     * S3 object key of the latest cover upload, used by coverUploadListener in the same way.
     */
    private String groupCoverKey;
    private ArrayList<GroupTopic> topics;
    /**
     * Starts empty; bindProfile replaces it with the profile's member list in create mode.
     */
    private ArrayList<User> members = new ArrayList<>();

    private ProgressDialog progressDialog;
    private AlertDialog errorDialog;
    private TransferUtility transferUtility;
    /**
     * Kept so onDestroy can detach the listener of the most recent transfer.
     */
    private TransferObserver transferObserver;

    /**
     * Local avatar file picked by the user or restored from the profile; while non-null,
     * confirming uploads it before submitting. It is never cleared here, so a failed upload is
     * retried on the next confirm.
     */
    private File groupImageFile;
    /**
     * Local cover file, handled the same way as groupImageFile.
     */
    private File groupCoverFile;

    /**
     * 0 means create and 1 means edit. Branches that test only for 0 send any other value down the
     * edit path.
     */
    public int groupMode;
    /**
     * Built here as a UserGroupParcel in create mode, because bindProfile and saveProfileFromInput
     * cast it to reach the members, and as a MemberGroupParcel otherwise.
     */
    private GroupParcel groupProfile;


    /**
     * Fired by the topics adapter whenever its topics change, so the fragment can refresh the
     * add-topic row and the start button.
     */
    public interface TopicsChangedListener {
        void onTopicsChanged();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // Fields are filled before super.onCreate, so groupMode and groupProfile are ready when
        // onCreateView calls setupViews.
        readArguments(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_group_create, container, false);
        // Binding has to come before setupViews, which uses every bound view.
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroy() {
        // Detaching the listener stops a transfer that finishes later from calling back into this
        // destroyed fragment's views.
        if (transferObserver != null) {
            transferObserver.cleanTransferListener();
        }
        dismissProgressDialog();
        dismissErrorDialog();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("GROUP_MODIFY_TAG", groupMode);
        // Typed text, picked files, topics and members are copied into groupProfile first, so the
        // restored screen shows the current edits. readArguments reads both keys back.
        saveProfileFromInput();
        outState.putParcelable("GROUP_PROFILE", groupProfile);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        if (groupMode == 1) {
            // A null or empty id is sent as "" rather than null.
            final String groupId = TextUtils.isEmpty(groupProfile.getGroupId()) ? "" : groupProfile.getGroupId();
            return new HashMap<String, String>() {{
                put("groupId", groupId);
            }};
        }
        return super.getAnalyticsParams();
    }

    @Override
    public String getPageName() {
        if (groupMode == 0) {
            return "createGrouPage";
        } else if (groupMode == 1) {
            return "editGrouPage";
        }
        return super.getPageName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.group_create_group_image:
                // On a pick, the file is shown, its file URI goes into the tag and the file is
                // remembered for upload. A null or missing file leaves the previous image in
                // place.
                ImagePickerUtils.pickImage(this, new ImagePickerUtils.Callback() {
                    @Override
                    public void onImagePicked(File file) {
                        if (file != null && file.exists()) {
                            groupImg.setImageURI(Uri.fromFile(file));
                            groupImg.setTag(Uri.fromFile(file).toString());
                            groupImageFile = file;
                        }
                    }
                }, true);
                break;
            case R.id.group_create_background:
                ImagePickerUtils.pickImage(this, new ImagePickerUtils.Callback() {
                    @Override
                    public void onImagePicked(File file) {
                        if (file != null && file.exists()) {
                            groupCoverImg.setImageURI(Uri.fromFile(file));
                            groupCoverImg.setTag(Uri.fromFile(file).toString());
                            groupCoverFile = file;
                        }
                    }
                });
                break;
            case R.id.fragment_group_create_add_topic:
                // Records the event, adds a row, scrolls to the new last row and then rechecks the
                // 10-topic limit.
                EvtadexApplication.getInstance().recordEvent(LegacyEvent.addGroupTopicEvent, new HashMap<String, String>() {{
                    put("groupId", getGroupId());
                }});
                topicsAdapter.addTopic();
                if (topicsAdapter.getItemCount() > 0) {
                    topicRecycleView.scrollToPosition(topicsAdapter.getItemCount() - 1);
                }
                updateAddTopicsVisibility();
                break;
            case R.id.fragment_group_create_add_members:
                // Current inputs are saved first so the member picker receives them inside the
                // profile. The host activity is cast to GroupCreateActivity to push the fragment.
                saveProfileFromInput();
                GroupAddMemberListFragment fragment = new GroupAddMemberListFragment();
                Bundle args = new Bundle();
                args.putParcelable("GROUP_PROFILE", groupProfile);
                fragment.setArguments(args);
                ((GroupCreateActivity) getActivity()).pushFragment(fragment);
                break;
            case R.id.fragment_group_create_start_group:
                // This case is reached only while updateStartButton has attached the listener,
                // that is, with a name and at least one topic.
                showStartGroupConfirm();
                break;
        }
    }

    /**
     * Init layout components and other modules
     */
    private void setupViews() {
        toolbar.setNavigationIcon(R.drawable.btn_back_white);
        // Back navigation goes through the discard confirmation instead of leaving at once.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDiscard();
            }
        });

        // Each topic change rechecks the 10-topic limit and whether the form can be submitted.
        topicsAdapter = new GroupCreateTopicsAdapter(getContext(), groupMode, new TopicsChangedListener() {
            @Override
            public void onTopicsChanged() {
                updateAddTopicsVisibility();
                updateStartButton();
            }
        });
        LinearLayoutManager manager = new CustomLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecycleView.setLayoutManager(manager);
        topicRecycleView.setAdapter(topicsAdapter);

        membersAdapter = new GroupCreateHorizontalMembersAdapter(getContext());
        LinearLayoutManager memberLayoutManager = new CustomLinearLayoutManager(getContext());
        memberLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecycleView.setLayoutManager(memberLayoutManager);
        memberRecycleView.setAdapter(membersAdapter);

        // Images are loaded before bindProfile so that the tags, and the files pending upload, are
        // restored before any listener is attached.
        loadProfileImages();

        bindProfile();
    }

    /**
     * With a profile, its image URLs go into the tags and its local files are carried over so
     * pending uploads survive recreation. Without one, both tags get the placeholder. Either way
     * each view then displays its tag.
     */
    private void loadProfileImages() {
        if (groupProfile != null) {
            groupImg.setTag(groupProfile.getGroupImg());
            groupCoverImg.setTag(groupProfile.getBackgroundImg());

            if (groupProfile.getImageFile() != null) {
                this.groupImageFile = groupProfile.getImageFile();
            }
            if (groupProfile.getBackgroundFile() != null) {
                this.groupCoverFile = groupProfile.getBackgroundFile();
            }
        } else {
            groupImg.setTag(BitmapUtils.getPlaceholderUri());
            groupCoverImg.setTag(BitmapUtils.getPlaceholderUri());
        }
        groupImg.setImageURI((String) groupImg.getTag());
        groupCoverImg.setImageURI((String) groupCoverImg.getTag());
    }

    private void bindProfile() {
        if (groupProfile != null) {
            // The members area is hidden and shown again only in create mode. With no profile at
            // all, it keeps its layout visibility.
            memberArea.setVisibility(View.GONE);
            groupName.setText(groupProfile.getGroupName());
            groupDesc.setText(groupProfile.getGroupDescription());
            if (groupMode == 0) {
                memberArea.setVisibility(View.VISIBLE);
                if (((UserGroupParcel) groupProfile).getMembers() != null) {
                    this.members = ((UserGroupParcel) groupProfile).getMembers();
                    membersAdapter.addMembers(members);
                    if (members.size() > 0) {
                        // The count is appended directly to the label, so 3 members gives the
                        // label followed by "3".
                        membersTitle.setText(String.format(Locale.US, "%s%d", getString(R.string.lbl_edit_group_preview_members_n), members.size()));
                    } else {
                        membersTitle.setText(R.string.lbl_edit_group_members);
                    }
                }
            }
            if (groupProfile.getTopics() != null) {
                topics = groupProfile.getTopics();
                topicsAdapter.setTopics(topics);
            }
        }

        // These listeners are attached whether or not a profile exists. The start button's
        // listener is managed by updateStartButton instead.
        addTopics.setOnClickListener(this);
        inviteMembers.setOnClickListener(this);
        groupImg.setOnClickListener(this);
        groupCoverImg.setOnClickListener(this);

        // Title and button text depend only on the mode.
        if (groupMode == 0) {
            toolbar.setTitle(R.string.lbl_edit_group_title_create_group);
            startGroup.setText(getString(R.string.btn_edit_group_start_group));
        } else {
            toolbar.setTitle(R.string.btn_create_group_edit_group);
            startGroup.setText(getString(R.string.btn_create_group_edit_group));
        }

        updateAddTopicsVisibility();

        updateStartButton();

        // Only afterTextChanged matters: every edit of the name rechecks whether the form can be
        // submitted.
        groupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateStartButton();
            }
        });
    }

    /**
     * Enabled means full opacity plus this fragment as click listener. Disabled means half opacity
     * and no listener, so taps do nothing. The name is not trimmed here, so a name of spaces
     * enables the button, but buildRequestBody trims it and rejects it.
     */
    public void updateStartButton() {
        if (!"".equals(groupName.getText().toString()) && hasTopics()) {
            startGroup.setAlpha(1);
            startGroup.setOnClickListener(GroupCreateFragment.this);
        } else {
            startGroup.setAlpha(0.5f);
            startGroup.setOnClickListener(null);
        }
    }

    private void updateAddTopicsVisibility() {
        // With 9 topics the add row stays visible; once a 10th is added it disappears.
        if (topicsAdapter.getItemCount() < 10) {
            addTopics.setVisibility(View.VISIBLE);
        } else {
            addTopics.setVisibility(View.GONE);
        }
    }

    @NonNull
    private void saveProfileFromInput() {
        // A profile is created on first use, and its type depends on the mode.
        if (groupProfile == null) {
            if (groupMode == 0) {
                groupProfile = new UserGroupParcel();
            } else {
                groupProfile = new MemberGroupParcel();
            }
        }
        // Images are saved both as the tag URI strings and as the pending local files, so a
        // restored screen still knows what must be uploaded.
        groupProfile.setGroupName(groupName.getText().toString());
        groupProfile.setGroupDescription(groupDesc.getText().toString());
        groupProfile.setGroupImg((String) groupImg.getTag());
        groupProfile.setImageFile(this.groupImageFile);
        groupProfile.setBackgroundImg((String) groupCoverImg.getTag());
        groupProfile.setBackgroundFile(this.groupCoverFile);

        if (topicsAdapter.getNonEmptyTopics() != null) {
            groupProfile.setTopics(topicsAdapter.getNonEmptyTopics());
        }

        // Members exist only in the create flow.
        if (groupMode == 0 && membersAdapter.getMembers() != null) {
            ((UserGroupParcel) groupProfile).setMembers(membersAdapter.getMembers());
        }
    }

    private void showError(String msg) {
        // Called from network and upload callbacks, so nothing is shown once the fragment is
        // detached.
        if (isAdded()) {
            new android.app.AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.lbl_common_error))
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .show();
        }
    }

    public boolean hasTopics() {
        // True when at least one topic is non-empty according to the topics adapter.
        return topicsAdapter.getNonEmptyTopics().size() > 0;
    }

    /**
     * Choice 0 discards by finishing with a null id, so no RESULT_OK is set. Choice 1 only closes
     * the dialog. The analytics event fires as soon as the dialog is shown, not on a choice.
     */
    void confirmDiscard() {
        final DBConfirmDialog dlg = new DBConfirmDialog(getContext());
        dlg.setItemCount(2);
        dlg.setTitleText(getString(R.string.lbl_edit_group_discard_title));
        dlg.setItemColor(0, 0);
        dlg.setItemText(0, getString(R.string.lbl_common_discard_pos));
        dlg.setItemColor(1, 2);
        dlg.setItemText(1, getString(R.string.lbl_common_discard_neg));
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnItemClickListener(new DBConfirmDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DBConfirmDialog dialog, int which) {
                if (which == 0) {
                    finishWithResult(null);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dlg.show();
        EvtadexApplication.getInstance().recordEvent(LegacyEvent.backGrouPage, new HashMap<String, String>() {{
            put("groupId", getGroupId());
        }});
    }

    /**
     * Choice 0 starts the upload-then-submit chain. Choice 1 only closes the dialog.
     */
    private void showStartGroupConfirm() {
        final DBConfirmDialog dlg = new DBConfirmDialog(getContext());
        dlg.setItemCount(2);
        if (groupMode == 0) {
            dlg.setTitleText(getString(R.string.lbl_edit_group_confirm_title));
            dlg.setItemText(0, getString(R.string.btn_edit_group_confirm_pos));
            dlg.setItemText(1, getString(R.string.btn_edit_group_confirm_neg));
        } else {
            dlg.setTitleText(getString(R.string.lbl_edit_group_confirm_title));
            dlg.setItemText(0, getString(R.string.btn_edit_group_confirm_pos));
            dlg.setItemText(1, getString(R.string.btn_edit_group_confirm_neg));
        }
        dlg.setItemColor(0, 1);
        dlg.setItemColor(1, 0);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnItemClickListener(new DBConfirmDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DBConfirmDialog dialog, int which) {
                if (which == 0) {
                    dialog.dismiss();
                    uploadSelectedImages();
                    if (groupMode == 0) {
                        EvtadexApplication.getInstance().recordEvent(LegacyEvent.readyCreateGrouEvent, null);
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        dlg.show();

        if (groupMode == 0) {
            // In create mode this event is recorded when the dialog opens, whichever choice
            // follows.
            EvtadexApplication.getInstance().recordEvent(LegacyEvent.endCreateGrouPage, null);
        }
    }

    /**
     * Picks the first step of the chain. If an avatar file is pending, the avatar upload runs, and
     * its listener continues with the cover or submits. Otherwise a pending cover is uploaded, and
     * its listener submits. With no local files, the group is submitted directly.
     */
    private void uploadSelectedImages() {
        if (this.groupImageFile != null) {
            ImagePickerUtils.clearFile(groupImageFile);
            uploadImage(0, imageUploadListener);
        } else if (this.groupCoverFile != null) {
            ImagePickerUtils.clearFile(groupCoverFile);
            uploadImage(1, coverUploadListener);
        } else {
            submitGroup();
        }
    }

    /**
     * Shows progress, checks the network and builds the body. Mode 0 creates the group and any
     * other mode edits it. On success the host activity finishes with the returned group id. If
     * the response has no result, the dialog closes and the form stays open.
     */
    public void submitGroup() {
        showProgressDialog(getString(R.string.lbl_edit_group_done_progress));
        if (!NetworkUtils.isNetworkAvailable()) {
            showError(getString(R.string.lbl_common_check_internet_connection_msg));
            dismissProgressDialog();
        } else {
            final GroupService service = ApiRequester.create(GroupService.class);

            if (groupMode == 0) {
                // Built in create mode as a CreateGroupProfileRequestBody, which is why the cast
                // below holds.
                final GroupService.GroupProfileRequestBody createBody = buildRequestBody();
                // A null request body means validation failed, so the progress dialog is closed
                // and nothing is sent.
                if (createBody == null) {
                    dismissProgressDialog();
                    return;
                }
                final Call<ApiResponse<GroupWithUserIds>> create = service.createGroup((GroupService.CreateGroupProfileRequestBody) createBody);
                if (create == null) {
                    return;
                }

                ApiRequester.request(create).subscribe(new BaseErrorSubscriber<ApiResponse<GroupWithUserIds>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        showError(getString(R.string.group_created_error_msg));
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(ApiResponse<GroupWithUserIds> response) {
                        dismissProgressDialog();
                        final GroupInfo group = response.getResult();
                        if (group != null) {
                            finishWithResult(group.getGroupId());
                        }
                    }
                });
            } else {
                final GroupService.GroupProfileRequestBody editBody = buildRequestBody();
                if (editBody == null) {
                    dismissProgressDialog();
                    return;
                }
                // The edit call needs groupProfile's id, so edit mode relies on a profile having
                // been passed in.
                final Call<ApiResponse<GroupWithMembers>> edit = service.editGroupProfile(groupProfile.getGroupId(), (GroupService.EditGroupProfileRequestBody) editBody);
                if (edit == null) {
                    return;
                }

                ApiRequester.request(edit).subscribe(new BaseErrorSubscriber<ApiResponse<GroupWithMembers>>() {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        showError(getString(R.string.lbl_common_error));
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(ApiResponse<GroupWithMembers> response) {
                        dismissProgressDialog();
                        final GroupInfo group = response.getResult();
                        if (group != null) {
                            finishWithResult(group.getGroupId());
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null when either image tag is not an "http" URL. In that case the view is reset to
     * the placeholder and an error dialog is shown. An empty group name shows an error and also
     * returns null.
     */
    private GroupService.GroupProfileRequestBody buildRequestBody() {
        // Checks run in a fixed order: name, then avatar, then cover. The first failure shows its
        // message and returns null, so later problems appear only after it is fixed.
        GroupService.GroupProfileRequestBody body;
        if (groupMode == 0) {
            body = new GroupService.CreateGroupProfileRequestBody();
            // Member ids are set only when at least one member was added.
            if (membersAdapter.getMembers().size() > 0) {
                ((GroupService.CreateGroupProfileRequestBody) body).setUserIds(membersAdapter.getMemberIds());
            }
        } else {
            body = new GroupService.EditGroupProfileRequestBody();
        }

        if (topicsAdapter.getNonEmptyTopics().size() > 0) {
            body.setTopics(topicsAdapter.getNonEmptyTopics());
        }

        // The trimmed name is both checked and sent, so "  Reef  " is sent as "Reef".
        if (!TextUtils.isEmpty(groupName.getText().toString().trim())) {
            body.setGroupName(groupName.getText().toString().trim());
        } else {
            showError(getString(R.string.lbl_edit_group_warning_empty_group_name_msg));
            return null;
        }

        String groupImgUrl = (String) this.groupImg.getTag();
        if (!TextUtils.isEmpty(groupImgUrl) && groupImgUrl.startsWith("http")) {
            body.setGroupImg(groupImgUrl);
        } else {
            showImageErrorDialog(getContext().getString(R.string.lbl_create_group_img_error_msg));
            // The view is reset to the placeholder, so the user has to pick the image again.
            this.groupImg.setTag(BitmapUtils.getPlaceholderUri());
            this.groupImg.setImageURI((String) this.groupImg.getTag());

            return null;
        }

        String groupCoverImgUrl = (String) this.groupCoverImg.getTag();
        if (!TextUtils.isEmpty(groupCoverImgUrl) && groupCoverImgUrl.startsWith("http")) {
            body.setBackgroundImg(groupCoverImgUrl);
        } else {
            showImageErrorDialog(getContext().getString(R.string.lbl_create_group_cover_img_error_msg));
            this.groupCoverImg.setTag(BitmapUtils.getPlaceholderUri());
            this.groupCoverImg.setImageURI((String) this.groupCoverImg.getTag());

            return null;
        }

        // The description is trimmed and may be empty. It is the only field set without any check.
        body.setGroupDescription(groupDesc.getText().toString().trim());

        return body;
    }

    /**
     * @return group id for analytics events: a fixed value when creating,
     * the profile's id when editing, "" when there is no profile
     */
    private String getGroupId() {
        String result;
        if (groupMode == 0) {
            result = StatusResolver.ZERO_VALUE;
        } else {
            result = groupProfile != null ? String.valueOf(groupProfile.getGroupId()) : "";
        }
        return result;
    }

    /**
     * Each call creates a new dialog and overwrites the reference, so dismissProgressDialog can
     * only close the latest one.
     */
    private void showProgressDialog(final String msg) {
        if (isAdded()) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void finishWithResult(String groupId) {
        // Called with null whenever the form is left, whether by discarding or after a successful
        // submit.
        ImagePickerUtils.clearFile(null);

        if (getActivity() != null && getActivity() instanceof GroupCreateActivity) {
            // RESULT_OK with the id is set only for a non-empty id. A discard finishes the
            // activity without a result.
            if (!TextUtils.isEmpty(groupId)) {
                Intent intent = new Intent();
                intent.putExtra("DIVE_GROUP_ID", groupId);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

    private void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to ImagePickerUtils, which delivers the picked file to the Callback
        // passed in onClick.
        ImagePickerUtils.handleActivityResult(this, requestCode, resultCode, data);
    }

    public void showImageErrorDialog(String msg) {
        // A dialog is built only when none is showing. If one is already showing, it is shown
        // again with its old message and msg is ignored.
        if (errorDialog == null || !errorDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.lbl_create_group_img_error_title);
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    errorDialog.dismiss();
                }
            });
            errorDialog = builder.create();
        }

        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
    }

    ///////
    // Read arguments
    ///////

    private void readArguments(@Nullable Bundle savedInstanceState) {
        // Read instance state
        if (savedInstanceState != null) {
            // Saved state takes precedence over arguments, so a recreated fragment keeps the
            // user's edits. The profile is removed from the bundle once it has been read.
            groupMode = savedInstanceState.getInt("GROUP_MODIFY_TAG");
            if (savedInstanceState.getParcelable("GROUP_PROFILE") != null) {
                groupProfile = savedInstanceState.getParcelable("GROUP_PROFILE");
                savedInstanceState.remove("GROUP_PROFILE");
            }
        }
        // Read arguments
        else {
            if (getArguments() != null) {
                // Without the key, groupMode keeps its default of 0, which means create mode.
                if (getArguments().get("GROUP_MODIFY_TAG") != null) {
                    groupMode = getArguments().getInt("GROUP_MODIFY_TAG");
                }
                if (getArguments().getParcelable("GROUP_PROFILE") != null) {
                    groupProfile = getArguments().getParcelable("GROUP_PROFILE");
                    getArguments().remove("GROUP_PROFILE");
                }
            }
        }
    }

    ///////
    // Amazon S3
    ///////

    private void uploadImage(int type, TransferListener listener) {
        // type 0 uploads to the avatar bucket and any other type to the cover bucket. The new key
        // is stored for the listener, which builds the public URL from it. The progress dialog
        // closes as soon as the transfer is registered, not when it finishes. The uploaded file is
        // the one ImagePickerUtils.getUploadFile returns, sent with public-read access.
        showProgressDialog(getString(R.string.lbl_edit_group_done_progress));
        if (!NetworkUtils.isNetworkAvailable()) {
            dismissProgressDialog();
            showError(getString(R.string.lbl_common_check_internet_connection_msg));
        } else {
            File file = ImagePickerUtils.getUploadFile();

            String keyName = "";
            String bucketName = "";
            if (type == 0) {
                keyName = AwsClients.buildObjectKey();
                groupImageKey = keyName;
                bucketName = StorageEndpoint.GroupPhotoBucket.resolve();
            } else {
                keyName = AwsClients.buildObjectKey();
                groupCoverKey = keyName;
                bucketName = StorageEndpoint.GroupCoverPhotoBucket.resolve();
            }

            transferUtility = AwsClients.getTransferUtility(getContext());
            TransferObserver observer = transferUtility.upload(bucketName, keyName, file, CannedAccessControlList.PublicRead);
            transferObserver = observer;
            observer.setTransferListener(listener);
            dismissProgressDialog();
        }
    }

    /**
     * IN_PROGRESS is ignored. COMPLETED sets the avatar tag to the public URL and continues with
     * the cover upload or submits. FAILED clears the tag and shows an error, so nothing is
     * submitted.
     */
    private TransferListener imageUploadListener = new TransferListener() {

        @Override
        public void onProgressChanged(int id, long stateCurrent, long stateTotal) {
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            if (!newState.equals(TransferState.IN_PROGRESS)) {
                if (newState.equals(TransferState.COMPLETED)) {
                    groupImg.setTag(StorageEndpoint.GroupPhotoS3Url.resolve() + groupImageKey);
                    if (groupCoverFile != null) {
                        ImagePickerUtils.clearFile(groupCoverFile);
                        uploadImage(1, coverUploadListener);
                    } else {
                        submitGroup();
                    }
                }
                if (newState.equals(TransferState.FAILED)) {
                    groupImg.setTag(null);
                    showError(getString(R.string.lbl_group_upload_group_image_error));
                    dismissProgressDialog();
                }
            }
        }

        @Override
        public void onError(int id, Exception ex) {
            // Only a message is shown here; any further state changes are handled in
            // onStateChanged.
            showError(getString(R.string.lbl_common_error));
        }
    };

    /**
     * The last link in the upload chain: COMPLETED stores the cover's public URL and submits.
     * FAILED clears the tag and stops with an error.
     */
    private TransferListener coverUploadListener = new TransferListener() {

        @Override
        public void onProgressChanged(int id, long stateCurrent, long stateTotal) {
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            if (!newState.equals(TransferState.IN_PROGRESS)) {
                if (newState.equals(TransferState.COMPLETED)) {
                    groupCoverImg.setTag(StorageEndpoint.GroupCoverPhotoS3Url.resolve() + groupCoverKey);
                    submitGroup();
                }
                if (newState.equals(TransferState.FAILED)) {
                    groupCoverImg.setTag(null);
                    showError(getString(R.string.lbl_group_upload_group_cover_photo_error));
                    dismissProgressDialog();
                }
            }
        }

        @Override
        public void onError(int id, Exception ex) {
            // Only a generic error message is shown here.
            showError(getString(R.string.lbl_common_error));
        }
    };

}
