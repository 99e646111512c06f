/*
 * Gson model of a language with a numeric id, a code, and English and local names; only the
 * English name has a getter.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Language implements Serializable {

	@SerializedName("id")
	protected int id;

	@SerializedName("code")
	protected String code;

	@SerializedName("englishName")
	protected String englishName;

	@SerializedName("localName")
	protected String localName;

	public String getEnglishName() {
		return englishName;
	}

}
