package app.data;

import app.model.profile.RegionDiveCounts;
import app.media.PostBase;
import app.common.base.core.data.model.discover.posts.post.content.PostContent;
import app.discover.posts.model.DiscoverItemType;
import app.discover.posts.model.TrendingSlideData;
import feed.post.organization.OrganizationPostInfo;
import app.datacenter.MediaCache;
import app.datacenter.PostCache;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.GsonRequestBody;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTix;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTixGsonAdapter;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

/**
 * Provides a factory for {@link GsonBuilder} instances
 * with the appropriate custom type adapters configured.
 */
public class GsonFactory {

    /**
     * Create a new instance of a {@link GsonBuilder} configured
     * with custom type adapters and other custom configuration
     * required by the app.
     *
     * @return A new instance of a {@link GsonBuilder},
     * which must then have {@link GsonBuilder#create()} called
     * on it to create the final {@link Gson} instance
     */
    public static GsonBuilder createGsonBuilder() {
        // Each call returns a fresh builder, so callers can add their own settings before
        // create().
        return new GsonBuilder()

                // Type Adapter for RegionDiveCounts, which can also be returned as an array!
                .registerTypeAdapter(RegionDiveCounts.class, new JsonDeserializer<RegionDiveCounts>() {

                    @Override
                    public RegionDiveCounts deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // Left null when the server sends an array instead of an object.
                        RegionDiveCounts diveCounts;
                        if (json.isJsonArray()) {
                            diveCounts = null;
                            // An array instead of an object is reported and mapped to null.
                            try {
                                // Thrown and caught at once so that Crashlytics records a stack
                                // trace. It never leaves this method.
                                throw new RuntimeException("Workaround for WhereIBeenSummaryBean array");
                            } catch (Exception ex) {
                                // Stores the raw array so the report shows the payload that caused
                                // it.
                                Crashlytics.setString("strange WhereIBeenSummaryBean data: ", json.toString());
                                Crashlytics.logException(ex);
                            }
                        } else {
                            // Uses a plain Gson so this adapter is not called again for the same
                            // type.
                            diveCounts = new Gson().fromJson(json, RegionDiveCounts.class);
                        }
                        return diveCounts;
                    }
                })

                // Type Adapter for Number, which can be returned as String instead of a distinct number type!
                .registerTypeAdapter(Number.class, new JsonDeserializer<Number>() {

                    @Override
                    public Number deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // A numeric string such as "12" is still turned into a Number here. The
                        // check below only reports it.
                        final Number number = json.getAsJsonPrimitive().getAsNumber();

                        // Reports the quoted form but still returns the parsed value.
                        if (json != null && json.getAsJsonPrimitive().isString()) {
                            // A number sent as a String is still parsed, but reported.
                            try {
                                throw new RuntimeException("Workaround for String format number");
                            } catch (Exception ex) {
                                Crashlytics.logException(ex);
                            }
                        }

                        return number;
                    }
                })

                // Type Adapter for String, which can be returned as non-primitive String!
                .registerTypeAdapter(String.class, new JsonDeserializer<String>() {

                    @Override
                    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // Objects, arrays and JSON null all end up as null.
                        String result = null;
                        if (json.isJsonPrimitive()) {
                            // Numbers and booleans are turned into their text, for example 5
                            // becomes "5".
                            result = json.getAsJsonPrimitive().getAsString();
                        } else {
                            try {
                                throw new RuntimeException("Workaround for non-primitive String");
                            } catch (Exception ex) {
                                // A non-primitive value is reported and mapped to null.
                                Crashlytics.logException(ex);
                            }
                        }
                        return result;
                    }

                })

                // Type Adapter for MapItem type, which is actually a JsonObject where the key determines the object type!
                .registerTypeAdapter(MapItem.class, new JsonDeserializer<MapItem>() {

                    @Override
                    public MapItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // The object is expected to hold a single wrapper key naming the item's
                        // kind.
                        Set<Map.Entry<String, JsonElement>> entrySet = json.getAsJsonObject().entrySet();

                        // The first known key wins, matched case-insensitively. Other keys are
                        // skipped.
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            String key = entry.getKey();

                            if ("country".equalsIgnoreCase(key)) {
                                // Plain Gson instances here skip the custom adapters registered in
                                // this builder.
                                return new Gson().fromJson(entry.getValue(), Country.class);
                            } else if ("diveRegion".equalsIgnoreCase(key)) {
                                return new Gson().fromJson(entry.getValue(), Region2.class);
                            } else if ("diveSpot".equalsIgnoreCase(key)) {
                                return new Gson().fromJson(entry.getValue(), DiveSpot2.class);
                            } else if ("entity".equalsIgnoreCase(key)) {
                                return new Gson().fromJson(entry.getValue(), OrganizationProfile.class);
                            }
                        }

                        // An empty object, or one with no known key, yields null.
                        return null;
                    }
                })

                // Type Adapter for PostContent type, resolved to its corresponding data class!
                .registerTypeAdapter(PostContent.class, new JsonDeserializer() {

                    @Override
                    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // The target class is picked from the requested type. An unmapped type
                        // gives null instead of an error.
                        Class<?> dataClass = DiscoverItemType.findDataClass((Class<?>) typeOfT);
                        return dataClass != null ? context.deserialize(json, dataClass) : null;
                    }
                })

                // Type Adapter for PostBase type, which is one of many post types based on the "postType"
                .registerTypeAdapter(PostBase.class, new JsonDeserializer() {

                    @Override
                    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        Object post = null;

                        // Non-objects, a missing "postType" and an Unknown type all yield null.
                        if (json.isJsonObject()) {
                            final JsonObject jsonObject = json.getAsJsonObject();
                            if (jsonObject != null && jsonObject.get("postType") != null) {
                                final String postType = jsonObject.get("postType").getAsString();
                                final DiscoverItemType type = DiscoverItemType.fromServerPostType(postType);

                                if (type != DiscoverItemType.Unknown) {
                                    // Goes through the context, so the adapters in this builder
                                    // also apply inside the post.
                                    post = context.deserialize(json, type.getDataClass());

                                    // Caches the raw JSON next to the parsed post. This happens
                                    // only for known post types.
                                    PostCache.getInstance().savePost((PostBase) post, json.toString());
                                }
                            }
                        }

                        return post;
                    }
                })

                // Type Adapter for the trending slides, which the slider call lists as OrganizationPostInfo
                .registerTypeAdapter(OrganizationPostInfo.class, (JsonDeserializer<OrganizationPostInfo>) (json, typeOfT, context) ->
                        context.deserialize(json, TrendingSlideData.class))

                // Type Adapter for DbMedia types, which also caches the raw JSON of each media
                .registerTypeAdapter(DbMedia.class, new JsonDeserializer() {

                    @Override
                    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        Object media = null;

                        if (json.isJsonObject()) {
                            // Uses a plain Gson, so registering DbMedia does not send this call
                            // back into itself.
                            media = new Gson().fromJson(json, DbMedia.class);

                            // Every media object parsed here is cached together with its raw JSON.
                            MediaCache.getInstance().saveMedia((DbMedia) media, json.toString());
                        }

                        return media;
                    }
                })

                // Hierarchy adapter for DbRawFenveTix types
                .registerTypeHierarchyAdapter(DbRawFenveTix.class, new DbRawFenveTixGsonAdapter())


                // Custom Serializers for the outgoing request bodies of each API interface
                .registerTypeAdapter(DiscoverService.BasePostRequestBody.class, new GsonRequestBody.GsonRequestBodySerializer())
                .registerTypeAdapter(DiscoverService.CommentPostRequestBody.class, new GsonRequestBody.GsonRequestBodySerializer())
                .registerTypeAdapter(UserService.UserProfileRequestBody.class, new GsonRequestBody.GsonRequestBodySerializer())
                .registerTypeAdapter(FenveTixService.HideRawFenveTixRequestBody.class, new GsonRequestBody.GsonRequestBodySerializer());
    }

}
