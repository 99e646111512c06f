/*
 * File and stream helpers: an app folder on external storage holding an upload subfolder, copying
 * between files and streams, recursive size and delete, extension parsing, and saving a Bitmap as
 * a temporary JPEG. `bitmapFileWithExif` decodes an image URI, saves it through
 * `saveBitmapToTempFile`, and copies the source's EXIF orientation onto the new file. The stream
 * copies all go through `copyStreamWithBuffer`.
 */
package com.evtadex.android.evtadex.common.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FileUtils {
	private static final String logTag = "o";

	static private File appDir = new File(
			Environment.getExternalStorageDirectory(),
			"Evtadex"
	);

	static private File uploadDir = new File(appDir, "uploadMedia");

	@NonNull
	public static String uniqueId() {
		return String.valueOf(System.nanoTime());
	}

	public static String timestampString() {
		// Produces 17 digits: year, month, day, hour, minute and second in the device zone,
		// followed by three digits of milliseconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
		Calendar cal = Calendar.getInstance();
		return formatter.format(cal.getTime());
	}

	public static File ensureUploadDir() {
		if (!uploadDir.exists()) {
			uploadDir.mkdirs();
		}

		// The ".nomedia" marker is placed in the parent app folder, not in the upload folder, so
		// it covers the whole app folder.
		File noMedia = new File(appDir, ".nomedia");
		if (!noMedia.exists()) {
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return uploadDir;
	}


	public static void copyFile(File source, File dest) throws IOException {
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		FileChannel inChannel, outChannel;
		try {
			inStream = new FileInputStream(source);
			outStream = new FileOutputStream(dest);
			inChannel = inStream.getChannel();
			outChannel = outStream.getChannel();
			if (null != inChannel) {
				long size = inChannel.size();
				long position = 0L;
				// `transferTo` may move fewer bytes than asked for, so the loop continues from the
				// new position. It stops on a zero result so it cannot spin forever.
				while (position < size) {
					long transferred = inChannel.transferTo(position, size - position, outChannel);
					if (transferred <= 0) {
						break;
					}
					position += transferred;
				}
			}
		}
		finally {
			CloseUtil.closeQuietly(inStream);
			CloseUtil.closeQuietly(outStream);
		}
	}


	public static void copyFileStreamed(final File src, final File dest) throws IOException {
		FileInputStream inFileStream = null;
		FileOutputStream outFileStream = null;
		try {
			inFileStream = new FileInputStream(src);
			outFileStream = new FileOutputStream(dest);
			FileUtils.copyStream(inFileStream, outFileStream);
		}
		finally {
			CloseUtil.closeQuietly(inFileStream);
			CloseUtil.closeQuietly(outFileStream);
		}
	}

	public static long directorySize(@NonNull File dir) {
		long result = 0;
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				result += file.length();
			}
			else if(file.isDirectory()) {
				// Sizes nested folders recursively and adds them to this level's total.
				result += directorySize(file);
			}
		}
		return result;
	}

	public static void clearCache(Context ctx) {
		File cacheDir = ctx.getCacheDir();
		if ((null != cacheDir) && (cacheDir.isDirectory())) {
			// This also deletes the cache directory itself, not just its contents.
			deleteRecursive(cacheDir);
		}
	}

	public static boolean deleteRecursive(@NonNull File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			// Children are deleted depth-first. The first failure returns false at once, leaving
			// the remaining entries and this folder in place.
			for (String child : fileOrDirectory.list()) {
				boolean success = deleteRecursive(new File(fileOrDirectory, child));
				if (!success) {
					return false;
				}
			}
		}

		return fileOrDirectory.delete();
	}

	public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		return copyStreamWithBuffer(inputStream, outputStream, 4096);
	}

	public static File writeStreamToFile(final File destFile, final InputStream inputStream) throws IOException {
		// With a null stream, nothing is created or written and `destFile` is returned unchanged.
		if (null!=inputStream) {
			FileOutputStream fileOutStream = null;
			try {
				fileOutStream = new FileOutputStream(destFile);
				copyStreamClamped(inputStream, fileOutStream);
			}
			finally {
				if (null!=fileOutStream) {
					try {
						fileOutStream.close();
					}
					catch (IOException ioe) { }
				}
			}
		}
		return destFile;
	}

	@NonNull
	public static String getFileExtension(String fileName) {
		if (TextUtils.isEmpty(fileName)) return "";

		// Drops the query, then keeps the text after the last dot, cut at the first '%' or '/',
		// and lower-cases it. For example, "photo.JPG?x=1" gives "jpg", "a.png%20b" gives "png"
		// and "dir.v2/file" gives "v2". A name with no dot gives "".
		if (fileName.contains("?")) {
			fileName = fileName.substring(0, fileName.indexOf("?"));
		}
		if (fileName.lastIndexOf(".") == -1) {
			return "";
		}

		String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (ext.contains("%")) {
            ext = ext.substring(0, ext.indexOf("%"));
        }
        if (ext.contains("/")) {
            ext = ext.substring(0, ext.indexOf("/"));
        }
        return ext.toLowerCase();
	}


	public static File saveBitmapToTempFile(Bitmap resultBitmap) {
		File file = null;
		OutputStream fileOut = null;

		try {
			// The file goes in the app cache directory and is encoded as JPEG at quality 70. Any
			// IOException makes the method return null.
			file = File.createTempFile("take_photo_result", ".jpg", EvtadexApplication.getInstance().getCacheDir());
			fileOut = new FileOutputStream(file);
			// The output stream is closed in the finally block.
			resultBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOut);

		} catch (IOException e) {
			AppLogger.logError(logTag, "generateOutputImageFile() - Unable to process output file : ", e);
			file = null;
		} finally {
			if (null != fileOut) {
				try {
					fileOut.close();
				}
				catch (IOException ioe) { }
			}
		}

		return file;
	}

	public static File bitmapFileWithExif(Context context, Uri resultUri) throws IOException {
		// Throws if the URI cannot be decoded. The bitmap is saved to a new file, and only the
		// orientation tag is then copied from the source, read from its stream.
		Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultUri);
		File file = saveBitmapToTempFile(bitmap);

		if (null != file) {
			InputStream sourceInput = null;

			try {
				sourceInput = context.getContentResolver().openInputStream(resultUri);
				if (null != sourceInput) {
					ExifInterface sourceExif = new ExifInterface(sourceInput);
					ExifInterface destinationExif = new ExifInterface(file.getAbsolutePath());

					String exifOrientation = String.valueOf(
							sourceExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
					);

					destinationExif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
					destinationExif.saveAttributes();
				}
			}
			catch (IOException ioe) {
				// A failure while copying EXIF is only logged, and the saved file is still
				// returned.
				AppLogger.logError(logTag, "generateOutputImageFile() - Save exif fail:", ioe);
			}
			finally {
				if (null != sourceInput) {
					try {
						sourceInput.close();
					} catch (Exception e) {
					}
				}
			}
		}

		return file;
	}

	public static int copyStreamClamped(InputStream in, OutputStream out) throws IOException {
		long size = copyStream(in, out);
		// Totals above `Integer.MAX_VALUE` are reported as -1, not as a wrapped negative count.
		if (size > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) size;
	}

	public static long copyStreamWithBuffer(InputStream input, OutputStream output, int bufferSize) throws IOException {
		return copyStreamWithBuffer(input, output, new byte[bufferSize]);
	}

	public static long copyStreamWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
		long count = 0;
		int n;
		// Copies until `read` returns -1 and returns the total number of bytes written. The output
		// stream is neither flushed nor closed here.
		while (- 1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

}
