/*
 * Declares the Retrofit endpoints for organizations: listing and searching entities and their
 * services, staff and dive centers, creating and tracking service orders, and answering staff
 * invites. Each method returns an unexecuted Call whose body is wrapped in ApiResponse, so the
 * caller decides whether to execute or enqueue it. Every path starts with a slash, which Retrofit
 * resolves against the host of the base URL and which replaces any path the base URL carries. Most
 * query arguments are boxed or String, so passing null leaves that parameter out of the URL.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public interface OrganizationService {
    String PARAMETER_BUYER = "buyer";
    String PARAMETER_CERTIFICATION_ROLE = "certificationRole";
    String PARAMETER_COUNTRY_CODE = "countryCode";
    String PARAMETER_DIVE_SPOT_ID = "diveSpotId";
    String PARAMETER_ENTITY_TYPE = "entityType";
    String PARAMETER_EXPIRED = "expired";
    String PARAMETER_GEO = "geo";
    String PARAMETER_HIGHLIGHT = "highlight";
    String PARAMETER_REGION_ID = "regionId";
    String PARAMETER_SERVICE_ID = "serviceId";
    String PARAMETER_SORT_BY = "sortBy";
    String PARAMETER_STATUS = "status";

    /**
     * Pages through users tied to an entity's diver certifications, optionally filtered by
     * certificationRole; skip and limit are passed through unchanged, and a null for either drops
     * it from the query.
     */
    @GET("/apis/entity/v0/{entityId}/diverCertification/user/all")
    Call<ApiResponse<OrganizationUserResult>> listDiverCertificationUsers(@Path("entityId") String entityId,
                                                                         @Query(PARAMETER_CERTIFICATION_ROLE) String certificationRole, @Query("skip") Integer skip,
                                                                         @Query("limit") Integer limit);

    /**
     * Lists entities with optional geo, sortBy, countryCode and entityType filters; the literal
     * "countryCode" key equals PARAMETER_COUNTRY_CODE, so both spellings send the same parameter.
     */
    @GET("/apis/entity/v0/entityList")
    Call<ApiResponse<OrganizationResult>> listEntities(@Query("skip") Integer skip,
                                                      @Query("limit") Integer limit, @Query(PARAMETER_GEO) String geo,
                                                      @Query(PARAMETER_SORT_BY) String sortBy, @Query("countryCode") String countryCode,
                                                      @Query(PARAMETER_ENTITY_TYPE) String entityType);

    @GET("/apis/entity/v0/{entityId}")
    Call<ApiResponse<OrganizationProfile>> getEntity(@Path("entityId") String entityId);

    @GET("/apis/entity/v0/{entityId}/diveCenter")
    Call<ApiResponse<ArrayList<DiveCenterData>>> listDiveCenters(@Path("entityId") String entityId,
                                                                @Query("skip") Integer skip, @Query("limit") Integer limit);

    @GET("/apis/entity/v0/{entityId}/services")
    Call<ApiResponse<ArrayList<ServiceData>>> listEntityServices(@Path("entityId") String entityId);

    @GET("/apis/entity/v0/{entityId}/staffs")
    Call<ApiResponse<StaffResult>> listStaffs(@Path("entityId") String entityId, @Query("skip") Integer skip, @Query("limit") Integer limit);

    /**
     * Searches services across entities; every filter is a nullable String, so any mix of country,
     * region, dive spot, service id and highlight can be sent and the null ones are left out.
     */
    @GET("/apis/entity/v0/services")
    Call<ApiResponse<ServiceResult>> searchServices(@Query(OrganizationService.PARAMETER_COUNTRY_CODE) String countryCode,
                                                   @Query(OrganizationService.PARAMETER_REGION_ID) String regionId,
                                                   @Query(OrganizationService.PARAMETER_DIVE_SPOT_ID) String diveSpotId,
                                                   @Query(OrganizationService.PARAMETER_SERVICE_ID) String serviceId,
                                                   @Query(OrganizationService.PARAMETER_HIGHLIGHT) String highlight,
                                                   @Query("skip") Integer skip,
                                                   @Query("limit") Integer limit);

    @GET("/apis/entity/v0/country/{countryCode}/services")
    Call<ApiResponse<ServiceResult>> listCountryServices(@Path("countryCode") String countryCode,
                                                        @Query("skip") Integer skip,
                                                        @Query("limit") Integer limit);

    @GET("/apis/entity/v0/{entityId}/service/{serviceId}")
    Call<ApiResponse<ServiceData>> getService(@Path("entityId") String entityId,
                                             @Path("serviceId") String serviceId);

    @GET("/apis/entity/v0/{entityId}/information")
    Call<ApiResponse<InformationData>> getEntityInformation(@Path("entityId") String entityId);

    /**
     * Searches entities inside a bounding box; the four edges are primitive doubles and so are
     * always sent, while skip and limit may be null.
     */
    @GET("/apis/entity/v0/boundSearch")
    Call<ApiResponse<OrganizationResult>> searchBounds(@Query("top")    double top,
                                                      @Query("left")   double left,
                                                      @Query("bottom") double bottom,
                                                      @Query("right")  double right,
                                                      @Query("skip")   Integer skip,
                                                      @Query("limit")  Integer limit);

    /**
     * Takes the same box as searchBounds but narrows by region or dive spot instead of paging.
     */
    @GET("/apis/entity/v0/planetSearch")
    Call<ApiResponse<OrganizationResult>> searchPlanet(@Query("top")    double top,
                                                      @Query("left")   double left,
                                                      @Query("bottom") double bottom,
                                                      @Query("right")  double right,
                                                      @Query(OrganizationService.PARAMETER_REGION_ID)  String regionId,
                                                      @Query(OrganizationService.PARAMETER_DIVE_SPOT_ID)  String diveSpotId);

    /**
     * Fetches the service data kept with an order using only the order id, without an entity id.
     */
    @GET("/apis/entity/v0/service/orders/{orderId}/snapshot")
    Call<ApiResponse<ServiceData>> getServiceOrderSnapshot(@Path("orderId") String orderId);

    /**
     * POST creates a new order; updateOrder below sends the same body type with PUT to an existing
     * orderId.
     */
    @POST("/apis/entity/v0/{entityId}/order")
    Call<ApiResponse<OrderData>> createOrder(@Path("entityId") String entityId, @Body PlainOrderData body);

    @PUT("/apis/entity/v0/{entityId}/order/{orderId}")
    Call<ApiResponse<OrderData>> updateOrder(@Path("entityId") String entityId, @Path("orderId") String orderId, @Body PlainOrderData body);

    /**
     * Changes only the status, with a dedicated body type rather than a whole PlainOrderData.
     */
    @PUT("/apis/entity/v0/{entityId}/order/{orderId}/status")
    Call<ApiResponse<OrderData>> updateOrderStatus(@Path("entityId") String entityId, @Path("orderId") String orderId, @Body UpdateOrderStatusBody body);

    @GET("/apis/entity/v0/{entityId}/order/{orderId}")
    Call<ApiResponse<OrderData>> getOrder(@Path("entityId") String entityId, @Path("orderId") String orderId);

    /**
     * Lists the calling user's orders; status and expired take enum types that Retrofit turns into
     * query text through its string conversion, and entityId here is an optional query filter, not
     * a path segment.
     */
    @GET("/apis/entity/v0/orders/user/list")
    Call<ApiResponse<OrderListResult>> listUserOrders(@Query(OrganizationService.PARAMETER_STATUS) OrderStatus orderStatus,
                                                     @Query(OrganizationService.PARAMETER_EXPIRED) OrderExpiredFlag expiredFlag,
                                                     @Query("skip") Integer skip, @Query("limit") Integer limit,
                                                     @Query("entityId") String entityId);

    /**
     * Entity-side order list with the same status and expired filters plus an optional buyer
     * filter.
     */
    @GET("/apis/entity/v0/{entityId}/order/list")
    Call<ApiResponse<OrderListResult>> listEntityOrders(@Path("entityId") String entityId,
                                                       @Query(OrganizationService.PARAMETER_STATUS) OrderStatus orderStatus,
                                                       @Query(OrganizationService.PARAMETER_EXPIRED) OrderExpiredFlag expiredFlag,
                                                       @Query(OrganizationService.PARAMETER_BUYER) String buyer,
                                                       @Query("skip") Integer skip, @Query("limit") Integer limit);

    /**
     * The count arrives as PendingCount, whose getter yields 0 when the value is absent.
     */
    @GET("/apis/entity/v0/orders/user/pendingCount")
    Call<ApiResponse<PendingCount>> getUserPendingCount();

    @GET("/apis/entity/v0/{entityId}/orders/pendingCount")
    Call<ApiResponse<PendingCount>> getEntityPendingCount(@Path("entityId") String entityId);

    /**
     * Accepts the invite, or rejects it with declineStaffInvite below; the payload is typed as
     * Object, so it is not mapped to a model.
     */
    @POST("/apis/entity/v0/{entityId}/staff/approveInvite")
    Call<ApiResponse<Object>> approveStaffInvite(@Path("entityId") String entityId);

    @POST("/apis/entity/v0/{entityId}/staff/declineInvite")
    Call<ApiResponse<Object>> declineStaffInvite(@Path("entityId") String entityId);

    @GET("/apis/entity/v0/entityTop")
    Call<ApiResponse<OrganizationResult>> listTopEntities(@Query(OrganizationService.PARAMETER_COUNTRY_CODE)  String countryCode,
                                                         @Query("skip") Integer skip, @Query("limit") Integer limit);

    /**
     * Shared pattern for order dates: four-digit year, month and day joined by hyphens; Locale.US
     * keeps digits and calendar independent of the device locale.
     */
    SimpleDateFormat ORDER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
}
