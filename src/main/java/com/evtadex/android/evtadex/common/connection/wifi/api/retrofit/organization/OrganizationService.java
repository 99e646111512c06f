package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import h.b_2;
import h.p.a_2;
import h.p.f_2;
import h.p.m;
import h.p.n;
import h.p.q;
import h.p.r;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Query-parameter names shared by the request methods below, so callers and this interface spell
 * each key the same way.
 */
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
     * {entityId} in the path is filled from the entityId argument; skip and limit page the user
     * list.
     */
    @f_2("/apis/entity/v0/{entityId}/diverCertification/user/all")
    b_2<ApiResponse<OrganizationUserResult>> listDiverCertificationUsers(@q("entityId") String entityId,
                                                                         @r(PARAMETER_CERTIFICATION_ROLE) String certificationRole, @r("skip") Integer skip,
                                                                         @r("limit") Integer limit);

    /**
     * Every filter is a separate query key, and all of them sit next to the skip/limit paging
     * pair.
     */
    @f_2("/apis/entity/v0/entityList")
    b_2<ApiResponse<OrganizationResult>> listEntities(@r("skip") Integer skip,
                                                      @r("limit") Integer limit, @r(PARAMETER_GEO) String geo,
                                                      @r(PARAMETER_SORT_BY) String sortBy, @r("countryCode") String countryCode,
                                                      @r(PARAMETER_ENTITY_TYPE) String entityType);

    @f_2("/apis/entity/v0/{entityId}")
    b_2<ApiResponse<OrganizationProfile>> getEntity(@q("entityId") String entityId);

    @f_2("/apis/entity/v0/{entityId}/diveCenter")
    b_2<ApiResponse<ArrayList<DiveCenterData>>> listDiveCenters(@q("entityId") String entityId,
                                                                @r("skip") Integer skip, @r("limit") Integer limit);

    @f_2("/apis/entity/v0/{entityId}/services")
    b_2<ApiResponse<ArrayList<ServiceData>>> listEntityServices(@q("entityId") String entityId);

    @f_2("/apis/entity/v0/{entityId}/staffs")
    b_2<ApiResponse<StaffResult>> listStaffs(@q("entityId") String entityId, @r("skip") Integer skip, @r("limit") Integer limit);

    /**
     * Any combination of country, region, dive spot, service and highlight filters may be given
     * alongside paging.
     */
    @f_2("/apis/entity/v0/services")
    b_2<ApiResponse<ServiceResult>> searchServices(@r(OrganizationService.PARAMETER_COUNTRY_CODE) String countryCode,
                                                   @r(OrganizationService.PARAMETER_REGION_ID) String regionId,
                                                   @r(OrganizationService.PARAMETER_DIVE_SPOT_ID) String diveSpotId,
                                                   @r(OrganizationService.PARAMETER_SERVICE_ID) String serviceId,
                                                   @r(OrganizationService.PARAMETER_HIGHLIGHT) String highlight,
                                                   @r("skip") Integer skip,
                                                   @r("limit") Integer limit);

    @f_2("/apis/entity/v0/country/{countryCode}/services")
    b_2<ApiResponse<ServiceResult>> listCountryServices(@q("countryCode") String countryCode,
                                                        @r("skip") Integer skip,
                                                        @r("limit") Integer limit);

    @f_2("/apis/entity/v0/{entityId}/service/{serviceId}")
    b_2<ApiResponse<ServiceData>> getService(@q("entityId") String entityId,
                                             @q("serviceId") String serviceId);

    @f_2("/apis/entity/v0/{entityId}/information")
    b_2<ApiResponse<InformationData>> getEntityInformation(@q("entityId") String entityId);

    /**
     * The four doubles give the edges of the map box being searched. They are primitives, so all
     * four must always be supplied.
     */
    @f_2("/apis/entity/v0/boundSearch")
    b_2<ApiResponse<OrganizationResult>> searchBounds(@r("top")    double top,
                                                      @r("left")   double left,
                                                      @r("bottom") double bottom,
                                                      @r("right")  double right,
                                                      @r("skip")   Integer skip,
                                                      @r("limit")  Integer limit);

    /**
     * Takes the same four box edges as searchBounds but carries no paging keys, only region and
     * dive spot filters.
     */
    @f_2("/apis/entity/v0/planetSearch")
    b_2<ApiResponse<OrganizationResult>> searchPlanet(@r("top")    double top,
                                                      @r("left")   double left,
                                                      @r("bottom") double bottom,
                                                      @r("right")  double right,
                                                      @r(OrganizationService.PARAMETER_REGION_ID)  String regionId,
                                                      @r(OrganizationService.PARAMETER_DIVE_SPOT_ID)  String diveSpotId);

    @f_2("/apis/entity/v0/service/orders/{orderId}/snapshot")
    b_2<ApiResponse<ServiceData>> getServiceOrderSnapshot(@q("orderId") String orderId);

    /**
     * The order body is PlainOrderData, the same type used by updateOrder below.
     */
    @m("/apis/entity/v0/{entityId}/order")
    b_2<ApiResponse<OrderData>> createOrder(@q("entityId") String entityId, @a_2 PlainOrderData body);

    @n("/apis/entity/v0/{entityId}/order/{orderId}")
    b_2<ApiResponse<OrderData>> updateOrder(@q("entityId") String entityId, @q("orderId") String orderId, @a_2 PlainOrderData body);

    /**
     * Only the status body is sent here, not a full PlainOrderData.
     */
    @n("/apis/entity/v0/{entityId}/order/{orderId}/status")
    b_2<ApiResponse<OrderData>> updateOrderStatus(@q("entityId") String entityId, @q("orderId") String orderId, @a_2 UpdateOrderStatusBody body);

    @f_2("/apis/entity/v0/{entityId}/order/{orderId}")
    b_2<ApiResponse<OrderData>> getOrder(@q("entityId") String entityId, @q("orderId") String orderId);

    /**
     * Here entityId is a query key, not a path segment as in listEntityOrders.
     */
    @f_2("/apis/entity/v0/orders/user/list")
    b_2<ApiResponse<OrderListResult>> listUserOrders(@r(OrganizationService.PARAMETER_STATUS) OrderStatus orderStatus,
                                                     @r(OrganizationService.PARAMETER_EXPIRED) OrderExpiredFlag expiredFlag,
                                                     @r("skip") Integer skip, @r("limit") Integer limit,
                                                     @r("entityId") String entityId);

    @f_2("/apis/entity/v0/{entityId}/order/list")
    b_2<ApiResponse<OrderListResult>> listEntityOrders(@q("entityId") String entityId,
                                                       @r(OrganizationService.PARAMETER_STATUS) OrderStatus orderStatus,
                                                       @r(OrganizationService.PARAMETER_EXPIRED) OrderExpiredFlag expiredFlag,
                                                       @r(OrganizationService.PARAMETER_BUYER) String buyer,
                                                       @r("skip") Integer skip, @r("limit") Integer limit);

    @f_2("/apis/entity/v0/orders/user/pendingCount")
    b_2<ApiResponse<PendingCount>> getUserPendingCount();

    @f_2("/apis/entity/v0/{entityId}/orders/pendingCount")
    b_2<ApiResponse<PendingCount>> getEntityPendingCount(@q("entityId") String entityId);

    @m("/apis/entity/v0/{entityId}/staff/approveInvite")
    b_2<ApiResponse<Object>> approveStaffInvite(@q("entityId") String entityId);

    @m("/apis/entity/v0/{entityId}/staff/declineInvite")
    b_2<ApiResponse<Object>> declineStaffInvite(@q("entityId") String entityId);

    @f_2("/apis/entity/v0/entityTop")
    b_2<ApiResponse<OrganizationResult>> listTopEntities(@r(OrganizationService.PARAMETER_COUNTRY_CODE)  String countryCode,
                                                         @r("skip") Integer skip, @r("limit") Integer limit);

    /**
     * Day-only pattern, for example year 2020, month 3, day 7 gives "2020-03-07". Locale.US keeps
     * the digits and separators independent of the device locale.
     */
    SimpleDateFormat ORDER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
}
