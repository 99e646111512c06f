// Stand-in for android-transcoder's MediaFormatStrategy (net.ypresto.androidtranscoder, not served):
// the output formats a transcode should produce for given input formats.
package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

public interface MediaFormatStrategy {

    /**
     * Returns the video format to encode to, or null to pass the input track through unchanged.
     */
    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    /**
     * Returns the audio format to encode to, or null to pass the input track through unchanged.
     */
    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
