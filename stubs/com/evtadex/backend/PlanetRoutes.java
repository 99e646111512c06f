/*
 * Stand-in for the planet part of the app's REST backend (countries, dive regions, dive spots,
 * their reviews, who dived there, their weather and photos), served by EvtadexBackend beside the start's
 * calls. It keeps the places in memory, as tests and the start command set them up, and the reviews
 * the app writes; lists are filtered and paged from that data:
 *   GET  /apis/landing/v0/slider/mobile, /apis/landing/v0/landingData      banners; featured places
 *   GET  /apis/country/v0/list?continent&area, /countryCode/{cc}, /countryCode/{cc}/recommendNearBy
 *   GET  /apis/diveRegion/v0/{id}, /countryCode/{cc}, /countryCode/{cc}/diveRegion/{id}/recommendNearBy, /boundSearch
 *   GET  /apis/divespot/v0/list, /boundSearch, /diveRegion/{r}/diveSpot/{id}/recommendNearBy, /{id}/weather,
 *        /{id}/dived/userList, /{id}/dived/buddies, /{id}/dived/notBuddies, /cache?timestamp (spots changed since)
 *   GET  /apis/divespot/v0/{id}/review (the spot with its rating and the user's review), /{id}/reviewList
 *   POST /apis/divespot/v0/{id}/review (write or edit the signed-in user's review), DELETE /{id}/review/{reviewId}
 *   POST, DELETE /apis/divespot/v0/{id}/review/{reviewId}/helpful; POST /{id}/review/{reviewId}/report
 *   GET  /apis/divespot/v0/geoSearchSphere?center=[lng,lat]&lowerLf=[lng,lat]&spottype   the spots in that sphere
 *   GET  /apis/divespot/v0/hasbeen?skip&limit   the spots the signed-in user has logged a dive at
 *   POST /apis/divespot/v0 (a spot the signed-in user makes; listed by myDiveSpot too)
 *   GET  /maps/api/geocode/json?latlng  (Google's reverse geocoding, asked of this server) from the regions kept
 *   GET  /apis/search/v0/advSearch, /apis/search/v0/advAllSearch            places whose name holds the keyword
 *   GET  /apis/media/v0/recommend?type=country|region|spot&id&sortBy         the photos taken at a place
 * A region carries the viewport of its spots (the box around them), and as its shopCount the dive businesses within it.
 * The JSON field names are those of the app's models (feed.item.Country, Region2, DiveSpot2,
 * DiveSpotSingleReview, buddy.User, DiveSpotWeather).
 */
package com.evtadex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class PlanetRoutes implements EvtadexBackend.Routes {

    private final EvtadexBackend backend;
    private final Map<String, JsonObject> countries = new LinkedHashMap<>();
    private final Map<String, JsonObject> regions = new LinkedHashMap<>();
    private final Map<String, JsonObject> spots = new LinkedHashMap<>();
    private final List<JsonObject> sliders = new ArrayList<>();
    private final List<Review> reviews = new ArrayList<>();
    private final Map<String, List<EvtadexBackend.Account>> divers = new LinkedHashMap<>();
    private final Map<String, JsonObject> weather = new LinkedHashMap<>();
    private final List<String> featured = new ArrayList<>();
    private final List<JsonObject> photos = new ArrayList<>();

    /** A review of a dive spot by a user, with the users who found it helpful and those who reported it. */
    public static class Review {
        public final String id;
        public final String spotId;
        public final EvtadexBackend.Account author;
        public String title;
        public String comment;
        public int rating;
        public final String createTime;
        public String updateTime;
        public final List<String> helpfulBy = new ArrayList<>();
        public final List<String> reportedBy = new ArrayList<>();

        Review(String id, String spotId, EvtadexBackend.Account author, String createTime) {
            this.id = id;
            this.spotId = spotId;
            this.author = author;
            this.createTime = createTime;
            this.updateTime = createTime;
        }
    }

    /** The planet calls of each backend, for tests to set up its places. */
    private static final Map<EvtadexBackend, PlanetRoutes> OF_BACKEND = new java.util.WeakHashMap<>();

    public PlanetRoutes(EvtadexBackend backend) {
        this.backend = backend;
        synchronized (OF_BACKEND) {
            OF_BACKEND.put(backend, this);
        }
    }

    /** The planet calls that the backend serves. */
    public static PlanetRoutes of(EvtadexBackend backend) {
        synchronized (OF_BACKEND) {
            return OF_BACKEND.get(backend);
        }
    }

    // ---- the data, for the start command and tests to set up ----

    /** Adds a country; featured ones are on the planet's landing page. */
    public synchronized void addCountry(String countryCode, String countryName, String continent, boolean featured) {
        JsonObject country = new JsonObject();
        country.addProperty("countryCode", countryCode);
        country.addProperty("countryName", countryName);
        country.addProperty("continent", continent);
        country.addProperty("imageUrl", "");
        country.addProperty("divingSummary", "Diving in " + countryName + ".");
        countries.put(countryCode, country);
        if (featured) {
            this.featured.add(countryCode);
        }
    }

    /** Puts a country into a sea area that the planet lists apart from the continents ("Red Sea", "Caribbean"). */
    public synchronized void setArea(String countryCode, String area) {
        countries.get(countryCode).addProperty("area", area);
    }

    /** Adds a dive region of a country, around a place; returns its id. */
    public synchronized String addRegion(String countryCode, String regionName, double lat, double lng, boolean featured) {
        JsonObject country = countries.get(countryCode);
        JsonObject region = new JsonObject();
        String id = backend.newId();
        region.addProperty("_id", id);
        region.addProperty("regionName", regionName);
        region.addProperty("countryCode", countryCode);
        region.addProperty("country", country != null ? country.get("countryName").getAsString() : "");
        region.addProperty("description", "Dive spots around " + regionName + ".");
        region.addProperty("imageUrl", "");
        region.add("gpsLocation", gps(lat, lng));
        regions.put(id, region);
        if (featured) {
            this.featured.add(id);
        }
        return id;
    }

    /** Adds a dive spot of a region, at a place; returns its id. */
    public synchronized String addSpot(String regionId, String spotName, double lat, double lng, boolean featured) {
        JsonObject region = regions.get(regionId);
        JsonObject country = countries.get(region.get("countryCode").getAsString());
        JsonObject spot = new JsonObject();
        String id = backend.newId();
        spot.addProperty("_id", id);
        spot.addProperty("divespot", spotName);
        spot.addProperty("divesite", region.get("regionName").getAsString());
        spot.addProperty("region", region.get("regionName").getAsString());
        spot.addProperty("regionId", regionId);
        spot.addProperty("country", region.get("country").getAsString());
        spot.addProperty("countryCode", region.get("countryCode").getAsString());
        spot.addProperty("continent", country != null ? country.get("continent").getAsString() : "");
        spot.addProperty("spottype", "System");
        spot.addProperty("imageUrl", "");
        spot.addProperty("createDT", EvtadexBackend.now());
        spot.add("gpsLocation", gps(lat, lng));
        spot.addProperty("modifyDTUTC", System.currentTimeMillis());
        spots.put(id, spot);
        widen(region, lat, lng);
        if (featured) {
            this.featured.add(id);
        }
        return id;
    }

    /** Widens the region's viewport (southwest and northeast corners, as Region2 reads it) to take in a spot's place. */
    private static void widen(JsonObject region, double lat, double lng) {
        if (!region.has("viewport")) {
            JsonObject viewport = new JsonObject();
            viewport.add("southwest", gps(lat, lng));
            viewport.add("northeast", gps(lat, lng));
            region.add("viewport", viewport);
        }
        JsonObject southwest = region.getAsJsonObject("viewport").getAsJsonObject("southwest");
        JsonObject northeast = region.getAsJsonObject("viewport").getAsJsonObject("northeast");
        southwest.addProperty("lat", Math.min(lat, southwest.get("lat").getAsDouble()));
        southwest.addProperty("lng", Math.min(lng, southwest.get("lng").getAsDouble()));
        northeast.addProperty("lat", Math.max(lat, northeast.get("lat").getAsDouble()));
        northeast.addProperty("lng", Math.max(lng, northeast.get("lng").getAsDouble()));
    }

    /** The spot of that name as kept (a copy), or null. */
    public synchronized JsonObject findSpot(String spotName) {
        List<JsonObject> found = filter(spots, item -> item.get("divespot").getAsString().equals(spotName));
        return found.isEmpty() ? null : found.get(0).deepCopy();
    }

    /** Adds a banner to the landing page. */
    public synchronized void addSlider(String title, String imageUrl, String link) {
        JsonObject slide = new JsonObject();
        slide.addProperty("_id", backend.newId());
        slide.addProperty("title", title);
        slide.addProperty("content", "");
        slide.addProperty("imageUrl", imageUrl);
        slide.addProperty("link", link);
        slide.addProperty("status", "active");
        sliders.add(slide);
    }

    /** Records that the account has logged a dive at the spot. */
    public synchronized void addDiver(String spotId, EvtadexBackend.Account account) {
        divers.computeIfAbsent(spotId, key -> new ArrayList<>()).add(account);
    }

    /** Makes the two accounts buddies (who dived a spot lists the user's buddies apart). */
    public synchronized void addBuddies(EvtadexBackend.Account one, EvtadexBackend.Account other) {
        if (!one.buddies.contains(other)) {
            one.buddies.add(other);
            other.buddies.add(one);
        }
    }

    /** Adds a review of the spot by the account, as writing one in the app does. */
    public synchronized Review addReview(String spotId, EvtadexBackend.Account author, int rating, String title, String comment) {
        JsonObject body = new JsonObject();
        body.addProperty("rating", rating);
        body.addProperty("title", title);
        body.addProperty("comment", comment);
        try {
            return writeReview(spotId, author, body);
        } catch (EvtadexBackend.Refusal refusal) {
            throw new IllegalArgumentException(refusal.getMessage());
        }
    }

    /** Sets the spot's weather now (temperature in °C, a weather code and its words). */
    public synchronized void setCurrentWeather(String spotId, String tempC, String weatherCode, String description) {
        JsonObject condition = new JsonObject();
        condition.addProperty("temp_C", tempC);
        condition.addProperty("FeelsLikeC", tempC);
        condition.addProperty("humidity", "70");
        condition.addProperty("precipMM", "0.0");
        condition.addProperty("observation_time", "12:00 PM");
        condition.addProperty("weatherCode", weatherCode);
        condition.addProperty("weatherDesc", description);
        condition.addProperty("winddir16Point", "N");
        condition.addProperty("winddirDegree", "0");
        condition.addProperty("windspeedKmph", "10");
        JsonObject current = new JsonObject();
        current.add("current_condition", condition);
        current.addProperty("uvIndex", "5");
        weatherOf(spotId).add("current", current);
    }

    /** Adds a day to the spot's marine forecast (date yyyy-MM-dd, temperatures in °C). */
    public synchronized void addForecastDay(String spotId, String date, String weekday, String minC, String maxC, String weatherCode) {
        JsonObject day = new JsonObject();
        day.addProperty("date", date);
        day.addProperty("weekday", weekday);
        day.addProperty("mintempC", minC);
        day.addProperty("maxtempC", maxC);
        day.addProperty("weatherCode", weatherCode);
        day.addProperty("waterTempLow_C", minC);
        day.addProperty("waterTempHeight_C", maxC);
        day.addProperty("swellHeight_m", "1.0");
        day.addProperty("swellLow_m", "0.5");
        day.addProperty("sigHeight_m", "1.2");
        day.addProperty("sigLow_m", "0.6");
        JsonObject astronomy = new JsonObject();
        astronomy.addProperty("sunrise", "05:30 AM");
        astronomy.addProperty("sunset", "06:30 PM");
        astronomy.addProperty("moonrise", "08:00 PM");
        astronomy.addProperty("moonset", "07:00 AM");
        JsonArray astronomies = new JsonArray();
        astronomies.add(astronomy);
        day.add("astronomy", astronomies);
        day.add("tides", new JsonArray());
        JsonObject marine = weatherOf(spotId).getAsJsonObject("marine");
        marine.getAsJsonArray("forecast").add(day);
    }

    /** Adds a photo taken at the spot by the account, liked by that many divers; returns its id. */
    public synchronized String addPhoto(String spotId, EvtadexBackend.Account owner, String url, String caption, int likeCount) {
        JsonObject photo = new JsonObject();
        String id = backend.newId();
        photo.addProperty("_id", id);
        photo.addProperty("url", url);
        photo.addProperty("thumbnailUrl", url);
        photo.addProperty("type", "image");
        photo.addProperty("caption", caption);
        photo.addProperty("privacy", "public");
        photo.addProperty("createDTUTC", System.currentTimeMillis() / 1000 + photos.size());
        photo.addProperty("likeCount", likeCount);
        photo.addProperty("commentCount", 0);
        photo.addProperty("ownerId", owner.ownerId);
        photo.addProperty("diveSpotId", spotId);
        photos.add(photo);
        return id;
    }

    /** The photo of the id, as the calls show it; a test links it to the post or log it came from (postId, logDiveId). */
    public synchronized JsonObject photo(String id) {
        for (JsonObject photo : photos) {
            if (id.equals(photo.get("_id").getAsString())) {
                return photo;
            }
        }
        return null;
    }

    /** The reviews of a spot, oldest first. */
    public synchronized List<Review> getReviews(String spotId) {
        List<Review> found = new ArrayList<>();
        for (Review review : reviews) {
            if (review.spotId.equals(spotId)) {
                found.add(review);
            }
        }
        return found;
    }

    private JsonObject weatherOf(String spotId) {
        return weather.computeIfAbsent(spotId, key -> {
            JsonObject spotWeather = new JsonObject();
            spotWeather.addProperty("diveSpotId", key);
            JsonObject marine = new JsonObject();
            marine.add("forecast", new JsonArray());
            spotWeather.add("marine", marine);
            return spotWeather;
        });
    }

    private static JsonObject gps(double lat, double lng) {
        JsonObject gps = new JsonObject();
        gps.addProperty("lat", lat);
        gps.addProperty("lng", lng);
        return gps;
    }

    // ---- HTTP ----

    @Override
    public EvtadexBackend.Reply route(HttpExchange exchange, String method, String path, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (path.equals("/maps/api/geocode/json") && method.equals("GET")) {
            return geocode(query.get("latlng"));
        }
        if (path.equals("/apis/divespot/v0") && method.equals("POST")) {
            return backend.ok(createSpot(backend.session(exchange, true), backend.body(exchange)));
        }
        String[] parts = path.split("/");
        // parts: "", "apis", service, "v0", ...
        if (parts.length < 5 || !parts[1].equals("apis")) {
            return null;
        }
        String service = parts[2];
        List<String> rest = new ArrayList<>();
        for (int i = 4; i < parts.length; i++) {
            rest.add(EvtadexBackend.decode(parts[i]));
        }
        synchronized (this) {
            switch (service) {
                case "landing":
                    return method.equals("GET") ? landing(rest) : null;
                case "country":
                    return method.equals("GET") ? country(rest, query) : null;
                case "diveRegion":
                    return method.equals("GET") ? region(rest, query) : null;
                case "divespot":
                    return spot(exchange, method, rest, query);
                case "search":
                    return method.equals("GET") ? search(rest, query) : null;
                case "media":
                    return method.equals("GET") && is(rest, "recommend") ? placeMedia(query) : null;
                default:
                    return null;
            }
        }
    }

    private EvtadexBackend.Reply landing(List<String> rest) {
        if (is(rest, "slider", "mobile")) {
            JsonObject result = new JsonObject();
            result.add("sliders", copies(sliders));
            return backend.ok(result);
        }
        if (is(rest, "landingData")) {
            JsonObject result = new JsonObject();
            result.add("countries", copies(filter(countries, item -> featured.contains(item.get("countryCode").getAsString()))));
            result.add("diveRegion", copies(filter(regions, item -> featured.contains(id(item)))));
            result.add("diveSpot", spotsJson(filter(spots, item -> featured.contains(id(item)))));
            return backend.ok(result);
        }
        return null;
    }

    private EvtadexBackend.Reply country(List<String> rest, Map<String, String> query) throws EvtadexBackend.Refusal {
        if (is(rest, "list")) {
            String continent = query.get("continent");
            String area = query.get("area");
            boolean all = continent == null || continent.isEmpty() || continent.equalsIgnoreCase("all");
            return backend.ok(named("countries", copies(EvtadexBackend.page(filter(countries,
                    item -> (all || item.get("continent").getAsString().equalsIgnoreCase(continent))
                            && (area == null || area.equalsIgnoreCase(EvtadexBackend.string(item, "area")))), query))));
        }
        if (rest.size() >= 2 && rest.get(0).equals("countryCode")) {
            JsonObject country = found(countries.get(rest.get(1)), "country");
            if (rest.size() == 2) {
                return backend.ok(countryWithCounts(country));
            }
            if (rest.size() == 3 && rest.get(2).equals("recommendNearBy")) {
                String code = rest.get(1);
                String continent = country.get("continent").getAsString();
                return backend.ok(named("countries", copies(EvtadexBackend.page(filter(countries,
                        item -> !item.get("countryCode").getAsString().equals(code)
                                && item.get("continent").getAsString().equals(continent)), query))));
            }
        }
        return null;
    }

    private JsonObject countryWithCounts(JsonObject country) {
        String code = country.get("countryCode").getAsString();
        JsonObject result = country.deepCopy();
        result.addProperty("regionsCount", filter(regions, item -> item.get("countryCode").getAsString().equals(code)).size());
        result.addProperty("spotsCount", filter(spots, item -> item.get("countryCode").getAsString().equals(code)).size());
        return result;
    }

    private EvtadexBackend.Reply region(List<String> rest, Map<String, String> query) throws EvtadexBackend.Refusal {
        if (is(rest, "boundSearch")) {
            JsonObject result = bounds(query);
            result.add("diveRegions", copies(EvtadexBackend.page(filter(regions, item -> within(item, query)), query)));
            return backend.ok(result);
        }
        if (rest.size() >= 2 && rest.get(0).equals("countryCode")) {
            String code = rest.get(1);
            if (rest.size() == 2) {
                return backend.ok(named("diveRegions", copies(EvtadexBackend.page(filter(regions,
                        item -> item.get("countryCode").getAsString().equals(code)), query))));
            }
            if (rest.size() == 5 && rest.get(2).equals("diveRegion") && rest.get(4).equals("recommendNearBy")) {
                String regionId = rest.get(3);
                return backend.ok(named("diveRegions", copies(EvtadexBackend.page(filter(regions,
                        item -> item.get("countryCode").getAsString().equals(code) && !id(item).equals(regionId)), query))));
            }
        }
        if (rest.size() == 1) {
            JsonObject region = found(regions.get(rest.get(0)), "dive region").deepCopy();
            String regionId = rest.get(0);
            region.addProperty("spotsCount", filter(spots, item -> item.get("regionId").getAsString().equals(regionId)).size());
            if (region.has("viewport")) {
                JsonObject southwest = region.getAsJsonObject("viewport").getAsJsonObject("southwest");
                JsonObject northeast = region.getAsJsonObject("viewport").getAsJsonObject("northeast");
                region.addProperty("shopCount", ProfileRoutes.of(backend).countInBox(Map.of("top", northeast.get("lat").getAsString(),
                        "left", southwest.get("lng").getAsString(), "bottom", southwest.get("lat").getAsString(), "right", northeast.get("lng").getAsString())));
            }
            return backend.ok(region);
        }
        return null;
    }

    private EvtadexBackend.Reply spot(HttpExchange exchange, String method, List<String> rest, Map<String, String> query)
            throws IOException, EvtadexBackend.Refusal {
        if (method.equals("GET")) {
            if (is(rest, "list")) {
                String code = query.get("countryCode");
                String regionId = query.get("regionId");
                return backend.ok(named("diveSpots", spotsJson(EvtadexBackend.page(filter(spots,
                        item -> (code == null || item.get("countryCode").getAsString().equals(code))
                                && (regionId == null || item.get("regionId").getAsString().equals(regionId))), query))));
            }
            if (is(rest, "cache")) {
                // the spots changed since the app's last copy (timestamp: the newest modifyDTUTC it holds)
                long since = Long.parseLong(query.getOrDefault("timestamp", "0"));
                return backend.ok(spotsJson(filter(spots, item -> item.get("modifyDTUTC").getAsLong() > since)));
            }
            if (is(rest, "hasbeen")) {
                // the spots the signed-in user has logged a dive at
                EvtadexBackend.Account diver = backend.session(exchange, true);
                return backend.ok(named("result", spotsJson(EvtadexBackend.page(filter(spots,
                        item -> divers.getOrDefault(id(item), List.of()).contains(diver)), query))));
            }
            if (is(rest, "geoSearchSphere")) {
                return backend.ok(spotsJson(inSphere(query)));
            }
            if (is(rest, "boundSearch")) {
                JsonObject result = bounds(query);
                result.add("diveSpots", spotsJson(EvtadexBackend.page(filter(spots, item -> within(item, query)), query)));
                return backend.ok(result);
            }
            if (rest.size() == 5 && rest.get(0).equals("diveRegion") && rest.get(2).equals("diveSpot")
                    && rest.get(4).equals("recommendNearBy")) {
                String regionId = rest.get(1);
                String spotId = rest.get(3);
                return backend.ok(named("diveSpots", spotsJson(EvtadexBackend.page(filter(spots,
                        item -> item.get("regionId").getAsString().equals(regionId) && !id(item).equals(spotId)), query))));
            }
        }
        if (rest.isEmpty() || !spots.containsKey(rest.get(0))) {
            return null;
        }
        String spotId = rest.get(0);
        List<String> call = rest.subList(1, rest.size());
        EvtadexBackend.Account account = backend.session(exchange, false);
        if (method.equals("GET")) {
            if (is(call, "review")) {
                return backend.ok(spotWithReviews(spotId, userOf(account, query)));
            }
            if (is(call, "reviewList")) {
                return backend.ok(named("result", reviewList(spotId, query, userOf(account, query))));
            }
            if (is(call, "weather")) {
                JsonObject spotWeather = found(weather.get(spotId), "weather").deepCopy();
                String today = EvtadexBackend.now().substring(0, "yyyy-MM-dd".length());
                for (JsonElement day : spotWeather.getAsJsonObject("marine").getAsJsonArray("forecast")) {
                    day.getAsJsonObject().addProperty("isToday", day.getAsJsonObject().get("date").getAsString().equals(today));
                }
                return backend.ok(spotWeather);
            }
            if (call.size() == 2 && call.get(0).equals("dived")) {
                return backend.ok(named("userProfiles", divers(spotId, call.get(1), account, query)));
            }
            return null;
        }
        account = backend.session(exchange, true);
        if (method.equals("POST") && is(call, "review")) {
            return backend.ok(reviewJson(writeReview(spotId, account, backend.body(exchange)), account));
        }
        if (call.size() >= 2 && call.get(0).equals("review")) {
            Review review = findReview(spotId, call.get(1));
            if (method.equals("DELETE") && call.size() == 2) {
                if (review.author != account) {
                    throw new EvtadexBackend.Refusal(403, "not your review");
                }
                reviews.remove(review);
                return backend.ok(new com.google.gson.JsonPrimitive(review.id));
            }
            if (call.size() == 3 && call.get(2).equals("helpful")) {
                if (method.equals("POST") && !review.helpfulBy.contains(account.ownerId)) {
                    review.helpfulBy.add(account.ownerId);
                } else if (method.equals("DELETE")) {
                    review.helpfulBy.remove(account.ownerId);
                }
                JsonObject result = new JsonObject();
                result.addProperty("count", review.helpfulBy.size());
                return backend.ok(result);
            }
            if (method.equals("POST") && call.size() == 3 && call.get(2).equals("report")) {
                if (!review.reportedBy.contains(account.ownerId)) {
                    review.reportedBy.add(account.ownerId);
                }
                return backend.ok(new JsonObject());
            }
        }
        return null;
    }

    // ---- the log's spot picker: spots around a place, a spot the user makes, where a place lies ----

    /**
     * The spots of the query's spottype (User, System or All) inside the sphere around its center
     * that reaches its lower-left corner (both [lng,lat]), nearest first.
     */
    private List<JsonObject> inSphere(Map<String, String> query) throws EvtadexBackend.Refusal {
        double[] center = lngLat(query.get("center"));
        double radius = distance(center, lngLat(query.get("lowerLf")));
        String type = query.getOrDefault("spottype", "All");
        List<JsonObject> found = filter(spots, item -> (type.equals("All") || type.equals(EvtadexBackend.string(item, "spottype")))
                && distance(center, lngLat(item)) <= radius);
        found.sort(Comparator.comparingDouble(item -> distance(center, lngLat(item))));
        return found;
    }

    /** A spot the signed-in user makes at a place: listed with the others and among the user's own. */
    private synchronized JsonObject createSpot(EvtadexBackend.Account account, JsonObject body) throws EvtadexBackend.Refusal {
        String name = EvtadexBackend.string(body, "divespot");
        if (name.trim().isEmpty() || !body.has("gpsLocation")) {
            throw new EvtadexBackend.Refusal(400, "a spot needs a name and a place");
        }
        String code = EvtadexBackend.string(body, "countryCode");
        String regionName = EvtadexBackend.string(body, "region");
        List<JsonObject> region = filter(regions, item -> item.get("countryCode").getAsString().equals(code)
                && item.get("regionName").getAsString().equals(regionName));
        JsonObject country = countries.get(code);
        JsonObject spot = new JsonObject();
        spot.addProperty("_id", backend.newId());
        spot.addProperty("divespot", name.trim());
        spot.addProperty("divesite", EvtadexBackend.string(body, "divesite"));
        spot.addProperty("region", regionName);
        spot.addProperty("regionId", region.isEmpty() ? "" : id(region.get(0)));
        spot.addProperty("country", EvtadexBackend.string(body, "country"));
        spot.addProperty("countryCode", code);
        spot.addProperty("continent", country != null ? country.get("continent").getAsString() : EvtadexBackend.string(body, "continent"));
        spot.addProperty("spottype", "User");
        spot.addProperty("createUser", account.ownerId);
        spot.addProperty("imageUrl", "");
        spot.addProperty("createDT", EvtadexBackend.now());
        JsonObject gps = body.getAsJsonObject("gpsLocation");
        spot.add("gpsLocation", gps(gps.get("lat").getAsDouble(), gps.get("lng").getAsDouble()));
        spot.addProperty("modifyDTUTC", System.currentTimeMillis());
        spots.put(id(spot), spot);
        account.diveSpots.add(spot);
        return spotJson(spot);
    }

    /**
     * Reverse geocoding (Google's geocode call, which the app makes at its own server): the country
     * and region of the nearest dive region within 50 km of latlng ("lat,lng"), else none.
     */
    private synchronized EvtadexBackend.Reply geocode(String latLng) throws EvtadexBackend.Refusal {
        // Only latlng is read, so this stub answers whether or not a key comes with the call,
        // unlike Google's geocoding service, which answers REQUEST_DENIED without a valid key. The
        // answer also comes only from the dive regions kept: a place more than 50 km from every
        // region gets ZERO_RESULTS here, whereas Google names the country and area of any place on
        // land.
        String[] parts = latLng == null ? new String[0] : latLng.split(",");
        if (parts.length != 2) {
            throw new EvtadexBackend.Refusal(400, "latlng is lat,lng");
        }
        double[] place = {coordinate(parts[1]), coordinate(parts[0])};
        JsonObject nearest = null;
        for (JsonObject region : regions.values()) {
            if (distance(place, lngLat(region)) <= 50_000 && (nearest == null || distance(place, lngLat(region)) < distance(place, lngLat(nearest)))) {
                nearest = region;
            }
        }
        JsonObject result = new JsonObject();
        JsonArray results = new JsonArray();
        if (nearest != null) {
            JsonArray components = new JsonArray();
            components.add(addressPart(nearest.get("regionName").getAsString(), nearest.get("regionName").getAsString(), "administrative_area_level_1"));
            components.add(addressPart(nearest.get("country").getAsString(), nearest.get("countryCode").getAsString(), "country"));
            // Each result here holds only address_components, with two parts (the region's name as
            // administrative_area_level_1 and the country). Google's results also carry
            // formatted_address, geometry, place_id and types, and usually more address parts.
            JsonObject address = new JsonObject();
            address.add("address_components", components);
            results.add(address);
        }
        result.addProperty("status", nearest != null ? "OK" : "ZERO_RESULTS");
        result.add("results", results);
        return new EvtadexBackend.Reply(200, "application/json", result.toString());
    }

    private static JsonObject addressPart(String longName, String shortName, String type) {
        JsonObject part = new JsonObject();
        part.addProperty("long_name", longName);
        part.addProperty("short_name", shortName);
        JsonArray types = new JsonArray();
        types.add(type);
        types.add("political");
        part.add("types", types);
        return part;
    }

    /** A place as [lng,lat]: a JSON pair as the app sends it, or a stored item's gpsLocation. */
    private static double[] lngLat(String pair) throws EvtadexBackend.Refusal {
        try {
            JsonArray array = com.google.gson.JsonParser.parseString(pair).getAsJsonArray();
            return new double[]{array.get(0).getAsDouble(), array.get(1).getAsDouble()};
        } catch (RuntimeException e) {
            throw new EvtadexBackend.Refusal(400, "not a [lng,lat] pair: " + pair);
        }
    }

    private static double[] lngLat(JsonObject item) {
        JsonObject gps = item.getAsJsonObject("gpsLocation");
        return new double[]{gps.get("lng").getAsDouble(), gps.get("lat").getAsDouble()};
    }

    /** The great-circle distance in metres between two [lng,lat] places. */
    private static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The user a call is about: its userId, else the signed-in user (null for a guest). */
    private EvtadexBackend.Account userOf(EvtadexBackend.Account account, Map<String, String> query) {
        String userId = query.get("userId");
        if (userId != null && !userId.isEmpty()) {
            EvtadexBackend.Account named = backend.findAccountById(userId);
            if (named != null) {
                return named;
            }
        }
        return account;
    }

    private Review writeReview(String spotId, EvtadexBackend.Account account, JsonObject body) throws EvtadexBackend.Refusal {
        int rating;
        try {
            rating = body.get("rating").getAsInt();
        } catch (RuntimeException e) {
            throw new EvtadexBackend.Refusal(400, "rating missing");
        }
        if (rating < 1 || rating > 5) {
            throw new EvtadexBackend.Refusal(400, "rating must be 1 to 5");
        }
        Review review = null;
        for (Review each : reviews) {
            if (each.spotId.equals(spotId) && each.author == account) {
                review = each;
            }
        }
        if (review == null) {
            review = new Review(backend.newId(), spotId, account, EvtadexBackend.now());
            reviews.add(review);
        } else {
            review.updateTime = EvtadexBackend.now();
        }
        review.title = EvtadexBackend.string(body, "title");
        review.comment = EvtadexBackend.string(body, "comment");
        review.rating = rating;
        return review;
    }

    private Review findReview(String spotId, String reviewId) throws EvtadexBackend.Refusal {
        for (Review review : reviews) {
            if (review.spotId.equals(spotId) && review.id.equals(reviewId)) {
                return review;
            }
        }
        throw new EvtadexBackend.Refusal(404, "no review " + reviewId);
    }

    /** The spot with its rating summary, the user's own review and whether the user may review it. */
    private JsonObject spotWithReviews(String spotId, EvtadexBackend.Account user) {
        JsonObject spot = spotJson(spots.get(spotId));
        spot.addProperty("canReview", user != null ? 1 : 0);
        for (Review review : getReviews(spotId)) {
            if (review.author == user) {
                spot.add("selfReview", reviewJson(review, user));
            }
        }
        return spot;
    }

    private JsonArray reviewList(String spotId, Map<String, String> query, EvtadexBackend.Account viewer) {
        List<Review> list = getReviews(spotId);
        String order = query.getOrDefault("orderCriteria", "");
        switch (order) {
            case "helpful":
                list.sort(Comparator.comparingInt((Review review) -> -review.helpfulBy.size()));
                break;
            case "highest":
                list.sort(Comparator.comparingInt((Review review) -> -review.rating));
                break;
            case "lowest":
                list.sort(Comparator.comparingInt((Review review) -> review.rating));
                break;
            default:
                list.sort(Comparator.comparing((Review review) -> review.updateTime).reversed());
                break;
        }
        JsonArray page = new JsonArray();
        for (Review review : EvtadexBackend.page(list, query)) {
            page.add(reviewJson(review, viewer));
        }
        return page;
    }

    private JsonObject reviewJson(Review review, EvtadexBackend.Account viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("reviewId", review.id);
        json.addProperty("diveSpotId", review.spotId);
        json.addProperty("title", review.title);
        json.addProperty("comment", review.comment);
        json.addProperty("rating", review.rating);
        json.add("userProfile", userJson(review.author, viewer));
        json.addProperty("helpfulCount", review.helpfulBy.size());
        json.addProperty("isHelpful", viewer != null && review.helpfulBy.contains(viewer.ownerId) ? 1 : 0);
        json.addProperty("createTime", review.createTime);
        json.addProperty("updateTime", review.updateTime);
        return json;
    }

    private JsonArray divers(String spotId, String which, EvtadexBackend.Account viewer, Map<String, String> query)
            throws EvtadexBackend.Refusal {
        List<EvtadexBackend.Account> list = new ArrayList<>();
        for (EvtadexBackend.Account diver : divers.getOrDefault(spotId, new ArrayList<>())) {
            boolean buddy = viewer != null && viewer.buddies.contains(diver);
            if (which.equals("userList") || (which.equals("buddies") && buddy) || (which.equals("notBuddies") && !buddy)) {
                list.add(diver);
            } else if (!which.equals("buddies") && !which.equals("notBuddies")) {
                throw new EvtadexBackend.Refusal(404, "no such list " + which);
            }
        }
        JsonArray page = new JsonArray();
        for (EvtadexBackend.Account diver : EvtadexBackend.page(list, query)) {
            page.add(userJson(diver, viewer));
        }
        return page;
    }

    private static JsonObject userJson(EvtadexBackend.Account account, EvtadexBackend.Account viewer) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", account.ownerId);
        user.addProperty("ownerId", account.ownerId);
        user.addProperty("userName", account.userName);
        user.addProperty("firstName", "");
        user.addProperty("lastName", "");
        user.addProperty("userImageUrl", "");
        user.addProperty("isMyBuddy", viewer != null && viewer.buddies.contains(account) ? "y" : "n");
        user.addProperty("buddyCount", account.buddies.size());
        return user;
    }

    /** The photos taken at a country's, region's or spot's dive spots: most liked first, newest first or videos first. */
    private EvtadexBackend.Reply placeMedia(Map<String, String> query) {
        String type = query.getOrDefault("type", "");
        String id = query.getOrDefault("id", "");
        String field = type.equals("country") ? "countryCode" : type.equals("region") ? "regionId" : type.equals("spot") ? "_id" : null;
        if (field == null) {
            return null;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject photo : photos) {
            JsonObject spot = spots.get(photo.get("diveSpotId").getAsString());
            if (spot != null && spot.get(field).getAsString().equals(id)) {
                found.add(photo);
            }
        }
        String sortBy = query.getOrDefault("sortBy", "");
        if (sortBy.equals("newest")) {
            found.sort(Comparator.comparingLong((JsonObject photo) -> -photo.get("createDTUTC").getAsLong()));
        } else if (sortBy.equals("video")) {
            found.sort(Comparator.comparingInt((JsonObject photo) -> photo.get("type").getAsString().equals("video") ? 0 : 1));
        } else {
            found.sort(Comparator.comparingInt((JsonObject photo) -> -photo.get("likeCount").getAsInt()));
        }
        JsonObject result = new JsonObject();
        result.addProperty("sortBy", sortBy);
        result.add("medias", copies(EvtadexBackend.page(found, query)));
        return backend.ok(result);
    }

    private EvtadexBackend.Reply search(List<String> rest, Map<String, String> query) {
        String keyword = query.getOrDefault("keyword", "").toLowerCase(Locale.US);
        if (is(rest, "advSearch")) {
            List<JsonObject> found = matches(query.getOrDefault("type", ""), keyword);
            JsonObject result = new JsonObject();
            JsonArray data = new JsonArray();
            for (JsonObject item : EvtadexBackend.page(found, query)) {
                data.add(item);
            }
            result.add("data", data);
            result.addProperty("skip", Math.max(0, (int) coordinate(query.get("skip"))));
            result.addProperty("limit", data.size());
            result.addProperty("total", found.size());
            return backend.ok(result);
        }
        if (is(rest, "advAllSearch")) {
            JsonObject result = new JsonObject();
            result.add("country", content(matches("country", keyword), limit(query.get("countryLimit"))));
            result.add("region", content(matches("diveRegion", keyword), limit(query.get("regionLimit"))));
            result.add("other", content(matches("diveSpot", keyword), limit(query.get("otherLimit"))));
            result.addProperty("countryLimit", limit(query.get("countryLimit")));
            result.addProperty("regionLimit", limit(query.get("regionLimit")));
            result.addProperty("otherLimit", limit(query.get("otherLimit")));
            return backend.ok(result);
        }
        return null;
    }

    private static int limit(String text) {
        try {
            return text == null ? Integer.MAX_VALUE : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static JsonObject content(List<JsonObject> found, int limit) {
        JsonObject content = new JsonObject();
        JsonArray data = new JsonArray();
        for (int i = 0; i < found.size() && i < limit; i++) {
            data.add(found.get(i));
        }
        content.add("data", data);
        content.addProperty("total", found.size());
        return content;
    }

    /** The places of a type ("" for all) whose name holds the keyword, each wrapped under its type's key. */
    private List<JsonObject> matches(String type, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        if (type.isEmpty() || type.equals("country")) {
            for (JsonObject item : filter(countries, item -> has(item, "countryName", keyword))) {
                found.add(named("country", countryWithCounts(item)));
            }
        }
        if (type.isEmpty() || type.equals("diveRegion")) {
            for (JsonObject item : filter(regions, item -> has(item, "regionName", keyword))) {
                found.add(named("diveRegion", item.deepCopy()));
            }
        }
        if (type.isEmpty() || type.equals("diveSpot")) {
            for (JsonObject item : filter(spots, item -> has(item, "divespot", keyword))) {
                found.add(named("diveSpot", spotJson(item)));
            }
        }
        return found;
    }

    private static boolean has(JsonObject item, String field, String keyword) {
        return item.get(field).getAsString().toLowerCase(Locale.US).contains(keyword);
    }

    // ---- helpers ----

    /** A spot as the app reads it: its facts with its rating summary from the reviews kept. */
    private JsonObject spotJson(JsonObject stored) {
        JsonObject spot = stored.deepCopy();
        String spotId = id(stored);
        int[] stars = new int[6];
        int count = 0;
        int sum = 0;
        for (Review review : getReviews(spotId)) {
            stars[review.rating]++;
            count++;
            sum += review.rating;
        }
        spot.addProperty("ratingAvg", count == 0 ? 0 : (double) sum / count);
        spot.addProperty("ratingCount", count);
        for (int star = 1; star <= 5; star++) {
            spot.addProperty("ratingStar" + star, stars[star]);
        }
        spot.addProperty("logCount", divers.getOrDefault(spotId, new ArrayList<>()).size());
        return spot;
    }

    private JsonArray spotsJson(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject spot : list) {
            array.add(spotJson(spot));
        }
        return array;
    }

    private static JsonObject bounds(Map<String, String> query) {
        JsonObject result = new JsonObject();
        for (String side : new String[]{"top", "left", "bottom", "right"}) {
            result.addProperty(side, coordinate(query.get(side)));
        }
        return result;
    }

    /** Whether the place lies within the query's top/left/bottom/right (a box across the date line too). */
    private static boolean within(JsonObject item, Map<String, String> query) {
        JsonObject gps = item.getAsJsonObject("gpsLocation");
        double lat = gps.get("lat").getAsDouble();
        double lng = gps.get("lng").getAsDouble();
        double top = coordinate(query.get("top"));
        double bottom = coordinate(query.get("bottom"));
        double left = coordinate(query.get("left"));
        double right = coordinate(query.get("right"));
        boolean inLng = left <= right ? lng >= left && lng <= right : lng >= left || lng <= right;
        return lat <= top && lat >= bottom && inLng;
    }

    private static double coordinate(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String id(JsonObject item) {
        return item.get("_id").getAsString();
    }

    private static boolean is(List<String> rest, String... names) {
        return rest.equals(List.of(names));
    }

    private static List<JsonObject> filter(Map<String, JsonObject> items, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (test.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    private static JsonArray copies(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject item : list) {
            array.add(item.deepCopy());
        }
        return array;
    }

    private static JsonObject named(String name, JsonElement value) {
        JsonObject result = new JsonObject();
        result.add(name, value);
        return result;
    }

    private static JsonObject found(JsonObject item, String what) throws EvtadexBackend.Refusal {
        if (item == null) {
            throw new EvtadexBackend.Refusal(404, "no such " + what);
        }
        return item;
    }
}
