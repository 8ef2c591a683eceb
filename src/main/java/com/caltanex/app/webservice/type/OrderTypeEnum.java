/*
 * Pairs each order kind with an int code and a display name, both read through getters.
 */
package com.caltanex.app.webservice.type;

/**
 * 注释：订单类型
 *
 */
public enum OrderTypeEnum {
    /**
     * 拓客包订单
     */
    TuoKeBaoOrder(9, "拓客包订单"),
    /**
     * 会员日订单
     */
    MemberDayOrder(10, "会员日订单"),
    /**
     * 优惠券订单
     */
    GiftPackageOrder(11, "优惠券订单"),
    /**
     * 抽奖兑换订单
     */
    SaveLotteryOrder(12, "抽奖兑换订单")
    ;

    /**
     * 类型
     */
    private int mOrderType;
    private String mOrderTypeName;

    OrderTypeEnum(int mOrderType,String mOrderTypeName){
        this.mOrderType=mOrderType;
        this.mOrderTypeName=mOrderTypeName;
    }
    public int getOrderType() {
        return mOrderType;
    }

    /**
     * Writes into the enum constant itself, which is one shared instance, so a change here is seen
     * by every later getOrderType caller in the process; returns this for chaining.
     */
    public OrderTypeEnum setOrderType(int mOrderType) {
        this.mOrderType = mOrderType;
        return this;
    }

    public String getOrderTypeName() {
        return mOrderTypeName;
    }

    public OrderTypeEnum setOrderTypeName(String mOrderTypeName) {
        this.mOrderTypeName = mOrderTypeName;
        return this;
    }
}
