package com.evtadex.android.evtadex.common.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the store so the user can rate it.
 */
public class DiveCertLookup {

    /** The store app when one is installed, else the store's web page. */
    public static void openRating(Context context) {
        String appPackageName = context.getPackageName();
        try {
            context.startActivity(storeIntent(context, "market://details?id=" + appPackageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(storeIntent(context, "https://play.google.com/store/apps/details?id=" + appPackageName));
        }
    }

    private static Intent storeIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
