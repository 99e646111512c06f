/*
 * Keeps a single in-memory cache of mention candidates and converts text between a span-marked
 * Editable and a plain string. Refresh requests go through a PublishSubject. Each new request
 * cancels any pending delayed refresh, so only the newest schedule runs. The fetch runs on the
 * ApiRequester io scheduler, swaps in a new list, and stores an expiry time four hours ahead in
 * preferences. loadBuddies reads that time to decide whether to refetch. The static helpers are
 * separate: toPlainText swaps each MentionSpan for its mention text, and parseMentions goes the
 * other way, adding URL, email and hashtag links as well.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.observers.EmptyCompletableObserver;
import io.reactivex.subjects.PublishSubject;

import app.discover.posts.model.MentionPatterns;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationModel;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.EditTextUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.common.utility.push.PushNotificationType;
import com.evtadex.android.evtadex.common.widget.mention.model.DiveMention;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

public class MentionManager {

    private static final String TAG = "d";

    /**
     * The holder idiom creates INSTANCE only when getInstance is first called, and the JVM's class
     * initialisation makes that creation happen once even across threads.
     */
    public static MentionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {

        public static final MentionManager INSTANCE = new MentionManager();
    }

    /**
     * Subscribed exactly once, in the constructor, so every RefreshSchedule pushed here passes
     * through the single onNext below.
     */
    private PublishSubject<RefreshSchedule> refreshSubject = PublishSubject.create();
    /**
     * Holds at most one pending delayed refresh, so a new request can cancel it before it fires.
     */
    private Disposable refreshDisposable = null;

    /**
     * Volatile because fetchBuddies swaps the reference on the io thread while getBuddies and
     * loadBuddies read it elsewhere; the list is replaced as a whole rather than filled in place.
     */
    private volatile List<MentionItem> buddies = new ArrayList<>();
    /**
     * Holds only the cache expiry timestamp under the key "at.data.expire.ms", written by
     * fetchBuddies and read by loadBuddies.
     */
    private SharedPreferences prefs = PrefsUtils.atDataExpirePreferences();
    private SharedPreferences.Editor prefsEditor = PrefsUtils.atDataExpireEditor();

    private MentionManager() {
        refreshSubject.subscribe(new Observer<RefreshSchedule>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(final RefreshSchedule schedule) {
                AppLogger.logMessage(TAG, "onNext " + schedule);
                if (refreshDisposable != null) {
                    AppLogger.logMessage(TAG,"dispose item");
                    refreshDisposable.dispose();
                    refreshDisposable = null;
                }
                if (schedule == RefreshSchedule.IMMEDIATELY) {
                    AppLogger.logMessage(TAG,"backgroundRefresh start " + schedule);
                    // An immediate request still cancels any pending timer, so no extra delayed
                    // fetch follows it.
                    refreshBuddies(new EmptyCompletableObserver());
                } else {
                    // The timer fires once after the schedule's delay; the
                    // EmptyCompletableObserver discards the refresh's completion.
                    refreshDisposable = Completable.timer(schedule.delay, schedule.unit)
                            .subscribe(new Action() {
                                @Override
                                public void run() throws Exception {
                                    AppLogger.logMessage(TAG,"backgroundRefresh start " + schedule + "");
                                    refreshBuddies(new EmptyCompletableObserver());
                                }
                            });
                    AppLogger.logMessage(TAG,"add delay: " + schedule);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @WorkerThread
    private void fetchBuddies() {
        final UserService service = ApiRequester.create(UserService.class);

        ApiResponse result = null;
        try {
            ApiRequester apiRequester = ApiRequester.wrap(service.getAtData());
            result = (ApiResponse) apiRequester.execute();
        } catch (Exception ignore) {}

        if (result != null && result.getResult() != null) {
            // The list is replaced only once a result exists, so a failed fetch keeps the cached
            // candidates.
            List<MentionItem> fetched = new ArrayList<>();

            // Null entries and entries whose type maps to MentionType.Unknown are dropped, so the
            // cache holds only Buddy, Group or Organization items.
            for (DiveMention param: ((List<DiveMention>)result.getResult())) {
                MentionItem item = param == null ? null : new MentionItem(param);
                if (item != null && item.getType() != MentionType.Unknown) {
                    fetched.add(item);
                }
            }
            // A single reference write, so readers see either the old list or the complete new
            // one, never a half-filled list.
            buddies = fetched;

            // The expiry is the fetch time plus four hours; a fetch at 10:00 makes the cache stale
            // after 14:00.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, 4);

            AppLogger.logMessage(TAG, "Get at data success");

            prefsEditor.putLong("at.data.expire.ms", calendar.getTimeInMillis())
                    .apply();
        }
    }

    /**
     * Replaces a null list with an empty one, so a null list counts as empty.
     */
    private boolean isBuddiesEmpty() {
        if (buddies == null) {
            buddies = new ArrayList<>();
        }
        return buddies.isEmpty();
    }

    public void requestImmediateRefresh() {
        refreshSubject.onNext(RefreshSchedule.IMMEDIATELY);
    }

    public void requestUiRefresh(){
        refreshSubject.onNext(RefreshSchedule.UI);
    }

    @UiThread
    private void refreshBuddies(@NonNull final CompletableObserver observer) {
        if (NetworkUtils.isNetworkAvailable() && UserAccountManager.getInstance().isLoggedIn()) {

            Completable.create(new CompletableOnSubscribe() {
                @Override
                public void subscribe(CompletableEmitter emitter) throws Exception {
                    fetchBuddies();
                    // Completes after fetchBuddies returns, whether or not that fetch got data.
                    emitter.onComplete();
                }
            })
            .subscribeOn(ApiRequester.ioScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);

        } else {
            observer.onComplete();
        }
    }

    @UiThread
    void loadBuddies(@NonNull final CompletableObserver observer) {
        if (isBuddiesEmpty()) {
            refreshBuddies(observer);
        } else {
            long dataExpireMillis = prefs.getLong("at.data.expire.ms", 0);

            if (dataExpireMillis < System.currentTimeMillis()) {
                AppLogger.logMessage(TAG, "data expire, get buddy data again");
                refreshBuddies(observer);
            } else {
                observer.onComplete();
            }
        }
    }

    /**
     * Clearing the editor wipes every key in the expiry preferences. With the list now empty too,
     * the next loadBuddies refetches.
     */
    public void clearBuddies() {
        if (buddies == null) {
            buddies = new ArrayList<>();
        }
        buddies.clear();
        prefsEditor.clear().apply();
    }

    /**
     * Only an ADD_BUDDY notification schedules a refresh, using the NOTIFICATION delay; null
     * models and all other types are ignored.
     */
    public void onNotification(NotificationModel model) {
        if (model != null) {
            final PushNotificationType type = PushNotificationType.fromTypeHeader(model.getNotificationType());
            if (type == PushNotificationType.ADD_BUDDY) {
                switch (type) {
                    case ADD_BUDDY:
                        refreshSubject.onNext(RefreshSchedule.NOTIFICATION);
                        break;
                }
            }
        }
    }

    /**
     * Returns the current list instance rather than a copy; clearBuddies empties that same
     * instance, and a later fetch replaces it.
     */
    public List<MentionItem> getBuddies() {
        return buddies;
    }


    /**
     * Delay before each kind of refresh request runs; IMMEDIATELY's zero delay is handled without
     * a timer.
     */
    private enum RefreshSchedule {
        IMMEDIATELY(0, TimeUnit.SECONDS),
        UI(10, TimeUnit.SECONDS),
        NOTIFICATION(10, TimeUnit.SECONDS);

        private long delay;
        private TimeUnit unit;

        RefreshSchedule(long delay, TimeUnit unit) {
            this.delay = delay;
            this.unit = unit;
        }
    }


    public static String toPlainText(Editable editable) {
        final StringBuilder plainBuilder = new StringBuilder();

        final int editableLength = editable.length();
        int previousEnd = 0;

        List<MentionSpan> list = EditTextUtils.getSortedSpans(editable, 0, editableLength, MentionSpan.class);
        if (!list.isEmpty()) {
            for (MentionSpan item: list) {
                int start = editable.getSpanStart(item);
                int end = editable.getSpanEnd(item);

                AppLogger.logMessage(TAG,
                        "item: " + item +
                        ", end: " + end +
                        ", start: " + start +
                        ", previous: " + previousEnd
                );

                // Spans whose start or end is -1 are skipped.
                if (start != -1 && end != -1) {
                    // Gap text is copied only when the span starts after the previous one ended,
                    // so overlapping spans add no duplicated text.
                    if (start > previousEnd) {
                        plainBuilder.append(editable.subSequence(previousEnd, start));
                    }
                    plainBuilder.append(item.getId());
                    previousEnd = end;
                }
            }

            // Copies the text after the last span; if the last span reaches the end, nothing more
            // is added.
            if (previousEnd != editable.length()) {
                plainBuilder.append(editable.subSequence(previousEnd, editable.length()));
            }
        } else {
            plainBuilder.append(editable);
        }

        return plainBuilder.toString();
    }

    /**
     * Same as the three-argument form with no group, so hashtag links carry only the tag
     * parameter.
     */
    public static Editable parseMentions(String text, HashMap<String, MentionTarget> mentions) {
        return parseMentions(text, mentions, null);
    }

    public static Editable parseMentions(String text,
                                         HashMap<String, MentionTarget> mentions,
                                         @Nullable String groupId) {
        Editable editable;
        if (!TextUtils.isEmpty(text)) {
            SpannableString spannable = new SpannableString(text);

            Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

            extractMentionNames(text);
            if (mentions != null) {

                Matcher matcher = MentionPatterns.MENTION_PATTERN.matcher(spannable);

                editable = Editable.Factory.getInstance().newEditable("");

                int index = 0;
                while (matcher.find()) {
                    String match = matcher.group();

                    int start = matcher.start();
                    int end = matcher.end();

                    AppLogger.logMessage(TAG,
                            "matcher: " + matcher.group() +
                                    ", start: " + matcher.start() +
                                    ", end: " + matcher.end());

                    if (mentions.containsKey(match)) {
                        // URL spans that Linkify placed over the matched range are removed from
                        // the source, so none is copied along with the neighbouring text.
                        List<URLSpan> URLSpans = EditTextUtils.getSortedSpans(spannable, start, end, URLSpan.class);
                        if (!URLSpans.isEmpty()) {
                            for (URLSpan span:URLSpans) {
                                spannable.removeSpan(span);
                            }
                        }

                        MentionTarget mention = mentions.get(match);
                        String atUser = "@" + mention.getTargetName();
                        MentionSpan span = new MentionSpan(mention);

                        editable.append(spannable.subSequence(index, start));
                        // The span offsets are taken from the rebuilt Editable after the preceding
                        // text is appended, not from the source match positions.
                        int spanStart = editable.length();
                        int spanEnd = spanStart + atUser.length();
                        editable.append(atUser);

                        // Targets of an unknown type still appear as "@name", but as plain text
                        // with no clickable span.
                        if (MentionManager.MentionType.isValidMentionType(mention.getTargetType())) {
                            editable.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        editable.append(spannable.subSequence(start, end));
                    }

                    index = end;
                }
                // Appends the text after the last match, or all of the text when nothing matched.
                if (index != spannable.length()) {
                    editable.append(spannable.subSequence(index, spannable.length()));
                }
            } else {
                // Without a mention map, the text keeps only its URL and email links.
                editable = Editable.Factory.getInstance().newEditable(spannable);
            }

            // Builds the link prefix, giving "...tag/?groupId=G&tag=" with a group and
            // "...tag/?tag=" without. Linkify then appends each matched hashtag text to this
            // prefix.
            String hashtagUrl = "content://com.evtadex.android.evtadex.post.tag/";
            if (!TextUtils.isEmpty(groupId) ){
                hashtagUrl += String.format(Locale.US, "?%s=%s" + "&tag=", "groupId", groupId);
            } else {
                hashtagUrl += "?tag=";
            }

            Linkify.addLinks(editable, MentionPatterns.HASHTAG_PATTERN, hashtagUrl);

            EditTextUtils.wrapUrlSpans(editable);
        } else {
            editable = Editable.Factory.getInstance().newEditable("");
        }

        return editable;
    }

    /**
     * Deduplicates spans by their mention text and keeps the first target seen for each. The
     * result follows HashMap order, not the order in the text.
     */
    public static List<MentionTarget> getMentionedBuddies(Editable editable) {
        final HashMap<String, MentionTarget> mentions = new HashMap<>();

        final List<MentionSpan> list = EditTextUtils.getSortedSpans(editable, 0, editable.length(), MentionSpan.class);

        if (!list.isEmpty()) {
            for (MentionSpan item :list) {
                final MentionTarget mention = item.getMention();
                final String mentionId = mention.toMentionText();
                if (!mentions.containsKey(mentionId)) {
                    mentions.put(mentionId, mention);
                }
            }
        }

        return new ArrayList<>(mentions.values());
    }

    /***
     * Extracts the distinct hashtag names (without the leading '#') from a piece of text
     *
     * @param text text to be searched
     */
    @NonNull
    public static List<String> extractMentionNames(@NonNull String text) {
        List<String> userNames = new ArrayList<>();

        Matcher matcher = MentionPatterns.HASHTAG_PATTERN.matcher(text);
        while (matcher.find()) {
            String mentionText = matcher.group();
            // The pattern match may begin before the '#', so the start moves just past it. A match
            // " #reef" at offset 10 gives hashPosition 1, start 12 and the name "reef". A match
            // with no '#' is used whole.
            int hashPosition = mentionText.indexOf("#");

            int start = matcher.start();
            if (hashPosition >= 0) {
                start =  start + hashPosition + 1;
            }

            String userName = text.subSequence(start, matcher.end()).toString();
            // A linear lookup that keeps only the first occurrence of each name, in order of
            // appearance.
            if (userNames.indexOf(userName) < 0) {
                userNames.add(userName);
            }
        }

        return userNames;
    }

    /**
     * Maps the server's target type strings to kinds, each with a view holder type; Unknown marks
     * unrecognised values.
     */
    public enum MentionType {

        Unknown(-1, ""),

        Buddy(1, "buddy"),
        Group(2, "group"),
        Organization(3, "entity");

        private int viewHolderType;
        private String mentionType;

        MentionType(int vhType, String mtType) {
            viewHolderType = vhType;
            mentionType = mtType;
        }

        public int getViewHolderType() {
            return viewHolderType;
        }

        /**
         * A linear scan over all values. A null or unmatched string falls through to Unknown,
         * because equals on a null argument is false.
         */
        public static MentionType fromMentionType(String type) {
            MentionType mentionType = Unknown;
            for (MentionType item: MentionType.values()) {
                if (item.mentionType.equals(type)) {
                    mentionType = item;
                    break;
                }
            }
            return mentionType;
        }

        public static boolean isValidMentionType(String type) {
            return fromMentionType(type) != Unknown;
        }
    }
}
