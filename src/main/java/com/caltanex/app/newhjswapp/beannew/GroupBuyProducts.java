/*
 * Describes a product offered for group buying: its group price and regular price, the quantity
 * needed to form a group, available stock, timing fields and specification text, all kept as
 * String. Every getter turns a null field into an empty string, so readers can call string methods
 * on the result without a null check. The setters store the value unchanged, null included. The
 * class is Serializable so an instance can be written out as a whole, and two constant strings are
 * exposed for use as keys by other code.
 */
package com.caltanex.app.newhjswapp.beannew;

import java.io.Serializable;

/**
 * 拼团开团，参团时商品的Bean
 */

public class GroupBuyProducts implements Serializable {

    /**
     * The two key constants are not read anywhere inside this class. Their values only have to
     * stay distinct from each other and match whatever code reads them back.
     */
    public static final String sGroupBuyProductsId = "SGROUPBUYPRODUCTSID";
    public static final String sGroupBuyProducts = "SGROUPBUYPRODUCTS";
    /**
     * Fields have package access, so classes in this package can read them directly and get a raw
     * null, skipping the empty-string default the getters add.
     */
    String GroupBuyProductId;
    String ProductCode;
    /**
     * GroupBuyPrice and Price are both text, so choosing or comparing them means parsing. An unset
     * one reads back as an empty string, which will not parse as a number.
     */
    String GroupBuyPrice;
    String NeedQty;
    String Position;
    String AvailableQty;
    String Balance;
    String PV;
    String FailMinute;
    String IsValid;
    String CreationTime;
    String Specification;
    String SpecificationJson;
    String IsMain;
    String IsAudited;
    String ProductName;
    String Image;
    String Price;
    String EndTime;
    String StartTime;

    public String getGroupBuyProductId() {
        return GroupBuyProductId == null ? "" : GroupBuyProductId;
    }

    public void setGroupBuyProductId(String GroupBuyProductId) {
        this.GroupBuyProductId = GroupBuyProductId;
    }

    public String getStartTime() {
        return StartTime == null ? "" : StartTime;
    }

    /**
     * The lowercase parameter differs from the capitalised field, so the plain assignment reaches
     * the field without needing this.
     */
    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime == null ? "" : EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getProductCode() {
        return ProductCode == null ? "" : ProductCode;
    }

    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

    public String getPrice() {
        return Price == null ? "" : Price;
    }

    public void setPrice(String mPrice) {
        Price = mPrice;
    }

    public String getGroupBuyPrice() {
        return GroupBuyPrice == null ? "" : GroupBuyPrice;
    }

    public void setGroupBuyPrice(String GroupBuyPrice) {
        this.GroupBuyPrice = GroupBuyPrice;
    }

    /**
     * NeedQty and AvailableQty come back as empty strings when unset, so a numeric parse of either
     * needs an empty-string check first.
     */
    public String getNeedQty() {
        return NeedQty == null ? "" : NeedQty;
    }

    public void setNeedQty(String NeedQty) {
        this.NeedQty = NeedQty;
    }

    public String getPosition() {
        return Position == null ? "" : Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getAvailableQty() {
        return AvailableQty == null ? "" : AvailableQty;
    }

    public void setAvailableQty(String AvailableQty) {
        this.AvailableQty = AvailableQty;
    }

    public String getBalance() {
        return Balance == null ? "" : Balance;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }

    public String getPV() {
        return PV == null ? "" : PV;
    }

    public void setPV(String PV) {
        this.PV = PV;
    }

    public String getFailMinute() {
        return FailMinute == null ? "" : FailMinute;
    }

    public void setFailMinute(String FailMinute) {
        this.FailMinute = FailMinute;
    }

    public String getIsValid() {
        return IsValid == null ? "" : IsValid;
    }

    public void setIsValid(String IsValid) {
        this.IsValid = IsValid;
    }

    public String getCreationTime() {
        return CreationTime == null ? "" : CreationTime;
    }

    public void setCreationTime(String CreationTime) {
        this.CreationTime = CreationTime;
    }

    public String getSpecification() {
        return Specification == null ? "" : Specification;
    }

    public void setSpecification(String Specification) {
        this.Specification = Specification;
    }

    public String getSpecificationJson() {
        return SpecificationJson == null ? "" : SpecificationJson;
    }

    public void setSpecificationJson(String SpecificationJson) {
        this.SpecificationJson = SpecificationJson;
    }

    public String getIsMain() {
        return IsMain == null ? "" : IsMain;
    }

    public void setIsMain(String IsMain) {
        this.IsMain = IsMain;
    }

    public String getIsAudited() {
        return IsAudited == null ? "" : IsAudited;
    }

    public void setIsAudited(String IsAudited) {
        this.IsAudited = IsAudited;
    }

    public String getProductName() {
        return ProductName == null ? "" : ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getImage() {
        return Image == null ? "" : Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }
}
