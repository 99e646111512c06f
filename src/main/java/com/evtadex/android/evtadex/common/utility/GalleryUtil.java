package com.evtadex.android.evtadex.common.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaFile;
import com.evtadex.android.evtadex.screen.BaseActivity;

import app.discover.media.BaseMediaBean;

import xlet.android.libraries.network.apirequester.ApiCallback;

import java.util.List;

public class GalleryUtil extends BaseActivity {

    //region Variables
    private static final String TAG = GalleryUtil.class.getSimpleName();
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

        if (requestCode != MediaPicker.MediaType.LOCAL_PICTURE.getRequestCode()) {
            return;
        }

        if (RESULT_OK != resultCode || data == null || data.getData() == null) {
            finishCanceled();
        }
        else {
            try {
                MediaPicker.handlePickerResult(this, data, MediaPicker.MediaType.LOCAL_PICTURE,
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
            MediaPicker.MediaType type = MediaPicker.MediaType.LOCAL_PICTURE;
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
        AppLogger.logMessage(TAG, "RESULT_CANCELED");

        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    private void handleResult(BaseMediaBean data) {
        MediaFile file = data.getFileEntry();
        if (file != null) {
            Intent intent = new Intent();
            intent.putExtra("picturePath", file.localMediaUri.getPath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        else {
            finishCanceled();
        }
    }
    //endregion
}
