/*
 * Runs one chat screen: it reads the partner and optional organization from its arguments, shows a
 * time-sorted message list through MessageAdapter, and sends text, images, files, locations and
 * voice clips through the shared session manager. Sending never adds to the list directly; the
 * list changes only when EventBus events (history loaded, message status, receipts, connection
 * state) come back, and these handlers run on the main thread. The fragment registers for events
 * and marks itself as the open session in onResume, and in onPause stops any recording, resets the
 * manager and unregisters. Attached files and photos are first copied into the cache directory so
 * the manager gets a plain File.
 */
package com.evtadex.android.evtadex.screen.main.im.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.chat.message.BaseMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.session.ImConnection;
import com.evtadex.android.evtadex.screen.main.session.ProfileLoader;
import com.evtadex.android.evtadex.screen.main.session.adapter.MessageAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The conversation with one partner (arguments "key.user.id", and for a chat with a dive business
 * "im_organization_id" and "im_organization_owner_id"): the history, and a panel that sends text,
 * photos from the gallery or the camera, the current location, files and voice messages. Messages
 * go through the session manager, whose events bring back the history and each message's state.
 */
public class IMMessageFragment extends IMMessageTitleFragment {

    /**
     * Distinct request codes let onActivityResult and onRequestPermissionsResult tell the gallery,
     * camera, file, audio and location requests apart.
     */
    private static final int REQUEST_PICK_PHOTO = 7101;
    private static final int REQUEST_CAMERA = 7102;
    private static final int REQUEST_PICK_FILE = 7103;
    private static final int REQUEST_PERMISSION_AUDIO = 7104;
    private static final int REQUEST_PERMISSION_LOCATION = 7105;

    RelativeLayout toolbar;
    TextView toolbarTitle;
    TextView toolbarDescription;
    ImageView toolbarOptionButton;
    ImageView toolbarBackButton;
    LinearLayout pendingOrderNotificationBar;
    LinearLayout bottomPanel;
    LinearLayout messageBoardSend;
    AppCompatImageView recordButton;
    AppCompatEditText msgEditText;
    AppCompatImageView moreActionButton;
    AppCompatTextView sendButton;
    LinearLayout moreActionPanel;
    LinearLayout actionAddPhoto;
    LinearLayout actionCamera;
    LinearLayout actionAddLocation;
    LinearLayout actionAddFile;
    ListView listView;
    View clickableMask;
    LinearLayout networkStatusPanel;
    AppCompatImageView networkStatus;
    AppCompatTextView networkStatusText;
    LinearLayout loadingProgress;
    View maskPanel;
    LinearLayout tapToNewMessagePanel;
    TextView bookingButton;

    /**
     * Released in onDestroyView so the bound views are not kept after the view is gone.
     */
    private Unbinder unbinder;
    private IMUser partner;
    private String organizationId;
    private String organizationOwnerId;
    /**
     * The same list object is handed to the adapter; every change to it below is followed by
     * notifyDataSetChanged and, where order may change, by sortMessages.
     */
    private final List<BaseMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    /**
     * A non-null recorder is the only sign that a voice clip is being recorded; the record button
     * toggles on it.
     */
    private MediaRecorder recorder;
    private File recordingFile;
    /**
     * Taken from elapsedRealtime, so the clip length is unaffected by wall-clock changes.
     */
    private long recordingStart;

    public static IMMessageFragment newInstance() {
        return new IMMessageFragment();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_chat_title);
    }

    /**
     * Looked up on each call rather than stored, so every path uses the application's current chat
     * manager.
     */
    private BaseSessionManager sessionManager() {
        return EvtadexApplication.getInstance().getMainModel().getChatManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_message, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Missing arguments become an empty Bundle, so every id below reads as null instead of
        // failing.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        String userId = arguments.getString("key.user.id");
        organizationId = arguments.getString("im_organization_id");
        organizationOwnerId = arguments.getString("im_organization_owner_id");
        User user = UserCache.getInstance().loadUser(userId);
        // A cached profile is preferred; without one the partner is built from the bare id, and
        // names fall back as in partnerName.
        partner = user != null ? user.toMapItem() : new IMUser(userId);

        // The organization owner id is passed to the adapter alongside the partner, so rows can be
        // drawn with the organization chat in mind.
        adapter = new MessageAdapter(getContext(), messages, partner, organizationOwnerId);
        adapter.setListener(new MessageAdapter.MessageAdapterListener() {
            @Override
            public void onResend(ChatMessage message) {
                resend(message);
            }

            @Override
            public void onSelectionToggled(ChatMessage message) {
            }

            @Override
            public void onCopy(ChatMessage message) {
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getContent()));
            }

            @Override
            public void onSave(ChatMessage message) {
            }

            @Override
            public void onForward(ChatMessage message) {
            }

            @Override
            public void onDelete(ChatMessage message) {
                // Deleting only drops the message from this screen's list; the session manager is
                // not told.
                messages.remove(message);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStartPlay(ChatMessage message, int position) {
            }
        });
        listView.setAdapter(adapter);

        setupToolbar();
        setupPanels();
        return view;
    }

    /**
     * The description line shows the organization name only when the id is set and its profile is
     * already cached; otherwise the line is removed from the layout.
     */
    private void setupToolbar() {
        toolbarTitle.setText(partnerName());
        OrganizationProfile organization = !TextUtils.isEmpty(organizationId)
                ? OrganizationProfileManager.getInstance().getProfile(organizationId) : null;
        if (organization != null) {
            toolbarDescription.setText(organization.getName());
            toolbarDescription.setVisibility(View.VISIBLE);
        } else {
            toolbarDescription.setVisibility(View.GONE);
        }
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        toolbarOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing history empties both the manager's store and the local list, so a later
                // onResume reloads nothing for this partner.
                sessionManager().clearHistory(partner);
                messages.clear();
                adapter.notifyDataSetChanged();
            }
        });
        // The booking button is shown only in an organization chat, where it opens that
        // organization's profile.
        bookingButton.setVisibility(TextUtils.isEmpty(organizationId) ? View.GONE : View.VISIBLE);
        bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationProfileActivity.launch(getContext(), organizationId);
            }
        });
        pendingOrderNotificationBar.setVisibility(View.GONE);
    }

    /**
     * Name priority is the cached user name, then the partner's nickname, then the raw user id;
     * for example a user with no cached profile and nickname "Sam" shows "Sam".
     */
    private String partnerName() {
        User user = UserCache.getInstance().loadUser(partner.userId);
        if (user != null && !TextUtils.isEmpty(user.getUserName())) {
            return user.getUserName();
        }
        return !TextUtils.isEmpty(partner.nickname) ? partner.nickname : partner.userId;
    }

    private void setupPanels() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is trimmed, so a message of only spaces is not sent and
                // the input keeps its text.
                String text = msgEditText.getText() != null ? msgEditText.getText().toString().trim() : "";
                if (!TextUtils.isEmpty(text)) {
                    sessionManager().sendTextMessage(partner, text, extension());
                    msgEditText.setText("");
                }
            }
        });
        moreActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens and closes the panel; the transparent mask behind it
                // closes it on any outside tap.
                showMoreActions(moreActionPanel.getVisibility() != View.VISIBLE);
            }
        });
        clickableMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreActions(false);
            }
        });
        actionAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreActions(false);
                // Wrapping in a chooser lets the user pick any app that can return an image.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_PHOTO);
            }
        });
        actionCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreActions(false);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        actionAddFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreActions(false);
                // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream,
                // which copyToCache needs.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_FILE);
            }
        });
        actionAddLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreActions(false);
                sendLocation();
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording(true);
                }
            }
        });
        // The jump-to-new panel starts hidden and appears only when a message arrives while the
        // list is scrolled up.
        tapToNewMessagePanel.setVisibility(View.GONE);
        tapToNewMessagePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapToNewMessagePanel.setVisibility(View.GONE);
                // Jumps to the newest message, which sortMessages keeps at the end.
                listView.setSelection(messages.size() - 1);
            }
        });
        networkStatusPanel.setVisibility(View.GONE);
        maskPanel.setVisibility(View.GONE);
        showMoreActions(false);
    }

    private void showMoreActions(boolean show) {
        moreActionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        clickableMask.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The organization ids go with every message of a chat with a business (see ImChatManager). */
    private HashMap<String, Object> extension() {
        // With either id missing the map stays empty, so a plain chat sends no organization
        // fields.
        HashMap<String, Object> extension = new HashMap<>();
        if (!TextUtils.isEmpty(organizationId) && !TextUtils.isEmpty(organizationOwnerId)) {
            extension.put("entityId", organizationId);
            extension.put("ownerId", organizationOwnerId);
        }
        return extension;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard avoids registering twice when onResume runs again before onPause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BaseSessionManager manager = sessionManager();
        // Marking this partner as the chatting session and zeroing the unread count happen on
        // every resume, so messages read here are not counted as unread.
        manager.setChattingSession(partner);
        manager.clearUnreadCount2(partner);
        // History is requested only when the list is empty; onMessagesLoaded hides the progress
        // again and merges what arrives.
        if (messages.isEmpty()) {
            loadingProgress.setVisibility(View.VISIBLE);
            manager.onMessageSent(partner, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen discards an unfinished clip instead of sending it.
        stopRecording(false);
        sessionManager().onReset();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Only ChatMessages whose sender id equals the partner's id belong to this chat; other
     * messages reaching the bus are ignored.
     */
    private boolean isOfThisChat(BaseMessage message) {
        return message instanceof ChatMessage && partner.userId.equals(((ChatMessage) message).getSenderId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesLoaded(BaseSessionManager.MessagesLoadedEvent event) {
        loadingProgress.setVisibility(View.GONE);
        // Messages already in the list are skipped, so a repeated load does not duplicate rows.
        for (ChatMessage message : event.messages) {
            if (isOfThisChat(message) && !messages.contains(message)) {
                messages.add(message);
            }
        }
        sortMessages();
        adapter.notifyDataSetChanged();
        // After a load the list scrolls to the newest message and a read receipt goes out for the
        // latest incoming one.
        listView.setSelection(messages.size() - 1);
        sendReceiptForLast();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStatus(BaseSessionManager.MessageStatusEvent event) {
        if (!isOfThisChat(event.message)) {
            return;
        }
        ChatMessage message = (ChatMessage) event.message;
        // A known message is replaced in place to pick up its new state; an unknown one is added
        // and the list re-sorted by time.
        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.set(index, message);
        } else {
            messages.add(message);
            sortMessages();
        }
        adapter.notifyDataSetChanged();
        // Counted as at the bottom when the last visible row is at most one short of the end; with
        // 10 messages, a last visible position of 8 counts, 7 does not.
        boolean atBottom = listView.getLastVisiblePosition() >= messages.size() - 2;
        if (event.status == BaseSessionManager.MessageStatus.RECEIVE) {
            sessionManager().clearUnreadCount2(partner);
            sendReceiptForLast();
            // An incoming message while scrolled up shows the jump panel and leaves the scroll
            // position alone; in every other case the list scrolls to the end.
            if (!atBottom) {
                tapToNewMessagePanel.setVisibility(View.VISIBLE);
                return;
            }
        }
        listView.setSelection(messages.size() - 1);
    }

    /** The partner's profile has loaded: the title shows the partner's name. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfile(ProfileLoader.UserEvent event) {
        // Profiles for other users are ignored, so loads for other chats do not rename this one.
        if (partner.userId.equals(event.user.userId)) {
            toolbarTitle.setText(partnerName());
        }
    }

    /** The partner has read the chat up to the receipt's time: the messages sent until then show as read. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceipt(BaseSessionManager.SessionTimeEvent event) {
        if (!partner.userId.equals(event.user.userId)) {
            return;
        }
        for (BaseMessage message : messages) {
            // Only outgoing ChatMessages at or before the receipt time are marked; with a receipt
            // time of 1000, messages at 900 and 1000 show as read and one at 1100 does not.
            if (message.isOutgoing() && message instanceof ChatMessage && message.getTimestamp() <= event.time) {
                ((ChatMessage) message).setRemoteRead(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionState(ImConnection.StateEvent event) {
        // Only the Success state hides the banner; Logining shows the connecting text and any
        // other state the unavailable text.
        boolean connected = event.state == ImConnection.ConnectionState.Success;
        networkStatusPanel.setVisibility(connected ? View.GONE : View.VISIBLE);
        if (!connected) {
            networkStatusText.setText(event.state == ImConnection.ConnectionState.Logining
                    ? R.string.im_network_connecting : R.string.im_network_unavailable);
        }
    }

    private void sortMessages() {
        Collections.sort(messages, new Comparator<BaseMessage>() {
            @Override
            public int compare(BaseMessage a, BaseMessage b) {
                // Ascending by timestamp; Long.compare avoids the overflow a subtraction could
                // give, and Collections.sort is stable, so equal timestamps keep their arrival
                // order.
                return Long.compare(a.getTimestamp(), b.getTimestamp());
            }
        });
    }

    private void sendReceiptForLast() {
        // Walks back from the newest message and sends one receipt for the latest incoming message
        // only; with [incoming, outgoing, outgoing] the receipt covers the first.
        for (int i = messages.size() - 1; i >= 0; i--) {
            BaseMessage message = messages.get(i);
            if (!message.isOutgoing()) {
                sessionManager().sendReceipt(partner, message);
                return;
            }
        }
    }

    /** A failed text is sent again as a new message; the failed one leaves the list. */
    private void resend(ChatMessage message) {
        // Only text messages with content are resent; other types are left in the list unchanged.
        if (message.getType() == BaseMessage.MessageType.Message && !TextUtils.isEmpty(message.getContent())) {
            messages.remove(message);
            adapter.notifyDataSetChanged();
            sessionManager().sendTextMessage(partner, message.getContent(), extension());
        }
    }

    private void sendLocation() {
        Context context = requireContext();
        // Without permission the request is made and this call ends; onRequestPermissionsResult
        // calls sendLocation again once it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Takes the freshest last known fix among enabled providers; a GPS fix timed 5000 loses to
        // a network fix timed 7000. No new fix is requested, so with no stored fix nothing is
        // sent.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            AppLogger.logMessage(tag, "no known location to send");
            return;
        }
        sessionManager().onLocationMessage(partner, best.getLatitude(), best.getLongitude(), "", extension());
    }

    private void startRecording() {
        Context context = requireContext();
        // As with location, a missing permission triggers a request, and
        // onRequestPermissionsResult restarts recording once it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_AUDIO);
            return;
        }
        // Each clip gets its own cache file, named with the current time, so a new clip does not
        // overwrite an earlier one.
        recordingFile = new File(context.getCacheDir(), "im_voice_" + System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The output format must be set before the encoder and the output file, and prepare
            // before start, as MediaRecorder requires.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordingFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordingStart = SystemClock.elapsedRealtime();
            recordButton.setSelected(true);
        } catch (Exception e) {
            AppLogger.logValues(tag, "recording failed: ", e);
            // On failure the recorder is released and cleared, so the next tap tries a fresh
            // start.
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        // The length is measured before stopping; a clip under 1000 ms, such as 800 ms, is dropped
        // instead of sent.
        long duration = SystemClock.elapsedRealtime() - recordingStart;
        try {
            // MediaRecorder.stop throws when no valid audio was captured; such a clip is not sent.
            recorder.stop();
        } catch (Exception e) {
            send = false;
        }
        recorder.release();
        recorder = null;
        // The button may already be unbound when this runs from onPause, hence the null check.
        if (recordButton != null) {
            recordButton.setSelected(false);
        }
        if (send && duration >= 1000) {
            sessionManager().sendAudioMessage(partner, recordingFile, duration, extension());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled request leaves an empty or denied result and does nothing; a grant
        // retries the action that asked for it.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted && requestCode == REQUEST_PERMISSION_LOCATION) {
            sendLocation();
        } else if (granted && requestCode == REQUEST_PERMISSION_AUDIO) {
            startRecording();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored for all three requests.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
            File file = copyToCache(data.getData(), "im_photo_" + System.currentTimeMillis() + ".jpg");
            if (file != null) {
                sessionManager().sendImageMessage(partner, file, extension());
            }
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // Without an output uri the camera app returns only a small Bitmap in the "data"
            // extra, which is written to a cache JPEG at quality 90 before sending.
            Object photo = data.getExtras().get("data");
            if (photo instanceof Bitmap) {
                File file = new File(requireContext().getCacheDir(), "im_camera_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    sessionManager().sendImageMessage(partner, file, extension());
                } catch (Exception e) {
                    AppLogger.logValues(tag, "camera photo not saved: ", e);
                }
            }
        } else if (requestCode == REQUEST_PICK_FILE && data.getData() != null) {
            // The file keeps its display name for the message, while the cache copy is prefixed
            // with the current time so two picks of the same name do not collide.
            String name = displayName(data.getData());
            File file = copyToCache(data.getData(), System.currentTimeMillis() + "_" + name);
            if (file != null) {
                sessionManager().sendFileMessage(partner, file, name, extension());
            }
        }
    }

    private String displayName(Uri uri) {
        // The last path segment is the fallback when the provider gives no display name or the
        // query fails.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
            // the last path segment stands for the name
        }
        // Slashes become underscores so the name stays a single file inside the cache directory;
        // "docs/a.pdf" becomes "docs_a.pdf", and no name at all becomes "file".
        return name != null ? name.replace('/', '_') : "file";
    }

    /**
     * Streams the content into the cache directory in 8 KB chunks and returns the file, or null
     * when the stream cannot be opened or reading fails.
     */
    @Nullable
    private File copyToCache(Uri uri, String fileName) {
        File file = new File(requireContext().getCacheDir(), fileName);
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (Exception e) {
            AppLogger.logValues(tag, "could not read ", uri, e);
            return null;
        }
    }
}
