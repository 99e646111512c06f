// Stand-in for android-transcoder's MediaTranscoder (net.ypresto.androidtranscoder, not served): the
// members the app calls. transcodeVideo runs on a worker thread and reports to the listener on the
// main thread, as the library does. It writes an MP4 at outPath with the platform's MediaExtractor
// and MediaMuxer, copying the video and audio tracks as they are: the strategy is asked for the
// output formats, but no track is re-encoded (no MediaCodec pipeline here), so the file is not made
// smaller.
package net.ypresto.androidtranscoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MediaTranscoder {

    private static volatile MediaTranscoder instance;

    /**
     * Once this worker thread starts, it stays alive, whereas the library's pool lets its one
     * thread end after it has been idle for a while.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static MediaTranscoder getInstance() {
        if (instance == null) {
            synchronized (MediaTranscoder.class) {
                if (instance == null) {
                    instance = new MediaTranscoder();
                }
            }
        }
        return instance;
    }

    public Future<Void> transcodeVideo(final String inPath, final String outPath,
                                       final MediaFormatStrategy outFormatStrategy, final Listener listener) throws IOException {
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        // The input is opened only on the worker thread, so a missing or unreadable inPath is
        // reported through onTranscodeFailed; the library opens the file before it submits the
        // task and throws the IOException straight to the caller.
        return executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    copyTracks(inPath, outPath, outFormatStrategy, handler, listener);
                } catch (final InterruptedException e) {
                    handler.post(listener::onTranscodeCanceled);
                    throw e;
                } catch (final Exception e) {
                    handler.post(() -> listener.onTranscodeFailed(e));
                    throw e;
                }
                handler.post(listener::onTranscodeCompleted);
                return null;
            }
        });
    }

    @SuppressLint("WrongConstant")
    private static void copyTracks(String inPath, String outPath, MediaFormatStrategy strategy,
                                   Handler handler, final Listener listener) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(inPath);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<Integer, Integer> trackMap = new HashMap<>();
            long durationUs = 0;
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/")) {
                    strategy.createVideoOutputFormat(format);
                } else if (mime.startsWith("audio/")) {
                    strategy.createAudioOutputFormat(format);
                } else {
                    continue;
                }
                extractor.selectTrack(i);
                trackMap.put(i, muxer.addTrack(format));
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long lastReportUs = -1;
            while (true) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                Integer track = trackMap.get(extractor.getSampleTrackIndex());
                if (track != null) {
                    muxer.writeSampleData(track, buffer, info);
                }
                if (durationUs > 0 && info.presentationTimeUs - lastReportUs >= 500_000L) {
                    lastReportUs = info.presentationTimeUs;
                    final double progress = Math.min(1.0, info.presentationTimeUs / (double) durationUs);
                    handler.post(() -> listener.onTranscodeProgress(progress));
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    public interface Listener {
        /**
         * progress runs from 0 to 1; it is not reported when the source's duration is unknown.
         */
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }
}
