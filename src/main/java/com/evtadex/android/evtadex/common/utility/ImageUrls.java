package com.evtadex.android.evtadex.common.utility;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.crashlytics.android.Crashlytics;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class ImageUrls {

    /**
     * Each suffix replaces the last dot of a media URL, so it starts and ends with a dot of its
     * own; Unknown has none and leaves the URL unchanged apart from ASCII encoding.
     */
    public enum ThumbnailSize {
        Unknown(""),
        PostMedia(".-r-640-."),
        ImmersivePhoto720(".-r-720-."),
        ImmersivePhoto1080(".-r-1080-."),
        GroupCover(".-r-640-."),
        GroupImage(".-r-150-."),
        GroupDefaultImage(".-r-640-."),
        Avatar48p(".-r-48-."),
        Avatar90p(".-r-90-."),
        Avatar150p(".-r-150-."),
        ComputerScanImage240(".-r-240-."),
        ComputerScanImage360(".-r-360-."),
        ComputerScanImage480(".-r-480-."),
        ComputerScanImage720(".-r-720-."),
        ComputerScanImage960(".-r-960-."),
        ComputerSelectorImage180(".-r-180-."),
        ComputerSelectorImage270(".-r-270-."),
        ComputerSelectorImage360(".-r-360-."),
        ComputerSelectorImage540(".-r-540-."),
        ComputerSelectorImage720(".-r-720-."),
        PlanetCard(".-r-640-."),
        PlanetProfile(".-r-1080-."),
        PlanetMapBottomCard(".-r-90-."),
        PlanetBanner(".-r-1080-.");

        private String thumbSuffix;	// Suffix for thumbnail

        ThumbnailSize(String thumbSuffix) {
            this.thumbSuffix = thumbSuffix;
        }

        public String getThumbSuffix() {
            return thumbSuffix;
        }
    }

    /**
     * Insert 'thumbSuffix' in place of the extension dot of the given 'mediaUrl'
     *
     * @param mediaUrl String URL to the given item
     * @param thumbSize ThumbnailSize
     * @return String Updated media URL
     */
    public static String appendThumbnailSuffix(String mediaUrl, ThumbnailSize thumbSize) {
        // A null thumbSize throws here; a null or empty mediaUrl yields "".
        return insertBeforeExtension(mediaUrl, thumbSize.getThumbSuffix());
    }

    /**
     * Converts the given URL string to ASCII encoding.
     *
     * @param urlString string that originally is not in ASCII encoding
     * @return the given string in ASCII encoding
     */
    private static String toAsciiUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            // Rebuilding through the multi-argument URI constructor quotes characters that are
            // illegal in a URI, and toASCIIString then escapes non-ASCII ones, so spaces and
            // non-Latin file names become percent-encoded.
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
                    url.getPath(), url.getQuery(), url.getRef());
            urlString = uri.toASCIIString();
        } catch (MalformedURLException | URISyntaxException e) {
            // On a parse failure the input is logged and returned unchanged, so callers still get
            // a usable string.
            e.printStackTrace();
            Crashlytics.log("fail urlString: " + urlString);
            Crashlytics.logException(e);
        }
        return urlString;
    }

    private static String insertBeforeExtension(String mediaUrl, String toInsert){
        // If mediaUrl is NULL or empty, continue with an empty string.
        String url;
        if (TextUtils.isEmpty(mediaUrl)) {
            url = "";
        } else {
            url = toAsciiUrl(mediaUrl);
        }

        // An empty suffix still returns the ASCII-encoded URL, not the raw input.
        if (TextUtils.isEmpty(toInsert)) {
            return url;
        }

        // Nothing to insert into an empty URL
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // The inserted suffix carries its own dots, so the last dot is replaced
        int lastIndex = url.toLowerCase().lastIndexOf(".");
        if (lastIndex != -1) {
            // Example: "x/pic.jpg" with ".-r-640-." gives "x/pic.-r-640-.jpg".
            url = url.substring(0, lastIndex) + toInsert + url.substring(lastIndex + 1, url.length());
        }

        return url;
    }

    /**
     * Thumbnail width rises with screen density, so the image keeps its physical size; densities
     * between buckets round up to the next larger size.
     */
    public static String getThumbnailUrl(Context context, String mediaUrl, int type) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        // Type 1 uses the computer selector sizes, any other type the computer scan sizes
        if (type != 1) {
            if (density <= DisplayMetrics.DENSITY_MEDIUM)
                return appendThumbnailSuffix(mediaUrl, ThumbnailSize.ComputerScanImage240);
            if (density <= DisplayMetrics.DENSITY_HIGH)
                return appendThumbnailSuffix(mediaUrl, ThumbnailSize.ComputerScanImage360);
            if (density <= DisplayMetrics.DENSITY_XHIGH)
                return appendThumbnailSuffix(mediaUrl, ThumbnailSize.ComputerScanImage480);
            if (density <= DisplayMetrics.DENSITY_XXHIGH)
                return appendThumbnailSuffix(mediaUrl, ThumbnailSize.ComputerScanImage720);
            else
                return appendThumbnailSuffix(mediaUrl, ThumbnailSize.ComputerScanImage960);
        }

        // Selector sizes are three quarters of the scan sizes, for example 180 against 240 at
        // medium density.
        if (density <= DisplayMetrics.DENSITY_MEDIUM)
            return appendThumbnailSuffix(mediaUrl, ThumbnailSize.ComputerSelectorImage180);
        if (density <= DisplayMetrics.DENSITY_HIGH)
            return appendThumbnailSuffix(mediaUrl, ThumbnailSize.ComputerSelectorImage270);
        if (density <= DisplayMetrics.DENSITY_XHIGH)
            return appendThumbnailSuffix(mediaUrl, ThumbnailSize.ComputerSelectorImage360);
        if (density <= DisplayMetrics.DENSITY_XXHIGH)
            return appendThumbnailSuffix(mediaUrl, ThumbnailSize.ComputerSelectorImage540);
        else
            return appendThumbnailSuffix(mediaUrl, ThumbnailSize.ComputerSelectorImage720);
    }
}
