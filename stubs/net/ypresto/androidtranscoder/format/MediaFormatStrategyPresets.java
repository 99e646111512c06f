// Stand-in for android-transcoder's MediaFormatStrategyPresets (net.ypresto.androidtranscoder, not
// served): the 720p preset the app calls, scaling the longer side of the video to 1280 (shorter to
// 720) as H.264 at the given bitrate, and audio to AAC at the given bitrate and channel count.
package net.ypresto.androidtranscoder.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public class MediaFormatStrategyPresets {

    public static MediaFormatStrategy createAndroid720pStrategy(final int bitrate, final int audioBitrate, final int audioChannels) {
        return new MediaFormatStrategy() {
            @Override
            public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
                int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
                int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                int longer = Math.max(width, height);
                int shorter = Math.min(width, height);
                // Videos already 720p or smaller are not re-encoded.
                if (shorter <= 720) {
                    return null;
                }
                int outLonger = 1280;
                int outShorter = 720;
                int outWidth = width >= height ? outLonger : outShorter;
                int outHeight = width >= height ? outShorter : outLonger;
                MediaFormat format = MediaFormat.createVideoFormat("video/avc", outWidth, outHeight);
                format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                return format;
            }

            @Override
            public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                        inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), audioChannels);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate);
                return format;
            }
        };
    }
}
