/*
 * Shows a voice chat message as a tappable bubble whose width grows with the clip length and whose
 * label shows the clip's seconds. MsgView's constructor calls createContentView, which inflates
 * the bubble and creates the AudioPlayer. bind then stores the AudioMessage, writes the total
 * seconds and sizes the bubble. A tap switches between startPlaying and stopPlaying. The player
 * callbacks show elapsed seconds and put back the total on completion, interruption or error,
 * while a 100 ms Timer runs during playback.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.chat.message.AudioMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 短音频显示
 */
public class AudioMsgView extends MsgView implements View.OnClickListener {

    private View rootView;
    private AudioPlayer player;
    private AudioMessage audioMessage;
    /**
     * When false, onPlaying ignores position updates, so the label keeps showing the total length.
     */
    private boolean currentPlaying;
    private OnStartPlayListener startPlayListener;
    /**
     * Bubble widths in dp: clips under 3 s get minWidth, clips over 60 s get maxWidth, and bind
     * interpolates for lengths between.
     */
    private static int maxWidth = 260;
    private static int minWidth = 70;
    private TextView durationText;
    private Handler handler = new Handler();
    private Timer playTimer;
    private int progress = 0;

    private OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompletion() {
            stopPlaying();
        }

        @Override
        public void onInterrupt() {
            stopPlaying();
        }

        @Override
        public void onError(String error) {
            // 播放错误
            AppLogger.logValues("AudioMsgView", "AudioPlayer error::", error);
            stopPlaying();
        }

        @Override
        public void onPlaying(long currentPosition) {
            if (currentPlaying) {
                // currentPosition is divided by 1000 for whole seconds, e.g. 12500 gives "12''".
                durationText.setText(currentPosition / 1000 + "''");
            }
        }
    };


    public AudioMsgView(Context context, boolean isMine, String userId, boolean showTime) {
        super(context, isMine, userId, showTime);
    }

    private void setProgress(int progress) {
        int icon = (progress / 400) % 3;
        if (audioMessage.getDuration() >= 0L) {
        }
    }

    public interface OnStartPlayListener {
        void onStartPlay(ChatMessage stopMessage);
    }

    /**
     * Runs from MsgView's constructor, before this class's field initializers. The fields set here
     * (rootView, durationText, player) have no initializers, so they are not overwritten
     * afterwards, while handler and playListener are not yet assigned at this point.
     */
    @Override
    protected View createContentView(Context context) {
        int layoutId = R.layout.widget_msg_view_audio;
        if (!isMine) {
            layoutId = R.layout.widget_msg_view_audio_other;
        }
        rootView = LayoutInflater.from(context).inflate(layoutId, this, false);
        rootView.setOnClickListener(this);
        ImageView imagePlay = rootView.findViewById(R.id.msg_play_stop);
        durationText = rootView.findViewById(R.id.msg_audio_duration);
        player = new AudioPlayer(context);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (player != null) {
            if (player.isPlaying()) {
                stopPlaying();
            } else {
                startPlaying();
            }
        }
    }

    @Override
    public void bind(ChatMessage message, boolean showAvatar, boolean showTime) {
        super.bind(message, showAvatar, showTime);
        // Messages bound here must be AudioMessage; any other ChatMessage type fails this cast.
        audioMessage = (AudioMessage) message;
        // The long duration is narrowed to int before the division by 1000, so seconds are
        // truncated: 2999 gives 2 and takes the minWidth branch.
        int duration = (int) audioMessage.getDuration() / 1000;
        durationText.setText(duration + "''");
        rootView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(audioMessage);
                }
                return true;
            }
        });
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (duration < 3) {
            params.width = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), minWidth);
        } else if (duration > 60) {
            params.width = ConvertUtils.dpToPx(EvtadexApplication.getInstance(), maxWidth);
        } else {
            // (duration - 3) / 57 goes from 0 at 3 s to 1 at 60 s, adding up to 200 dp to
            // minWidth; e.g. 33 s gives 70 + 30/57 × 200 ≈ 175 dp, with each part converted to
            // pixels separately.
            params.width = (int) (ConvertUtils.dpToPx(EvtadexApplication.getInstance(), minWidth) + ((duration - 3) / 57.0) * ConvertUtils.dpToPx(EvtadexApplication.getInstance(), 200));
        }
        rootView.setLayoutParams(params);
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, which is why startTimer always builds
     * a new one.
     */
    private void stopTimer() {
        if (null != playTimer) {
            playTimer.cancel();
        }
    }

    public void setCurrentPlayingMessage(boolean playing) {
        this.currentPlaying = playing;
    }

    public void setOnStartPlayListener(OnStartPlayListener listener) {
        startPlayListener = listener;
    }

    private void startPlaying() {
        // Reads audioMessage, so bind must have run before the first tap.
        player.setDataSource(audioMessage.getAudioUrl());
        player.setOnPlayListener(playListener);
        player.start(AudioManager.STREAM_MUSIC);

        setCurrentPlayingMessage(true);
        if (startPlayListener != null) {
            startPlayListener.onStartPlay(audioMessage);
        }

        startTimer();
    }

    private void postUiRefresh() {
        if (null != handler) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    private void startTimer() {
        // Any previous timer is cancelled first, so each view has at most one running. Ticks start
        // after 100 ms, repeat every 100 ms on the Timer's own thread, and are posted to handler
        // so progress changes on the handler's thread.
        stopTimer();
        playTimer = new Timer();
        progress = 0;
        playTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress += 100;
                        setProgress(progress);
                    }
                });
            }
        }, 100, 100);
    }

    public void stopPlaying() {
        // Restores the label to the total length, replacing the elapsed count written by
        // onPlaying.
        durationText.setText((int) audioMessage.getDuration() / 1000 + "''");
        setCurrentPlayingMessage(false);
        stopTimer();
        // Also reached from the completion, interrupt and error callbacks, where the player may
        // already have stopped, so stop is issued only while it still reports playing.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        postUiRefresh();
    }
}
