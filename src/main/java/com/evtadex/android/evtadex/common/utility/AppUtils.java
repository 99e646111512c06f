/*
 * Static helpers that resolve colors and strings, copy text to the system clipboard with a
 * confirming toast, copy files by delegating to FileUtils, and set a view's top margin from data
 * binding. getColor, getString and copyToClipboard all go through EvtadexApplication.getInstance()
 * for their context.
 */
package com.evtadex.android.evtadex.common.utility;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.io.File;
import java.io.IOException;

/**
 * Application layer rendering functions.
 */
public class AppUtils {

    @ColorInt
    public static int getColor(@ColorRes int resourceId) {
        return ContextCompat.getColor(EvtadexApplication.getInstance(), resourceId);
    }

    public static String getString(@StringRes int resourceId) {
        return EvtadexApplication.getInstance().getString(resourceId);
    }

    public static void copyToClipboard(String text) {
        // Below API 11 the older android.text.ClipboardManager is used, and it only takes plain
        // text. From API 11 on, the content ClipboardManager is given a ClipData labelled "Copy".
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clipboardManager = (ClipboardManager) EvtadexApplication.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
        } else {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) EvtadexApplication
                    .getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Copy", text);
            clipboardManager.setPrimaryClip(clipData);
        }
        // The toast shows the whole copied text followed by " copied", so a long text gives a long
        // toast.
        Toast.makeText(EvtadexApplication.getInstance(), text + " copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both paths are wrapped in File objects and passed to the File overload without any checks.
     */
    public static void copyFile(String srFile, String dtFile) throws IOException {
        copyFile(new File(srFile), new File(dtFile));
    }

    /**
     * Overwrites dst if it already exists. FileUtils.copyFileStreamed does the copy and closes
     * both streams whether or not it succeeds.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileUtils.copyFileStreamed(src, dst);
    }

    /**
     * Data binding calls this for android:layout_marginTop. The float is rounded to whole pixels,
     * so 12.5 becomes 13, and the other three margins keep their current values.
     */
    @BindingAdapter("android:layout_marginTop")
    public static void setLayoutMarginTop(View view, float topMargin) {
        // The cast assumes the parent gives MarginLayoutParams. Any other kind throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, Math.round(topMargin), layoutParams.rightMargin, layoutParams.bottomMargin);
        // Setting the params back makes the view request a layout, which applies the changed
        // margin.
        view.setLayoutParams(layoutParams);
    }
}
