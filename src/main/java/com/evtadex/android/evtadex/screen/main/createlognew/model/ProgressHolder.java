package com.evtadex.android.evtadex.screen.main.createlognew.model;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The screen that posts a log: its activity and the dialogs that show the progress of saving,
 * uploading media and submitting.
 */
public interface ProgressHolder {
    ProgressDialog getProgressDialog();

    void dismissProgress();

    Activity getActivity();

    ProgressDialog getSubmitProgressDialog();

    void showProgress();

    ProgressDialog getUploadProgressDialog();

    void setProgressShowing(boolean showProgress);
}
