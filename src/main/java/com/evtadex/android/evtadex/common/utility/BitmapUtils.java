package com.evtadex.android.evtadex.common.utility;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import com.evtadex.android.evtadex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.fenvetix.model.UriPair;

/**
 * Image and video file helpers: saving bitmaps, resolving picked URIs to files, reading video
 * metadata and the placeholder images shown before a picture is chosen.
 */
public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();

    /** Placeholder shown in place of a picture not chosen yet (a Fresco resource URI). */
    public static String getPlaceholderUri() {
        return "res:///" + R.drawable.placeholder_image;
    }

    /** Background of a profile that has none of its own (a Fresco resource URI). */
    public static String getDefaultBackgroundUrl() {
        return "res:///" + R.drawable.default_profile_background;
    }

    /** Writes the bitmap as a JPEG; a failure is logged and leaves no usable file. */
    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            AppLogger.logError(TAG, "saveBitmap failed: " + file, e);
        } finally {
            CloseUtil.closeQuietly(out);
        }
    }

    /**
     * The file behind a picked URI: a file URI is used as it is, any other content is copied into
     * the cache folder first.
     */
    public static File uriToFile(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String name = uri.getLastPathSegment();
        if (name == null || name.contains("/")) {
            name = FileUtils.uniqueId();
        }
        File target = new File(context.getCacheDir(), FileUtils.uniqueId() + "_" + name);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            return FileUtils.writeStreamToFile(target, in);
        } finally {
            CloseUtil.closeQuietly(in);
        }
    }

    public static long videoDurationMillis(Context context, Uri videoUri) {
        String value = extractMetadata(context, videoUri, MediaMetadataRetriever.METADATA_KEY_DURATION);
        return value != null ? Long.parseLong(value) : 0L;
    }

    public static int videoRotation(Context context, Uri videoUri) {
        String value = extractMetadata(context, videoUri, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        return value != null ? Integer.parseInt(value) : 0;
    }

    /** Length of the video at path, in seconds; 0 when it cannot be read. */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value != null ? (int) (Long.parseLong(value) / 1000L) : 0;
        } catch (RuntimeException e) {
            AppLogger.logError(TAG, "getVideoDuration failed: " + path, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String extractMetadata(Context context, Uri uri, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            AppLogger.logError(TAG, "extractMetadata failed: " + uri, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The device's pictures, newest first: each pair holds the picture's content URI and the URI
     * of its file.
     */
    public static ArrayList<UriPair> queryLocalMedia(Activity activity) {
        ArrayList<UriPair> result = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    if (path != null) {
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn));
                        result.add(new UriPair(contentUri, Uri.fromFile(new File(path))));
                    }
                }
            } finally {
                CloseUtil.closeCursor(cursor);
            }
        }
        return result;
    }

    /** Puts source in the place of target, replacing any file there. */
    public static void replaceFile(File source, File target) throws IOException {
        if (target.exists() && !target.delete()) {
            throw new IOException("Cannot delete " + target);
        }
        if (!source.renameTo(target)) {
            FileUtils.copyFile(source, target);
        }
    }

    /** Writes the orientation, date and location of the given EXIF onto the file. */
    public static void applyExif(File file, ExifInterface source) throws IOException {
        ExifInterface target = new ExifInterface(file.getAbsolutePath());
        String[] tags = {ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME,
                ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_GPS_LATITUDE,
                ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
                ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL};
        for (String tag : tags) {
            String value = source.getAttribute(tag);
            if (value != null) {
                target.setAttribute(tag, value);
            }
        }
        target.saveAttributes();
    }
}
