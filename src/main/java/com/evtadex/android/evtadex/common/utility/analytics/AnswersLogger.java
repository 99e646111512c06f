/*
 * Reports share, invite, reverse-geocode and authentication outcomes to Crashlytics Answers;
 * successful logins and sign-ups also go to the app's event log, and sign-ups to AnalyticsTracker
 * too. logAuthSuccess and logAuthFailure branch on the integer auth type described above them.
 * Both send their predefined events through logPredefined, which chooses logSignUp or logLogin
 * from the event's runtime class. Every method is static and fetches Answers.getInstance() per
 * call, so no state is kept between calls.
 */
package com.evtadex.android.evtadex.common.utility.analytics;

import androidx.annotation.Nullable;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.InviteEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PredefinedEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.FbProfileResult;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.android.gms.maps.model.LatLng;

import app.report.model.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import xlet.android.libraries.network.apirequester.ServerInfoException;

public class AnswersLogger {

	public static void logShare2(String pContentId, String pContentType, String pContentName) {
		// The share method is fixed to "Unknown"; only the content id, type and name come from the
		// caller.
		Answers.getInstance().logShare(new ShareEvent()
				.putMethod("Unknown")
				.putContentId(pContentId)
				.putContentType(pContentType)
				.putContentName(pContentName));
	}

	public static void logInvite2(String pMethod) {
		Answers.getInstance().logInvite(new InviteEvent()
				.putMethod(pMethod));
	}

	/**
	 * pLatLng must be non-null because its fields are read directly. A point at 1.5, 103.8 is sent
	 * as the single attribute "1.5,103.8".
	 */
	public static void logReverseGeoCode(String pStatus, LatLng pLatLng){
		Answers.getInstance()
				.logCustom(new CustomEvent("ReverseGeoCode")
						.putCustomAttribute("status", pStatus)
						.putCustomAttribute("location", String.format("%s,%s", pLatLng.latitude, pLatLng.longitude)));
	}

	// pAuthType: 0 = email login, 1 = email sign-up, 2 = Facebook
	public static void logAuthSuccess(ApiResponse pResponse, int pAuthType) {
		Answers eventLog = Answers.getInstance();
		// An auth type other than 0, 1 or 2 matches no case and logs nothing.
		switch (pAuthType) {
			case 0: {
				EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.loginEmailEvent);
				logPredefined(eventLog, new LoginEvent()
						.putMethod("Email")
						.putSuccess(true));
			} break;

			case 1: {
				EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.signupEmailEvent);
				logPredefined(eventLog, new SignUpEvent()
						.putMethod("Email")
						.putSuccess(true));
				String eventName = AnalyticsEvents.AnalyticsEventName.SIGN_UP.getName();
				// Joins the sign-up name, user id and session id with "|", for example name|42|s1.
				// Both this composite name and the plain name are logged, each with the base
				// params.
				String eventId = eventName + "|" + UserAccountManager.getInstance().getUserId() + "|" + EvtadexApplication.getInstance().getSessionId();
				AnalyticsTracker.getInstance().logEvent(eventId, AnalyticsTracker.getInstance().getBaseParams());
				AnalyticsTracker.getInstance().logEvent(eventName, AnalyticsTracker.getInstance().getBaseParams());
			} break;

			case 2: {
				Object result = pResponse.getResult();
				// If the response result is not an FbProfileResult, nothing at all is logged for
				// the Facebook case. Otherwise isNewUser chooses sign-up or login.
				if(result instanceof FbProfileResult) {
					boolean isNewUser = ((FbProfileResult) result).isNewUser();
					if(isNewUser) {
						EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.signupFBEvent);
						String eventName = AnalyticsEvents.AnalyticsEventName.SIGN_UP.getName();
						String eventId = eventName + "|" + UserAccountManager.getInstance().getUserId() + "|" + EvtadexApplication.getInstance().getSessionId();
						AnalyticsTracker.getInstance().logEvent(eventId, AnalyticsTracker.getInstance().getBaseParams());
						AnalyticsTracker.getInstance().logEvent(eventName, AnalyticsTracker.getInstance().getBaseParams());

						logPredefined(eventLog, new SignUpEvent()
								.putMethod("Facebook")
								.putSuccess(true));
					} else {
						EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.loginFBEvent);
						logPredefined(eventLog, new LoginEvent()
								.putMethod("Facebook")
								.putSuccess(true));
					}
				}
			} break;
		}
	}

	public static void logAuthFailure(Throwable pThrowable, int pAuthType) {
		Answers eventLog = Answers.getInstance();

		// These defaults ("" and "-1") remain in place for any throwable that is not a
		// ServerInfoException, such as a network timeout.
		String errorMessage = "";
		String responseCode = String.valueOf(-1);
		if(pThrowable instanceof ServerInfoException) {
			ServerInfoException ex = (ServerInfoException) pThrowable;
			// Reading the error body can throw; any exception leaves the message empty, while the
			// response code below is still taken from the exception.
			try {
				errorMessage = ex.getResponse().errorBody().string();
			} catch (Exception e) {
				errorMessage = "";
			}
			responseCode = String.valueOf(ex.getCode());
		}

		switch(pAuthType) {
			case 0: {
				logPredefined(eventLog, new LoginEvent()
						.putMethod("Email")
						.putSuccess(false)
						.putCustomAttribute("errorMsg", errorMessage)
						.putCustomAttribute("responseCode", responseCode));
			} break;

			case 1: {
				logPredefined(eventLog, new SignUpEvent()
						.putMethod("Email")
						.putSuccess(false)
						.putCustomAttribute("errorMsg", errorMessage)
						.putCustomAttribute("responseCode", responseCode));
			} break;

			// Facebook failures are always recorded as a LoginEvent, because without a response
			// there is no isNewUser flag to split sign-up from login. No failure branch calls
			// EvtadexApplication.logEvent.
			case 2: {
				logPredefined(eventLog, new LoginEvent()
						.putMethod("Facebook")
						.putSuccess(false)
						.putCustomAttribute("errorMsg", errorMessage)
						.putCustomAttribute("responseCode", responseCode));
			} break;
		}
	}

	/**
	 * A null Answers instance is skipped. Predefined events other than SignUpEvent and LoginEvent
	 * are ignored without any error.
	 */
	private static void logPredefined(@Nullable Answers pAnswer, PredefinedEvent pEvent) {
		if(pAnswer != null) {
			if(pEvent instanceof SignUpEvent) {
				pAnswer.logSignUp((SignUpEvent) pEvent);
			} else if(pEvent instanceof LoginEvent) {
				pAnswer.logLogin((LoginEvent) pEvent);
			}
		}
	}
}
