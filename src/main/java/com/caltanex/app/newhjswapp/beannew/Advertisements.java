/*
 * Holds one advertisement record, pairing the ad's own data (image, video, URL, position, type,
 * validity, brief) with the linked product's name, code, specification, prices, stock and
 * thumbnail. Every value, prices and flags included, is kept as a String. Only getPV and
 * getADImage turn null into an empty string; the other getters return null as stored.
 */
package com.caltanex.app.newhjswapp.beannew;

public class Advertisements {
    private String Brief;

    private String Video ;
    private String PV ;
    private String ADImage;
    private String  AdvertisementId ;
    private String  Image ;
    private String  Position ;
    private String  ProductCode ;
    private String  Url ;
    /**
     * IsValid is free text, and nothing in this class interprets it as a boolean.
     */
    private String  IsValid ;
    private String  CreationTime ;
    private String  AdvertisementType ;
    private String  AdvertisementTypeName ;
    private String  ProductName ;

    private String  Specification ;
    /**
     * Prices are stored as received text, so a caller must parse them before any arithmetic.
     * Nothing here compares DiscountPrice with Price.
     */
    private String  DiscountPrice ;
    private String  Price ;



    /**
     * AvailableQty and its warning level are strings too, and no comparison between them is made
     * here.
     */
    private String  AvailableQtyWarning ;
    private String  AvailableQty ;
    private String  ThumbImage ;

    public String getBrief() {
        return Brief;
    }

    /**
     * Returns this, so new Advertisements().setBrief(b).setVideo(v) chains. The setters from setPV
     * on return void and end a chain.
     */
    public Advertisements setBrief(String brief) {
        Brief = brief;
        return this;
    }

    public String getVideo() {
        return Video;
    }

    public Advertisements setVideo(String video) {
        Video = video;
        return this;
    }

    /**
     * A null PV reads as "", so callers can display or compare it without a null check. setPV
     * still stores null as given.
     */
    public String getPV() {
        return PV==null?"":PV;
    }

    public void setPV(String PV) {
        this.PV = PV;
    }

    /**
     * Same null-to-empty rule as getPV.
     */
    public String getADImage() {
        return ADImage==null?"":ADImage;
    }

    public void setADImage(String ADImage) {
        this.ADImage = ADImage;
    }

    public String getAdvertisementId() {
        return AdvertisementId;
    }

    public void setAdvertisementId(String advertisementId) {
        AdvertisementId = advertisementId;
    }

    /**
     * Unlike getADImage, a null Image is returned as null.
     */
    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getAdvertisementType() {
        return AdvertisementType;
    }

    public void setAdvertisementType(String advertisementType) {
        AdvertisementType = advertisementType;
    }

    public String getAdvertisementTypeName() {
        return AdvertisementTypeName;
    }

    public void setAdvertisementTypeName(String advertisementTypeName) {
        AdvertisementTypeName = advertisementTypeName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String specification) {
        Specification = specification;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getAvailableQtyWarning() {
        return AvailableQtyWarning;
    }

    public void setAvailableQtyWarning(String availableQtyWarning) {
        AvailableQtyWarning = availableQtyWarning;
    }

    public String getAvailableQty() {
        return AvailableQty;
    }

    public void setAvailableQty(String availableQty) {
        AvailableQty = availableQty;
    }

    public String getThumbImage() {
        return ThumbImage;
    }

    public void setThumbImage(String thumbImage) {
        ThumbImage = thumbImage;
    }
}
