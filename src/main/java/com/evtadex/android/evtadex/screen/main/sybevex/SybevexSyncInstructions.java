/*
 * Plays the looping sync instruction frames on an ImageView through a SyncInstructionAnimator,
 * from startInstructions until stopInstructions; stopping when nothing runs does nothing.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import android.widget.ImageView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.sybevex.widget.SyncInstructionAnimator;

public class SybevexSyncInstructions {
    private int[] imageResIds = {R.drawable.sybevex_sync_instructions1,
            R.drawable.sybevex_sync_instructions2,
            R.drawable.sybevex_sync_instructions3,
            R.drawable.sybevex_sync_instructions4,
            R.drawable.sybevex_sync_instructions5,
            R.drawable.sybevex_sync_instructions6,
            R.drawable.sybevex_sync_instructions7,
            R.drawable.sybevex_sync_instructions8,
            R.drawable.sybevex_sync_instructions9,
            R.drawable.sybevex_sync_instructions10,
            R.drawable.sybevex_sync_instructions11,
    };
    private SyncInstructionAnimator animator;

    public void startInstructions(ImageView imageView){
        // Even frames last longer than odd ones; the last frame is held before looping
        int[] durations = new int[imageResIds.length];
        // Example with 11 frames: indices 0, 2, …, 10 get 700 and 1 through 9 get 350, then index
        // 10 grows to 2100, so one cycle sums to 6×700 + 5×350 + 1400 = 7350.
        for(int i=0;i<durations.length;i++) {
            durations[i] = i % 2 == 0 ? 700 : 350;
            if(i==durations.length-1) durations[i] += 1400;
        }

        animator = SyncInstructionAnimator.from(imageView);
        animator.attach(imageView);
        animator.setFrames(imageResIds, durations);
        animator.start();
    }

    public void stopInstructions(){
        if(animator!=null) {
            animator.stop();
            // Dropping the reference makes a repeated stop do nothing and leaves the next start to
            // build a fresh animator.
            animator = null;
        }
    }
}
