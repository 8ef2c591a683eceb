/*
 * Carries one group-buy participation record as plain text: the member and their display name and
 * head image, the delivery contact and address, product, group-buy and order identifiers, payment
 * and rollback state, amounts, and outcome flags. Each field is a private String reached only
 * through a matching getter and setter, with no validation, conversion or defaulting between them.
 * Amounts, dates and yes/no flags therefore arrive and leave as raw text. Any caller that
 * compares, sums or branches on them has to parse them itself.
 */
package com.caltanex.app.newhjswapp.beannew;

/**
 * 开团，参团，拼团详情的Bean
 */

public class GroupBuyDetails {

    /**
     * Field names start with a capital letter, and each accessor pair carries the same spelling as
     * its field, so renaming a field means renaming both of its accessors.
     */
    private String GroupBuyDetailId;
    private String MemberCode;
    private String GroupBuyId;
    /**
     * Consignee through Address hold the delivery contact split into separate parts. Nothing here
     * joins them, so a caller showing a full address must concatenate Province, City, County and
     * Address in its own order.
     */
    private String Consignee;
    private String Phone;
    private String Province;
    private String City;
    private String County;
    private String Address;
    private String Remark;
    /**
     * IsValid, IsPayed, IsRollBack, IsOver and IsSuccess are flags stored as String, not boolean.
     * A test against them is a string comparison, and an unset flag reads as null rather than
     * false.
     */
    private String IsValid;
    private String CreationTime;
    private String FullName;
    private String HeadImgUrl;
    private String ProductCode;
    private String ProductName;
    private String Image;
    private String GroupBuyCode;
    private String OrderCode;
    private String IsPayed;
    /**
     * PayDate and RollBackDate, like CreationTime, are kept as unparsed text, so ordering them or
     * measuring intervals needs a parse step outside this class.
     */
    private String PayDate;
    private String IsRollBack;
    private String RollBackDate;
    /**
     * ProductAmount, TotalAmount and DeliveryFee are separate strings. Nothing here computes or
     * checks one from the others, so a total is only as consistent as the data that was set.
     */
    private String ProductAmount;
    private String TotalAmount;
    private String DeliveryFee;
    private String Status;
    private String CreateFromClient;
    private String OrderId;
    private String IsOver;
    private String IsSuccess;

    /**
     * Unlike the group-buy product bean, these getters return the field as stored, so each one
     * yields null until its setter runs. Callers must null-check before calling string methods on
     * the result.
     */
    public String getGroupBuyDetailId() {
        return GroupBuyDetailId;
    }

    public void setGroupBuyDetailId(String GroupBuyDetailId) {
        this.GroupBuyDetailId = GroupBuyDetailId;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getGroupBuyId() {
        return GroupBuyId;
    }

    public void setGroupBuyId(String GroupBuyId) {
        this.GroupBuyId = GroupBuyId;
    }

    public String getConsignee() {
        return Consignee;
    }

    public void setConsignee(String Consignee) {
        this.Consignee = Consignee;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String County) {
        this.County = County;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String IsValid) {
        this.IsValid = IsValid;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String CreationTime) {
        this.CreationTime = CreationTime;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public void setHeadImgUrl(String HeadImgUrl) {
        this.HeadImgUrl = HeadImgUrl;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getGroupBuyCode() {
        return GroupBuyCode;
    }

    public void setGroupBuyCode(String GroupBuyCode) {
        this.GroupBuyCode = GroupBuyCode;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String OrderCode) {
        this.OrderCode = OrderCode;
    }

    public String getIsPayed() {
        return IsPayed;
    }

    public void setIsPayed(String IsPayed) {
        this.IsPayed = IsPayed;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setPayDate(String PayDate) {
        this.PayDate = PayDate;
    }

    public String getIsRollBack() {
        return IsRollBack;
    }

    public void setIsRollBack(String IsRollBack) {
        this.IsRollBack = IsRollBack;
    }

    public String getRollBackDate() {
        return RollBackDate;
    }

    public void setRollBackDate(String RollBackDate) {
        this.RollBackDate = RollBackDate;
    }

    public String getProductAmount() {
        return ProductAmount;
    }

    public void setProductAmount(String ProductAmount) {
        this.ProductAmount = ProductAmount;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public String getDeliveryFee() {
        return DeliveryFee;
    }

    public void setDeliveryFee(String DeliveryFee) {
        this.DeliveryFee = DeliveryFee;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getCreateFromClient() {
        return CreateFromClient;
    }

    public void setCreateFromClient(String CreateFromClient) {
        this.CreateFromClient = CreateFromClient;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getIsOver() {
        return IsOver;
    }

    public void setIsOver(String IsOver) {
        this.IsOver = IsOver;
    }

    public String getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(String IsSuccess) {
        this.IsSuccess = IsSuccess;
    }
}
