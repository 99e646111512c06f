/*
 * Supplies trending slide posts to feeds and tracks which feed positions have shown a slide.
 * loadTrending fills the shared static trendingItems from the server, and nextTrending hands them
 * out in rotation from a random start. Feeds report positions through trackImpression. For each
 * trending type, it notifies that type's registered SlideListener once per slide slot until the
 * positions are cleared. Listeners and shown positions are keyed by the type's name string.
 */
package com.evtadex.android.evtadex.common.manager;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.trending.TrendingService;

import app.api.observer.BaseErrorSubscriber;
import app.discover.posts.model.DiscoverItemType;
import app.media.PostBase;
import feed.post.organization.OrganizationPostInfo;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class TrendingManager {

    /**
     * Each constant carries the string used as its key in the listeners and shownPositions maps.
     */
    public enum TrendingType {
        LIVE("live"), FEATURE("feature"), FOLLOWING("following");

        private String name;

        TrendingType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface FinishListener {
        void onFinish();
    }

    public interface SlideListener {
        void onSlideShown(int position, DiscoverItemType type);
    }

    private static TrendingManager instance;
    private static ArrayList<PostBase> trendingItems = new ArrayList<>();
    private HashMap<String, SlideListener> listeners = new HashMap<>();
    /**
     * -1 means nothing has been handed out yet, so the first nextTrending call picks a random
     * start.
     */
    private int currentIndex = -1;
    private HashMap<String, HashSet<Integer>> shownPositions = new HashMap<>();

    private TrendingManager() {
    }

    public static TrendingManager getInstance() {
        if (instance == null) {
            instance = new TrendingManager();
        }

        return instance;
    }

    private static void notifyFinish(FinishListener finishListener) {
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * The slot is 4 when top3 is set, otherwise 3. Example: with top3 false, position 10 gives 10
     * % 7 = 3 and is tracked, while 11 is ignored. An unmapped planet code is ignored, and a
     * repeated position for the same type does not notify again.
     */
    public void trackImpression(int position, boolean top3, int planetType) {
        // a slide sits at one fixed slot of every block of seven positions
        int blockIndex = position / 7;
        if (position % 7 != (top3 ? 4 : 3)) {
            return;
        }
        if (blockIndex < 0) {
            return;
        }
        TrendingType type = typeFromCode(planetType);
        if (type == null) {
            return;
        }

        HashSet<Integer> shown = shownPositions.get(type.getName());
        if (shown == null) {
            shown = new HashSet<>();
        }

        if (!shown.contains(position)) {
            notifyListener(position, type);
            shown.add(position);
            shownPositions.put(type.getName(), shown);
        }
    }

    /**
     * Maps the code as typeFromCode does, then clears that type's shown positions so each slot can
     * notify again.
     */
    public void clearSlideByType(int planetType) {
        TrendingType type = typeFromCode(planetType);
        if (type != null) {
            clearShownPositions(type);
        }
    }

    /**
     * Requests slides only when none are held or the login data manager says they are due;
     * otherwise finishListener is not called. On success the old items are cleared and null posts
     * are skipped. The due time is reset only when a result list is present. On error or a null
     * result the listener is still notified, and after a null result the list stays empty.
     */
    public static void loadTrending(FinishListener finishListener) {
        if (trendingItems.isEmpty() || LoginDataManager.getInstance().isTrendingSlideDue()) {
            ApiRequester.request(ApiRequester.create(TrendingService.class).getSliders())
                    .subscribe(new BaseErrorSubscriber<ApiResponse<List<OrganizationPostInfo>>>() {
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            notifyFinish(finishListener);
                        }

                        @Override
                        public void onSuccess(ApiResponse<List<OrganizationPostInfo>> response) {
                            List<OrganizationPostInfo> trendArray = response.getResult();
                            trendingItems.clear();
                            if (trendArray != null) {
                                for (OrganizationPostInfo post : trendArray) {
                                    if (post != null) {
                                        trendingItems.add(post);
                                    }
                                }
                                LoginDataManager.getInstance().setTrendingSlideDueTime();

                                if (finishListener != null) {
                                    finishListener.onFinish();
                                }
                            } else {
                                notifyFinish(finishListener);
                            }
                        }
                    });
        }
    }

    public void unregisterListener(TrendingType type) {
        listeners.remove(type.getName());
    }

    /**
     * Maps planet codes 14, 5 and 7 to LIVE, FOLLOWING and FEATURE. Any other code gives null.
     */
    private TrendingType typeFromCode(int planetType) {
        return planetType == 14 ? TrendingType.LIVE :
                planetType == 5 ? TrendingType.FOLLOWING :
                        planetType == 7 ? TrendingType.FEATURE :
                                null;
    }

    private void notifyListener(int position, TrendingType type) {
        if (listeners != null) {
            SlideListener listener = listeners.get(type.getName());
            if (listener != null) {
                listener.onSlideShown(position, DiscoverItemType.TrendingSlide);
            }
        }
    }

    /**
     * Empties the existing set in place. A type with no set yet is left without one.
     */
    public void clearShownPositions(TrendingType type) {
        HashSet<Integer> shown = shownPositions.get(type.getName());
        if (shown != null) {
            shown.clear();
            shownPositions.put(type.getName(), shown);
        }
    }

    /**
     * Returns 0 for an unmapped code or for a type with nothing shown.
     */
    public int countShown(int planetType) {
        TrendingType type = typeFromCode(planetType);
        if (type != null) {
            HashSet<Integer> shown = shownPositions.get(type.getName());
            if (shown != null) {
                return shown.size();
            }
        }
        return 0;
    }

    /**
     * Replaces any listener already registered for the same type.
     */
    public void registerListener(SlideListener listener, TrendingType trendingType) {
        listeners.put(trendingType.getName(), listener);
    }

    /**
     * Returns null when no items are loaded. Example with three items and a random start of 1:
     * calls return items 1, 2, 0, 1 and so on. If the list has shrunk below the index, a new
     * random start is drawn.
     */
    public OrganizationPostInfo nextTrending() {
        if (!trendingItems.isEmpty()) {
            if (currentIndex == -1 || currentIndex >= trendingItems.size()) {
                currentIndex = new Random().nextInt(trendingItems.size());
            }
            OrganizationPostInfo item = (OrganizationPostInfo) trendingItems.get(currentIndex);
            currentIndex = (++currentIndex) % trendingItems.size();
            return item;
        }
        return null;
    }
}
