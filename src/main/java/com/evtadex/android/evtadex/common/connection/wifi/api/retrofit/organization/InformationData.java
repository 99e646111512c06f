/*
 * Gson model of an organization's information page: about text with images, highlight entries, and
 * y/n flags saying whether each section is shown. getHighlightsText formats the highlights list as
 * bullet lines for display.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

public class InformationData {

	@SerializedName("entityId")
	private String entityId;

	@SerializedName("about")
	private String about;

	@SerializedName("aboutImages")
	private ArrayList<AboutImage> aboutImages;

	@SerializedName("aboutDisplay")
	private String aboutDisplay;

	@SerializedName("highlightsDisplay")
	private String highlightsDisplay;

	@SerializedName("highlights")
	private ArrayList<String> highlights;

	/**
	 * Compared case-insensitively, so Y and y both mean displayed; any other value means hidden.
	 */
	private final String DISPLAY_YES = "y";

	public InformationData() {
	}

	public String getAbout() {
		return about;
	}

	public ArrayList<AboutImage> getAboutImages() {
		return aboutImages;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getHighlightsText() {
		StringBuilder builder = new StringBuilder();
		if (highlights != null) {
			Iterator<String> iterator = highlights.iterator();
			// Bullet and newline are arranged so newlines fall only between entries. Highlights A
			// and B give " • A", a newline, then " • B", with no trailing newline. A null or empty
			// list gives an empty string.
			if (iterator.hasNext()) {
				builder.append(" • ");
				builder.append(iterator.next());
				while (iterator.hasNext()) {
					builder.append("\n");
					builder.append(" • ");
					builder.append(iterator.next());
				}
			}
		}
		return builder.toString();
	}

	public boolean isAboutDisplayed() {
		return DISPLAY_YES.equalsIgnoreCase(aboutDisplay);
	}

	public boolean isHighlightsDisplayed() {
		return DISPLAY_YES.equalsIgnoreCase(highlightsDisplay);
	}

	public static class AboutImage {
		@SerializedName("imageUrl")
		private String imageUrl;

		@SerializedName("description")
		private String description;

		public String getDescription() {
			return description;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
