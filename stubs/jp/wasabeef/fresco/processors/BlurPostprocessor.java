// Stand-in for fresco-processors' BlurPostprocessor (jp.wasabeef:fresco-processors, not served): the
// constructor the app calls, blurring the decoded image in plain Java (a box blur run three times,
// close to a Gaussian blur of the given radius) instead of RenderScript.
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends BasePostprocessor {

    private final int radius;

    /**
     * The context is not kept or used in this stub, whereas the library's version needs it to run
     * its RenderScript blur.
     */
    public BlurPostprocessor(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        dest.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages each pixel with its neighbours within r along one axis, channel by channel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            long alpha = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                if (i >= 0 && i < length) {
                    int pixel = in[index(line, i, width, horizontal)];
                    alpha += pixel >>> 24; red += (pixel >> 16) & 0xff; green += (pixel >> 8) & 0xff; blue += pixel & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = (int) ((alpha / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count));
                int leaving = i - r;
                int entering = i + r + 1;
                if (leaving >= 0) {
                    int pixel = in[index(line, leaving, width, horizontal)];
                    alpha -= pixel >>> 24; red -= (pixel >> 16) & 0xff; green -= (pixel >> 8) & 0xff; blue -= pixel & 0xff;
                    count--;
                }
                if (entering < length) {
                    int pixel = in[index(line, entering, width, horizontal)];
                    alpha += pixel >>> 24; red += (pixel >> 16) & 0xff; green += (pixel >> 8) & 0xff; blue += pixel & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("radius=" + radius);
    }
}
