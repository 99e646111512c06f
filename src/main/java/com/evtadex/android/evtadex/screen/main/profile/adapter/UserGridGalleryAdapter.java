/*
 * Feeds a RecyclerView grid of a user's media by turning each appended page of DbMedia into a flat
 * list of GalleryEntry rows. Header rows and media rows are mixed according to the GroupMode
 * chosen at construction. appendMedia is the one place that builds rows: it appends to mediaList,
 * passes the page to MediaCache, groups by calendar day, by TimeTag range or not at all, and
 * notifies only the inserted range. Each row's ViewType maps to a layout and a holder subclass,
 * and onCreateViewHolder resolves the holder from the view type number plus the group mode.
 * Tapping a media row caches the full media list and opens ImmersiveMediaListActivity at that
 * media's index in mediaList.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.utility.AppUtils;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.common.MediaEntryPoint;
import com.evtadex.android.evtadex.screen.main.cache.MediaCache;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Rows in items and media in mediaList are kept in step: each media row refers to an element of
 * mediaList, while header rows hold no media.
 */
public class UserGridGalleryAdapter extends RecyclerView.Adapter<UserGridGalleryAdapter.GalleryViewHolder> {

    /**
     * Display rows in adapter order, headers and media mixed; positions passed in by RecyclerView
     * index into this list.
     */
    private List<GalleryEntry> items = new ArrayList<>();
    /**
     * Only the media, in the order they were appended; its indexes, not adapter positions, are
     * what the immersive viewer receives and what findItemPosition takes.
     */
    private List<DbMedia> mediaList = new ArrayList<>();

    /**
     * Every tag that received a header row, in order; non-null only in TIME_TAG mode created
     * through the four-argument constructor.
     */
    private final List<TimeTag> timeTags;
    /**
     * Candidate tags tried first for each media item and walked forward by nextTimeTag; filled by
     * createTimeTags on a TIME_TAG append while it is empty.
     */
    private final List<TimeTag> predefinedTimeTags;

    /**
     * Reference instant for TIME_TAG grouping, taken on the first append after construction or
     * clear, so the same-year test stays fixed across pages.
     */
    private Calendar calendar = null;

    /**
     * Passed to the immersive viewer only when source is FROM_PLANET_GALLERY.
     */
    private PlanetCategory planet;
    @NonNull
    private GroupMode groupMode;

    /**
     * Also picks the MediaCache list type under which this gallery's media are stored.
     */
    public MediaEntryPoint source = MediaEntryPoint.FROM_USER_GRID_GALLERY_OWNER;
    public String sourceId = "";

    /**
     * Uses DATE grouping with no time-tag lists; source and sourceId keep their field initial
     * values.
     */
    public UserGridGalleryAdapter() {
        groupMode = GroupMode.DATE;
        timeTags = null;
        predefinedTimeTags = null;
    }

    public UserGridGalleryAdapter(MediaEntryPoint source) {
        // Delegates with DATE grouping, so sourceId becomes null and no planet is set.
        this(source, null, null, GroupMode.DATE);
    }

    public UserGridGalleryAdapter(MediaEntryPoint source,
                                  String sourceId,
                                  PlanetCategory planet,
                                  @NonNull GroupMode groupMode) {
        super();

        this.source = source;
        this.sourceId = sourceId;
        this.groupMode = groupMode;
        this.planet = planet;

        // The tag lists exist only in TIME_TAG mode; the TIME_TAG branch of appendMedia depends on
        // predefinedTimeTags being non-null.
        if (GroupMode.TIME_TAG == groupMode) {
            timeTags = new ArrayList<>();
            predefinedTimeTags = new ArrayList<>();
        } else {
            timeTags = null;
            predefinedTimeTags = null;
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both header kinds return view type 0, so the group mode is needed to tell a date header
        // from a time-tag header.
        return ViewType.createViewHolder(parent, viewType, groupMode);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {

        // Computed at bind time so the click opens the media at its index in mediaList rather than
        // at its adapter position; header rows resolve to 0.
        final int mediaIndex = getMediaIndex(position);

        holder.bind(items.get(position), new ContextCallback() {
            @Override
            public void onContextAvailable(Context context) {
                // The whole mediaList, not just the last page, is handed to MediaCache under the
                // source's list type before the activity starts, so mediaIndex refers into the
                // list just cached.
                MediaCache.getInstance().putMedia(source.getMediaListType(), mediaList);
                if (source == MediaEntryPoint.FROM_PLANET_GALLERY) {
                    ImmersiveMediaListActivity.startWithSource(context, mediaIndex, source, sourceId, planet);
                } else {
                    ImmersiveMediaListActivity.startWithSource(context, mediaIndex, source, sourceId, null);
                }

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to Unknown (-1) for an out-of-range position or an entry without a type;
        // dateHeader and timeTagHeader both yield 0, and both item kinds yield 1.
        ViewType type = ViewType.Unknown;
        if (items.size() > position) {
            GalleryEntry entry = items.get(position);
            if (entry != null && entry.type != null) {
                type = entry.type;
            }
        }
        return type.getViewType();
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Restores the empty state, recreating lists if they are null. In TIME_TAG mode it also drops
     * the tags and the reference calendar, so the next append rebuilds them from the current time.
     */
    public void clear() {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        mediaList.clear();
        if (GroupMode.TIME_TAG == groupMode) {
            if (timeTags != null)
                timeTags.clear();
            if (predefinedTimeTags != null)
                predefinedTimeTags.clear();
            calendar = null;
        }
        // A full refresh, since every row is removed at once.
        notifyDataSetChanged();
    }

    public void addMedia(List<DbMedia> mediaList) {
        // Null pages are ignored here; empty pages are dropped in appendMedia.
        if (mediaList != null) {
            appendMedia(mediaList);
        }
    }

    /**
     * Maps a mediaList index back to an adapter position by matching media ids across the rows.
     * When mediaList is not empty, mediaIndex must lie within it or get throws
     * IndexOutOfBoundsException. With no match or an empty mediaList the result is 0; if several
     * rows hold the same id, the loop keeps the last one.
     */
    public int findItemPosition(int mediaIndex) {
        int position = 0;
        if (!mediaList.isEmpty() && null != mediaList.get(mediaIndex)) {
            DbMedia media = mediaList.get(mediaIndex);
            if (null != media) {
                for (int i = 0; i < items.size(); i++) {
                    GalleryEntry galleryEntry = items.get(i);
                    if (null != galleryEntry && null != galleryEntry.getMedia()) {
                        DbMedia dbMedia = galleryEntry.getMedia();
                        if (dbMedia.getId().equals(media.getId())) {
                            position = i;
                        }
                    }
                }
            }
        }
        return position;
    }

    public int getMediaCount() {
        return (mediaList != null) ? mediaList.size() : 0;
    }

    /**
     * Appends one page, and the order of steps matters. Time-tag state is prepared first, then the
     * media go to mediaList and the cache. Next the last existing row seeds the grouping, so a
     * page that continues the previous day or tag adds no duplicate header. Finally only the new
     * rows are announced.
     */
    private void appendMedia(List<DbMedia> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }

        if (GroupMode.TIME_TAG == groupMode) {
            if (null == calendar) {
                // Set only at the first TIME_TAG append; later pages compare years against this
                // same instant.
                calendar = Calendar.getInstance();
            }
            // Filled only while empty, so a non-empty predefined list is built once per clear
            // cycle.
            if (null != predefinedTimeTags && predefinedTimeTags.size() == 0) {
                predefinedTimeTags.addAll(createTimeTags(calendar.getTimeInMillis()));
            }
        }

        mediaList.addAll(newItems);
        // Only this page is handed to the cache here; the click handler hands over the whole list.
        MediaCache.getInstance().putMedia(source.getMediaListType(), newItems);

        TimeTag timeTag = null;
        if (null == items) {
            items = new ArrayList<>();
        }

        Date prevDate = null;

        // Carries the last row's date and tag over, so grouping continues across pages.
        if (!items.isEmpty()) {
            GalleryEntry prevItem = items.get(items.size() - 1);
            if (prevItem != null) {
                prevDate = prevItem.getDate();
                timeTag = prevItem.getTimeTag();
            }
        }

        // Row count before this page; the inserted range runs from here to the new end. Example:
        // 10 rows plus a page of 3 media on 3 new days adds 6 rows and notifies (10, 6).
        long itemsBegin = items.size();

        switch (groupMode) {
            case DATE:
                // create date header and gallery items
                for (DbMedia item : newItems) {
                    // createDTUTC is treated as seconds and scaled to milliseconds in long
                    // arithmetic.
                    Date curDate = new Date(item.getCreateDTUTC() * 1000L);
                    // A header is added whenever the day differs from the previous media's day.
                    // Example: media at 10:00 and 08:00 of one day, then one of the next day, give
                    // header, item, item, header, item. A day that appears again after another day
                    // gets a second header.
                    if (isSameDay(curDate, prevDate)) {
                        items.add(GalleryEntry.createGalleryItem(curDate, item));
                    } else {
                        items.add(GalleryEntry.createDateHeader(curDate));
                        items.add(GalleryEntry.createGalleryItem(curDate, item));
                    }
                    prevDate = curDate;
                }
                break;
            case TIME_TAG:
                // create time tag header (TODAY, THIS_WEEK, THIS_MONTH, THIS_YEAR, QUARTER, YEAR etc.) and gallery items
                for (DbMedia item : newItems) {
                    Date curDate = new Date(item.getCreateDTUTC() * 1000L);
                    // Media still inside the current tag join it without a new header.
                    if (timeTag != null && timeTag.contains(curDate.getTime())) {
                        items.add(GalleryEntry.createTimeTagItem(timeTag, curDate, item));
                    } else {
                        // The walk starts from the first predefined tag only when no tag is
                        // current yet.
                        if (null == timeTag && !predefinedTimeTags.isEmpty()) { // start from the first predefined tag
                            timeTag = predefinedTimeTags.get(0);
                        }

                        // The walk only moves forward; nextTimeTag yields null once the predefined
                        // list ends, or for a tag that is not in it.
                        while (null != timeTag && !timeTag.contains(curDate.getTime())) {
                            timeTag = nextTimeTag(timeTag);
                        }

                        // No predefined tag fits, so a tag is built for this item: a quarter range
                        // when the media's year equals the reference calendar's year, otherwise a
                        // whole-year range labelled with that year's number.
                        if (null == timeTag) {
                            final Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(curDate.getTime());

                            TimeTag newTimeTag;
                            if (this.calendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                                newTimeTag = TimeTag.create(TimeTag.TimeTagType.QUARTER, curDate.getTime());
                            } else {
                                newTimeTag = TimeTag.create(TimeTag.TimeTagType.YEAR, curDate.getTime());
                            }
                            timeTag = newTimeTag;
                        }
                        // Each tag that starts a header is recorded, including these fallback
                        // tags.
                        timeTags.add(timeTag);

                        items.add(GalleryEntry.createTimeTagHeader(timeTag));
                        items.add(GalleryEntry.createTimeTagItem(timeTag, curDate, item));
                    }
                }
                break;
            // GROUP adds no rows: media reach mediaList and the cache, but the notified range is
            // empty.
            case GROUP:
                break;
            case ALL:
                // Media rows only, carrying their dates but no headers.
                for (DbMedia item : newItems) {
                    Date curDate = new Date(item.getCreateDTUTC() * 1000L);
                    items.add(GalleryEntry.createGalleryItem(curDate, item));
                }
                break;
        }

        notifyItemRangeInserted((int) itemsBegin, items.size() - (int) itemsBegin);
    }

    /**
     * Builds the predefined tag list from the given instant. It returns a new empty list, so
     * predefinedTimeTags stays empty and every TIME_TAG media goes through the quarter or year
     * fallback.
     */
    private List<TimeTag> createTimeTags(long todayMills) {

        List<TimeTag> items = new ArrayList<>();

        return items;
    }

    /**
     * Return the next <code>TimeTag</code> from given one, or null if given time tag is last (or invalid) item
     *
     * @param timeTag time tag to get next one
     * @return next <code>TimeTag</code> or null
     */
    @Nullable
    private TimeTag nextTimeTag(@NonNull TimeTag timeTag) {
        TimeTag result = null;
        // Only predefined types are looked up. indexOf relies on identity, since TimeTag does not
        // override equals, so only the very objects stored in predefinedTimeTags are found.
        if (predefinedTimeTags != null && timeTag.type.predefined) {
            int idx = predefinedTimeTags.indexOf(timeTag);
            // The pre-increment moves to the following index; the last tag, or a tag not in the
            // list (-1), gives null.
            if (idx >= 0 && ++idx < predefinedTimeTags.size()) {
                result = predefinedTimeTags.get(idx);
            }
        }
        return result;
    }

    /**
     * Header rows and media not found in mediaList give 0, the same as the first media. The lookup
     * relies on DbMedia equality through contains and indexOf, and position must be below
     * items.size().
     */
    private int getMediaIndex(int position) {
        if (!items.isEmpty()) {
            GalleryEntry galleryEntry = items.get(position);
            if (null != galleryEntry && null != galleryEntry.getMedia() && mediaList.contains(galleryEntry.getMedia())) {
                return mediaList.indexOf(galleryEntry.getMedia());
            }
        }
        return 0;
    }

    /**
     * One display row: a header (a date or a tag, no media) or a media row (media plus date, and a
     * tag in TIME_TAG mode). Rows are built only through the static factories.
     */
    private static class GalleryEntry {
        ViewType type = ViewType.Unknown;
        Date date = null;
        DbMedia media = null;
        TimeTag timeTag = null;

        private GalleryEntry(ViewType type, Date date, TimeTag timeTag, DbMedia media) {
            this.type = type;
            this.date = date;
            this.media = media;
            this.timeTag = timeTag;
        }

        static GalleryEntry createDateHeader(Date date) {
            return new GalleryEntry(ViewType.dateHeader, date, null, null);
        }

        DbMedia getMedia() {
            return media;
        }

        Date getDate() {
            return date;
        }

        TimeTag getTimeTag() {
            return timeTag;
        }

        static GalleryEntry createTimeTagHeader(TimeTag timeTag) {
            return new GalleryEntry(ViewType.timeTagHeader, null, timeTag, null);
        }

        static GalleryEntry createGalleryItem(Date date, DbMedia media) {
            return new GalleryEntry(ViewType.galleryItem, date, null, media);
        }

        /**
         * Same view kind as a plain item; the tag lets the next page continue the current group
         * without a header.
         */
        static GalleryEntry createTimeTagItem(TimeTag timeTag, Date date, DbMedia media) {
            return new GalleryEntry(ViewType.galleryItem, date, timeTag, media);
        }
    }

    /**
     * Fixed at construction; it decides both how appendMedia builds rows and which holders
     * ViewType may create.
     */
    public enum GroupMode {
        /**
         * Display media entries grouped by date
         */
        DATE("DATE"),
        /**
         * Display media entries grouped by <code>TimeTag</code>
         */
        TIME_TAG("TIME_TAG"),
        /**
         * Display media entries as group items
         */
        GROUP("GROUP"),
        /**
         * Display media entries without headers
         */
        ALL("ALL");

        /**
         * Equal to the constant's own name for each entry.
         */
        public final @NonNull
        String displayName;

        GroupMode(@NonNull String displayName) {
            this.displayName = displayName;
        }
    }

    /**
     * Maps each row kind to a RecyclerView view type number, the group modes that may show it, and
     * its layout. Numbers repeat across kinds (0 for both headers, 1 for both item kinds), so a
     * kind is identified by its number together with the mode.
     */
    private enum ViewType {
        dateHeader(0, new ViewModes(GroupMode.DATE), R.layout.item_user_grid_gallery_header),
        timeTagHeader(0, new ViewModes(GroupMode.TIME_TAG), R.layout.item_user_grid_gallery_time_tag_header),
        galleryItem(1, new ViewModes(GroupMode.DATE, GroupMode.TIME_TAG, GroupMode.ALL), R.layout.item_user_grid_gallery_item),

        galleryGroupItem(1, new ViewModes(GroupMode.GROUP), R.layout.item_user_grid_gallery_group_item),

        /**
         * Sentinel for rows that cannot be resolved; it has no modes, so findType never returns it
         * through a match.
         */
        Unknown(-1, null, -1);

        private int viewType;
        private @Nullable
        ViewModes viewModes;
        private @LayoutRes
        int layoutRes;

        ViewType(int viewType, @Nullable ViewModes viewModes, @LayoutRes int layoutRes) {
            this.viewType = viewType;
            this.viewModes = viewModes;
            this.layoutRes = layoutRes;
        }

        int getViewType() {
            return viewType;
        }

        /**
         * Scans in declaration order and returns the first kind with this number whose modes
         * include groupMode. Example: number 1 in GROUP mode skips galleryItem, which lacks GROUP,
         * and returns galleryGroupItem; number 0 in ALL mode matches nothing and returns Unknown.
         */
        private static ViewType findType(int viewType, GroupMode groupMode) {
            ViewType result = Unknown;
            for (ViewType type : values()) {
                if (type.viewType == viewType && type.viewModes != null && type.viewModes.supportsMode(groupMode)) {
                    result = type;
                    break;
                }
            }
            return result;
        }

        /**
         * Inflates the kind's layout without attaching it to the parent, leaving that to
         * RecyclerView. For Unknown no view is inflated and null is returned.
         */
        static GalleryViewHolder createViewHolder(ViewGroup parent, int viewType, GroupMode groupMode) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            GalleryViewHolder viewHolder = null;
            ViewType type = findType(viewType, groupMode);
            if (type != Unknown) {
                View view = inflater.inflate(type.layoutRes, parent, false);
                switch (type) {
                    case dateHeader:
                        viewHolder = new GalleryHeaderViewHolder(view);
                        break;
                    case timeTagHeader:
                        viewHolder = new GalleryHeaderTimeTagViewHolder(view);
                        break;
                    case galleryItem:
                        viewHolder = new GalleryItemViewHolder(view);
                        break;
                    case galleryGroupItem:
                        viewHolder = new GalleryGroupItemViewHolder(view);
                        break;
                }
            }
            return viewHolder;
        }
    }

    /**
     * The group modes a view kind may appear in; the array is copied into a list owned by this
     * object.
     */
    static class ViewModes {
        private final @NonNull
        List<GroupMode> modes;

        ViewModes(@NonNull GroupMode... modes) {
            this.modes = new ArrayList<>(modes.length);
            this.modes.addAll(Arrays.asList(modes));
        }

        boolean supportsMode(@NonNull GroupMode groupMode) {
            return modes.contains(groupMode);
        }
    }

    /**
     * Row holder for GROUP mode, with a height of a third of the screen width.
     */
    static class GalleryGroupItemViewHolder extends GalleryViewHolder {
        @BindView(R.id.user_gallery_item)
        SimpleDraweeView mediaItem;

        GalleryGroupItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = ConvertUtils.getScreenWidth() / (int) 3;
        }

        @Override
        void bind(GalleryEntry entry, final ContextCallback callback) {
            clearItem();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onContextAvailable(itemView.getContext());
                }
            });
        }

        /**
         * Empties the image and drops the listener left by an earlier binding of this recycled
         * holder.
         */
        void clearItem() {
            itemView.setOnClickListener(null);
            mediaItem.setImageURI("");
        }
    }

    /**
     * Media tile for DATE, TIME_TAG and ALL modes, with a height of a third of the screen width.
     */
    static class GalleryItemViewHolder extends GalleryViewHolder {

        @BindView(R.id.user_gallery_item)
        SimpleDraweeView mediaItem;
        @BindView(R.id.video_indicator)
        ImageView videoIndicator;

        GalleryItemViewHolder(View view) {
            super(view);
            // Binds against itemView, which is the view just passed to super.
            ButterKnife.bind(this, itemView);
            final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = ConvertUtils.getScreenWidth() / (int) 3;
        }

        @Override
        void bind(GalleryEntry entry, final ContextCallback callback) {
            // Reset first because holders are recycled: without it, a video indicator from an
            // earlier video would stay visible on a photo.
            clearItem();

            String url = "";
            DbMedia media = entry.getMedia();
            if (null != media) {
                // Types are matched case-insensitively. A photo shows its own URL, a video shows
                // its thumbnail plus the indicator, and any other type keeps the empty URL.
                if ("Photo".equalsIgnoreCase(media.getType())) {
                    url = media.getUrl();
                } else if ("Video".equalsIgnoreCase(media.getType())) {
                    url = media.getThumbnailUrl();
                    videoIndicator.setVisibility(View.VISIBLE);
                }
            }

            // The post-media thumbnail suffix is applied to whichever URL was chosen.
            url = ImageUrls.appendThumbnailSuffix(url, ImageUrls.ThumbnailSize.PostMedia);
            mediaItem.setImageURI(url);

            // set click handler
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context is read from the view at click time; the callback then caches
                    // the media and starts the viewer.
                    callback.onContextAvailable(itemView.getContext());
                }
            });
        }

        void clearItem() {
            itemView.setOnClickListener(null);
            mediaItem.setImageURI("");
            videoIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Header row for DATE mode. It shows the entry's date through DateUtil.formatSystemDate, and
     * the title is blanked first so a recycled header never keeps an old date.
     */
    static class GalleryHeaderViewHolder extends GalleryViewHolder {
        @BindView(R.id.group_header_title)
        TextView headerTitle;

        GalleryHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        void bind(GalleryEntry entry, ContextCallback callback) {
            clearTitle();

            Date date = entry.getDate();
            if (null != date) {
                headerTitle.setText(DateUtil.formatSystemDate(date));
            }
        }

        void clearTitle() {
            headerTitle.setText("");
        }
    }

    /**
     * Header row for TIME_TAG mode; it shows the tag's displayText, or stays blank when the entry
     * has no tag.
     */
    static class GalleryHeaderTimeTagViewHolder extends GalleryViewHolder {
        @BindView(R.id.time_tag_header_title)
        TextView headerTitle;

        GalleryHeaderTimeTagViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        void bind(GalleryEntry entry, ContextCallback callback) {
            clearTitle();
            final TimeTag timeTag = entry.getTimeTag();
            if (null != timeTag) {
                headerTitle.setText(timeTag.displayText);
            }
        }

        void clearTitle() {
            headerTitle.setText("");
        }
    }

    /**
     * True only when both dates are non-null and share year and day-of-year in the default
     * calendar and time zone. A null previous date returns false, which makes the first media of
     * an empty gallery start with a header.
     */
    private static boolean isSameDay(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            calendar1.setTime(date1);
            calendar2.setTime(date2);
            return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                    calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
        }
        return false;
    }

    /**
     * Calendar quarters as lists of zero-based Calendar month constants, used to build QUARTER
     * tags.
     */
    private enum Quarter {
        Q1(Calendar.JANUARY, Calendar.FEBRUARY, Calendar.MARCH),
        Q2(Calendar.APRIL, Calendar.MAY, Calendar.JUNE),
        Q3(Calendar.JULY, Calendar.AUGUST, Calendar.SEPTEMBER),
        Q4(Calendar.OCTOBER, Calendar.NOVEMBER, Calendar.DECEMBER);

        public final int[] months;

        Quarter(int... months) {
            this.months = months;
        }

        public
        @Nullable
        static Quarter forMonth(int month) {
            // A range check against each quarter's first and last month. Example: Calendar.MAY
            // lies between APRIL and JUNE, giving Q2; values outside JANUARY to DECEMBER give
            // null.
            Quarter result = null;
            for (Quarter q : Quarter.values()) {
                if (month >= q.months[0] && month <= q.months[q.months.length - 1]) {
                    result = q;
                    break;
                }
            }
            return result;
        }

        /**
         * Position of the month inside this quarter (0 to 2), or -1 when the month belongs to
         * another quarter.
         */
        public int indexOfMonth(int month) {
            for (int i = 0; i < months.length; i++) {
                if (month == months[i]) return i;
            }
            return -1;
        }
    }

    /**
     * A labelled time range used to group media entries
     */
    private static class TimeTag {
        /**
         * All four fields are fixed at construction; contains treats startTime and endTime as
         * inclusive bounds.
         */
        public final @NonNull
        TimeTagType type;
        public final @NonNull
        String displayText;
        public final @NonNull
        Date startTime, endTime;

        public TimeTag(@NonNull TimeTagType type, @NonNull String displayText, @NonNull Date startTime, @NonNull Date endTime) {
            this.type = type;
            this.displayText = displayText;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @NonNull
        public static TimeTag create(@NonNull TimeTagType type, long targetTime) {
            // Builds the range and label for the given type around targetTime in the default time
            // zone. A type left without a result, or a failed quarter lookup, falls back to an
            // UNKNOWN tag with an empty label whose range is the single instant targetTime.
            TimeTag result = null;
            switch (type) {
                case TODAY:
                    final Calendar todayStartCal = Calendar.getInstance();
                    todayStartCal.setTimeInMillis(targetTime);
                    // TODAY spans targetTime's day from 00:00:00.000 to 23:59:59.999.
                    clearTime(todayStartCal);

                    final Calendar todayEndCal = Calendar.getInstance();
                    todayEndCal.setTimeInMillis(targetTime);
                    setToEndOfDay(todayEndCal);

                    result = new TimeTag(TimeTagType.TODAY, AppUtils.getString(R.string.lbl_favorites_time_today), todayStartCal.getTime(), todayEndCal.getTime());
                    break;
                case YESTERDAY:
                    final Calendar yesterdayStartCal = Calendar.getInstance();
                    yesterdayStartCal.setTimeInMillis(targetTime);
                    // Both ends step back one day before being clamped, giving the whole previous
                    // day.
                    yesterdayStartCal.add(Calendar.DAY_OF_YEAR, -1);
                    clearTime(yesterdayStartCal);

                    final Calendar yesterdayEndCal = Calendar.getInstance();
                    yesterdayEndCal.setTimeInMillis(targetTime);
                    yesterdayEndCal.add(Calendar.DAY_OF_YEAR, -1);
                    setToEndOfDay(yesterdayEndCal);

                    result = new TimeTag(TimeTagType.YESTERDAY, "!!Yesterday!!", yesterdayStartCal.getTime(), yesterdayEndCal.getTime());
                    break;
                case THIS_WEEK:
                    final Calendar weekStartCal = Calendar.getInstance();
                    weekStartCal.setTimeInMillis(targetTime);
                    // The start moves to the locale's first day of targetTime's week, at midnight;
                    // the end is two days before targetTime, at end of day.
                    weekStartCal.set(Calendar.DAY_OF_WEEK, weekStartCal.getFirstDayOfWeek());
                    clearTime(weekStartCal);

                    final Calendar weekEndCal = Calendar.getInstance();
                    weekEndCal.setTimeInMillis(targetTime);
                    weekEndCal.add(Calendar.DAY_OF_YEAR, -2); // excludes today and yesterday
                    setToEndOfDay(weekEndCal);

                    result = new TimeTag(TimeTagType.THIS_WEEK, AppUtils.getString(R.string.lbl_common_timestamp_this_week), weekStartCal.getTime(), weekEndCal.getTime());
                    break;
                case THIS_MONTH:
                    final Calendar monthStartCal = Calendar.getInstance();
                    monthStartCal.setTimeInMillis(targetTime);
                    // The start is the first day of targetTime's month; the end is the day before
                    // the first day of targetTime's week.
                    monthStartCal.set(Calendar.DAY_OF_MONTH, monthStartCal.getActualMinimum(Calendar.DAY_OF_MONTH));
                    clearTime(monthStartCal);

                    final Calendar monthEndCal = Calendar.getInstance();
                    monthEndCal.setTimeInMillis(targetTime);
                    monthEndCal.set(Calendar.DAY_OF_WEEK, monthEndCal.getFirstDayOfWeek());
                    monthEndCal.add(Calendar.DAY_OF_MONTH, -1); // minus this week
                    setToEndOfDay(monthEndCal);

                    result = new TimeTag(TimeTagType.THIS_MONTH, AppUtils.getString(R.string.lbl_common_timestamp_this_month), monthStartCal.getTime(), monthEndCal.getTime());
                    break;
                case THIS_YEAR:
                    final Calendar yearStartCal = Calendar.getInstance();
                    yearStartCal.setTimeInMillis(targetTime);
                    // The start is the first day of the year; the end is the last day of the month
                    // before targetTime's month.
                    yearStartCal.set(Calendar.DAY_OF_YEAR, yearStartCal.getActualMinimum(Calendar.DAY_OF_YEAR));
                    clearTime(yearStartCal);

                    final Calendar yearEndCal = Calendar.getInstance();
                    yearEndCal.setTimeInMillis(targetTime);
                    yearEndCal.set(Calendar.DAY_OF_MONTH, yearEndCal.getActualMinimum(Calendar.DAY_OF_MONTH));
                    yearEndCal.add(Calendar.DAY_OF_MONTH, -1); // minus this month
                    setToEndOfDay(yearEndCal);

                    result = new TimeTag(TimeTagType.THIS_YEAR, AppUtils.getString(R.string.lbl_common_timestamp_this_year), yearStartCal.getTime(), yearEndCal.getTime());
                    break;
                case QUARTER:
                    final Calendar quarterCal = Calendar.getInstance();
                    quarterCal.setTimeInMillis(targetTime);

                    // The quarter comes from targetTime's month, but the end month depends on the
                    // current month. If today falls in that quarter, the range stops at today's
                    // month; otherwise it runs to the quarter's last month. Example: target and
                    // current month both JANUARY give todayPosition 0, so start and end are
                    // JANUARY.
                    final Quarter q = Quarter.forMonth(quarterCal.get(Calendar.MONTH));
                    if (null != q) {
                        int todayPosition = q.indexOfMonth(Calendar.getInstance().get(Calendar.MONTH));
                        int startMonth = q.months[0];
                        int endMonth = (todayPosition < 0) ? q.months[q.months.length - 1] : q.months[todayPosition];

                        Calendar startCal = Calendar.getInstance();
                        startCal.setTimeInMillis(targetTime);
                        startCal.set(Calendar.MONTH, startMonth);
                        // The start keeps targetTime's year and moves to midnight on the first day
                        // of the quarter's first month.
                        startCal.set(Calendar.DAY_OF_MONTH, startCal.getActualMinimum(Calendar.DAY_OF_MONTH));
                        clearTime(startCal);
                        Calendar endCal = Calendar.getInstance();
                        endCal.setTimeInMillis(targetTime);
                        // The day is set to the first before the month changes. Otherwise a
                        // lenient calendar on the 31st would roll into the following month when
                        // the end month is shorter. Only then does it move to that month's last
                        // day.
                        endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMinimum(Calendar.DAY_OF_MONTH));
                        endCal.set(Calendar.MONTH, endMonth);
                        endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        setToEndOfDay(endCal);

                        String qText;
                        StringBuilder qBuilder = new StringBuilder();
                        // A single-month range shows one month name; otherwise the two names are
                        // joined with " ~ ".
                        if (startMonth == endMonth) {
                            qBuilder.append(FormatUtil.getMonthName(startMonth));
                        } else {
                            qBuilder.append(FormatUtil.getMonthName(startMonth))
                                    .append(" ")
                                    .append("~")
                                    .append(" ")
                                    .append(FormatUtil.getMonthName(endMonth));
                        }
                        qText = qBuilder.toString();

                        result = new TimeTag(TimeTagType.THIS_YEAR, qText, startCal.getTime(), endCal.getTime());
                    }
                    break;
                case YEAR:
                    final Calendar yearCal = Calendar.getInstance();
                    yearCal.setTimeInMillis(targetTime);
                    // YEAR covers all of targetTime's year, from the first to the last day, and
                    // its label is the year number.
                    yearCal.set(Calendar.DAY_OF_YEAR, yearCal.getActualMinimum(Calendar.DAY_OF_YEAR));
                    clearTime(yearCal);

                    final Calendar endYearCal = Calendar.getInstance();
                    endYearCal.setTimeInMillis(targetTime);
                    endYearCal.set(Calendar.DAY_OF_YEAR, endYearCal.getActualMaximum(Calendar.DAY_OF_YEAR));
                    setToEndOfDay(endYearCal);

                    result = new TimeTag(TimeTagType.THIS_YEAR, String.valueOf(yearCal.get(Calendar.YEAR)), yearCal.getTime(), endYearCal.getTime());
                    break;
            }

            return (null != result) ? result : new TimeTag(TimeTagType.UNKNOWN, "", new Date(targetTime), new Date(targetTime));
        }

        /**
         * Sets the time-of-day fields to their minimums, 00:00:00.000, keeping the date.
         */
        private static void clearTime(@NonNull Calendar calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
        }

        @Override
        public String toString() {
            return "TimeTag{" +
                    "type=" + type +
                    ", displayText='" + displayText + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }

        /**
         * Inclusive range test: each bound is widened by one millisecond, so the strict after and
         * before checks still accept a time equal to startTime or endTime. Example: with endTime
         * at 23:59:59.999, a time at exactly that instant is contained, while the next millisecond
         * is not.
         */
        public boolean contains(long time) {
            final Calendar startCal = Calendar.getInstance();
            startCal.setTime(startTime);
            startCal.add(Calendar.MILLISECOND, -1);

            final Calendar endCal = Calendar.getInstance();
            endCal.setTime(endTime);
            endCal.add(Calendar.MILLISECOND, 1);

            final Calendar targetCal = Calendar.getInstance();
            targetCal.setTimeInMillis(time);

            return (targetCal.after(startCal) && targetCal.before(endCal));
        }

        /**
         * Counterpart of clearTime: 23:59:59.999 on the same date.
         */
        private static void setToEndOfDay(@NonNull Calendar calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
        }

        /**
         * predefined marks the types nextTimeTag may look up; QUARTER and YEAR are false, so
         * nextTimeTag returns null for tags of those types.
         */
        public enum TimeTagType {
            UNKNOWN(true),
            TODAY(true),
            YESTERDAY(true),
            THIS_WEEK(true),
            THIS_MONTH(true),
            THIS_YEAR(true),
            QUARTER(false),
            YEAR(false);

            public final boolean predefined;

            TimeTagType(boolean predefined) {
                this.predefined = predefined;
            }
        }

    }

    /**
     * Base holder: each subclass fills its views from one entry and may wire clicks to the
     * callback, which receives the view's Context when a media row is tapped.
     */
    static abstract class GalleryViewHolder extends RecyclerView.ViewHolder {
        GalleryViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(GalleryEntry item, ContextCallback contextCallback);
    }
}
