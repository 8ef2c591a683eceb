/*
 * Holds one product's sales total within a live room as text fields. Each setter returns this, so
 * several can be chained on one new instance.
 */
package com.caltanex.app.newhjswapp.beannew;

/**
 * 直播间商品销售情况bean
 */

public class LiveRoomSaleItem {
    private String roomcode;// 直播间唯一标识
    private String productcode;// 直播商品的商品编码
    private String productname;// 直播商品的名称
    /**
     * totalqty is kept as a String, so summing or sorting by sales requires parsing it first.
     */
    private String totalqty;// 该商品的总销量

    public String getRoomcode() {
        return roomcode;
    }

    public LiveRoomSaleItem setRoomcode(String roomcode) {
        this.roomcode = roomcode;
        return this;
    }

    public String getProductcode() {
        return productcode;
    }

    public LiveRoomSaleItem setProductcode(String productcode) {
        this.productcode = productcode;
        return this;
    }

    public String getProductname() {
        return productname;
    }

    public LiveRoomSaleItem setProductname(String productname) {
        this.productname = productname;
        return this;
    }

    public String getTotalqty() {
        return totalqty;
    }

    public LiveRoomSaleItem setTotalqty(String totalqty) {
        this.totalqty = totalqty;
        return this;
    }
}
