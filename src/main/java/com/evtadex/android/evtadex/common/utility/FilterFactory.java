/*
 * Maps each editor filter type to a GPUImage filter, building a new filter instance on every call,
 * so two calls never return the same object.
 */
package com.evtadex.android.evtadex.common.utility;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The photo editor's filters.
 */
public class FilterFactory {

    public enum FilterType {
        /** The unchanged picture. */
        RGB,
        /** Warmer colours. */
        WHITE_BALANCE,
        VIGNETTE,
        GRAYSCALE,
        SHARPEN
    }

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case WHITE_BALANCE:
                // The two arguments are the temperature and the tint; a tint of 0 leaves the
                // green–magenta balance unchanged.
                return new GPUImageWhiteBalanceFilter(6500f, 0f);
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter(2.0f);
            case RGB:
            // Any type not listed above also gets the RGB filter, whose default gains leave the
            // picture unchanged; a null type throws before any case is chosen.
            default:
                return new GPUImageRGBFilter();
        }
    }
}
