package com.evtadex.android.evtadex.common.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaFile;
import com.evtadex.android.evtadex.screen.BaseActivity;

import app.discover.media.BaseMediaBean;

import xlet.android.libraries.network.apirequester.ApiCallback;

import java.util.List;

public class FilePicker extends BaseActivity {

    //region Variables
    private static final String TAG = FilePicker.class.getSimpleName();
    //endregion

    //region static methods
    public static void startPicker(@NonNull Fragment fragment) {
        if (fragment.getActivity() == null) {
            return;
        }

        if (hasStoragePermission(fragment.getActivity())) {
            launchFromFragment(fragment);
        }
    }

    private static boolean hasStoragePermission(Activity activity) {
        final String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    1);
        } else {
            return true;
        }

        return false;
    }

    private static void launchFromFragment(@NonNull Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), FilePicker.class);
        fragment.startActivityForResult(intent, 919);
    }
    //endregion

    //region Override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start picker action
        handlePickerAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MediaPicker.MediaType type = MediaPicker.MediaType.ALL_FILE;
        if (type.getRequestCode() != requestCode) {
            return;
        }

        if (RESULT_OK != resultCode || data == null || data.getData() == null) {
            finishCanceled();
        }
        else {
            try {
                MediaPicker.handlePickerResult(this, data, type,
                        1,
                        new ApiCallback() {
                            @Override
                            public void onResult(Object o) {
                                if (o != null && o instanceof List) {
                                    Object object = ((List)o).get(0);
                                    if (object != null && object instanceof BaseMediaBean) {
                                        handleResult((BaseMediaBean)object);
                                        return;
                                    }
                                }
                                finishCanceled();
                            }
                        });
            } catch (Exception ex) {
                finishCanceled();
            }
        }
    }
    //endregion

    //region Logic methods
    private void handlePickerAction() {
        try {
            MediaPicker.MediaType type = MediaPicker.MediaType.ALL_FILE;
            Intent intent = new Intent();
            intent.setType(type.getType());
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.lbl_add_media_select_picture_title)), type.getRequestCode());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void finishCanceled() {
        AppLogger.logMessage(TAG,"resultCanceled()");

        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    private void handleResult(BaseMediaBean data) {
        AppLogger.logMessage(TAG, "resultSuccess() - data = " + data);

        MediaFile file = data.getFileEntry();
        if (file != null) {
            Intent intent = new Intent();
            intent.putExtra("extra.file.path", file.localMediaUri.getPath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            AppLogger.logMessage(TAG,"resultSuccess() - Path is null, skip the process");
            finishCanceled();
        }
    }
    //endregion
}
