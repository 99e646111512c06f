package com.evtadex.android.evtadex.screen.main.sybevex.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows a list of drawables on an ImageView one after another, each for its own duration, and
 * starts again after the last one until stopped.
 */
public class SyncInstructionAnimator {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    private int[] frames = new int[0];
    private int[] durations = new int[0];
    private int index;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || imageView == null || frames.length == 0) {
                return;
            }
            imageView.setImageResource(frames[index]);
            int duration = durations[index];
            index = (index + 1) % frames.length;
            handler.postDelayed(this, duration);
        }
    };

    public static SyncInstructionAnimator from(ImageView imageView) {
        SyncInstructionAnimator animator = new SyncInstructionAnimator();
        animator.attach(imageView);
        return animator;
    }

    public void attach(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * frames are drawable ids; durations[i] is how long frames[i] stays, in milliseconds.
     */
    public void setFrames(int[] frames, int[] durations) {
        this.frames = frames;
        this.durations = durations;
    }

    public void start() {
        stop();
        running = true;
        index = 0;
        handler.post(nextFrame);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }
}
