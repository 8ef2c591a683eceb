/*
 * Stores a product chosen for a live stream in the LitePal database, together with the chosen
 * quantity and price. The quantity methods adjust selectQty using availableqty, parsed as a
 * number, as the upper limit. setSelectPrice keeps selectPrice at or above livestreamprice, and
 * both setters return this so calls can be chained.
 */
package com.caltanex.app.newhjswapp.beannew;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 直播选中的商品的Bean
 */
public class LiveApplyProduct extends LitePalSupport {// 继承自LitePalSupport,以便使用LitePal数据库

    private int selectQty = 1;// 选中的数量
    private double selectPrice = 0d;// 直播价格

    @Column(unique = true)// 声明并且创建其livestreamproductid字段唯一性，不重复
    private String livestreamproductid;
    private String productcode;
    private String productname;
    private String image;
    private String price;
    private String livestreamprice;
    private String availableqty;

    public LiveApplyProduct() {

    }

    public LiveApplyProduct(String livestreamproductid, String productcode, String productname, String image, String price, String livestreamprice, String availableqty, int selectQty, double selectPrice) {
        this.livestreamproductid = livestreamproductid;
        this.productcode = productcode;
        this.productname = productname;
        this.image = image;
        this.price = price;
        this.livestreamprice = livestreamprice;
        this.availableqty = availableqty;
        this.selectQty = selectQty;
        this.selectPrice = selectPrice;
    }

    public double getSelectPrice() {
        return selectPrice;
    }

    /**
     * 设置直播价格，直播价格不能低于livestreamprice
     *
     * @param selectPrice 直播价格
     * @return 当前数据直播实体
     */
    public LiveApplyProduct setSelectPrice(double selectPrice) {
        // Requires livestreamprice to be non-null and numeric. An empty value is replaced in the
        // field itself with 0.00, and a non-numeric one throws NumberFormatException, which is not
        // caught here. The larger price wins: with livestreamprice 9.90, passing 8 stores 9.90 and
        // passing 12 stores 12.
        if (livestreamprice.length() <= 0) livestreamprice = "0.00";// 如果直播价格为空，那么让直播价格默认设置为0.00
        //如果传递的参数不大于livestreamprice，那么就让直播的价格等于livestreamprice
        double price = Double.valueOf(livestreamprice);
        if (price>=selectPrice){
            this.selectPrice = price;
        }else
            this.selectPrice = selectPrice;
        return this;
    }

    public int getSelectQty() {
        return selectQty;
    }

    /**
     * Needs a non-null availableqty. It returns the count before the increase, since selectQty++
     * yields the old value: with availableqty 3 and selectQty 2 it returns 2 and leaves 3, and a
     * further call returns 3 unchanged. An unparsable availableqty is logged and leaves the count
     * as is.
     */
    public int addSelectQty() {
        try {
            double qty = Double.parseDouble(availableqty);
            if (qty > selectQty) {
                return selectQty++;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return selectQty;
    }

    // 返回减少之前的数量
    public int decreaseSelectQty() {
        // The local copy keeps the old value to return. The count never drops below 1, so at 1 the
        // call returns 1 and changes nothing.
        int selectQty = this.selectQty;
        if (selectQty > 1) {
            this.selectQty = selectQty - 1;
        }
        return selectQty;
    }

    /**
     * 设置直播选中的商品数量
     *
     * @param selectQty  最新的数量值
     * @return  当前数据bean
     */
    public LiveApplyProduct setSelectQty(int selectQty) {
        // Values of 1 or less become 1, and a value below availableqty is kept. Otherwise the
        // count is capped at availableqty truncated to int: with availableqty 5 a request of 7
        // gives 5, and with 2.5 a request of 3 gives 2. A parse failure leaves selectQty
        // unchanged.
        try {
            if (selectQty <= 1) {
                this.selectQty = 1;
            } else if (Double.parseDouble(availableqty) > selectQty) {// 选中的商品数量不能大于剩余数量
                this.selectQty = selectQty;
            } else if (Double.parseDouble(availableqty) <= selectQty){
                this.selectQty = Double.valueOf(availableqty).intValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getLivestreamproductid() {
        return livestreamproductid;
    }

    public void setLivestreamproductid(String livestreamproductid) {
        this.livestreamproductid = livestreamproductid;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLivestreamprice() {
        return livestreamprice;
    }

    public void setLivestreamprice(String livestreamprice) {
        this.livestreamprice = livestreamprice;
    }

    public String getAvailableqty() {
        return availableqty;
    }

    public void setAvailableqty(String availableqty) {
        this.availableqty = availableqty;
    }
}
