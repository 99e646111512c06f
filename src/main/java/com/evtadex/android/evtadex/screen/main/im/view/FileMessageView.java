package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.FileMessage;

import java.io.File;

/**
 * Chat bubble showing a document by name. Tapping it downloads the file if needed and opens it in
 * an app that views documents.
 */
public class FileMessageView extends MsgView {

    private FileMessage fileMessage;

    public FileMessageView(Context context, boolean isMine, String userId, boolean showTime) {
        super(context, isMine, userId, showTime);
    }

    @Override
    protected View createContentView(Context context) {
        contentText = new AppCompatTextView(context);
        contentText.setTextSize(16);
        contentText.setTextColor(ContextCompat.getColor(context, isMine ? android.R.color.white : R.color.common_black_33));
        contentText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_im_file, 0, 0, 0);
        return contentText;
    }

    @Override
    public void bind(ChatMessage message, boolean showAvatar, boolean showTime) {
        super.bind(message, showAvatar, showTime);
        fileMessage = (FileMessage) message;
        // The name the sender gave the document is kept as the local path (see the attachment).
        String name = !TextUtils.isEmpty(fileMessage.getLocalPath()) ? fileMessage.getLocalPath() : fileMessage.getFileName();
        contentText.setText(!TextUtils.isEmpty(name) ? name : getContext().getString(R.string.im_msg_document));
        contentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final FileMessage requested = fileMessage;
                requested.setCallback(new FileMessage.FileCallback() {
                    @Override
                    public void onSuccess() {
                        openFile(requested);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
    }

    private void openFile(FileMessage message) {
        String url = message.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A local copy goes to the viewer as a content URI of the app's FileProvider (see
        // snapshot_file_paths.xml); a file URI in the intent is refused from Android 7 on.
        Uri uri = url.startsWith("/") ? FileProvider.getUriForFile(getContext(),
                "com.evtadex.android.evtadex.post.snapshot", new File(url)) : Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            AppLogger.logMessage(tag, "no app opens " + url);
        }
    }
}
