/*
 * Passes one page of orders to ApiPager through loadItems, with the server's total count, which
 * reads as zero when the reply omits it.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResult extends ApiPager<OrderData> {
    @SerializedName("orders")
    private List<OrderData> orderDatas;
    @SerializedName("totalCount")
    private Number totalCount;

    @Override
    protected List<OrderData> loadItems() {
        return orderDatas;
    }

    /**
     * Goes through loadItems, so callers get the same list the pager uses, or null when the reply
     * had no orders key.
     */
    public List<OrderData> getOrderDatas() {
        return loadItems();
    }

    public long getTotalCount() {
        return totalCount != null ? totalCount.longValue() : 0;
    }
}
