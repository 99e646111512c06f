/*
 * Maps sixteen compass-point codes to their wind icon drawables. fromDirection turns a code string
 * back into its constant.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import androidx.annotation.DrawableRes;

import com.evtadex.android.evtadex.R;

public enum WindDirection {
	WIND_E("E", R.drawable.ic_wind_from_e),
	WIND_ENE("ENE", R.drawable.ic_wind_from_ene),
	WIND_ESE("ESE", R.drawable.ic_wind_from_ese),
	WIND_N("N", R.drawable.ic_wind_from_n),
	WIND_NE("NE", R.drawable.ic_wind_from_ne),
	WIND_NNE("NNE", R.drawable.ic_wind_from_nne),
	WIND_NNW("NNW", R.drawable.ic_wind_from_nnw),
	WIND_NW("NW", R.drawable.ic_wind_from_nw),
	WIND_S("S", R.drawable.ic_wind_from_s),
	WIND_SE("SE", R.drawable.ic_wind_from_se),
	WIND_SSE("SSE", R.drawable.ic_wind_from_sse),
	WIND_SSW("SSW", R.drawable.ic_wind_from_ssw),
	WIND_SW("SW", R.drawable.ic_wind_from_sw),
	WIND_W("W", R.drawable.ic_wind_from_w),
	WIND_WNW("WNW", R.drawable.ic_wind_from_wnw),
	WIND_WSW("WSW", R.drawable.ic_wind_from_wsw);

	private String direction;

	@DrawableRes
	private int resourceId;

	WindDirection(String _direction, @DrawableRes int _resourceId) {
		direction = _direction;
		resourceId = _resourceId;
	}

	public String getDirection() {
		return direction;
	}

	@DrawableRes
	public int getResourceId() {
		return resourceId;
	}

	/**
	 * Compares every constant's code with equals, so matching is exact and case-sensitive: "NNE"
	 * gives WIND_NNE, while "nne", an unknown code or null gives null.
	 */
	public static WindDirection fromDirection(String direction) {
		WindDirection selectedWindDirection = null;
		for (WindDirection windDirection : WindDirection.values()) {
			if (windDirection.getDirection().equals(direction)) {
				selectedWindDirection = windDirection;
			}
		}

		return selectedWindDirection;
	}
}
