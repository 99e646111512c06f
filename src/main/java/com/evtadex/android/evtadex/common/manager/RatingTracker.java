/*
 * Accumulates rating points from user actions and tells a listener when a server-supplied target
 * is reached. loadRatingData stores per-action point values plus "fire" and "cache" in pointValues
 * and arms ratingReady. The track methods then record each id once per action kind and add that
 * kind's points. All state is static and shared across the process, and points count only while a
 * user is logged in and a listener is set.
 */
package com.evtadex.android.evtadex.common.manager;

import app.discover.posts.model.DiscoverItemType;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.RatingData;
import com.evtadex.android.evtadex.common.utility.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RatingTracker {

    private static final String tag = "t";

    private static ArrayList<String> logActions;
    private static ArrayList<String> imageActions;
    private static ArrayList<String> videoActions;
    private static ArrayList<String> likeActions;

    private static RatingListener listener;
    private static boolean ratingReady;
    private static int currentCount;
    private static int points;
    /**
     * Holds one entry per action name plus "fire" and "cache". It stays empty until loadRatingData
     * runs, so earlier actions add no points.
     */
    private static Map<String, Integer> pointValues = new HashMap<>();

    /**
     * A null argument changes nothing. When cache equals 1, the running total resumes from the
     * value saved on the account.
     */
    public static void loadRatingData(RatingData data) {
        if (data != null) {
            putThresholds(data.getLog(), data.getImage(), data.getVideo(),
                    data.getLike(), data.getComment(), data.getFire(),
                    data.getCache());
            ratingReady = true;
            if (isCacheEnabled()) {
                points = UserAccountManager.getInstance().getRatingPoints();
            }
        }
    }

    /**
     * A like for an id already recorded adds nothing. The id lists live only in memory, so they
     * are empty again after a process restart.
     */
    public static void trackLike(String id) {
        if (likeActions == null || !likeActions.contains(id)) {
            addAction("like", id);
            addPoints("like");
        }
    }

    public static boolean isRatingReady() {
        return ratingReady;
    }

    private static boolean isCacheEnabled() {
        Integer value = pointValues.get("cache");
        return (value != null && value == 1);
    }

    /**
     * Disarms ratingReady before notifying, so later additions skip the threshold check until
     * loadRatingData arms it again. The listener gets the last tracked log position plus one.
     */
    public static void onRatingEarned() {
        ratingReady = false;
        if (listener != null) {
            listener.onRatingEarned(currentCount + 1, DiscoverItemType.AppRating);
        }
    }

    /**
     * Keys missing from pointValues add nothing. Example: with like worth 2 and fire 10, a total
     * of 8 becomes 10 after one new like. The new total is saved to the account, and
     * onRatingEarned fires if ratingReady is still set.
     */
    private static void addPoints(String key) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            Integer value = pointValues.get(key);
            if (value != null && listener != null) {
                points += value;
                AppLogger.logMessage(tag, "rating points: " + points);
                UserAccountManager.getInstance().setRatingPoints(points);
                // The check runs on every addition once the total reaches fire, but only while
                // ratingReady is set, so onRatingEarned is called once until the next load.
                if (ratingReady && isFireReached()) {
                    onRatingEarned();
                }
            }
        } else {
            AppLogger.logMessage(tag, "need to log in to track rating");
        }
    }

    /**
     * Never true before loadRatingData has stored a fire value.
     */
    private static boolean isFireReached() {
        return pointValues.get("fire") != null && points >= pointValues.get("fire");
    }

    private static void putThresholds(int logThreshold, int imageThreshold, int videoThreshold,
                                      int likeThreshold, int commentThreshold, int fireThreshold,
                                      int cacheThreshold) {
        pointValues.put("log", logThreshold);
        pointValues.put("image", imageThreshold);
        pointValues.put("video", videoThreshold);
        pointValues.put("like", likeThreshold);
        pointValues.put("comment", commentThreshold);
        pointValues.put("fire", fireThreshold);
        pointValues.put("cache", cacheThreshold);
    }

    /**
     * The position is stored even when the id was already tracked, so onRatingEarned reports the
     * most recent position seen.
     */
    public static void trackLog(int position, String id) {
        currentCount = position;
        if (logActions == null || !logActions.contains(id)) {
            addAction("log", id);
            addPoints("log");
        }
    }

    public static void trackImage(String id) {
        if (imageActions == null || !imageActions.contains(id)) {
            addAction("image", id);
            addPoints("image");
        }
    }

    /**
     * Comments carry no id, so each call adds comment points again.
     */
    public static void trackComment() {
        addPoints("comment");
    }

    /**
     * Creates the list for a kind on first use. An unknown key leaves actions null, and nothing is
     * recorded.
     */
    private static void addAction(String key, String id) {
        ArrayList<String> actions = null;
        switch (key) {
            case "log":
                if (logActions == null) {
                    logActions = new ArrayList<>();
                }
                actions = logActions;
                break;
            case "image":
                if (imageActions == null) {
                    imageActions = new ArrayList<>();
                }
                actions = imageActions;
                break;
            case "video":
                if (videoActions == null) {
                    videoActions = new ArrayList<>();
                }
                actions = videoActions;
                break;
            case "like":
                if (likeActions == null) {
                    likeActions = new ArrayList<>();
                }
                actions = likeActions;
                break;
        }
        if (actions != null) {
            actions.add(id);
        }
    }

    /**
     * Forwards the given value to the listener unchanged and does not touch the stored total.
     */
    public static void reportPoints(int points) {
        if (listener != null) {
            listener.onRatingChanged(points, DiscoverItemType.AppRating);
        }
    }

    public static void setListener(RatingListener ratingListener) {
        listener = ratingListener;
    }

    public interface RatingListener {
        void onRatingEarned(int currentCount, DiscoverItemType type);

        void onRatingChanged(int points, DiscoverItemType type);
    }
}
