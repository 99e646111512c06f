/*
 * Thin wrappers over ContextCompat and TypedValue, so resources are read the same way on every API
 * level; the tinted and by-name lookups build on getDrawable and getColor.
 */
package com.evtadex.android.evtadex.common.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.evtadex.android.evtadex.R;

/**
 * Colours, drawables and unit conversions from the app's resources.
 */
public class DrawableUtils {

    @ColorInt
    public static int getColor(Context context, @ColorRes int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    @Nullable
    public static Drawable getDrawable(Context context, @DrawableRes int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    /** The drawable in the primary colour. */
    @Nullable
    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableResId) {
        Drawable drawable = getDrawable(context, drawableResId);
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource, which share state by default; wrap lets DrawableCompat
        // tint it on older API levels.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, getColor(context, R.color.colorPrimary));
        return drawable;
    }

    /** The drawable resource of that name, or null when the app has none. */
    @Nullable
    public static Drawable getDrawableByName(Context context, String name) {
        // getIdentifier returns 0 when the app's package has no drawable of that name, which is
        // why 0 becomes null instead of being passed to getDrawable.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resId != 0 ? getDrawable(context, resId) : null;
    }

    @Nullable
    public static Drawable loadDrawable(Context context, String name) {
        return getDrawableByName(context, name);
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by the screen density, e.g. 16 dp at a density of 2.0 gives 32 px; spToPx also
        // applies the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** Text size in sp to pixels. */
    public static float toPixels(Context context, float sp) {
        return spToPx(context, sp);
    }
}
