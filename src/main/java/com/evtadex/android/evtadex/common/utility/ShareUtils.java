package com.evtadex.android.evtadex.common.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.api.observer.ApiUrls;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;

import java.util.Locale;

import xlet.android.libraries.network.apirequester.ApiCallback;

/*
 * This ShareUtil class shares text, URLs and a screenshot of the current window.
 */
public class ShareUtils {

    /**
     * captureWindowUri
     *
     * @param context Context
     * @return the Uri of window
     */
    public static Uri captureWindowUri(Context context){
        // The context must be an Activity, or the cast throws ClassCastException.
        Rect sframe = new Rect();
        Window window = ((Activity)context).getWindow();
        View view = window.getDecorView();
        Uri windowUri = null;

        if (view != null) {
            view.getWindowVisibleDisplayFrame(sframe);
            // The top of the visible frame is the status bar height, so that strip is cut from the
            // capture.
            int statusBarHeight = sframe.top;
            int navigationBarHeight = ConvertUtils.getNavigationBarHeight();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            int x = 0, y = statusBarHeight;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Both bars are removed from the height; if the view is shorter than the two bars
            // together, createBitmap throws on a height of zero or below.
            height = height - statusBarHeight - navigationBarHeight;

            bitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
            // scaleBitmap may recycle the cropped bitmap, so only its return value may be used
            // after this call.
            bitmap = scaleBitmap(bitmap);

            // Convert Uri of bitmap image
            windowUri = saveBitmapToUri(context, bitmap);
        }
        // Null when the decor view is missing or MediaStore refuses the insert.
        return windowUri;
    }

    public static String sharePackage(Activity activity, String currentContext, String orgId) {
        String shareUrl = String.format(Locale.US, ApiUrls.orgPackageUrl, currentContext, orgId);
        String shareText = activity.getString(R.string.msg_share_package_default_content) + " ";
        shareText = shareText + encodeSpaces(shareUrl);

        // Start Share Intent
        startShareIntent(activity, shareText, activity.getString(R.string.lbl_share_title_need_translate));
        return shareText;
    }

    /**
     * To scale Bitmap down if both the width/1920 and height/1080 ratios are bigger than 1
     * @param bitmap Bitmap
     * @return Bitmap
     */
    private static Bitmap scaleBitmap(@NonNull Bitmap bitmap) {
        int targetWidth = 1920;
        int targetHeight = 1080;

        Bitmap result = bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float rate = 1.0f;
        // Float division keeps fractional rates; a 3840x2160 bitmap gives rates 2 and 2 and becomes
        // 1920x1080, while 3000x2000 gives 1.5625 and about 1.85 and is scaled down as well.
        float widthRate = (float) width / targetWidth;
        float heightRate = (float) height / targetHeight;

        // Scaling happens only when both rates exceed 1, which means both sides exceed the target.
        if (widthRate > 1.0F && heightRate > 1.0F) {
            // Both rates are over 1.
            // Need to chose a bigger rate.
            rate = widthRate >= heightRate ? widthRate : heightRate;

            int newWidth = (int) (width / rate);
            int newHeight = (int)(height / rate);

            result = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            // The source is recycled only after the scaled copy exists; the caller must not touch
            // the old bitmap again.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * Save Bitmap to Uri
     * @param context Context
     * @param bitmap Bitmap
     * @return Uri
     */
    private static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        // insertImage writes the image into the shared gallery and returns null on failure.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
        return path != null ? Uri.parse(path) : null;
    }

    // Shares a screenshot of the current window
    public static void shareImage(Activity activity) {
        // A null Uri from the capture is still put in the stream extra.
        Uri imageUri = captureWindowUri(activity);
        Intent imageIntent = new Intent(android.content.Intent.ACTION_SEND);
        imageIntent.setType("image/jpeg");
        imageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        imageIntent.putExtra(Intent.EXTRA_TEXT,"\n\n" + "by http://www.sharesite.example/");
        // Request code 715 lets the Activity recognise this chooser in onActivityResult.
        activity.startActivityForResult(Intent.createChooser(imageIntent, activity.getResources()
                .getText(R.string.lbl_discover_post_share_with)), 715);
    }

    /**
     * Share an item URL and a message matching the item's type.
     *
     * @param context Context of the Android application
     * @param itemId Id of the shared item
     * @param type Type of item
     * @return String Shared text
     */
    public static String shareContentByType(Context context, String itemId, String type) {
        String msgTypeText = "";
        String url = ApiUrls.postUrl;

        if (!TextUtils.isEmpty(type)) {
            if (type.equalsIgnoreCase("fenvetix")) {
                msgTypeText = context.getString(R.string.msg_share_log_default_content);
            } else if (type.equalsIgnoreCase("status") || type.equalsIgnoreCase("url")) {
                msgTypeText = context.getString(R.string.msg_share_post_default_content);
            } else if (type.equalsIgnoreCase("video")) {
                msgTypeText = context.getString(R.string.msg_share_video_default_content);
            } else if (type.equalsIgnoreCase("photo")) {
                msgTypeText = context.getString(R.string.msg_share_photo_default_content);
            }
        }

        String shareText = msgTypeText;
        // Without an item id or a post URL pattern, only the type message is shared, which may be
        // empty.
        if (!TextUtils.isEmpty(itemId) && url != null) {
            // Guests are marked with "guest" in place of a user id.
            String userId = UserAccountManager.getInstance().isLoggedIn() ? UserAccountManager.getInstance().getUserId() : "guest";
            // A 5-character random token is added to each share URL, so two shares of the same
            // item differ.
            String base64UuidStr = FormatUtil.randomAlphanumeric(5);
            String shareUrl = String.format(Locale.US, url, itemId, userId, base64UuidStr);
            shareText = msgTypeText + " " + encodeSpaces(shareUrl);
        }

        // Start Share Intent
        startShareIntent((Activity)context, shareText, context.getString(R.string.lbl_discover_post_share_with));
        return shareText;
    }

    public static String shareCountry(Activity activity, String currentContext, @NonNull Country country) {
        String shareUrl = String.format(Locale.US, ApiUrls.countryUrl, currentContext, country.getCountryName());
        String shareText = activity.getString(R.string.msg_share_fb_country_default_content,
                country.getCountryName(), country.getCountryName()) + " ";
        shareText = shareText + encodeSpaces(shareUrl);

        // Start Share Intent
        startShareIntent(activity, shareText, activity.getString(R.string.lbl_share_title_need_translate));
        return shareText;
    }

    public static String shareRegion(Activity activity, Region2 region) {
        String shareUrl = String.format(Locale.US, ApiUrls.regionUrl, region.getRegionName(), region.getCountryCode(), region.getId());
        String shareText = activity.getString(R.string.msg_share_fb_region_default_content,
                region.getRegionName(), region.getRegionName()) + " ";
        shareText = shareText + encodeSpaces(shareUrl);

        // Start Share Intent
        startShareIntent(activity, shareText, activity.getString(R.string.lbl_share_title_need_translate));
        return shareText;
    }

    public static String shareSpot(Activity activity, DiveSpot2 diveSpot) {
        String shareUrl = String.format(Locale.US, ApiUrls.divespotUrl, diveSpot.getSpotName(),
                diveSpot.getCountryCode(), diveSpot.getRegionName(), diveSpot.getRegionId(), diveSpot.getId());
        String shareText = activity.getString(R.string.msg_share_fb_spot_default_content,
                diveSpot.getSpotName(), diveSpot.getSpotName()) + " ";
        shareText = shareText + encodeSpaces(shareUrl);

        // Start Share Intent
        startShareIntent(activity, shareText, activity.getString(R.string.lbl_share_title_need_translate));
        return shareText;
    }

    public static String shareOrganization(Activity activity, String orgId, OrganizationType orgType) {
        String shareUrl = String.format(Locale.US, ApiUrls.orgUrl, orgId);
        String shareText = "";
        if (orgType.isShopLiveaboardOrResort()) {
            shareText = activity.getString(R.string.msg_share_fb_business_default_content);
        } else {
            shareText = activity.getString(R.string.msg_share_org_default_content);
        }
        shareText = shareText + " ";
        shareText = shareText + encodeSpaces(shareUrl);

        // Start Share Intent
        startShareIntent(activity, shareText, activity.getString(R.string.lbl_share_title_need_translate));
        return shareText;
    }

    private static void startShareIntent(Activity activity, String shareText, String title) {
        // An empty text opens no chooser, yet callers still return that text.
        if (!TextUtils.isEmpty(shareText)) {
            AppLogger.logDebug("ShareUtil", "share text: " + shareText);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            activity.startActivity(Intent.createChooser(shareIntent, title));
        }
    }

    private static String encodeSpaces(String shareUrl) {
        if (!TextUtils.isEmpty(shareUrl)) {
            // Only spaces are escaped; other reserved characters in names pass through unchanged.
            shareUrl = shareUrl.replace(" ", "%20");
        }
        return shareUrl;
    }

    /**
     * To handle permission result of user
     *
     * @param context Context
     * @param permissions String[] permissions
     * @param grantResults int[]
     * @param clickStorageCallback ApiCallback of click storage button
     * @param failedStorageCallback ApiCallback of failed storage button
     */
    public static void handleStoragePermissionResult(Context context, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults,
                                                     ApiCallback clickStorageCallback,
                                                     ApiCallback failedStorageCallback) {
        // Every READ_EXTERNAL_STORAGE entry fires its own callback, so a duplicate entry fires it
        // twice; grantResults must be at least as long as permissions.
        for(int i=0; i<permissions.length; i++){
            if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])){
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Permission is denied", Toast.LENGTH_LONG).show();

                    // If user denied permission, call the failed callback.
                    if (failedStorageCallback != null) {
                        failedStorageCallback.onResult(null);
                    }
                } else {
                    // If user granted permission, call the click callback.
                    if (clickStorageCallback != null) {
                        clickStorageCallback.onResult(null);
                    }
                }
            }
        }
    }


}
