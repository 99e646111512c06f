/*
 * Gson target for the slider reply, which exposes the parsed slides. The list is null when sliders
 * is absent.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing;

import app.discover.posts.model.TrendingSlideData;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SliderResult {
	@SerializedName("sliders")
	List<TrendingSlideData> slides;

	public List<TrendingSlideData> getSlides() {
		return slides;
	}
}
