// Stand-in for the k4l video trimmer's K4LVideoTrimmer view (life.knowledge4:k4l-video-trimmer, not
// served): the members the app calls. It plays the video, lets the user keep a range of it (start
// and end bars, at most the maximum duration long) and, on save, copies that range into a new MP4
// in the destination folder with the platform's MediaExtractor and MediaMuxer, off the main thread.
package life.knowledge4.videotrimmer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends FrameLayout {

    private final VideoView videoView;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final TextView infoText;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Uri src;
    private String destinationPath;
    private OnTrimVideoListener listener;
    private int maxDurationMs = Integer.MAX_VALUE;
    private int durationMs = 0;
    private volatile boolean destroyed = false;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view is built in code from a video view, two plain seek bars, a text line and two
     * buttons, whereas the library inflates its own layout with a thumbnail timeline and a range
     * seek bar.
     */
    public K4LVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView = new VideoView(context);
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        infoText = new TextView(context);
        infoText.setGravity(Gravity.CENTER);
        column.addView(infoText);
        startBar = new SeekBar(context);
        column.addView(startBar);
        endBar = new SeekBar(context);
        column.addView(endBar);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(buttons);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                if (listener != null) {
                    listener.cancelAction();
                }
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTrimmed();
            }
        });

        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // The range stays ordered and no longer than the maximum duration.
                int start = startBar.getProgress();
                int end = endBar.getProgress();
                if (seekBar == startBar) {
                    end = Math.max(end, start);
                    end = (int) Math.min((long) end, (long) start + maxDurationMs);
                    endBar.setProgress(end);
                    videoView.seekTo(start);
                } else {
                    start = Math.min(start, end);
                    start = (int) Math.max((long) start, (long) end - maxDurationMs);
                    startBar.setProgress(start);
                }
                updateInfo();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(rangeListener);
        endBar.setOnSeekBarChangeListener(rangeListener);
    }

    public void setVideoURI(final Uri videoURI) {
        src = videoURI;
        videoView.setVideoURI(videoURI);
        videoView.setOnPreparedListener(mp -> {
            durationMs = mp.getDuration();
            startBar.setMax(durationMs);
            endBar.setMax(durationMs);
            startBar.setProgress(0);
            endBar.setProgress(Math.min(durationMs, maxDurationMs));
            updateInfo();
            videoView.seekTo(0);
        });
    }

    public void setOnTrimVideoListener(OnTrimVideoListener onTrimVideoListener) {
        listener = onTrimVideoListener;
    }

    /**
     * maxDuration is in seconds.
     */
    public void setMaxDuration(int maxDuration) {
        maxDurationMs = maxDuration * 1000;
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDestinationPath(final String finalPath) {
        destinationPath = finalPath;
    }

    /**
     * Stops playback and any save still running; the host calls it before leaving the screen.
     */
    public void destroy() {
        destroyed = true;
        videoView.stopPlayback();
    }

    private void updateInfo() {
        infoText.setText(String.format(Locale.US, "%s - %s", format(startBar.getProgress()), format(endBar.getProgress())));
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The stub always copies the chosen range into a new file, even when that range is the whole
     * video, whereas the library then hands back the source uri through getResult without
     * trimming.
     */
    private void saveTrimmed() {
        if (src == null || listener == null) {
            return;
        }
        videoView.pause();
        final long startUs = startBar.getProgress() * 1000L;
        final long endUs = endBar.getProgress() * 1000L;
        // With no destination path set, the file goes into the app's cache folder, whereas the
        // library falls back to the external storage folder.
        final File dest = new File(destinationPath != null ? destinationPath : getContext().getCacheDir().getPath(),
                "MP4_" + System.currentTimeMillis() + ".mp4");
        listener.onTrimStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    trim(src.getPath(), dest.getPath(), startUs, endUs);
                    if (!destroyed) {
                        listener.getResult(Uri.parse(dest.getPath()));
                    }
                } catch (Exception e) {
                    dest.delete();
                    final String message = e.getMessage() != null ? e.getMessage() : e.toString();
                    mainHandler.post(() -> listener.onError(message));
                }
            }
        }, "K4LVideoTrimmer").start();
    }

    /**
     * Copies the samples between startUs and endUs of every track into a new MP4, starting at the
     * key frame at or before startUs.
     */
    @SuppressLint("WrongConstant")
    private void trim(String srcPath, String destPath, long startUs, long endUs) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Map<Integer, Integer> trackMap = new HashMap<>();
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap.put(i, muxer.addTrack(format));
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (!destroyed) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                long timeUs = extractor.getSampleTime();
                if (timeUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                info.presentationTimeUs = timeUs - firstUs;
                info.flags = extractor.getSampleFlags();
                Integer track = trackMap.get(extractor.getSampleTrackIndex());
                if (track != null) {
                    muxer.writeSampleData(track, buffer, info);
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
}
