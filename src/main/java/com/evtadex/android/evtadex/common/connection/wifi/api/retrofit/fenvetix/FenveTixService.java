/*
 * Declares the Retrofit calls for logs: creating one from a DbRawFenveTix or raw JSON, confirming
 * an instructor sign or buddies, adding buddies, deleting, emptying the trash, fetching raw logs,
 * reading their status and hiding or restoring them. The nested classes build the payloads.
 * RawLogsRequestBody becomes the getRawLogs query string, ConfirmRequestBody and LogStatusBody
 * become small JSON bodies, and HideRawFenveTixRequestBody carries the hide value with the log
 * ids. The string constants serve as path placeholders, query keys and JSON keys.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.GsonRequestBody;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public interface FenveTixService {

    String PATH_DIVE_LOG_ID = "fenveTixId";
    String PARAMETER_TYPE = "type";
    String PARAMETER_HIDE = "hide";
    String RAW_LOG_VALUE_FILTERBY_MODIFYDT = "modifyDT";
    String RAW_LOG_VALUE_FILTERBY_DIVEDT = "diveDT";
    String RAW_LOG_VALUE_FILTERBY_CREATEDT = "createDT";
    String PARAMETER_START = "start";
    String PARAMETER_END = "end";
    String PARAMETER_FILTERBY = "filterBy";
    String PARAMETER_ACCEPTED = "accepted";
    String PARAMETER_INSTRUCTOR_USER_ID = "instructor";
    String PARAMETER_LOG_IDS = "logIds";
    String PARAMETER_PERMANENTLY = "permanently";
    /**
     * Values for the type key are 0 basic, 1 full and 2 full without raw hex. getRawLogsDetail and
     * getRawLogsBasic share one URL and differ only in the class Gson parses into, so the type
     * sent should fit the method called.
     */
    Integer RAW_LOG_VALUE_TYPE_BASIC = 0;
    Integer RAW_LOG_VALUE_TYPE_FULL = 1;
    Integer RAW_LOG_VALUE_TYPE_FULL_WITHOUT_RAWHEX = 2;

    /**
     * The hide values reuse the type constants, so restore is 0 and hide is 1; changing a type
     * constant changes these too.
     */
    Integer RAW_LOG_VALUE_HIDE_RESTORE = RAW_LOG_VALUE_TYPE_BASIC;
    Integer RAW_LOG_VALUE_HIDE_HIDE = RAW_LOG_VALUE_TYPE_FULL;

    @DELETE("/apis/divelog/v0/cleanTrashcan")
    Call<ApiResponse<List<FenveTixKeyResult>>> clearTrashcan();

    @POST("/apis/fenvetix/v0")
    Call<ApiResponse<DbRawFenveTix>> createFenveTix(@Body @NonNull final DbRawFenveTix log);

    @POST("/apis/fenvetix/v0")
    Call<ApiResponse<DbRawFenveTix>> createFenveTixFromJson(@Body @NonNull final JsonObject jsonLog);

    @PUT("/apis/fenvetix/v0/{fenveTixId}/confirmInstructorSign")
    Call<ApiResponse<String>> confirmInstructorSign(@Path(PATH_DIVE_LOG_ID) final String fenveTixId, @Body final ConfirmRequestBody confirm);

    @PUT("/apis/fenvetix/v0/{fenveTixId}/buddies")
    Call<ApiResponse<List<String>>> addBuddies(@Path(PATH_DIVE_LOG_ID) final String fenveTixId, @Body final List<String> buddies);

    @DELETE("/apis/fenvetix/v0/{fenveTixId}")
    Call<ApiResponse<DbRawFenveTix>> deleteFenveTix(@Path(PATH_DIVE_LOG_ID) final String fenveTixId, @Query(PARAMETER_PERMANENTLY) final boolean isRemovePermanently);

    @GET("/apis/divelog/v0/getRawLogs")
    Call<ApiResponse<RawLogsDetailResult>> getRawLogsDetail(@QueryMap final RawLogsRequestBody rawLogsRequestBody);

    @GET("/apis/divelog/v0/getRawLogs")
    Call<ApiResponse<RawLogsBasicResult>> getRawLogsBasic(@QueryMap final RawLogsRequestBody rawLogsRequestBody);

    @POST("/apis/divelog/v0/getLogStatus")
    Call<ApiResponse<LogsStatusResult>> getLogStatus(@Body final LogStatusBody logIds);

    @PUT("/apis/fenvetix/v0/{fenveTixId}/confirmBuddies")
    Call<ApiResponse<String>> confirmBuddies(@Path(PATH_DIVE_LOG_ID) final String fenveTixId, @Body final ConfirmRequestBody confirm);

    @PUT("/apis/divelog/v0/hideRawLog")
    Call<ApiResponse<HideRawLogsResult>> hideRawLogs(@Body final HideRawFenveTixRequestBody body);

    class RawLogsRequestBody extends HashMap<String, Object> {

        /**
         * Leaves out filterBy, start and end, so no date filter is sent.
         */
        public RawLogsRequestBody(final Integer type, final Integer hide, final Integer limit, final Integer skip) {
            this(type, hide, null, null, null, limit, skip);
        }

        public static RawLogsRequestBody forModifiedBasic(final Long start, final Long end, final Integer limit, final Integer skip) {
            return new RawLogsRequestBody(RAW_LOG_VALUE_TYPE_BASIC, null,
                    RAW_LOG_VALUE_FILTERBY_MODIFYDT, start, end, limit, skip);
        }

        /**
         * Full type without raw hex, filtered by modify time, with hide set to the restore value
         * 0.
         */
        public static RawLogsRequestBody forModifiedWithoutRawHex(final Long start, final Long end, final Integer limit, final Integer skip) {
            return new RawLogsRequestBody(RAW_LOG_VALUE_TYPE_FULL_WITHOUT_RAWHEX, RAW_LOG_VALUE_HIDE_RESTORE,
                    RAW_LOG_VALUE_FILTERBY_MODIFYDT, start, end, limit, skip);
        }

        /**
         * Each put goes through the override below, so a null argument just leaves its key absent.
         * For example, forModifiedBasic(null, 500L, 20, 0) sends type, filterBy, end, limit and
         * skip, but no start or hide.
         */
        private RawLogsRequestBody(final Integer type, final Integer hide, final String filterBy, final Long start, final Long end, final Integer limit, final Integer skip) {
            put(PARAMETER_TYPE, type);
            put(PARAMETER_HIDE, hide);
            put(PARAMETER_FILTERBY, filterBy);
            put(PARAMETER_START, start);
            put(PARAMETER_END, end);
            put("limit", limit);
            put("skip", skip);
        }

        /**
         * Lets a caller page through results by changing only skip on the same map; passing null
         * drops the key.
         */
        public void setSkip(final Integer skip) {
            put("skip", skip);
        }

        // A null value removes the key, so it is left out of the query.
        @Override
        public Object put(final String key, final Object value) {
            // Retrofit rejects a @QueryMap holding a null value. Unlike HashMap.put, this returns
            // null rather than the removed value.
            if (value == null) {
                remove(key);
                return null;
            }
            return super.put(key, value);
        }
    }

    /**
     * Serialized as {"accepted": true} or false; used by both confirmInstructorSign and
     * confirmBuddies.
     */
    class ConfirmRequestBody extends HashMap<String, Boolean> {

        public ConfirmRequestBody(final boolean isAccept) {
            put(PARAMETER_ACCEPTED, isAccept);
        }
    }

    class LogStatusBody extends HashMap<String, String> {

        public LogStatusBody(final List<String> logIds) {
            put(PARAMETER_LOG_IDS, joinLogIds(logIds));
        }

        private String joinLogIds(final List<String> logIds) {
            final StringBuilder builder = new StringBuilder();
            // The comma goes only between items: ["a","b","c"] gives "a,b,c", one id gives just
            // that id, and an empty list gives an empty string.
            for (final Iterator<String> it = logIds.iterator(); it.hasNext();) {
                final String logId = it.next();
                builder.append(logId);
                if (it.hasNext()) {
                    builder.append(",");
                }
            }

            return builder.toString();
        }
    }

    class RequestSignRequestBody extends HashMap<String, String> {

    }

    /**
     * hide is a primitive int, so it is 0 unless setHide is called; logIds stays null until set.
     */
    class HideRawFenveTixRequestBody extends GsonRequestBody {

        @SerializedName(PARAMETER_HIDE)
        int hide;

        @SerializedName(PARAMETER_LOG_IDS)
        List<String> logIds;

        public void setHide(final int hide) {
            this.hide = hide;
        }

        public void setLogIds(final List<String> logIds) {
            this.logIds = logIds;
        }
    }
}
