/*
 * Holds one group-buy instance as started by a member: who opened it, the product, amounts and
 * delivery fee, the quantity needed against the current count, timing, and status flags. All
 * fields are private Strings with plain getters and setters that store and return values
 * unchanged, so unset fields read back as null. Two public constants supply key strings that other
 * code can share for a group-buy id and a group-buy flag.
 */
package com.caltanex.app.newhjswapp.beannew;

public class GroupBuys {

    /**
     * The constant names differ from their values in case and prefix, so code that looks up by key
     * must use the constant, not a string derived from its name.
     */
    public static final String sGROUPBUYID = "mGroupBuyId";
    public static final String sISGROUPBUY = "isGroupBuy";
    private String GroupBuyId;
    private String MemberCode;
    private String GroupBuyCode;
    private String ProductCode;
    private String ProductAmount;
    private String DeliveryFee;
    private String TotalAmount;
    private String IsValid;
    private String CreationTime;
    private String SuccessDate;
    /**
     * IsSuccess, IsPayed, IsOver and IsValid are flag values kept as strings. They are compared as
     * text and read as null rather than false when unset.
     */
    private String IsSuccess;
    /**
     * NeedQty and CurrentQty are both text. A check such as whether the group is full needs both
     * parsed, and either may be null if never set.
     */
    private String NeedQty;
    private String CurrentQty;
    private String FullName;
    private String HeadImgUrl;
    private String ProductName;
    private String Image;
    private String Status;
    private String IsPayed;
    /**
     * EndingTime and SuccessDate are unparsed text, so any countdown or expiry test has to convert
     * them elsewhere.
     */
    private String EndingTime;
    private String IsOver;

    /**
     * Getters return the field as stored with no null-to-empty default, unlike the product bean in
     * the same package.
     */
    public String getGroupBuyId() {
        return GroupBuyId;
    }

    public void setGroupBuyId(String GroupBuyId) {
        this.GroupBuyId = GroupBuyId;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String MemberCode) {
        this.MemberCode = MemberCode;
    }

    public String getGroupBuyCode() {
        return GroupBuyCode;
    }

    public void setGroupBuyCode(String GroupBuyCode) {
        this.GroupBuyCode = GroupBuyCode;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

    public String getProductAmount() {
        return ProductAmount;
    }

    public void setProductAmount(String ProductAmount) {
        this.ProductAmount = ProductAmount;
    }

    public String getDeliveryFee() {
        return DeliveryFee;
    }

    public void setDeliveryFee(String DeliveryFee) {
        this.DeliveryFee = DeliveryFee;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String IsValid) {
        this.IsValid = IsValid;
    }

    public String getSuccessDate() {
        return SuccessDate;
    }

    public void setSuccessDate(String SuccessDate) {
        this.SuccessDate = SuccessDate;
    }

    public String getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(String IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getNeedQty() {
        return NeedQty;
    }

    public void setNeedQty(String NeedQty) {
        this.NeedQty = NeedQty;
    }

    public String getCurrentQty() {
        return CurrentQty;
    }

    public void setCurrentQty(String CurrentQty) {
        this.CurrentQty = CurrentQty;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getIsPayed() {
        return IsPayed;
    }

    public void setIsPayed(String IsPayed) {
        this.IsPayed = IsPayed;
    }

    public String getEndingTime() {
        return EndingTime;
    }

    public void setEndingTime(String EndingTime) {
        this.EndingTime = EndingTime;
    }

    public String getIsOver() {
        return IsOver;
    }

    public void setIsOver(String IsOver) {
        this.IsOver = IsOver;
    }
}
