package app.discover.posts.model;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.media.PostBase;
import app.media.group.FeedPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost.FenveTixDisplayViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost.PostAllViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special.AppRatingViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special.DbCreateEntityPostViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special.DbCreatePostViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special.LoadingViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special.TrendingSlideViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost.AllTinyPostViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost.FenveTixTinyPostViewHolder;

/**
 * The kinds of rows in a discover list: each post type from the server and the rows that are not
 * posts. A type names its server post type, the class its data is read into, and the layout and
 * view holder of its row in the full and in the tiny (grid) lists. The ordinal is the list's view
 * type.
 */
public enum DiscoverItemType {
    Unknown(null, null, 0, null, 0, null),
    PostStatus("status", CompositePostImpl.class, R.layout.item_discover_post_all, PostAllViewHolder.class,
            R.layout.item_discover_tiny_post, AllTinyPostViewHolder.class),
    PostPhoto("photo", CompositePostImpl.class, R.layout.item_discover_post_all, PostAllViewHolder.class,
            R.layout.item_discover_tiny_post, AllTinyPostViewHolder.class),
    PostVideo("video", CompositePostImpl.class, R.layout.item_discover_post_all, PostAllViewHolder.class,
            R.layout.item_discover_tiny_post, AllTinyPostViewHolder.class),
    PostUrl("url", CompositePostImpl.class, R.layout.item_discover_post_all, PostAllViewHolder.class,
            R.layout.item_discover_tiny_post, AllTinyPostViewHolder.class),
    FenveTix("fenvetix", GroupPostImpl.class, R.layout.item_discover_fenvetix, FenveTixDisplayViewHolder.class,
            R.layout.item_discover_tiny_post, FenveTixTinyPostViewHolder.class),
    TrendingSlide(null, TrendingSlideData.class, R.layout.item_discover_trending_slide, TrendingSlideViewHolder.class,
            0, null),
    AppRating(null, SpecialItemPost.class, R.layout.item_discover_app_rating, AppRatingViewHolder.class, 0, null),
    LoadingItem(null, FeedPostImpl.class, R.layout.item_discover_loading, LoadingViewHolder.class, 0, null),
    CreatePostHeader(null, SpecialItemPost.class, R.layout.item_discover_create_post, DbCreatePostViewHolder.class,
            0, null),
    CreateEntityPostHeader(null, OrganizationProfileImpl.class, R.layout.item_discover_create_entity_post,
            DbCreateEntityPostViewHolder.class, 0, null);

    private final String serverPostType;
    private final Class<? extends PostBase> dataClass;
    @LayoutRes
    private final int layoutId;
    private final Class<?> viewHolderClass;
    @LayoutRes
    private final int tinyLayoutId;
    private final Class<?> tinyViewHolderClass;

    DiscoverItemType(String serverPostType, Class<? extends PostBase> dataClass, int layoutId, Class<?> viewHolderClass,
                     int tinyLayoutId, Class<?> tinyViewHolderClass) {
        this.serverPostType = serverPostType;
        this.dataClass = dataClass;
        this.layoutId = layoutId;
        this.viewHolderClass = viewHolderClass;
        this.tinyLayoutId = tinyLayoutId;
        this.tinyViewHolderClass = tinyViewHolderClass;
    }

    /**
     * The "postType" the server uses for this type; null for rows that are not posts.
     */
    @Nullable
    public String getServerPostType() {
        return serverPostType;
    }

    /**
     * The name reported in analytics.
     */
    public String getTypeName() {
        return name();
    }

    public Class<? extends PostBase> getDataClass() {
        return dataClass;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Class<?> getViewHolderClass() {
        return viewHolderClass;
    }

    public int getTinyLayoutId() {
        return tinyLayoutId;
    }

    public Class<?> getTinyViewHolderClass() {
        return tinyViewHolderClass;
    }

    /**
     * A new, empty data object of this type, for rows the app adds itself (headers, the loading
     * row, the rating card). Null when the type has no data class.
     */
    @Nullable
    public PostBase createDataInstance() {
        if (dataClass == null) {
            return null;
        }
        if (dataClass == SpecialItemPost.class) {
            return new SpecialItemPost(this);
        }
        try {
            return dataClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create data of " + this, e);
        }
    }

    /**
     * The type whose server post type is the given one, ignoring case; Unknown for any other.
     */
    public static DiscoverItemType fromServerPostType(String postType) {
        if (postType != null) {
            for (DiscoverItemType type : values()) {
                if (postType.equalsIgnoreCase(type.serverPostType)) {
                    return type;
                }
            }
        }
        return Unknown;
    }

    /**
     * Unknown for an ordinal out of range.
     */
    public static DiscoverItemType fromOrdinal(int ordinal) {
        DiscoverItemType[] types = values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : Unknown;
    }

    /**
     * The type of a data object: a post's by its post type, another row's by its class.
     */
    public static DiscoverItemType fromDataObject(PostBase data) {
        if (data == null) {
            return Unknown;
        }
        if (data instanceof SpecialItemPost) {
            return data.getView();
        }
        if (data instanceof FeedPost) {
            return fromServerPostType(((FeedPost) data).getPostType());
        }
        for (DiscoverItemType type : values()) {
            if (type.dataClass != null && type.dataClass == data.getClass()) {
                return type;
            }
        }
        return Unknown;
    }

    /**
     * The data class that can be read for the requested type: the first type's data class that
     * is the requested class or one of its kinds; null when none is.
     */
    @Nullable
    public static Class<?> findDataClass(Class<?> requested) {
        for (DiscoverItemType type : values()) {
            if (type.dataClass != null && requested.isAssignableFrom(type.dataClass)) {
                return type.dataClass;
            }
        }
        return null;
    }
}
